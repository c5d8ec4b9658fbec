/* Stand-in for the SDK's device data cache: the devices of the stand-in cloud, read as device beans. */
package standin;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudData {

    public List<DeviceBean> getHomeDeviceList(long homeId) {
        List<DeviceBean> list = new ArrayList<>();
        for (Map<String, Object> device : ConfigApis.DEVICES.values()) {
            if (homeId != 0 && homeId == ConfigApis.toLong(device.get("homeId"))) {
                list.add(bean(device));
            }
        }
        list.sort((a, b) -> a.getDevId().compareTo(b.getDevId()));
        return list;
    }

    public DeviceBean getDeviceBean(String devId) {
        Map<String, Object> device = ConfigApis.DEVICES.get(devId);
        return device == null ? null : bean(device);
    }

    /** The stand-in cloud keeps no rooms in the add-device area: none. */
    public List<RoomBean> getHomeRoomList(long homeId) {
        return new ArrayList<>();
    }

    static DeviceBean bean(Map<String, Object> device) {
        return JSON.parseObject(JSON.toJSONString(device), DeviceBean.class);
    }
}
