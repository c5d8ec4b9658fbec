/*
 * Presenter for a drawer that lists devices and opens a device panel. The constructor shows the
 * signed-in user's name, account and avatar. loadDevices fetches devices for the id held by
 * DataCacheUtil and, when autoOpen is set, may post a message that handleMessage turns into
 * openPanel for the first device. openPanel fetches the device batch, caches it and routes to the
 * home page, with either the panel details or the error text.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.onelock.onelock.drawer.view.IOneLockDrawerView;
import com.tuya.onelock.panel.middleware.AbsPanelCallerService;
import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.device.api.ITuyaDevice;
import com.tuya.onelock.sdk.device.bean.DeviceBatchBean;
import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;

public class DrawerPresenter extends BasePresenter {
    public Activity activity;
    public AbsPanelCallerService panelCaller;
    public boolean autoOpen;
    public String deviceId;
    public ITuyaDevice device;
    public IOneLockDrawerView view;

    public DrawerPresenter(Activity activity, IOneLockDrawerView view, String devId, boolean autoOpen) {
        super(activity);
        this.view = view;
        this.activity = activity;
        this.deviceId = devId;
        this.autoOpen = autoOpen;
        device = OneLockManagers.newTuyaDevice();
        // Looked up by class name and may be null; onDestroy checks for that.
        panelCaller = ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName());
        loadUserInfo();
    }

    public void loadDevices() {
        // Uses a fresh device object from OneLockManagers rather than the device field.
        OneLockManagers.newTuyaDevice().getSimpleDevices(DataCacheUtil.getCurrentId().longValue(), new ICommonResultCallback<ArrayList<SimpleDeviceBean>>() {
            @Override
            public void onSuccess(ArrayList<SimpleDeviceBean> devices) {
                // A null or empty list routes home with killOther set and clears DataCacheUtil;
                // the drawer list is not updated.
                if (devices == null || devices.size() == 0) {
                    PanelRouteBuilder builder = RouteManager.build(activity, "home");
                    builder.putString("killOther", "true");
                    RouteManager.open(builder);
                    DataCacheUtil.reset();
                    return;
                }
                view.showDevices(devices);
                if (!autoOpen) {
                    return;
                }
                // The first device is opened automatically only when no device id was passed or
                // the passed id is not in the list; a listed id opens nothing here.
                if (TextUtils.isEmpty(deviceId) || !containsDevice(devices, deviceId)) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = devices.get(0);
                    // Posted through mHandler with a 1000 ms delay; handleMessage picks it up by
                    // what == 0.
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }

            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, error);
            }
        });
    }

    /**
     * Compares each bean's device id with equals, so the match is exact and case-sensitive.
     */
    public final boolean containsDevice(ArrayList<SimpleDeviceBean> deviceBeans, String selectDevId) {
        for (SimpleDeviceBean selectDevBean : deviceBeans) {
            if (selectDevBean.getDeviceId().equals(selectDevId)) {
                return true;
            }
        }
        return false;
    }

    public void openPanel(final String devId, final long keyId) {
        // The loading dialog is dismissed in both callbacks before routing.
        LoadingDialogUtils.showLoading(activity, "");
        device.getDeviceBatch(DataCacheUtil.getCurrentId().longValue(), devId, keyId, new ICommonResultCallback<DeviceBatchBean>() {
            @Override
            public void onSuccess(DeviceBatchBean deviceBatch) {
                LoadingDialogUtils.dismissLoading();
                // The batch is cached under devId before routing home.
                DeviceBatchCache.getInstance().put(devId, deviceBatch);
                Bundle bundle = new Bundle();
                // The success route carries fromSlideBar and devId; the error route instead
                // carries devId, keyId and panelError.
                bundle.putBoolean("fromSlideBar", true);
                bundle.putString("devId", devId);
                PanelRouteBuilder builder = new PanelRouteBuilder(activity, "home");
                builder.withExtras(bundle);
                RouteManager.open(builder);
                view.dismiss();
            }

            @Override
            public void onError(String code, String error) {
                L.e("OneLockDrawerPresenter", "OneLockDrawerPresenter" + error);
                LoadingDialogUtils.dismissLoading();
                Bundle bundle = new Bundle();
                bundle.putString("devId", devId);
                bundle.putLong("keyId", keyId);
                bundle.putString("panelError", error);
                RouteManager.open(RouteManager.build(activity, "home", bundle));
                view.dismiss();
            }
        });
    }

    public final void loadUserInfo() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Without a signed-in user the method returns and leaves the view unchanged.
        if (user == null) {
            return;
        }
        view.showUserName(user.getNickName());
        view.showAccount(user.getUsername());
        view.showAvatar(user.getHeadPic());
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only what == 0 does anything; true is returned for every message, and the base
        // handleMessage is never called.
        if (message.what == 0) {
            SimpleDeviceBean simpleDevice = (SimpleDeviceBean) message.obj;
            openPanel(simpleDevice.getDeviceId(), simpleDevice.getKeyId());
        }
        return true;
    }

    @Override
    public void onDestroy() {
        if (panelCaller != null) {
            panelCaller.onDestroy();
        }
    }
}
