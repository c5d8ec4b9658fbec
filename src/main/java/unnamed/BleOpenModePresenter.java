/*
 * Reads the persons, check-in, lock and mode from the intent. It then loads the lock's detail and,
 * only after that succeeds, the modes built by OpenModePresenter.buildModes, which the view shows.
 * The ticked state lives in the OpenModeBean statuses, and onComplete turns it into removals and
 * grants. update runs the removals one by one and then makes one grant call for all persons before
 * closing the screen with RESULT_OK. Any failure stops the chain, hides the loading dialog and
 * shows a toast, and the screen stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.apartment.merchant.api.bean.AmPersonBean;
import com.tuya.smart.apartment.merchant.api.bean.AuthTypeResultBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdParamBean;
import com.tuya.smart.apartment.merchant.api.bean.PwdTypeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.manager.addtenant.IView.IBleOpenModeView;
import com.tuya.smart.manager.bean.OpenModeBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The opening modes of a Bluetooth lock for the persons of a check-in (the extras of
 * OpenModePresenter): the modes are ticked on the list (several at once, with no credential to
 * enter) and granted on complete. In mode 666 (merchant_from_type, changing a tenant's modes) the
 * modes the persons hold show ticked, and complete also takes away those unticked.
 */
public class BleOpenModePresenter {
    private final Activity activity;
    private final IBleOpenModeView view;
    private final ArrayList<AmPersonBean> persons;
    private final String authId;
    private final String deviceId;
    private final int mode;
    /**
     * Empty until the mode load succeeds, so completing before then removes and grants nothing and
     * closes the screen with RESULT_OK.
     */
    private List<OpenModeBean> modes = new ArrayList<>();
    private boolean offline;

    public BleOpenModePresenter(Intent intent, IBleOpenModeView view, Activity activity) {
        this.activity = activity;
        this.view = view;
        ArrayList<AmPersonBean> list = intent.getParcelableArrayListExtra("merchant_persons");
        persons = list == null ? new ArrayList<>() : list;
        authId = intent.getStringExtra("merchant_auth_id");
        deviceId = intent.getStringExtra("merchant_device_id");
        mode = intent.getIntExtra("merchant_from_type", 0);
        view.setMode(mode);
        GatewayRepository.getInstance().getDeviceDetail(deviceId, new ITuyaResultCallback<DeviceDetailBean>() {
            @Override
            public void onSuccess(DeviceDetailBean device) {
                // The warning text is passed only for the offline status; for any other status
                // null is passed.
                offline = device.getDeviceStatus() == LockStatus.LOCK_OFFLINE.getStatus();
                view.showWarning(offline ? activity.getString(R.string.am_ble_lock_offline_tip) : null);
                // Modes load only after the device detail succeeds; if that request fails, the
                // toast is the only sign and modes stay empty.
                GatewayRepository.getInstance().getPwdType(deviceId, new ITuyaResultCallback<PwdTypeBean>() {
                    @Override
                    public void onSuccess(PwdTypeBean result) {
                        modes = OpenModePresenter.buildModes(activity, result, persons);
                        view.showOpenModes(modes);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtils.showToast(activity, errorMessage);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtils.showToast(activity, errorMessage);
            }
        });
    }

    public int getCurrentMode() {
        return mode;
    }

    /** Takes away the granted modes no longer ticked, then grants the newly ticked ones. */
    public void onComplete() {
        // Grants: modes ticked (status 2) that no person of the check-in holds yet; a mode held by
        // even one person is not sent.
        List<Integer> add = new ArrayList<>();
        for (OpenModeBean bean : modes) {
            if (bean.getPwdStatus() == 2 && granted(bean.getPwdType()).isEmpty()) {
                add.add(bean.getPwdType());
            }
        }
        // Removals: every grant id, across all persons, of each mode now at status 0; modes at
        // status 1 or 3 are neither removed nor granted.
        List<String> remove = new ArrayList<>();
        for (OpenModeBean bean : modes) {
            if (bean.getPwdStatus() == 0) {
                remove.addAll(granted(bean.getPwdType()));
            }
        }
        LoadingDialogUtils.showLoading(activity);
        // Example: mode A is ticked and held by nobody, and mode B is unticked and held as ids x
        // and y. update removes x, then y, then grants A with every person listed, and finishes.
        update(remove, add);
    }

    /**
     * Collects this mode's grant ids from every person; persons with no grant list are skipped.
     */
    private List<String> granted(int pwdType) {
        List<String> ids = new ArrayList<>();
        for (AmPersonBean person : persons) {
            if (person.getAuthPwd() != null) {
                for (AmPersonBean.AuthPwdBean pwd : person.getAuthPwd()) {
                    if (pwd.getPwdType() == pwdType) {
                        ids.add(pwd.getAuthPwdId());
                    }
                }
            }
        }
        return ids;
    }

    private void update(final List<String> remove, final List<Integer> add) {
        if (!remove.isEmpty()) {
            // Removes the first id and, on success, recurses with the rest, so removals run one at
            // a time in list order. The first failure stops the chain, and the removals before it
            // stay done.
            GatewayRepository.getInstance().removeAuthItem("", remove.get(0), new ITuyaResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    update(remove.subList(1, remove.size()), add);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    failed(errorMessage);
                }
            });
            return;
        }
        // Nothing to grant, so the screen finishes as soon as all removals are done.
        if (add.isEmpty()) {
            done();
            return;
        }
        // One param per person, carrying only the person id, so the single grant call names every
        // person of the check-in.
        List<PwdParamBean> params = new ArrayList<>();
        for (AmPersonBean person : persons) {
            PwdParamBean param = new PwdParamBean();
            param.setPersonId(person.getPersonId());
            params.add(param);
        }
        GatewayRepository.getInstance().createAuthTypes(authId, add, "", params, null,
                new ITuyaResultCallback<ArrayList<AuthTypeResultBean>>() {
                    @Override
                    public void onSuccess(ArrayList<AuthTypeResultBean> result) {
                        done();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        failed(errorMessage);
                    }
                });
    }

    private void done() {
        LoadingDialogUtils.dismissLoading();
        // The opener gets RESULT_OK even when nothing was sent.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    private void failed(String message) {
        LoadingDialogUtils.dismissLoading();
        // The screen stays open with the ticks as they were, so the user can complete again.
        ToastUtils.showToast(activity, message);
    }

    public void onPrevious() {
        // Closes without setting a result.
        activity.finish();
    }

    /** Explains the offline warning. */
    public void onWarningClick() {
        FamilyDialogUtils.showConfirmDialog(activity, activity.getString(R.string.am_ble_lock_offline),
                activity.getString(R.string.am_ble_lock_offline_tip), null);
    }

    /** The modes need no permission of their own: nothing is asked, so nothing comes back. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** No screen is opened from here, so no result comes back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
