/*
 * Sends the lock SDK's key operations to the cloud through one Business instance. Calls scoped to
 * a home build their parameters with LockDeviceImpl.params; the device-only calls use plain
 * version-1.0 parameters. Typed results go through LockDeviceImpl.listener, and syncLock passes a
 * converter to it. Calls whose callback takes no value use the local listener, which ignores the
 * Boolean. onDestroy hands the shared Business's teardown to every call made afterwards.
 */
package unnamed;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.common.api.ITYResultCallback;
import com.tuya.onelock.sdk.device.api.IKeyManager;
import com.tuya.onelock.sdk.device.bean.KeyLimitBean;
import com.tuya.onelock.sdk.device.bean.LockSyncBean;
import com.tuya.onelock.sdk.device.inner.bean.LockSyncInnerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * The lock SDK's key api over the cloud: a key's time limit and validity, the lock's sync info,
 * moving and deleting the user's key.
 */
public class KeyManagerImpl implements IKeyManager {
    private final Business business = new Business();

    @Override
    public void getKeyLimit(long keyId, long homeId, ICommonResultCallback<KeyLimitBean> callback) {
        // The key id goes into the post data, and the home id into the parameters built by
        // LockDeviceImpl.params.
        TuyaApiParams params = LockDeviceImpl.params("tuya.m.device.lock.key.limit", homeId);
        params.putPostData("keyId", keyId);
        business.asyncRequest(params, KeyLimitBean.class, LockDeviceImpl.listener(callback, null));
    }

    @Override
    public void updateKeyDevice(long keyId, String devId, long homeId, ITYResultCallback callback) {
        TuyaApiParams params = LockDeviceImpl.params("tuya.m.device.lock.key.device.update", homeId);
        params.putPostData("keyId", keyId);
        params.putPostData("devId", devId);
        // Goes through the local listener, so the callback hears only success or the error code
        // and message.
        business.asyncRequestBoolean(params, listener(callback));
    }

    @Override
    public void syncLock(String devId, ICommonResultCallback<LockSyncBean> callback) {
        // Keyed by device alone; no home id is sent.
        TuyaApiParams params = new TuyaApiParams("tuya.m.device.lock.sync", "1.0");
        params.putPostData("devId", devId);
        business.asyncRequest(params, LockSyncInnerBean.class, LockDeviceImpl.listener(callback, new LockDeviceImpl.Convert<LockSyncInnerBean, LockSyncBean>() {
            @Override
            public LockSyncBean convert(LockSyncInnerBean inner) {
                LockSyncBean bean = new LockSyncBean();
                // A null response or one without activeTime still yields a LockSyncBean, left
                // empty, instead of null.
                if (inner != null && inner.getActiveTime() != null) {
                    bean.setActiveTime(inner.getActiveTime().getIns());
                    bean.setDpId(inner.getActiveTime().getDpId());
                    bean.setNeedPublish(inner.getActiveTime().isDistributed());
                }
                return bean;
            }
        }));
    }

    @Override
    public void deleteKey(String devId, ITYResultCallback callback) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.device.lock.key.delete", "1.0");
        params.putPostData("devId", devId);
        business.asyncRequestBoolean(params, listener(callback));
    }

    @Override
    public void checkKeyValid(long keyId, long homeId, ICommonResultCallback<Boolean> callback) {
        TuyaApiParams params = LockDeviceImpl.params("tuya.m.device.lock.key.valid", homeId);
        params.putPostData("keyId", keyId);
        // Unlike updateKeyDevice, this passes the Boolean result to the callback through
        // LockDeviceImpl.listener.
        business.asyncRequestBoolean(params, LockDeviceImpl.listener(callback, null));
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    /**
     * A null callback is allowed; the response is then dropped.
     */
    private static Business.ResultListener<Boolean> listener(final ITYResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    // The Boolean result is not looked at, so onSuccess reports only that the
                    // request succeeded.
                    callback.onSuccess();
                }
            }
        };
    }
}
