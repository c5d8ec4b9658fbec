/*
 * Maps a device's dp report from dp ids to dp codes, using the dp schema the device plugin service
 * keeps for devId. When the service is absent, or the parsed report or the schema map is null, an
 * empty map comes back.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a device's dp report (a JSON object keyed by dp id) into values keyed by dp code, through
 * the device's dp schema; ids the schema lacks are dropped.
 */
public final class DpCodeParser {
    private DpCodeParser() {
    }

    public static Map<String, Object> parse(String devId, String dpStr) {
        Map<String, Object> codes = new HashMap<>();
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (plugin == null) {
            return codes;
        }
        Map<String, Object> ids = JSON.parseObject(dpStr);
        Map<String, SchemaBean> schemaMap = plugin.getTuyaSmartDeviceInstance().getDpCodeSchemaMap(devId);
        if (ids == null || schemaMap == null) {
            return codes;
        }
        // Walks the schema rather than the report, so report ids with no schema entry never get
        // in. For example, {"1":true} with a schema of id "1" and code "switch" gives
        // {"switch":true}. If two schemas share a code, the later one wins.
        for (SchemaBean schema : schemaMap.values()) {
            if (ids.containsKey(schema.getId())) {
                codes.put(schema.getCode(), ids.get(schema.getId()));
            }
        }
        return codes;
    }
}
