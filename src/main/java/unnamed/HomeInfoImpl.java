/*
 * Sends the lock SDK's home queries to the cloud through one shared Business, as a process-wide
 * singleton. Each call is asynchronous, and its parsed result goes to the caller's callback
 * through LockDeviceImpl.listener with no converter. Only getHomeInfo adds a home id, through
 * LockDeviceImpl.params; the other two calls send a bare API name at version 1.0.
 */
package unnamed;

import com.tuya.onelock.sdk.basebusiness.api.IHomeInfo;
import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * The lock SDK's home api over the cloud: the user's home id, home and home count.
 */
public class HomeInfoImpl implements IHomeInfo {
    /**
     * Created once at class load, so every caller shares the same Business.
     */
    private static final HomeInfoImpl INSTANCE = new HomeInfoImpl();
    private final Business business = new Business();

    public static HomeInfoImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void getHomeInfo(long homeId, ICommonResultCallback<HomeBean> callback) {
        business.asyncRequest(LockDeviceImpl.params("tuya.m.home.get", homeId), HomeBean.class, LockDeviceImpl.listener(callback, null));
    }

    @Override
    public void getCurrentHomeId(ICommonResultCallback<Long> callback) {
        // The answer is parsed as a Long and handed to the callback unchanged.
        business.asyncRequest(new TuyaApiParams("tuya.m.home.current.get", "1.0"), Long.class, LockDeviceImpl.listener(callback, null));
    }

    @Override
    public void getHomeCount(ICommonResultCallback<Long> callback) {
        business.asyncRequest(new TuyaApiParams("tuya.m.home.count.get", "1.0"), Long.class, LockDeviceImpl.listener(callback, null));
    }
}
