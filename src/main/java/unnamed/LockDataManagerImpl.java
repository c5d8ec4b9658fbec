/*
 * Answers the lock SDK's data queries from the app's caches. getDev builds a DeviceInfoBean from
 * the entry LockDeviceImpl stored in DeviceRespCache, and getDeviceList returns DeviceCache's
 * list. Both therefore see only what a cloud request has already loaded.
 */
package unnamed;

import com.tuya.onelock.sdk.data.api.ILockDataManager;
import com.tuya.onelock.sdk.device.bean.DeviceInfoBean;
import com.tuya.onelock.sdk.device.bean.DeviceRespWrapperBean;
import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.List;

/**
 * The lock SDK's cached lock data: the locks LockDeviceImpl loaded, with the user's key and role.
 */
public class LockDataManagerImpl implements ILockDataManager {
    /**
     * Made when the class loads, so getInstance never returns null.
     */
    private static final LockDataManagerImpl INSTANCE = new LockDataManagerImpl();

    public static LockDataManagerImpl getInstance() {
        return INSTANCE;
    }

    /** The cached lock, with its device bean from the SDK; null when none is cached. */
    @Override
    public DeviceInfoBean getDev(String devId) {
        DeviceRespWrapperBean wrapper = DeviceRespCache.getInstance().getDevice(devId);
        if (wrapper == null) {
            return null;
        }
        DeviceInfoBean info = new DeviceInfoBean();
        info.setDevId(wrapper.getDevId());
        info.setKeyId(wrapper.getKeyId());
        info.setAuthType(AuthType.to(wrapper.getAuthType()));
        // The device bean comes from the home SDK's data, not from the cached cloud answer.
        info.setDeviceBean(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        return info;
    }

    @Override
    public List<SimpleDeviceBean> getDeviceList() {
        return DeviceCache.getInstance().getAllDevices();
    }
}
