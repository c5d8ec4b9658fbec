/*
 * Wraps the lock password endpoints of a remote API. Each method builds an ApiParams with an
 * endpoint name and version "1.0", sets the gid and adds its arguments as post data. It then hands
 * the request to an inherited Business dispatcher, which answers asynchronously through the given
 * listener; nothing is returned or cached here.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.ArrayList;
import java.util.List;

public class LockPasswordBusiness extends Business {

    /**
     * Sends the validity window as gmtStart and gmtExpired plus pwdType.getType() instead of the
     * pwdType object; the reply is parsed into one PasswordAcquireBean.
     */
    public void createOfflinePassword(long gid, String deviceId, PasswordType pwdType,
                                      long gmtStart, long gmtExpired,
                                      String pwdName, ResultListener<PasswordAcquireBean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.device.lock.offline.pwd.get", "1.0");
        apiParams.setGid(gid);

        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("pwdType", pwdType.getType());
        apiParams.putPostData("gmtStart", gmtStart);
        apiParams.putPostData("gmtExpired", gmtExpired);
        apiParams.putPostData("pwdName", pwdName);

        asyncRequest(apiParams, PasswordAcquireBean.class, listener);
    }

    /**
     * Asks for a clear code tied to one password id; getBatchClearCode below sends only the device
     * id and uses a different endpoint.
     */
    public void getClearCode(long gid, String deviceId, long pwdId,
                             ResultListener<PasswordAcquireBean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.device.lock.clear.code.get", "1.0");
        apiParams.setGid(gid);

        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("pwdId", pwdId);

        asyncRequest(apiParams, PasswordAcquireBean.class, listener);
    }

    public void getBatchClearCode(long gid, String deviceId,
                                  ResultListener<PasswordAcquireBean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.device.batch.clear.code.get", "1.0");
        apiParams.setGid(gid);

        apiParams.putPostData("deviceId", deviceId);

        asyncRequest(apiParams, PasswordAcquireBean.class, listener);
    }


    /**
     * Paged query: offset and limit go to the server unchanged, and asyncArrayList parses the
     * reply as a list of PasswordAcquireBean.
     */
    public void queryOfflinePasswords(long gid, String deviceId, int offset, int limit,
                                      ResultListener<ArrayList<PasswordAcquireBean>> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.device.lock.offline.pwd.query", "1.0");
        apiParams.setGid(gid);

        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);

        asyncArrayList(apiParams, PasswordAcquireBean.class, listener);
    }

    /**
     * Only the name can be changed here; the reply body is parsed as a plain Object, so listeners
     * get no typed result.
     */
    public void editOfflinePassword(long gid, String deviceId, long pwdId, String pwdName,
                                    ResultListener<Object> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.device.lock.offline.pwd.edit", "1.0");
        apiParams.setGid(gid);

        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("pwdId", pwdId);
        apiParams.putPostData("pwdName", pwdName);

        asyncRequest(apiParams, Object.class, listener);
    }

    public void deleteOfflinePasswords(long gid, String deviceId, List<String> pwdIds,
                                       ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.device.lock.offline.pwds.del", "1.0");

        apiParams.putPostData("deviceId", deviceId);
        // The id list is sent as a single post field holding its fastjson JSON array text, e.g.
        // ["1","2"].
        apiParams.putPostData("pwdIds", JSON.toJSONString(pwdIds));
        apiParams.setGid(gid);

        // The listener receives a Boolean, parsed by asyncRequestBoolean, instead of a bean.
        asyncRequestBoolean(apiParams, listener);
    }

}
