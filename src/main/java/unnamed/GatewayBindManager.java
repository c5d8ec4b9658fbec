/*
 * Sends one cloud request per bindGateway call through the manager's own Business instance and
 * hands the String answer or error to the caller's listener.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.onelock.config.bean.BleSubDeviceNodeBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.List;

/**
 * Binds BLE devices, as mesh nodes, to a gateway in the cloud.
 */
public class GatewayBindManager {
    private final Business business = new Business();

    public void bindGateway(String gatewayId, List<BleSubDeviceNodeBean> nodes, Business.ResultListener listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.device.ble.gateway.bind", "1.0");
        params.putPostData("gwId", gatewayId);
        // The node beans travel as one JSON array string built by fastjson.
        params.putPostData("nodes", JSON.toJSONString(nodes));
        business.asyncRequest(params, String.class, listener);
    }
}
