/*
 * Coordinates the one-lock home: loadHome fetches the current home id, stores it in DataCacheUtil
 * and loads the lock list, then hands the activity's extras to OneLockHomeActivity, which picks
 * the lock. showDevice fetches one lock's details by home id, device id and key id; success makes
 * it the current lock in DataCacheUtil and preferences and passes its device bean to the panel
 * caller service, while failure records it for retry. Both steps report errors through
 * view.showError with type 1.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.onelock.home.activity.OneLockHomeActivity;
import com.tuya.onelock.home.view.IOneLockView;
import com.tuya.onelock.panel.middleware.AbsPanelCallerService;
import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.device.api.ITuyaDevice;
import com.tuya.onelock.sdk.device.bean.DeviceBatchBean;
import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Presenter of the one-lock home: loads the user's home and lock list, then opens the chosen lock's
 * panel through the panel caller service, or shows the add-device or error layout.
 */
public class OneLockPresenter extends BasePresenter {
    private final Activity activity;
    private final IOneLockView view;
    private final ITuyaDevice device = OneLockManagers.newTuyaDevice();
    /**
     * Looked up once; when the service is absent, a lock still becomes current but no panel opens.
     */
    private final AbsPanelCallerService panelCaller = ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName());
    /** The lock whose panel failed to open, tried again by retry(). */
    private String failedDevId;
    /**
     * The key id paired with failedDevId; it matters only while failedDevId is non-null.
     */
    private long failedKeyId;

    public OneLockPresenter(Activity activity, IOneLockView view) {
        this.activity = activity;
        this.view = view;
    }

    /** Loads the home id and the lock list, then picks the lock the activity's extras name, else the first. */
    public void loadHome() {
        OneLockManagers.getHomeInfo().getCurrentHomeId(new ICommonResultCallback<Long>() {
            @Override
            public void onSuccess(Long gid) {
                DataCacheUtil.setGid(gid);
                device.getSimpleDevices(gid, new ICommonResultCallback<ArrayList<SimpleDeviceBean>>() {
                    @Override
                    public void onSuccess(ArrayList<SimpleDeviceBean> devices) {
                        Bundle extras = activity.getIntent().getExtras();
                        ((OneLockHomeActivity) activity).handleExtras(extras == null ? new Bundle() : extras);
                    }

                    @Override
                    public void onError(String code, String message) {
                        view.showError(message, 1);
                    }
                });
            }

            @Override
            public void onError(String code, String message) {
                view.showError(message, 1);
            }
        });
    }

    public void retry() {
        if (failedDevId != null) {
            // With a recorded failure, only that lock is tried again; otherwise the whole home
            // load is repeated, e.g. after the home id request failed.
            showDevice(failedDevId, failedKeyId);
        } else {
            loadHome();
        }
    }

    /** Loads the lock's details and opens its panel; a failure shows the error layout. */
    public void showDevice(final String devId, final long keyId) {
        view.hideLayouts();
        // Uses the home id that loadHome stored, so loadHome must have succeeded first.
        device.getDeviceBatch(DataCacheUtil.getGid(), devId, keyId, new ICommonResultCallback<DeviceBatchBean>() {
            @Override
            public void onSuccess(DeviceBatchBean bean) {
                showDeviceBatch(bean);
            }

            @Override
            public void onError(String code, String message) {
                handlePanelError(devId, keyId, message);
            }
        });
    }

    /** Makes the lock the current one and opens its panel. */
    public void showDeviceBatch(DeviceBatchBean bean) {
        // Clearing failedDevId makes the next retry reload the home instead of this lock.
        failedDevId = null;
        String devId = bean.getDeviceInfoBean().getDevId();
        DataCacheUtil.saveDevId(devId);
        DataCacheUtil.saveKeyId(bean.getDeviceInfoBean().getKeyId());
        // The id is saved both in DataCacheUtil and under the preference key
        // local_current_device_id.
        PreferencesUtil.set("local_current_device_id", devId);
        view.hideLayouts();
        if (panelCaller != null) {
            panelCaller.onDeviceSelected(bean.getDeviceInfoBean().getDeviceBean(), activity);
        }
    }

    /** A lock named without its key: its key comes from the lock list. */
    public void queryDevice(String devId) {
        SimpleDeviceBean cached = DeviceCache.getInstance().getDevice(devId);
        // A lock missing from DeviceCache is requested with key id 0.
        showDevice(devId, cached == null ? 0 : cached.getKeyId());
    }

    public void handlePanelError(String devId, long keyId, String panelError) {
        failedDevId = devId;
        failedKeyId = keyId;
        view.showError(panelError, 1);
    }

    public void onNoOtherDevice() {
        // No lock is left: the cached ids are cleared and the view's layout is shown instead of a
        // panel.
        DataCacheUtil.clear();
        view.showLayout();
    }

    /** The current lock was removed: the list is loaded again. */
    public void onDeviceRemoved() {
        DataCacheUtil.clear();
        loadHome();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the device API after the base presenter.
        device.onDestroy();
    }
}
