/* Stand-in for the SDK's device plugin: control instances talk to the stand-in lock (standin.BleLock). */
package standin;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;

import java.util.HashMap;
import java.util.Map;

public class DevicePlugin implements ITuyaDevicePlugin, ITuyaDeviceListManager {

    @Override
    public ITuyaDevice newDeviceInstance(String devId) {
        return TuyaHomeSdk.newDeviceInstance(devId);
    }

    @Override
    public ITuyaDeviceListManager getTuyaSmartDeviceInstance() {
        return this;
    }

    @Override
    public ITuyaHomeDataManager getDataInstance() {
        return TuyaHomeSdk.getDataInstance();
    }

    @Override
    public ITuyaMqttChannel getMqttChannelInstance() {
        return Mqtt.INSTANCE;
    }

    /** SdkDevices keeps no local copy of the list (it reads the cloud), so there is nothing to drop. */
    @Override
    public ITuyaDevListCacheManager getDevListCacheManager() {
        return devId -> {
        };
    }

    /**
     * Both start methods do nothing in this stub, whereas the SDK starts its services.
     */
    @Override
    public void startServerService() {
    }

    @Override
    public void startHardwareService() {
    }

    @Override
    public Map<String, SchemaBean> getDpCodeSchemaMap(String devId) {
        Map<String, SchemaBean> schema = new HashMap<>();
        Map<String, Object> device = HomeDeviceApis.DEVICES.get(devId);
        if (device != null && BleLock.PRODUCT_ID.equals(device.get("productId"))) {
            for (String[] dp : BleLock.SCHEMA) {
                schema.put(dp[1], new SchemaBean(dp[0], dp[1], dp[2]));
            }
        }
        return schema;
    }

    @Override
    public boolean isStandardProduct(String productId) {
        // Any product id gives true, even one no device has, where the SDK answers per product.
        return true;
    }

    /** Every product of the stand-in is standard: the converter reads the dp schema too. */
    @Override
    public IStandardConverter getStandardConverter() {
        return (dpStr, devId) -> {
            Map<String, Object> codes = new HashMap<>();
            Map<String, Object> ids = JSON.parseObject(dpStr);
            for (SchemaBean schema : getDpCodeSchemaMap(devId).values()) {
                if (ids.containsKey(schema.getId())) {
                    codes.put(schema.getCode(), ids.get(schema.getId()));
                }
            }
            return codes;
        };
    }
}
