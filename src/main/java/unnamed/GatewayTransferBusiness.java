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
     * @param sourceGwId      源网关id
     * @param targetSnOrGwId  目标网关sn或id
     * @param gid             gid
     */
    public void transferGateway(String sourceGwId, String targetSnOrGwId, long gid, ResultListener<Map<String, Object>> listener) {
        // Session-bound request: the source gateway and the target (SN or id) go in the post data,
        // and gid is set on the request.
        TuyaApiParams apiParams = new ApiParams("tuya.m.transfer.gw", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sourcesGwId", sourceGwId);
        apiParams.putPostData("snOrGwId", targetSnOrGwId);
        apiParams.setGid(gid);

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
