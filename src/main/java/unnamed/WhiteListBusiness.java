/*
 * Sends one asynchronous request to API app.domain.whitelist version 1.0. The response is parsed
 * into WhiteListData and delivered to the given listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.jsbridge.data.WhiteListData;

/**
 * Requests the domain white list of web pages and the JS bridge.
 */
public class WhiteListBusiness extends Business {

    public void requestWhiteList(Business.ResultListener<WhiteListData> listener) {
        ApiParams params = new ApiParams("app.domain.whitelist", "1.0");
        asyncRequest(params, WhiteListData.class, listener);
    }
}
