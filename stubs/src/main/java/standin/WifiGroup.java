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
        CloudUser.request("tuya.m.group.add", CloudUser.answer(value -> callback.onSuccess(ConfigApis.toLong(value)), callback::onError),
                "homeId", homeId, "name", name, "iconUrl", icon, "devIds", devIds);
    }

    @Override
    public void queryWifiGroupDeviceList(long homeId, String devId, long groupId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        CloudUser.request("tuya.m.group.device.list", CloudUser.answer(value -> callback.onSuccess(JSON.parseArray(JSON.toJSONString(value), GroupDeviceBean.class)), callback::onError),
                "homeId", homeId, "devId", devId, "groupId", groupId);
    }

    @Override
    public void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId, ITuyaResultCallback<Boolean> callback) {
        CloudUser.request("tuya.m.group.device.save", CloudUser.answer(value -> callback.onSuccess((Boolean) value), callback::onError),
                "homeId", homeId, "groupId", groupId, "devIds", devIds);
    }
}
