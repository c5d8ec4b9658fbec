/* Stand-in for the SDK's Wi-Fi group api: it asks the stand-in cloud's group apis (GroupApis). */
package standin;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaWifiGroup;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public class WifiGroup implements ITuyaWifiGroup {

    @Override
    public void createWifiGroup(long homeId, String name, String icon, List<String> devIds, ITuyaResultCallback<Long> callback) {
        CloudUser.request("tuya.m.group.add", answer(callback, value -> ConfigApis.toLong(value)),
                "homeId", homeId, "name", name, "iconUrl", icon, "devIds", devIds);
    }

    @Override
    public void queryWifiGroupDeviceList(long homeId, String devId, long groupId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        CloudUser.request("tuya.m.group.device.list", answer(callback, value -> JSON.parseArray(JSON.toJSONString(value), GroupDeviceBean.class)),
                "homeId", homeId, "devId", devId, "groupId", groupId);
    }

    @Override
    public void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId, ITuyaResultCallback<Boolean> callback) {
        CloudUser.request("tuya.m.group.device.save", answer(callback, value -> (Boolean) value),
                "homeId", homeId, "groupId", groupId, "devIds", devIds);
    }

    interface Convert<T> {
        T apply(Object value);
    }

    private static <T> CloudUser.Answer answer(ITuyaResultCallback<T> callback, Convert<T> convert) {
        return new CloudUser.Answer() {
            @Override
            public void success(Object value) {
                callback.onSuccess(convert.apply(value));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        };
    }
}
