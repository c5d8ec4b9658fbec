package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.apartment.apartmentmerchantbase.base.bean.BaseMenuBean;
import com.tuya.apartment.device.activity.DeviceRenameActivity;
import com.tuya.apartment.device.activity.SubDeviceListActivity;
import com.tuya.apartment.device.bean.DeviceMenuBean;
import com.tuya.apartment.device.view.IDeviceDetailView;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The device detail: loads the device (extras merchant_device_id, merchant_home_id) into menu
 * rows, and carries out their actions: rename (101), sub-devices (102), delete and reset. The
 * screen closes with RESULT_OK once the device is gone.
 */
public class MerchantDevicePresenter {
    private final Activity activity;
    private final IDeviceDetailView view;
    private final String deviceId;
    private final String homeId;
    private DeviceDetailBean device;

    public MerchantDevicePresenter(Activity activity, IDeviceDetailView view) {
        this.activity = activity;
        this.view = view;
        deviceId = activity.getIntent().getStringExtra("merchant_device_id");
        homeId = activity.getIntent().getStringExtra("merchant_home_id");
        loadDevice();
    }

    private void loadDevice() {
        GatewayRepository.getInstance().getDeviceDetail(deviceId, new ITuyaResultCallback<DeviceDetailBean>() {
            @Override
            public void onSuccess(DeviceDetailBean result) {
                device = result;
                view.showMenuBeans(DeviceMenuBean.getMenuBeans(activity, result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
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
            activity.startActivityForResult(intent, BaseMenuBean.ACTION_CHANGE_DEVICE_NAME);
        } else if (menuBean.getClickTag() == BaseMenuBean.ACTION_SUB_DEVICE) {
            Intent intent = new Intent(activity, SubDeviceListActivity.class);
            intent.putExtra("merchant_device_id", deviceId);
            intent.putExtra("merchant_home_id", homeId);
            activity.startActivity(intent);
        }
    }

    /** A renamed device is loaded again. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BaseMenuBean.ACTION_CHANGE_DEVICE_NAME) {
            loadDevice();
        }
    }

    /** No permission is asked for by the actions above. */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void deleteDevice() {
        confirm(activity.getString(R.string.am_device_delete_confirm), () ->
                TuyaHomeSdk.newDeviceInstance(deviceId).removeDevice(new DeviceGoneCallback()));
    }

    public void resetDevice() {
        confirm(activity.getString(R.string.am_device_reset_confirm), () ->
                TuyaHomeSdk.newDeviceInstance(deviceId).resetFactory(new DeviceGoneCallback()));
    }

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
            LoadingDialogUtils.dismissLoading();
            ToastUtils.showToast(activity, error);
        }

        @Override
        public void onSuccess() {
            LoadingDialogUtils.dismissLoading();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
