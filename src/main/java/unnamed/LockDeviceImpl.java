/*
 * Implements the lock SDK's device calls as asynchronous cloud requests, each tied to a home
 * through params and answered through listener. Lock details and batches pass through cache, which
 * stores the answer in DeviceRespCache before LockDataManagerImpl.getDev reads it back. The device
 * list replaces DeviceCache, so cache readers stay in step with the last answers. onDestroy ends
 * the one Business that carries every request.
 */
package unnamed;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.device.api.ITuyaDevice;
import com.tuya.onelock.sdk.device.bean.DeviceBatchBean;
import com.tuya.onelock.sdk.device.bean.DeviceInfoBean;
import com.tuya.onelock.sdk.device.bean.DeviceRespWrapperBean;
import com.tuya.onelock.sdk.device.bean.LockUserInfo;
import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;
import com.tuya.onelock.sdk.device.inner.bean.DeviceRespBatchBean;
import com.tuya.onelock.sdk.device.inner.bean.DeviceRespInnerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock SDK's device api over the cloud: the lock list, a lock's details, lock user and key
 * limit. Each lock it loads is kept in DeviceRespCache (and the list in DeviceCache), where
 * LockDataManagerImpl finds it.
 */
public class LockDeviceImpl implements ITuyaDevice {
    private final Business business = new Business();

    @Override
    public void getDeviceInfo(long homeId, String devId, final ICommonResultCallback<DeviceInfoBean> callback) {
        TuyaApiParams params = params("tuya.m.device.lock.info.get", homeId);
        params.putPostData("devId", devId);
        business.asyncRequest(params, DeviceRespInnerBean.class, listener(callback, new Convert<DeviceRespInnerBean, DeviceInfoBean>() {
            @Override
            public DeviceInfoBean convert(DeviceRespInnerBean model) {
                // cache must run before getDev, because getDev reads the lock only from
                // DeviceRespCache and so finds the entry just stored.
                return LockDataManagerImpl.getInstance().getDev(cache(model).getDevId());
            }
        }));
    }

    @Override
    public void getLockUser(long homeId, String devId, ICommonResultCallback<LockUserInfo> callback) {
        TuyaApiParams params = params("tuya.m.device.lock.user.get", homeId);
        params.putPostData("devId", devId);
        // With no convert, the LockUserInfo answer reaches the callback as it came.
        business.asyncRequest(params, LockUserInfo.class, listener(callback, null));
    }

    @Override
    public void getDeviceBatch(long homeId, String devId, long keyId, ICommonResultCallback<DeviceBatchBean> callback) {
        TuyaApiParams params = params("tuya.m.device.lock.batch.get", homeId);
        params.putPostData("devId", devId);
        params.putPostData("keyId", keyId);
        business.asyncRequest(params, DeviceRespBatchBean.class, listener(callback, new Convert<DeviceRespBatchBean, DeviceBatchBean>() {
            @Override
            public DeviceBatchBean convert(DeviceRespBatchBean batch) {
                DeviceBatchBean bean = new DeviceBatchBean();
                // The batch's model is cached the same way as in getDeviceInfo before its info is
                // read back. The user setting and time limit are copied straight from the answer.
                bean.setDeviceInfoBean(LockDataManagerImpl.getInstance().getDev(cache(batch.getModelVO()).getDevId()));
                bean.setLockUserSettingVO(batch.getLockUserSettingVO());
                bean.setLockTimeLimitVO(batch.getLockTimeLimitVO());
                return bean;
            }
        }));
    }

    @Override
    public void batchDeleteKeys(List<String> keyIds, long homeId, ICommonResultCallback<Boolean> callback) {
        TuyaApiParams params = params("tuya.m.device.lock.keys.remove", homeId);
        // The whole id list goes in one keyIds field.
        params.putPostData("keyIds", keyIds);
        business.asyncRequest(params, Boolean.class, listener(callback, null));
    }

    @Override
    public void getSimpleDevices(long homeId, ICommonResultCallback<ArrayList<SimpleDeviceBean>> callback) {
        // Uses asyncArrayList, since the answer is a list of SimpleDeviceBean rather than one
        // object.
        business.asyncArrayList(params("tuya.m.device.lock.simple.list", homeId), SimpleDeviceBean.class,
                listener(callback, new Convert<ArrayList<SimpleDeviceBean>, ArrayList<SimpleDeviceBean>>() {
                    @Override
                    public ArrayList<SimpleDeviceBean> convert(ArrayList<SimpleDeviceBean> devices) {
                        // The cache is replaced before the callback runs, so a caller that reads
                        // getDeviceList from there sees this list.
                        DeviceCache.getInstance().replaceAll(devices);
                        return devices;
                    }
                }));
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    /** Keeps the lock the cloud sent in DeviceRespCache. */
    static DeviceRespWrapperBean cache(DeviceRespInnerBean model) {
        DeviceRespWrapperBean wrapper = new DeviceRespWrapperBean();
        wrapper.setDevId(model.getDevId());
        wrapper.setKeyId(model.getKeyId());
        wrapper.setAuthType(model.getAuthType());
        wrapper.setDeviceRespBean(model);
        // An entry with the same devId is overwritten, so the cache holds the last answer for each
        // lock.
        DeviceRespCache.getInstance().putDevice(model.getDevId(), wrapper);
        return wrapper;
    }

    static TuyaApiParams params(String api, long homeId) {
        // Every api here is called at version 1.0, and setGid ties the request to the home.
        TuyaApiParams params = new TuyaApiParams(api, "1.0");
        params.setGid(homeId);
        return params;
    }

    /**
     * Turns the raw answer of type A into the type B that the callback expects.
     */
    interface Convert<A, B> {
        B convert(A answer);
    }

    /** A listener that hands the answer, converted when convert is given, to the callback. */
    @SuppressWarnings("unchecked")
    static <A, B> Business.ResultListener<A> listener(final ICommonResultCallback<B> callback, final Convert<A, B> convert) {
        return new Business.ResultListener<A>() {
            @Override
            public void onFailure(BusinessResponse response, A result, String apiName) {
                if (callback != null) {
                    // Failures pass on the response's error code and message; a null callback
                    // drops the answer either way.
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, A result, String apiName) {
                if (callback != null) {
                    // Without convert the answer is cast unchecked to B, so A and B must be the
                    // same type there, as with LockUserInfo and Boolean.
                    callback.onSuccess(convert == null ? (B) result : convert.convert(result));
                }
            }
        };
    }
}
