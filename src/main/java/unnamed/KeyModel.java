/*
 * Wraps lock-key server calls and device removal or reset, turning each business response or
 * device callback into the caller's result callback. Network requests go through one KeyBusiness
 * instance. Owner devices are instead removed or reset through a device instance from the
 * ITuyaDevicePlugin service, and both paths clear the same three device caches on success. The
 * constructor registers this object with LockKeyMqttManager, and a(...) forwards key-change events
 * for devId to listener. destroy() must be called to unregister it and release keyBiz and the last
 * device instance.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.common.api.ITYResultCallback;
import com.tuya.onelock.sdk.device.api.IKeyChangeListener;
import com.tuya.onelock.sdk.device.bean.DeviceInfoBean;
import com.tuya.onelock.sdk.device.bean.KeyInfoChangedBean;
import com.tuya.onelock.sdk.device.bean.KeyLimitBean;
import com.tuya.onelock.sdk.device.bean.LockSyncBean;
import com.tuya.onelock.sdk.device.inner.bean.LockSyncInnerBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class KeyModel implements IKeyChangeListener {
    public KeyBusiness keyBiz = new KeyBusiness();
    /**
     * Device id used to filter incoming key-change events in a(...); while null or empty, every
     * event is dropped.
     */
    public String devId;
    /**
     * Receiver of filtered key-change events; destroy() clears it so no event is forwarded
     * afterwards.
     */
    public IKeyChangeListener listener;
    /**
     * Holds only the device instance from the latest owner removeDevice or resetDevice call, and
     * destroy() releases that one.
     */
    public ITuyaDevice device;

    /**
     * Registration happens at construction, so every KeyModel stays reachable from
     * LockKeyMqttManager until destroy() removes it.
     */
    public KeyModel() {
        LockKeyMqttManager.getInstance().addListener(this);
    }


    /**
     * 获取锁定key使用限制
     */
    public void getKeyLimit(long devId, long keyId, final ICommonResultCallback<KeyLimitBean> resultCallback) {
        // Failures report the error code and message from the business response; success passes
        // the returned bean through unchanged, including null.
        keyBiz.getKeyLimit(devId, keyId, new Business.ResultListener<KeyLimitBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, KeyLimitBean keyLimitBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, KeyLimitBean keyLimitBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(keyLimitBean);
                }
            }
        });
    }

    /**
     * 更新密钥状态
     */
    public void updateKeyState(long devId, final long keyId, final ICommonResultCallback<Boolean> resultCallback) {
        keyBiz.updateKeyState(devId, keyId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Success always reports true, ignoring the Boolean carried in the response.
                if (resultCallback != null) {
                    resultCallback.onSuccess(true);
                }
            }
        });
    }

    /**
     * 设备删除
     */
    public void removeDevice(long devId, final String devIDs, long keyId, final ITYResultCallback resultCallback) {

        // The string id is used for the lookup and cache clearing, while the numeric devId and
        // keyId are only sent on the non-owner request.
        final DeviceInfoBean deviceBean = DeviceInfoManager.getInstance().getDev(devIDs);
        if (deviceBean == null) {
            L.e("KeyModel", "deviceinfo is null");
            // Early returns report fixed codes: "11002" when DeviceInfoManager has no entry for
            // the id, and "200000" below when the plugin service is unavailable. resultCallback
            // must be non-null on these paths.
            resultCallback.onError("11002", null);
            return;
        }

        final ITuyaDevicePlugin service = PluginManager.service(ITuyaDevicePlugin.class);

        if (null == service) {
            resultCallback.onError("200000", null);
            return;
        }

        // Owners delete the device itself through the plugin's device instance; any other auth
        // type goes to the server through keyBiz with the key id.
        if (deviceBean.getAuthType() == AuthType.OWNER) {
            device = service.newDeviceInstance(devIDs);
            device.removeDevice(new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {

                    if (resultCallback != null) {
                        resultCallback.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    // The id is evicted from DeviceRespCache, the plugin's device-list cache and
                    // DeviceCache, and only then does the caller's onSuccess run.
                    DeviceRespCache.getInstance().removeDevice(devIDs);
                    service.getDevListCacheManager().removeDev(devIDs);
                    DeviceCache.getInstance().removeDevice(devIDs);

                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        } else {
            // Eviction on this path waits for the server reply, so a failure leaves all three
            // caches untouched.
            keyBiz.removeDevice(devId, keyId, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (resultCallback != null) {
                        resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                    DeviceRespCache.getInstance().removeDevice(devIDs);
                    service.getDevListCacheManager().removeDev(devIDs);
                    DeviceCache.getInstance().removeDevice(devIDs);

                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Same lookup and error codes as removeDevice, but only owners may reset: other auth types get
     * "200001" at once, with no request made.
     */
    public void resetDevice(final String devId, final ITYResultCallback resultCallback) {

        final DeviceInfoBean deviceBean = DeviceInfoManager.getInstance().getDev(devId);
        if (deviceBean == null) {
            L.e("KeyModel", "deviceinfo is null");
            resultCallback.onError("11002", null);
            return;
        }

        final ITuyaDevicePlugin service = PluginManager.service(ITuyaDevicePlugin.class);

        if (null == service) {
            resultCallback.onError("200000", null);
            return;
        }

        if (deviceBean.getAuthType() == AuthType.OWNER) {
            device = service.newDeviceInstance(devId);
            device.resetFactory(new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (resultCallback != null) {
                        resultCallback.onError(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    DeviceRespCache.getInstance().removeDevice(devId);
                    service.getDevListCacheManager().removeDev(devId);
                    DeviceCache.getInstance().removeDevice(devId);

                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        } else {
            resultCallback.onError("200001", null);
        }
    }

    public void getLockSync(String devId, final ICommonResultCallback<LockSyncBean> resultCallback) {
        // Converts the server's inner bean into the public LockSyncBean; nothing is reported when
        // resultCallback is null.
        keyBiz.getLockSync(devId, new Business.ResultListener<LockSyncInnerBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, LockSyncInnerBean lockSyncInnerBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, LockSyncInnerBean lockSyncInnerBean, String s) {
                if (resultCallback != null) {
                    // A null bean or missing activeTime yields an empty LockSyncBean rather than
                    // an error, so success always delivers a non-null result.
                    if (lockSyncInnerBean == null || lockSyncInnerBean.getActiveTime() == null) {
                        resultCallback.onSuccess(new LockSyncBean());
                        return;
                    }

                    LockSyncBean lockSyncBean = new LockSyncBean();
                    // Only the activeTime part is copied: its ins value becomes activeTime, its
                    // dpId carries over, and its distributed flag becomes needPublish.
                    lockSyncBean.setActiveTime(lockSyncInnerBean.getActiveTime().getIns());
                    lockSyncBean.setDpId(lockSyncInnerBean.getActiveTime().getDpId());
                    lockSyncBean.setNeedPublish(lockSyncInnerBean.getActiveTime().isDistributed());
                    resultCallback.onSuccess(lockSyncBean);
                }
            }
        });
    }

    @Override
    public void a(KeyInfoChangedBean keyInfoChangedBean) {
        // Events pass only when devId is non-empty, a listener is set and the event's devId equals
        // this model's; a null event devId simply fails the equals check.
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (!devId.equals(keyInfoChangedBean.getDevId())) {
            return;
        }
        listener.a(keyInfoChangedBean);
    }

    /**
     * Clearing listener first stops forwarding at once. Unregistering from LockKeyMqttManager
     * comes last, after keyBiz and any device instance are released.
     */
    public void destroy() {
        listener = null;
        keyBiz.onDestroy();
        if (device != null) {
            device.onDestroy();
        }
        LockKeyMqttManager.getInstance().removeListener(this);
    }
}
