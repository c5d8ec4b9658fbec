package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.ArrayList;
import java.util.Map;

public class GatewayTransferBusiness extends Business {
    /**
     * 网关迁移
     *
     * @param owner  源网关id
     * @param target 目标网关sn或id
     * @param uid    gid
     */
    public void transferGateway(String owner, String target, long uid, ResultListener<Map<String, Object>> listener) {
        // Session-bound request: the source gateway and the target (SN or id) go in the post data,
        // and uid is sent as the gid.
        TuyaApiParams apiParams = new ApiParams("tuya.m.transfer.gw", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sourcesGwId", owner);
        apiParams.putPostData("snOrGwId", target);
        apiParams.setGid(uid);

        asyncHashMap(apiParams, Object.class, listener);
    }


    /**
     * Session-bound request for the gateway in gwId, scoped by gid; the response is parsed as a
     * list of strings.
     */
    public void getTransferEnableList(String gwId, long gid, ResultListener<ArrayList<String>> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.transfer.gw.enable.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        apiParams.setGid(gid);

        asyncArrayList(apiParams, String.class, listener);
    }

    public void getBuildCommon(ResultListener<JSONObject> listener) {
        // Version 2.0 endpoint, sent without a session requirement.
        TuyaApiParams apiParams = new ApiParams("tuya.m.app.build.common.get", "2.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, JSONObject.class, listener);
    }
}
