/*
 * Stand-in cloud: the add-device apis (categories, pairing guide, category detail, devices nearby
 * in pairing mode, activation, gateways, binding devices to a home and a gateway), and the app's
 * common configuration and latest version (its update check). The devices it
 * activates are kept in the one device store (HomeDeviceApis.DEVICES) by device id; a device belongs
 * to a home once it is bound, and a lock bound to a home gives its owner the owner key.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ConfigApis {
    /** The category groups of the add-device grid. */
    public static final List<Map<String, Object>> CATEGORIES = new ArrayList<>();
    /** Devices near the phone that are in pairing mode (reset), not activated yet. */
    public static final List<Map<String, Object>> NEARBY = new ArrayList<>();
    /** Activated devices by device id. */
    public static final Map<String, Map<String, Object>> DEVICES = HomeDeviceApis.DEVICES;
    public static final List<String> GUIDE = new ArrayList<>();
    /** The app's latest version in the store (version, upgradeLevel, url, desc); empty when none is out. */
    public static final Map<String, Object> LATEST_APP = new HashMap<>();

    private ConfigApis() {
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Map<String, Object> category(String name, String category, int... linkModes) {
        List<Map<String, Object>> modes = new ArrayList<>();
        for (int mode : linkModes) {
            modes.add(map("linkMode", mode));
        }
        return map("name", name, "category", category, "linkModes", modes, "enableLead", true, "display", name);
    }

    /** A device in pairing mode of a category, with the kind flags its device bean reports. */
    static Map<String, Object> nearby(String name, String category, int linkMode, String... flags) {
        Map<String, Object> device = map("name", name, "category", category, "linkMode", linkMode,
                "uuid", Cloud.newId("uuid"));
        for (String flag : flags) {
            device.put(flag, true);
        }
        return device;
    }

    static void register() {
        CATEGORIES.clear();
        NEARBY.clear();
        GUIDE.clear();
        LATEST_APP.clear();
        CATEGORIES.add(map("name", "Locks", "level3Items", new ArrayList<>(Arrays.asList(
                category("BLE lock", "ble_ms", 9), category("Zigbee lock", "zig_ms", 21), category("Wi-Fi lock", "wf_ms", 1)))));
        CATEGORIES.add(map("name", "Gateways", "level3Items", new ArrayList<>(Arrays.asList(
                category("Wi-Fi gateway", "wf_zig_wg2", 1), category("Cable gateway", "ca_zig_wg2", 7),
                category("BLE gateway", "wf_bm_wgb", 10)))));
        Map<String, Object> camera = category("Camera", "sp", 4);
        camera.put("sale", "Not on sale in your region");
        CATEGORIES.add(map("name", "Sensors", "level3Items", new ArrayList<>(Arrays.asList(
                category("433 door sensor", "mcs_433", 3), camera))));
        NEARBY.add(nearby("BLE lock", "ble_ms", 9));
        NEARBY.add(nearby("Zigbee lock", "zig_ms", 21, "configZigbee", "zigBeeSubDev"));
        NEARBY.add(nearby("Wi-Fi gateway", "wf_zig_wg2", 1, "gateway", "zigBeeWifi", "configZigbee"));
        NEARBY.add(nearby("Cable gateway", "ca_zig_wg2", 7, "gateway", "zigBeeWifi", "configZigbee"));
        NEARBY.add(nearby("BLE gateway", "wf_bm_wgb", 10, "gateway", "sigMesh"));
        NEARBY.add(nearby("433 door sensor", "mcs_433", 3));
        GUIDE.addAll(Arrays.asList("Power on the device", "Hold the reset key until the light blinks"));

        Cloud.register("tuya.m.app.common.config", p -> Cloud.CONFIG);
        // params: appVersion; the latest version when it is newer than the app's own, else nothing
        Cloud.register("tuya.m.app.upgrade.check", p -> LATEST_APP.isEmpty()
                || !newer(String.valueOf(LATEST_APP.get("version")), String.valueOf(p.get("appVersion"))) ? null : LATEST_APP);
        Cloud.register("tuya.m.device.category.list", p -> CATEGORIES);
        Cloud.register("tuya.m.device.guide.get", p -> map("activatorLeadList", GUIDE));
        // params: category
        Cloud.register("tuya.m.device.category.detail", p -> {
            for (Map<String, Object> item : items()) {
                if (item.get("category").equals(p.get("category"))) {
                    return item;
                }
            }
            throw new Cloud.CloudException("CATEGORY_NOT_FOUND", "no such category " + p.get("category"));
        });
        // params: keyword
        Cloud.register("tuya.m.device.category.search", p -> {
            List<Map<String, Object>> found = new ArrayList<>();
            String keyword = String.valueOf(p.get("keyword")).toLowerCase();
            for (Map<String, Object> item : items()) {
                if (String.valueOf(item.get("name")).toLowerCase().contains(keyword)) {
                    found.add(item);
                }
            }
            return found;
        });
        Cloud.register("tuya.m.device.nearby.list", p -> NEARBY);
        // params: linkMode, gwId (the gateway it pairs through, or none); activates the first nearby
        // device paired in that mode, for the session's user
        Cloud.register("tuya.m.device.activate", p -> {
            String uid = sessionUid();
            int linkMode = ((Number) p.get("linkMode")).intValue();
            for (Iterator<Map<String, Object>> it = NEARBY.iterator(); it.hasNext(); ) {
                Map<String, Object> found = it.next();
                if (((Number) found.get("linkMode")).intValue() == linkMode) {
                    it.remove();
                    Map<String, Object> device = new HashMap<>(found);
                    device.put("devId", Cloud.newId("dev"));
                    device.put("ownerId", uid);
                    device.put("homeId", 0L);
                    device.put("gwId", p.get("gwId") == null ? "" : String.valueOf(p.get("gwId")));
                    device.put("deviceStatus", 1);
                    device.put("communicationType", communicationType(linkMode, (String) device.get("gwId")));
                    if (String.valueOf(found.get("category")).endsWith("_ms")) {
                        HomeDeviceApis.makeLock(device);
                    }
                    DEVICES.put((String) device.get("devId"), device);
                    return device;
                }
            }
            throw new Cloud.CloudException("DEVICE_NOT_FOUND", "no device in pairing mode was found");
        });
        // the gateways of the session's user, bound to a home
        Cloud.register("tuya.m.gateway.list", p -> gateways(sessionUid(), null));
        // params: communityId (the home of the community)
        Cloud.register("tuya.m.community.gateway.list", p -> gateways(sessionUid(), String.valueOf(p.get("communityId"))));
        // params: homeId, devIds, gwId ("" for none, which leaves a device's gateway as it is); binds
        // the devices to the home and the gateway
        Cloud.register("tuya.m.device.sub.add", p -> {
            String uid = sessionUid();
            long homeId = toLong(p.get("homeId"));
            if (homeId == 0) {
                throw new Cloud.CloudException("HOME_NOT_FOUND", "no home is chosen");
            }
            String gwId = p.get("gwId") == null ? "" : String.valueOf(p.get("gwId"));
            Map<String, Object> gateway = gwId.isEmpty() ? null : gateway(uid, gwId);
            List<Map<String, Object>> devices = new ArrayList<>();
            for (Object devId : (List<?>) p.get("devIds")) {
                devices.add(owned(uid, String.valueOf(devId)));
            }
            for (Map<String, Object> device : devices) {
                if (device.containsKey("dps") && !HomeDeviceApis.hasKey(uid, (String) device.get("devId"))) {
                    HomeDeviceApis.addKey((String) device.get("devId"), uid, 0, 0, null, null);
                }
                device.put("homeId", homeId);
                if (gateway != null) {
                    device.put("gwId", gwId);
                }
            }
            return "success";
        });
        // params: devId, name
        Cloud.register("tuya.m.device.rename", p -> {
            String name = String.valueOf(p.get("name")).trim();
            if (name.isEmpty()) {
                throw new Cloud.CloudException("NAME_IS_EMPTY", "the name is empty");
            }
            owned(sessionUid(), String.valueOf(p.get("devId"))).put("name", name);
            return Boolean.TRUE;
        });
        // params: gwId, nodes ([{devId, uuid}]); the BLE nodes join the gateway's mesh
        Cloud.register("tuya.m.device.ble.gateway.bind", p -> {
            String uid = sessionUid();
            Map<String, Object> gateway = gateway(uid, String.valueOf(p.get("gwId")));
            List<?> nodes = com.alibaba.fastjson.JSON.parseArray(String.valueOf(p.get("nodes")));
            for (Object node : nodes) {
                Map<?, ?> n = (Map<?, ?>) node;
                Map<String, Object> device = owned(uid, String.valueOf(n.get("devId")));
                if (!String.valueOf(device.get("uuid")).equals(String.valueOf(n.get("uuid")))) {
                    throw new Cloud.CloudException("DEVICE_UUID_ERROR", "the node's uuid does not match");
                }
                device.put("meshGwId", gateway.get("devId"));
            }
            return "success";
        });
        // params: homeId, nodes ([{devId, uuid}]); the BLE nodes join the home as sub-devices
        Cloud.register("tuya.m.device.ble.sub.bind", p -> {
            String uid = sessionUid();
            long homeId = toLong(p.get("homeId"));
            for (Object node : com.alibaba.fastjson.JSON.parseArray(String.valueOf(p.get("nodes")))) {
                Map<?, ?> n = (Map<?, ?>) node;
                Map<String, Object> device = owned(uid, String.valueOf(n.get("devId")));
                if (!String.valueOf(device.get("uuid")).equals(String.valueOf(n.get("uuid")))) {
                    throw new Cloud.CloudException("DEVICE_UUID_ERROR", "the node's uuid does not match");
                }
                device.put("homeId", homeId);
            }
            return "success";
        });
    }

    /**
     * The merchant's communication type of a device paired in a link mode: 9 (single BLE), 10 (BLE
     * gateway), 11 to 13 (mesh), 19 (multi BLE) and 22 (BLE cat.1) give 3 Bluetooth; 21 (Zigbee sub)
     * gives 1 Zigbee; 1 (EZ), 2 (AP), 4 (QR camera) and 7 (wired, the cable gateway: no wired type is
     * named) give 2 Wi-Fi; any other, such as 3 (sub) through a gateway, gives 4 Sub-device, and 0
     * (none shown) without one.
     */
    static int communicationType(int linkMode, String gwId) {
        switch (linkMode) {
            case 9: case 10: case 11: case 12: case 13: case 19: case 22:
                return 3;
            case 21:
                return 1;
            case 1: case 2: case 4: case 7:
                return 2;
            default:
                return gwId.isEmpty() ? 0 : 4;
        }
    }

    /** Whether version a is above version b, compared number by number ("1.10" is above "1.9"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long m = i < x.length ? number(x[i]) : 0;
            long n = i < y.length ? number(y[i]) : 0;
            if (m != n) {
                return m > n;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    static List<Map<String, Object>> items() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> group : CATEGORIES) {
            for (Object item : (List<?>) group.get("level3Items")) {
                items.add((Map<String, Object>) item);
            }
        }
        return items;
    }

    static long toLong(Object value) {
        try {
            return value == null ? 0 : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String sessionUid() throws Cloud.CloudException {
        if (Cloud.session == null) {
            throw new Cloud.CloudException("USER_SESSION_INVALID", "please log in");
        }
        return String.valueOf(Cloud.session.get("uid"));
    }

    static Map<String, Object> owned(String uid, String devId) throws Cloud.CloudException {
        Map<String, Object> device = DEVICES.get(devId);
        if (device == null || !uid.equals(device.get("ownerId"))) {
            throw new Cloud.CloudException("DEVICE_NOT_FOUND", "no such device " + devId);
        }
        return device;
    }

    static Map<String, Object> gateway(String uid, String gwId) throws Cloud.CloudException {
        Map<String, Object> gateway = owned(uid, gwId);
        if (!Boolean.TRUE.equals(gateway.get("gateway"))) {
            throw new Cloud.CloudException("NOT_A_GATEWAY", gwId + " is not a gateway");
        }
        return gateway;
    }

    /** The gateways of uid bound to a home (to homeId unless null), each with the count of devices hanging on it. */
    static List<Map<String, Object>> gateways(String uid, String homeId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> device : DEVICES.values()) {
            long home = toLong(device.get("homeId"));
            if (uid.equals(device.get("ownerId")) && Boolean.TRUE.equals(device.get("gateway")) && home != 0
                    && (homeId == null || homeId.equals(String.valueOf(home)))) {
                list.add(map("deviceId", device.get("devId"), "deviceName", device.get("name"),
                        "pid", device.get("category"), "roomAddress", "Home " + home,
                        "subDeviceNum", MerchantApis.devicesOf("gwId", device.get("devId")).size()));
            }
        }
        list.sort((a, b) -> String.valueOf(a.get("deviceId")).compareTo(String.valueOf(b.get("deviceId"))));
        return list;
    }
}
