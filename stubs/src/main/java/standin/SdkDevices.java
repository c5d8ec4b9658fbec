/*
 * Stand-in for the SDK's local device data: each device bean is loaded from the stand-in cloud
 * when asked for (null when the user holds no key to it).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SdkDevices implements ITuyaHomeDataManager {

    @Override
    public DeviceBean getDeviceBean(String devId) {
        Object record = record(devId);
        return record == null ? null : bean(record);
    }

    private static DeviceBean bean(Object record) {
        DeviceBean bean = JSON.parseObject(JSON.toJSONString(record), DeviceBean.class);
        bean.setSingleBle(BleLock.PRODUCT_ID.equals(bean.getProductId()));
        return bean;
    }

    @Override
    public DeviceRespBean getDevRespBean(String devId) {
        Object record = record(devId);
        return record == null ? null : JSON.parseObject(JSON.toJSONString(record), DeviceRespBean.class);
    }

    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        List<DeviceBean> list = new ArrayList<>();
        for (Map<String, Object> device : HomeDeviceApis.DEVICES.values()) {
            if (homeId != 0 && homeId == ConfigApis.toLong(device.get("homeId"))) {
                list.add(JSON.parseObject(JSON.toJSONString(device), DeviceBean.class));
            }
        }
        list.sort((a, b) -> a.getDevId().compareTo(b.getDevId()));
        return list;
    }

    /** The stand-in cloud keeps the rooms of the merchant's houses only: a home has none. */
    @Override
    public List<RoomBean> getHomeRoomList(long homeId) {
        return new ArrayList<>();
    }

    /** The device as getDeviceBean loads it; the cloud's error when the user may not see it. */
    @Override
    public void queryDev(long homeId, String devId, ITuyaDataCallback<DeviceBean> callback) {
        CloudUser.request("tuya.m.device.get", new CloudUser.Answer() {
            @Override
            public void success(Object value) {
                callback.onSuccess(bean(value));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "devId", devId);
    }

    private static Object record(String devId) {
        try {
            return Cloud.call("tuya.m.device.get", CloudUser.params("devId", devId));
        } catch (Cloud.CloudException e) {
            return null;
        }
    }
}
