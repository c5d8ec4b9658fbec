/*
 * Drives the device detail screen for its activity. The constructor reads the device and home ids
 * from the intent and loads the detail at once, and every load redraws the menu. Menu clicks open
 * the rename or sub-device screens, or connect the BLE lock through a BleDeviceManager made on
 * first use. Delete and reset ask for confirmation, show the loading dialog, then call the home
 * SDK. The activity must forward its activity and permission results here so that renames and
 * location grants are followed up.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tuya.apartment.apartmentmerchantbase.base.bean.BaseMenuBean;
import com.tuya.apartment.device.activity.DeviceRenameActivity;
import com.tuya.apartment.device.activity.SubDeviceListActivity;
import com.tuya.apartment.device.bean.DeviceMenuBean;
import com.tuya.apartment.device.view.IDeviceDetailView;
import com.tuya.onelock.android.panel.api.IBLEConnectListener;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The device detail: loads the device (extras merchant_device_id, merchant_home_id) into menu
 * rows, and carries out their actions: rename (101), sub-devices (102), connecting an offline BLE
 * lock (106, loaded again once connected), delete and reset. The screen closes with RESULT_OK once
 * the device is gone.
 */
public class MerchantDevicePresenter {
    private final Activity activity;
    private final IDeviceDetailView view;
    private final String deviceId;
    private final String homeId;
    /**
     * Null until the first load succeeds; the rename action reads its name and type.
     */
    private DeviceDetailBean device;
    /**
     * Made on the first connect click and reused, so its listener is set only once.
     */
    private BleDeviceManager bleManager;

    public MerchantDevicePresenter(Activity activity, IDeviceDetailView view) {
        this.activity = activity;
        this.view = view;
        deviceId = activity.getIntent().getStringExtra("merchant_device_id");
        homeId = activity.getIntent().getStringExtra("merchant_home_id");
        // Loading starts in the constructor, so view must be ready to show menus when the
        // presenter is made.
        loadDevice();
    }

    private void loadDevice() {
        GatewayRepository.getInstance().getDeviceDetail(deviceId, new ITuyaResultCallback<DeviceDetailBean>() {
            @Override
            public void onSuccess(DeviceDetailBean result) {
                device = result;
                // Each success rebuilds the whole menu from the new detail, so reloads after a
                // rename or a BLE connect redraw every row.
                view.showMenuBeans(DeviceMenuBean.getMenuBeans(activity, result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed load only toasts, and device keeps its previous value.
                ToastUtils.showToast(activity, errorMessage);
            }
        });
    }

    public void onMenuItemClick(BaseMenuBean menuBean) {
        if (menuBean.getClickTag() == BaseMenuBean.ACTION_CHANGE_DEVICE_NAME) {
            Intent intent = new Intent(activity, DeviceRenameActivity.class);
            intent.putExtra("merchant_device_id", deviceId);
            intent.putExtra("merchant_device_name", device.getDeviceName());
            intent.putExtra("merchant_device_type", device.getDeviceType());
            // The click tag doubles as the request code, which handleActivityResult matches.
            activity.startActivityForResult(intent, BaseMenuBean.ACTION_CHANGE_DEVICE_NAME);
        } else if (menuBean.getClickTag() == BaseMenuBean.ACTION_SUB_DEVICE) {
            Intent intent = new Intent(activity, SubDeviceListActivity.class);
            intent.putExtra("merchant_device_id", deviceId);
            intent.putExtra("merchant_home_id", homeId);
            activity.startActivity(intent);
        } else if (menuBean.getClickTag() == BaseMenuBean.ACTION_CONNECT_BLE_LOCK) {
            if (bleManager == null) {
                bleManager = new BleDeviceManager(activity, deviceId);
                bleManager.setConnectListener(new IBLEConnectListener() {
                    @Override
                    public void onDeviceConnected(String devId) {
                        // A connected lock is loaded again so the menu reflects it; disconnects
                        // and errors are ignored.
                        loadDevice();
                    }

                    @Override
                    public void onDeviceDisconnected(String devId) {
                    }

                    @Override
                    public void onDeviceError(String devId) {
                    }
                });
            }
            // Runs on every click, also when the manager already existed.
            bleManager.connect();
        }
    }

    /** A renamed device is loaded again. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so a cancelled rename reloads too.
        if (requestCode == BaseMenuBean.ACTION_CHANGE_DEVICE_NAME) {
            loadDevice();
        }
    }

    /** The location permission that connecting the lock asked for: once granted, it connects. */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, and only when a manager exists from an earlier
        // connect click.
        if (bleManager != null && requestCode == BleDeviceManager.Companion.getLocationPermissionRequestCode()
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bleManager.connect();
        }
    }

    public void deleteDevice() {
        confirm(activity.getString(R.string.am_device_delete_confirm), () ->
                TuyaHomeSdk.newDeviceInstance(deviceId).removeDevice(new DeviceGoneCallback()));
    }

    public void resetDevice() {
        confirm(activity.getString(R.string.am_device_reset_confirm), () ->
                TuyaHomeSdk.newDeviceInstance(deviceId).resetFactory(new DeviceGoneCallback()));
    }

    /**
     * The action runs only on confirm, after the loading dialog is up; cancel does nothing more.
     */
    private void confirm(String message, final Runnable action) {
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, "", message, "", "", true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        LoadingDialogUtils.showLoading(activity);
                        action.run();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    private class DeviceGoneCallback implements IResultCallback {
        @Override
        public void onError(String code, String error) {
            // Both outcomes close the loading dialog that confirm opened.
            LoadingDialogUtils.dismissLoading();
            ToastUtils.showToast(activity, error);
        }

        @Override
        public void onSuccess() {
            LoadingDialogUtils.dismissLoading();
            // RESULT_OK tells the screen that opened this one that the device was removed or
            // reset.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
