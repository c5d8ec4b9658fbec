/*
 * Wraps the lock unlock-mode server calls. Each method builds parameters for one named API and
 * version, sets the gid, adds post fields and sends the request asynchronously, and the listener
 * receives the response parsed as the stated type. List arguments are sent as JSON strings, and
 * the type and method enums supply their use-type and mode values.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeSyncBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.ArrayList;
import java.util.List;

public class UnlockModeApi extends Business {
    /**
     * Sends the key id, use type and validity window, with pwdType fixed to "opmode"; the response
     * is taken as a plain Object.
     */
    public void checkKeyTime(long gid, String keyId, PnType type, long gmtStart, long gmtExpired, Business.ResultListener<Object> listener) {
        TuyaApiParams params = new ApiParams("tuya.m.device.lock.key.time.check", "1.0");
        params.setGid(gid);
        params.putPostData("keyId", keyId);
        params.putPostData("useType", type.getUseType());
        params.putPostData("gmtStart", gmtStart);
        params.putPostData("gmtExpired", gmtExpired);
        params.putPostData("pwdType", "opmode");
        asyncRequest(params, Object.class, listener);
    }

    /**
     * Calls version 2.0 of its API; the dpIds list is serialized to a JSON array string before
     * posting.
     */
    public void syncUnlockModes(long gid, String devId, List<String> dpIds, Business.ResultListener<UnlockModeSyncBean> listener) {
        TuyaApiParams params = new ApiParams("tuya.m.device.opmode.sync.rise", "2.0");
        params.setGid(gid);
        params.putPostData("devId", devId);
        params.putPostData("dpIds", JSON.toJSONString(dpIds));
        asyncRequest(params, UnlockModeSyncBean.class, listener);
    }

    /**
     * Pages through records with offset and limit; asyncArrayList parses the response into a list
     * of UnlockModeRecord.
     */
    public void queryUnlockRecords(long gid, String deviceId, UnlockMethod method, int offset, int limit, Business.ResultListener<ArrayList<UnlockModeRecord>> listener) {
        TuyaApiParams params = new ApiParams("tuya.m.device.lock.open.mode.query", "1.0");
        params.setGid(gid);
        params.putPostData("deviceId", deviceId);
        params.putPostData("opMode", method.getMode());
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        asyncArrayList(params, UnlockModeRecord.class, listener);
    }

    /**
     * Posts the mode's name, detail, unlock id and validity window for the device, and hands the
     * listener the response parsed as a Long.
     */
    public void getUnlockMode(long gid, String deviceId, PnType type, UnlockMethod method, 
                              String opModeName, String opModeDetail, int unlockId, 
                              Long gmtStart, Long gmtExpired, Business.ResultListener<Long> listener) {
        TuyaApiParams params = new ApiParams("tuya.m.device.lock.open.mod.get", "1.0");
        params.setGid(gid);
        params.putPostData("deviceId", deviceId);
        params.putPostData("useType", type.getUseType());
        params.putPostData("opMode", method.getMode());
        params.putPostData("opModeName", opModeName);
        params.putPostData("opModeDetail", opModeDetail);
        params.putPostData("unlockId", unlockId);
        params.putPostData("gmtStart", gmtStart);
        params.putPostData("gmtExpired", gmtExpired);
        asyncRequest(params, Long.class, listener);
    }

    /**
     * Identifies the mode by opModeId and sends only its name and validity window.
     */
    public void editUnlockMode(long gid, String deviceId, long opModeId, String opModeName, 
                               Long gmtStart, Long gmtExpired, Business.ResultListener<Object> listener) {
        TuyaApiParams params = new ApiParams("tuya.m.device.lock.open.mode.edit", "1.0");
        params.setGid(gid);
        params.putPostData("deviceId", deviceId);
        params.putPostData("opModeId", opModeId);
        params.putPostData("opModeName", opModeName);
        params.putPostData("gmtStart", gmtStart);
        params.putPostData("gmtExpired", gmtExpired);
        asyncRequest(params, Object.class, listener);
    }

    /**
     * Sends all the ids as one JSON array string, so several modes go in a single request.
     */
    public void deleteUnlockModes(long gid, String deviceId, List<Long> opModeIds, Business.ResultListener<Object> listener) {
        TuyaApiParams params = new ApiParams("tuya.m.device.lock.open.mode.del", "1.0");
        params.setGid(gid);
        params.putPostData("deviceId", deviceId);
        params.putPostData("opModeIds", JSON.toJSONString(opModeIds));
        asyncRequest(params, Object.class, listener);
    }
}
