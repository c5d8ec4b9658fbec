/*
 * Stand-in cloud: the merchant apis (a landlord's shops, their houses and rooms, and the devices
 * placed in them). Every answer is computed from the state below for the logged-in merchant.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MerchantApis {
    /** Shops by storeId: storeId, storeName, owner (uid). */
    public static final Map<String, Map<String, Object>> SHOPS = new LinkedHashMap<>();
    /** Houses by homeId: homeId, storeId, block, homeAddress. */
    public static final Map<String, Map<String, Object>> HOUSES = new LinkedHashMap<>();
    /** Rooms by roomId: roomId, homeId, roomName, roomSourceNo, roomType. */
    public static final Map<String, Map<String, Object>> ROOMS = new LinkedHashMap<>();
    /**
     * The merchant's devices in the one device store (HomeDeviceApis.DEVICES), by deviceId (= devId):
     * deviceId, deviceName (= name), roomId, homeId (its house), deviceType (1 gateway, 2 lock),
     * communicationType, deviceStatus, electricStatus, gwId (= gatewayId = parentId, the gateway a
     * sub-device hangs on, "" for none), ownerId; a gateway's flags as pairing writes them (gateway,
     * zigBeeWifi or sigMesh); a lock's dps (it is a BLE lock stand-in, standin.BleLock, as well).
     * A device paired into a house has its pairing's fields (with a status and a communication type
     * from its link mode, ConfigApis.communicationType) and no room.
     */
    public static final Map<String, Map<String, Object>> DEVICES = HomeDeviceApis.DEVICES;

    private MerchantApis() {
    }

    /** A new shop of the logged-in merchant; returns its id. */
    public static String addShop(String name) {
        return put(SHOPS, "storeId", "storeName", name, "owner", Cloud.session.get("uid"));
    }

    public static String addHouse(String storeId, String block, String address) {
        return put(HOUSES, "homeId", "storeId", storeId, "block", block, "homeAddress", address);
    }

    public static String addRoom(String homeId, String roomName, String roomSourceNo, int roomType) {
        return put(ROOMS, "roomId", "homeId", homeId, "roomName", roomName, "roomSourceNo", roomSourceNo, "roomType", roomType);
    }

    public static String addDevice(String roomId, String name, int deviceType, int communicationType, int deviceStatus,
                                   String electricStatus, String gatewayId) {
        String devId = put(DEVICES, "deviceId", "roomId", roomId, "deviceName", name, "deviceType", deviceType,
                "communicationType", communicationType, "deviceStatus", deviceStatus, "electricStatus", electricStatus,
                "gatewayId", gatewayId);
        Map<String, Object> device = DEVICES.get(devId);
        device.put("devId", devId);
        device.put("name", name);
        device.put("parentId", gatewayId);
        device.put("gwId", gatewayId == null ? "" : gatewayId);
        if (deviceType == 1) {
            device.put("gateway", true);
            device.put(communicationType == 3 ? "sigMesh" : "zigBeeWifi", true);
        }
        if (deviceType == 2) {
            device.put("dps", BleLock.initialDps());
        }
        Map<String, Object> house = HOUSES.get(ROOMS.get(roomId).get("homeId"));
        device.put("homeId", Long.parseLong((String) house.get("homeId")));
        device.put("ownerId", SHOPS.get(house.get("storeId")).get("owner"));
        return devId;
    }

    @SuppressWarnings("unchecked")
    static void register() {
        SHOPS.clear();
        HOUSES.clear();
        ROOMS.clear();
        Cloud.register("merchant.home.list", p -> {
            List<Map<String, Object>> homes = new ArrayList<>();
            for (Map<String, Object> house : houses(null)) {
                homes.add(map("homeId", house.get("homeId"), "name", house.get("block")));
            }
            return homes;
        });
        Cloud.register("merchant.shop.list", p -> {
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Map<String, Object> shop : shops()) {
                shops.add(map("storeId", shop.get("storeId"), "storeName", shop.get("storeName"),
                        "houseCount", houses((String) shop.get("storeId")).size()));
            }
            return shops;
        });
        // params: storeId; the shop with its communities, each with its rooms and its houses (groupRooms:
        // the rooms sharing a roomSourceId; a public area is the house itself, its other rooms sonRooms)
        Cloud.register("merchant.shop.detail", p -> {
            Map<String, Object> shop = owned(SHOPS.get(String.valueOf(p.get("storeId"))));
            List<Map<String, Object>> houses = new ArrayList<>();
            for (Map<String, Object> house : houses((String) shop.get("storeId"))) {
                List<Map<String, Object>> rooms = new ArrayList<>();
                Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
                for (Map<String, Object> room : ROOMS.values()) {
                    if (room.get("homeId").equals(house.get("homeId"))) {
                        Map<String, Object> answer = map("roomId", room.get("roomId"), "roomName", room.get("roomName"),
                                "room", room.get("roomName"), "roomSourceNo", room.get("roomSourceNo"),
                                "roomSourceId", HouseApis.sourceId(room), "roomType", room.get("roomType"),
                                "deviceNum", devicesOf("roomId", room.get("roomId")).size());
                        rooms.add(answer);
                        Map<String, Object> group = groups.computeIfAbsent(answer.get("roomSourceId"), id -> map("roomSourceId", id,
                                "roomSourceNo", room.get("roomSourceNo"), "sonRooms", new ArrayList<Map<String, Object>>()));
                        if (Integer.valueOf(5).equals(room.get("roomType"))) {
                            group.putAll(map("roomId", room.get("roomId"), "room", room.get("roomName"), "roomType", 5));
                        } else {
                            ((List<Map<String, Object>>) group.get("sonRooms")).add(new HashMap<>(answer));
                        }
                    }
                }
                houses.add(map("homeId", house.get("homeId"), "block", house.get("block"), "homeAddress", house.get("homeAddress"),
                        "roomNums", rooms.size(), "roomInfos", rooms, "groupRooms", new ArrayList<>(groups.values())));
            }
            return map("storeId", shop.get("storeId"), "storeName", shop.get("storeName"), "houses", houses);
        });
        Cloud.register("merchant.device.list", p -> {
            List<Map<String, Object>> devices = new ArrayList<>();
            List<Map<String, Object>> houses = houses(null);
            for (Map<String, Object> device : DEVICES.values()) {
                if (houses.contains(houseOf(device)) && isOwned(device)) {
                    devices.add(device(device));
                }
            }
            return devices;
        });
        // params: deviceId
        Cloud.register("merchant.device.detail", p -> device(ownedDevice(p)));
        // params: deviceId, name
        Cloud.register("merchant.device.rename", p -> {
            Map<String, Object> device = ownedDevice(p);
            String name = (String) p.get("name");
            if (name == null || name.trim().isEmpty()) {
                throw new Cloud.CloudException("NAME_IS_EMPTY", "the name is empty");
            }
            device.put("deviceName", name);
            device.put("name", name);
            return name;
        });
        // params: devId; removes the device (a factory reset unbinds it too) and unhooks its sub-devices
        Cloud.Api remove = p -> {
            Map<String, Object> device = ownedDevice(map("deviceId", p.get("devId")));
            DEVICES.remove(device.get("devId"));
            HomeDeviceApis.KEYS.removeIf(key -> device.get("devId").equals(key.get("devId")));
            for (Map<String, Object> sub : devicesOf("gwId", device.get("devId"))) {
                sub.put("gwId", "");
                sub.put("gatewayId", null);
                sub.put("parentId", null);
            }
            DeviceService.removed(device.get("devId"));
            return Boolean.TRUE;
        };
        Cloud.register("tuya.m.device.remove", remove);
        Cloud.register("tuya.m.device.reset", remove);
        // params: homeId, roomId; the devices in that room, or hanging on that gateway
        Cloud.register("merchant.room.devices", p -> {
            List<Map<String, Object>> devices = new ArrayList<>();
            for (Map<String, Object> device : DEVICES.values()) {
                Map<String, Object> house = houseOf(device);
                if (house != null && house.get("homeId").equals(p.get("homeId")) && isOwned(device)
                        && (p.get("roomId").equals(device.get("roomId")) || p.get("roomId").equals(device.get("gwId")))) {
                    devices.add(device(device));
                }
            }
            return devices;
        });
    }

    /**
     * A device as the api gives it: its own fields with its room (a device paired into a house has
     * none), house and shop; a paired device's kind comes from its gateway flag and lock dps.
     */
    static Map<String, Object> device(Map<String, Object> device) {
        Map<String, Object> answer = new HashMap<>(device);
        Map<String, Object> room = ROOMS.get(device.get("roomId"));
        Map<String, Object> house = houseOf(device);
        if (room != null) {
            answer.put("roomName", room.get("roomName"));
            answer.put("roomSourceNo", room.get("roomSourceNo"));
            answer.put("roomType", room.get("roomType"));
        }
        answer.put("deviceId", device.get("devId"));
        answer.put("deviceName", device.get("name"));
        answer.putIfAbsent("deviceType", Boolean.TRUE.equals(device.get("gateway")) ? 1 : device.containsKey("dps") ? 2 : 0);
        answer.put("homeId", house.get("homeId"));
        answer.put("block", house.get("block"));
        answer.put("groupId", house.get("storeId"));
        return answer;
    }

    static List<Map<String, Object>> shops() throws Cloud.CloudException {
        List<Map<String, Object>> shops = new ArrayList<>();
        Object uid = uid();
        for (Map<String, Object> shop : SHOPS.values()) {
            if (shop.get("owner").equals(uid)) {
                shops.add(shop);
            }
        }
        return shops;
    }

    /** The houses of one shop, or of all the merchant's shops for null. */
    static List<Map<String, Object>> houses(String storeId) throws Cloud.CloudException {
        List<Map<String, Object>> houses = new ArrayList<>();
        for (Map<String, Object> shop : shops()) {
            for (Map<String, Object> house : HOUSES.values()) {
                if (house.get("storeId").equals(shop.get("storeId")) && (storeId == null || storeId.equals(house.get("storeId")))) {
                    houses.add(house);
                }
            }
        }
        return houses;
    }

    /** The house of a device: its room's, else the house it is bound to (its home); or null. */
    static Map<String, Object> houseOf(Map<String, Object> device) {
        Map<String, Object> room = ROOMS.get(device.get("roomId"));
        return HOUSES.get(room != null ? room.get("homeId") : String.valueOf(device.get("homeId")));
    }

    static List<Map<String, Object>> devicesOf(String key, Object value) {
        List<Map<String, Object>> devices = new ArrayList<>();
        for (Map<String, Object> device : DEVICES.values()) {
            if (value != null && value.equals(device.get(key))) {
                devices.add(device);
            }
        }
        return devices;
    }

    static Object uid() throws Cloud.CloudException {
        if (Cloud.session == null) {
            throw new Cloud.CloudException("USER_SESSION_INVALID", "not logged in");
        }
        return Cloud.session.get("uid");
    }

    static Map<String, Object> owned(Map<String, Object> shop) throws Cloud.CloudException {
        if (shop == null || !shop.get("owner").equals(uid())) {
            throw new Cloud.CloudException("SHOP_NOT_EXISTS", "the shop does not exist");
        }
        return shop;
    }

    static boolean isOwned(Map<String, Object> device) throws Cloud.CloudException {
        if (!device.containsKey("roomId")) {
            return uid().equals(device.get("ownerId"));
        }
        Map<String, Object> house = HOUSES.get(ROOMS.get(device.get("roomId")).get("homeId"));
        Map<String, Object> shop = SHOPS.get(house.get("storeId"));
        return shop.get("owner").equals(uid());
    }

    static Map<String, Object> ownedDevice(Map<String, Object> p) throws Cloud.CloudException {
        Map<String, Object> device = DEVICES.get(String.valueOf(p.get("deviceId")));
        if (device == null || !isOwned(device)) {
            throw new Cloud.CloudException("DEVICE_NOT_EXISTS", "the device does not exist");
        }
        return device;
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String put(Map<String, Map<String, Object>> table, String idKey, Object... pairs) {
        String id = Cloud.newId("");
        Map<String, Object> row = map(pairs);
        row.put(idKey, id);
        table.put(id, row);
        return id;
    }
}
