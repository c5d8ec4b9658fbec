/*
 * Two-step loader for the device list. loadShops fetches the shops and passes them to the view.
 * loadDevices fetches all devices and groups those of the given shop ids into one group per home.
 * The progress shown by loadShops stays up across both calls. It is hidden when the shop list is
 * empty, after devices are shown, or on an error. Callbacks that arrive after onDestroy do
 * nothing.
 */
package unnamed;

import android.app.Activity;

import com.tuya.apartment.device.bean.GroupedDeviceListBean;
import com.tuya.apartment.device.view.IDeviceListView;
import com.tuya.smart.apartment.merchant.api.bean.DeviceListBean;
import com.tuya.smart.apartment.merchant.api.bean.ShopListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the merchant's shops, then the devices of those shops grouped by house (the device's
 * groupId names its shop).
 */
public class DeviceListPresenter {
    private final Activity activity;
    private final IDeviceListView view;
    private boolean destroyed;

    public DeviceListPresenter(Activity activity, IDeviceListView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadShops() {
        view.showProgress();
        GatewayRepository.getInstance().getShopList(new ITuyaResultCallback<ArrayList<ShopListBean>>() {
            @Override
            public void onSuccess(ArrayList<ShopListBean> result) {
                if (destroyed) {
                    return;
                }
                view.showShopList(result);
                // When there are shops, the progress is left showing; loadDevices hides it once
                // the devices are shown.
                if (result.isEmpty()) {
                    view.hideProgress();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showError(errorMessage);
            }
        });
    }

    /**
     * Shows no progress itself and relies on the progress loadShops left up.
     */
    public void loadDevices(final List<String> shopIds) {
        GatewayRepository.getInstance().getDeviceList(new ITuyaResultCallback<ArrayList<DeviceListBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceListBean> result) {
                if (destroyed) {
                    return;
                }
                // Keyed by home id. LinkedHashMap keeps the houses in the order their first device
                // arrives. Example: devices in homes H1, H2, H1 give [H1 with two devices, H2 with
                // one].
                Map<String, GroupedDeviceListBean> houses = new LinkedHashMap<>();
                for (DeviceListBean device : result) {
                    // Devices whose groupId (the shop id) is not among shopIds are left out.
                    if (!shopIds.contains(device.getGroupId())) {
                        continue;
                    }
                    GroupedDeviceListBean house = houses.get(device.getHomeId());
                    if (house == null) {
                        // Each house group takes its shop id and block from its first device.
                        house = new GroupedDeviceListBean(device.getGroupId(), device.getBlock(), new ArrayList<>());
                        houses.put(device.getHomeId(), house);
                    }
                    house.getChildren().add(device);
                }
                view.showDeviceList(new ArrayList<>(houses.values()));
                view.hideProgress();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showError(errorMessage);
            }
        });
    }

    /**
     * Errors from both calls end here. The view gets no error callback, only the toast.
     */
    private void showError(String message) {
        if (!destroyed) {
            view.hideProgress();
            ToastUtils.showToast(activity, message);
        }
    }

    public void onDestroy() {
        destroyed = true;
    }
}
