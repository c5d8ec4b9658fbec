/*
 * Adapter from the public unlock-mode manager interface onto a single UnlockModeApi2 instance,
 * which is created together with the adapter.
 */
package unnamed;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.unlockmode.api.IUnlockModeManager;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeSyncBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards every call unchanged to one UnlockModeApi2 instance, under different method names.
 */
public class UnlockModeManagerImpl implements IUnlockModeManager {
    /**
     * Created eagerly with the manager and released only through onDestroy.
     */
    public final UnlockModeApi2 unlockModeCore = new UnlockModeApi2();

    @Override
    public void updateUnlockModeUseTime(long gid, String keyId, PnType pnType, long gmtStart, long gmtExpired, ICommonResultCallback<Object> callback) {
        // Here the start and expiry times are primitive longs, so they cannot be null. The create
        // and validity calls take boxed Longs, which may be null when passed through.
        this.unlockModeCore.updateUnlockModeParams(gid, keyId, pnType, gmtStart, gmtExpired, callback);
    }

    @Override
    public void deleteUnlockModes(long gid, String deviceId, List<Long> opModeIds, ICommonResultCallback<Object> callback) {
        this.unlockModeCore.deleteUnlockModes(gid, deviceId, opModeIds, callback);
    }

    @Override
    public void onDestroy() {
        // Releases the single core instance that every other method here uses.
        this.unlockModeCore.destroy();
    }

    @Override
    public void getUnlockModeSyncInfo(long gid, String deviceId, List<String> dpIds, ICommonResultCallback<UnlockModeSyncBean> callback) {
        this.unlockModeCore.syncUnlockModes(gid, deviceId, dpIds, callback);
    }

    @Override
    public void getUnlockModeRecords(long gid, String deviceId, UnlockMethod unlockMethod, int offset, int limit, ICommonResultCallback<ArrayList<UnlockModeRecord>> callback) {
        // offset and limit page through the records and are passed as given, with no range check
        // here.
        this.unlockModeCore.queryUnlockRecords(gid, deviceId, unlockMethod, offset, limit, callback);
    }

    @Override
    public void createUnlockMode(long gid, String deviceId, PnType pnType, UnlockMethod unlockMethod, String opModeName, String opModeDetail, int unlockId, Long gmtStart, Long gmtExpired, ICommonResultCallback<Long> callback) {
        // The Long callback result comes straight from the core.
        this.unlockModeCore.createUnlockMode(gid, deviceId, pnType, unlockMethod, opModeName, opModeDetail, unlockId, gmtStart, gmtExpired, callback);
    }

    @Override
    public void updateUnlockModeValidity(long gid, String deviceId, long opModeId, String opModeName, Long gmtStart, Long gmtExpired, ICommonResultCallback<Object> callback) {
        this.unlockModeCore.updateUnlockModeState(gid, deviceId, opModeId, opModeName, gmtStart, gmtExpired, callback);
    }
}
