/*
 * Sends one cloud request, version 1.0, with the home id and the nodes serialized as a JSON
 * string; the reply reaches the listener as a String.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.onelock.config.bean.BleSubDeviceNodeBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.List;

/**
 * Uploads BLE devices, as sub-device nodes, to a home in the cloud.
 */
public class BleSubDeviceHelper {
    /**
     * One Business per helper, reused for every call.
     */
    private final Business business = new Business();

    public void bindSubDevices(String homeId, List<BleSubDeviceNodeBean> nodes, Business.ResultListener listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.device.ble.sub.bind", "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("nodes", JSON.toJSONString(nodes));
        business.asyncRequest(params, String.class, listener);
    }
}
