/*
 * Stand-in cloud: the Wi-Fi group apis (standin.WifiGroup). Its state: the groups, each a named set
 * of devices of one home (HomeDeviceApis.DEVICES).
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GroupApis {
    /** Groups by id: id, homeId, name, iconUrl, devIds. */
    public static final Map<Long, Map<String, Object>> GROUPS = new LinkedHashMap<>();
    private static long nextId = 1;

    private GroupApis() {
    }

    static void register() {
        GROUPS.clear();
        nextId = 1;
        // params: homeId, name, iconUrl, devIds; the new group's id
        Cloud.register("tuya.m.group.add", p -> {
            Map<String, Object> group = new HashMap<>();
            group.put("homeId", ConfigApis.toLong(p.get("homeId")));
            group.put("name", p.get("name"));
            group.put("iconUrl", p.get("iconUrl"));
            group.put("devIds", homeDevices((Long) group.get("homeId"), p.get("devIds")));
            group.put("id", nextId++);
            GROUPS.put((Long) group.get("id"), group);
            return group.get("id");
        });
        // params: homeId, devId (the standard device), groupId (-1: none); the home's devices of the
        // standard device's product, each checked when it is in the group
        Cloud.register("tuya.m.group.device.list", p -> {
            Map<String, Object> standard = HomeDeviceApis.DEVICES.get(p.get("devId"));
            if (standard == null) {
                throw new Cloud.CloudException("DEVICE_NOT_EXIST", "no such device");
            }
            Map<String, Object> group = GROUPS.get(ConfigApis.toLong(p.get("groupId")));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> device : HomeDeviceApis.DEVICES.values()) {
                if (ConfigApis.toLong(p.get("homeId")) == ConfigApis.toLong(device.get("homeId"))
                        && standard.get("productId").equals(device.get("productId"))) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("deviceBean", device);
                    item.put("checked", group != null && ((List<?>) group.get("devIds")).contains(device.get("devId")));
                    list.add(item);
                }
            }
            return list;
        });
        // params: homeId, groupId, devIds; the group's devices become these
        Cloud.register("tuya.m.group.device.save", p -> {
            Map<String, Object> group = GROUPS.get(ConfigApis.toLong(p.get("groupId")));
            if (group == null) {
                throw new Cloud.CloudException("GROUP_NOT_EXIST", "no such group");
            }
            group.put("devIds", homeDevices((Long) group.get("homeId"), p.get("devIds")));
            return true;
        });
    }

    private static List<String> homeDevices(long homeId, Object devIds) throws Cloud.CloudException {
        List<String> list = new ArrayList<>();
        for (Object devId : (List<?>) devIds) {
            Map<String, Object> device = HomeDeviceApis.DEVICES.get(devId);
            if (device == null || homeId != ConfigApis.toLong(device.get("homeId"))) {
                throw new Cloud.CloudException("DEVICE_NOT_IN_HOME", "device " + devId + " is not in the home");
            }
            list.add((String) devId);
        }
        return list;
    }
}
