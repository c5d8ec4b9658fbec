/*
 * Wraps user-account cloud calls on top of Business. Each method builds ApiParams with an API name
 * and version "1.0", requires a logged-in session, adds its post data and hands the result to the
 * given ResultListener asynchronously. Boolean results use either asyncRequestBoolean or
 * asyncRequest with Boolean.class, and list results use asyncArrayList with the element class.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.personal.base.bean.CloudProjectBean;
import com.tuya.smart.safety.base.bean.ThirdBindInfo;

import java.util.ArrayList;

public class UserAccountBusiness extends Business {
    public void setMfaEnabled(ResultListener<Boolean> callback, Integer enabled) {
        TuyaApiParams params  = new ApiParams("tuya.m.user.mfa.setting", "1.0");
        params.setSessionRequire(true);
        // The Integer is posted as given, so a null enabled value goes to the request unchanged.
        params.putPostData("mfaOn", enabled);
        asyncRequestBoolean(params, callback);
    }

    public void unbindThirdAccount(String type, ResultListener<Boolean> callback) {
        TuyaApiParams params  = new ApiParams("tuya.m.user.third.unbind", "1.0");
        params.putPostData("type", type);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, callback);
    }

    public void getThirdBindInfo(String types, ResultListener<ArrayList<ThirdBindInfo>> callback) {
        TuyaApiParams params  = new ApiParams("tuya.m.user.third.bind.info", "1.0");
        // types is sent as one string, and the reply is parsed into a list of ThirdBindInfo.
        params.putPostData("types", types);
        params.setSessionRequire(true);
        asyncArrayList(params, ThirdBindInfo.class, callback);
    }

    public void getCloudProjects(ResultListener<ArrayList<CloudProjectBean>> callback) {
        TuyaApiParams params = new ApiParams("tuya.op.user.capp.list", "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, CloudProjectBean.class, callback);
    }
}
