/*
 * Loads in a fixed chain: the check-in record, then the lock's detail when a device id is given,
 * then the lock's modes, and shows the detail only once at the end. The results land in the
 * detail, lockStatus and pwdTypes fields of TenantDetailPresenter. A failed step hides the loading
 * indicator and shows a toast without showing the detail. After onDestroy the callbacks still
 * arrive but no longer touch the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.apartment.merchant.api.bean.CheckInRecordDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdTypeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.manager.checkin.detail.view.IAmCheckInDetailView;

/**
 * Loads a check-in (the view's check-in id) and, when the screen names the room's lock
 * (merchant_device_id), the lock's state and modes, then shows it.
 */
public class CheckInDetailPresenter extends TenantDetailPresenter {
    private final IAmCheckInDetailView view;
    /**
     * Set by onDestroy and checked before every view update, because requests still in flight
     * answer later.
     */
    private boolean destroyed;

    public CheckInDetailPresenter(Activity activity, IAmCheckInDetailView view) {
        super(activity);
        this.view = view;
    }

    @Override
    public void loadDetail() {
        view.showLoading();
        GatewayRepository.getInstance().getCheckInRecordDetail(view.getCheckInId(), new ITuyaResultCallback<CheckInRecordDetailBean>() {
            @Override
            public void onSuccess(CheckInRecordDetailBean result) {
                // Stored before the lock loads, so after a later lock failure the new record sits
                // in detail but is not shown.
                detail = result;
                String deviceId = activity.getIntent().getStringExtra("merchant_device_id");
                // A null or empty lock id skips both lock requests and shows the check-in with
                // lockStatus and pwdTypes as they were.
                if (TextUtils.isEmpty(deviceId)) {
                    show();
                } else {
                    loadLock(deviceId);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                failed(errorMessage);
            }
        });
    }

    private void loadLock(final String deviceId) {
        GatewayRepository.getInstance().getDeviceDetail(deviceId, new ITuyaResultCallback<DeviceDetailBean>() {
            @Override
            public void onSuccess(DeviceDetailBean device) {
                lockStatus = device.getDeviceStatus();
                // Modes are asked for only after the status arrives, so a failed status request
                // means no modes request.
                GatewayRepository.getInstance().getPwdType(deviceId, new ITuyaResultCallback<PwdTypeBean>() {
                    @Override
                    public void onSuccess(PwdTypeBean result) {
                        pwdTypes = result;
                        show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        failed(errorMessage);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                failed(errorMessage);
            }
        });
    }

    private void show() {
        if (!destroyed) {
            view.hideLoading();
            view.showDetail(detail);
        }
    }

    private void failed(String message) {
        if (!destroyed) {
            view.hideLoading();
            ToastUtils.showToast(activity, message);
        }
    }

    /** The edits come back through onResume, which loads the check-in again. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Nothing here asks for a permission. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
        // Only a flag: requests in flight still finish and write their fields, but show and failed
        // stop touching the view.
        destroyed = true;
    }
}
