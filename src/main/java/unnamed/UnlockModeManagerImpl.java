package unnamed;

import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.onelock.sdk.unlockmode.api.IUnlockModeManager;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeSyncBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards every call unchanged to one UnlockModeBusiness instance, under different method names.
 */
public class UnlockModeManagerImpl implements IUnlockModeManager {
    public final UnlockModeApi2 unlockModeCore = new UnlockModeApi2();

    @Override
    public void updateUnlockModeUseTime(long j, String str, PnType pnType, long j2, long j3, ICommonResultCallback<Object> iCommonResultCallback) {
        // A use-time update is sent as updateUnlockModeParams.
        this.unlockModeCore.updateUnlockModeParams(j, str, pnType, j2, j3, iCommonResultCallback);
    }

    @Override
    public void deleteUnlockModes(long j, String str, List<Long> list, ICommonResultCallback<Object> iCommonResultCallback) {
        this.unlockModeCore.deleteUnlockModes(j, str, list, iCommonResultCallback);
    }

    @Override
    public void onDestroy() {
        // The same instance stays in the final field after destroy; nothing recreates it.
        this.unlockModeCore.destroy();
    }

    @Override
    public void getUnlockModeSyncInfo(long j, String str, List<String> list, ICommonResultCallback<UnlockModeSyncBean> iCommonResultCallback) {
        // Sync info is fetched through syncUnlockModes.
        this.unlockModeCore.syncUnlockModes(j, str, list, iCommonResultCallback);
    }

    @Override
    public void getUnlockModeRecords(long j, String str, UnlockMethod unlockMethod, int i, int i2, ICommonResultCallback<ArrayList<UnlockModeRecord>> iCommonResultCallback) {
        this.unlockModeCore.queryUnlockRecords(j, str, unlockMethod, i, i2, iCommonResultCallback);
    }

    @Override
    public void createUnlockMode(long j, String str, PnType pnType, UnlockMethod unlockMethod, String str2, String str3, int i, Long l, Long l2, ICommonResultCallback<Long> iCommonResultCallback) {
        this.unlockModeCore.createUnlockMode(j, str, pnType, unlockMethod, str2, str3, i, l, l2, iCommonResultCallback);
    }

    @Override
    public void updateUnlockModeValidity(long j, String str, long j2, String str2, Long l, Long l2, ICommonResultCallback<Object> iCommonResultCallback) {
        // A validity update is sent as updateUnlockModeState.
        this.unlockModeCore.updateUnlockModeState(j, str, j2, str2, l, l2, iCommonResultCallback);
    }
}
