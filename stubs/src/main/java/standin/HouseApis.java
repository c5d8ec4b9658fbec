/*
 * Stand-in cloud: the merchant apis of houses and rooms (adding a house's rooms, room detail,
 * rename, delete), the check-in records shown on a room, remote unlock of a room's lock with its
 * unlock records, and house-password authorisations. Rooms are MerchantApis.ROOMS; a house is
 * the rooms sharing a roomSourceId (its number is their roomSourceNo).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the merchant calls on rooms, houses, check-in records, remote unlocks and house-password
 * authorisations from in-memory maps that register() empties. Each room, house or record it looks
 * up passes through ownedRoom and ownedCommunity, which throw a CloudException for an unknown id.
 * A house is matched by sourceId(), so rooms with no roomSourceId still group by their homeId and
 * roomSourceNo.
 */
public final class HouseApis {
    /** Check-in records by authId: authId, groupAuthId, roomId, startTime, endTime, checkedOut (persons: TenantApis). */
    public static final Map<String, Map<String, Object>> AUTHS = new LinkedHashMap<>();
    /** Unlock records, oldest first: empowerId (the room), unlockType, unlockPersonName, logTime, unlockTypeDesc. */
    public static final List<Map<String, Object>> UNLOCKS = new ArrayList<>();
    /** House-password authorisations by id: userName, phoneNumber, homeId, roomId, role. */
    public static final Map<String, Map<String, Object>> APPLIES = new LinkedHashMap<>();
    static final int PAGE_SIZE = 20;

    private HouseApis() {
    }

    /** A room of the house sourceId (a new house for a new id). */
    public static String addHouseRoom(String homeId, String sourceId, String name, String number, int roomType) {
        String roomId = MerchantApis.addRoom(homeId, name, number, roomType);
        MerchantApis.ROOMS.get(roomId).put("roomSourceId", sourceId);
        return roomId;
    }

    /**
     * A check-in record of the room for the tenants named (the tenant stand-in's persons), with the
     * unlock methods of its first tenant as {type, status} pairs.
     */
    public static String addAuth(String roomId, long start, long end, List<String> names, int... pwds) {
        String authId = Cloud.newId("auth");
        AUTHS.put(authId, MerchantApis.map("authId", authId, "groupAuthId", Cloud.newId("group"), "roomId", roomId,
                "startTime", start, "endTime", end, "checkedOut", false));
        String first = null;
        for (String name : names) {
            String personId = TenantApis.addPerson(authId, name, "");
            first = first == null ? personId : first;
        }
        for (int i = 0; i + 1 < pwds.length; i += 2) {
            TenantApis.addPwd(first, pwds[i], pwds[i + 1]);
        }
        return authId;
    }

    public static void addUnlock(String roomId, String person, long time) {
        UNLOCKS.add(MerchantApis.map("empowerId", roomId, "unlockType", 12, "unlockPersonName", person,
                "logTime", time, "unlockTypeDesc", "remote"));
    }

    static void register() {
        AUTHS.clear();
        UNLOCKS.clear();
        APPLIES.clear();
        // params: homeId (a community), groups (houses with their roomEntityList); the new rooms' ids
        Cloud.register("merchant.room.add", p -> {
            Map<String, Object> community = ownedCommunity(p.get("homeId"));
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (Object g : JSON.parseArray(JSON.toJSONString(p.get("groups")))) {
                JSONObject group = (JSONObject) g;
                String sourceId = group.getString("roomSourceId") != null ? group.getString("roomSourceId") : Cloud.newId("house");
                String number = group.getString("roomSourceNo");
                for (Object i : group.getJSONArray("roomEntityList")) {
                    JSONObject item = (JSONObject) i;
                    String name = item.getString("room") != null ? item.getString("room") : item.getString("roomName");
                    if (name == null || name.trim().isEmpty()) {
                        throw new Cloud.CloudException("ROOM_NAME_EMPTY", "a room has no name");
                    }
                    int type = item.getIntValue("roomType");
                    if (type == 5 && number == null) {
                        number = name;
                    }
                    if (number == null || number.trim().isEmpty()) {
                        throw new Cloud.CloudException("HOUSE_NUMBER_EMPTY", "the house has no number");
                    }
                    rooms.add(MerchantApis.map("name", name.trim(), "number", number, "type", type, "source", sourceId));
                }
            }
            for (Map<String, Object> room : rooms) {
                for (Map<String, Object> other : rooms) {
                    if (room != other && room.get("source").equals(other.get("source")) && room.get("name").equals(other.get("name"))) {
                        throw new Cloud.CloudException("INDUSTRY_ROOM_EXIST", "the room exists");
                    }
                }
                checkFreeName((String) room.get("source"), (String) room.get("name"), null);
            }
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> room : rooms) {
                ids.add(addHouseRoom((String) community.get("homeId"), (String) room.get("source"), (String) room.get("name"),
                        (String) room.get("number"), (Integer) room.get("type")));
            }
            return ids;
        });
        // params: roomId
        Cloud.register("merchant.room.detail", p -> {
            Map<String, Object> room = ownedRoom(p.get("roomId"));
            Map<String, Object> house = MerchantApis.HOUSES.get(room.get("homeId"));
            Map<String, Object> base = MerchantApis.map("roomId", room.get("roomId"), "room", room.get("roomName"),
                    "roomSourceNo", room.get("roomSourceNo"), "roomType", room.get("roomType"), "homeId", house.get("homeId"),
                    "block", house.get("block"), "homeAddress", house.get("homeAddress"),
                    "shopName", MerchantApis.SHOPS.get(house.get("storeId")).get("storeName"));
            List<Map<String, Object>> auths = new ArrayList<>();
            for (Map<String, Object> auth : AUTHS.values()) {
                if (auth.get("roomId").equals(room.get("roomId"))) {
                    auths.add(authInfo(auth));
                }
            }
            Map<String, Object> answer = MerchantApis.map("roomBaseInfo", base, "roomAuthInfos", auths, "lockType", 0);
            Map<String, Object> lock = lockOf(room.get("roomId"));
            if (lock != null) {
                answer.put("lockType", lock.get("communicationType"));
                answer.put("lockDeviceId", lock.get("deviceId"));
            }
            return answer;
        });
        // params: homeId, roomId (a room, or a house's roomSourceId to set the house number), name
        Cloud.register("merchant.room.rename", p -> {
            String name = (String) p.get("name");
            if (name == null || name.trim().isEmpty()) {
                throw new Cloud.CloudException("NAME_IS_EMPTY", "the name is empty");
            }
            Map<String, Object> room = MerchantApis.ROOMS.get(String.valueOf(p.get("roomId")));
            if (room != null) {
                ownedRoom(room.get("roomId"));
                checkFreeName(sourceId(room), name.trim(), room);
                room.put("roomName", name.trim());
                return Boolean.TRUE;
            }
            List<Map<String, Object>> rooms = houseRooms(p.get("roomId"));
            for (Map<String, Object> r : rooms) {
                r.put("roomSourceNo", name.trim());
            }
            return Boolean.TRUE;
        });
        // params: roomId (a room, or a house's roomSourceId for type 2), type
        Cloud.register("merchant.room.delete.check", p -> {
            boolean house = Integer.valueOf(2).equals(p.get("type"));
            List<Map<String, Object>> rooms = new ArrayList<>();
            if (house) {
                rooms.addAll(houseRooms(p.get("roomId")));
            } else {
                rooms.add(ownedRoom(p.get("roomId")));
            }
            for (Map<String, Object> room : rooms) {
                if (!MerchantApis.devicesOf("roomId", room.get("roomId")).isEmpty()) {
                    throw new Cloud.CloudException("ROOM_HAS_DEVICE", "Remove the devices of " + room.get("roomName") + " first");
                }
                for (Map<String, Object> auth : AUTHS.values()) {
                    if (auth.get("roomId").equals(room.get("roomId")) && !(Boolean) auth.get("checkedOut")) {
                        throw new Cloud.CloudException("ROOM_HAS_TENANT", "Check the tenants of " + room.get("roomName") + " out first");
                    }
                }
            }
            return "";
        });
        // params: roomId
        Cloud.register("merchant.room.delete", p -> {
            Map<String, Object> room = ownedRoom(p.get("roomId"));
            delete(room);
            return "";
        });
        // params: homeId, roomSourceId
        Cloud.register("merchant.house.delete", p -> {
            for (Map<String, Object> room : houseRooms(p.get("roomSourceId"))) {
                delete(room);
            }
            return "";
        });
        // params: deviceId (a lock in a room)
        Cloud.register("merchant.lock.remote.unlock", p -> {
            Map<String, Object> lock = MerchantApis.ownedDevice(p);
            if (!Integer.valueOf(2).equals(lock.get("deviceType"))) {
                throw new Cloud.CloudException("NOT_A_LOCK", "the device is no lock");
            }
            if (Integer.valueOf(3).equals(lock.get("deviceStatus"))) {
                throw new Cloud.CloudException("DEVICE_OFFLINE", "the lock is offline");
            }
            Object user = Cloud.session.get("nickname") != null ? Cloud.session.get("nickname") : Cloud.session.get("username");
            addUnlock((String) lock.get("roomId"), String.valueOf(user), System.currentTimeMillis());
            return Boolean.TRUE;
        });
        // params: empowerId (a room), pageNo (from 1)
        Cloud.register("merchant.unlock.records", p -> {
            ownedRoom(p.get("empowerId"));
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> record : UNLOCKS) {
                if (record.get("empowerId").equals(p.get("empowerId"))) {
                    records.add(0, record);
                }
            }
            int from = Math.min(records.size(), ((Integer) p.get("pageNo") - 1) * PAGE_SIZE);
            return MerchantApis.map("totalRecord", records.size(),
                    "data", new ArrayList<>(records.subList(from, Math.min(records.size(), from + PAGE_SIZE))));
        });
        // params: authId, startTime, endTime
        Cloud.register("merchant.auth.validity.update", p -> {
            Map<String, Object> auth = ownedAuth(p.get("authId"));
            long start = ((Number) p.get("startTime")).longValue();
            long end = ((Number) p.get("endTime")).longValue();
            if (end <= start) {
                throw new Cloud.CloudException("TIME_INVALID", "the rent period ends before it starts");
            }
            auth.put("startTime", start);
            auth.put("endTime", end);
            return "";
        });
        // params: authId; checks the record's tenants out
        Cloud.register("merchant.auth.revoke", p -> {
            ownedAuth(p.get("authId")).put("checkedOut", true);
            return "";
        });
        // params: userName, phoneNumber, homeId, roomId, role
        Cloud.register("merchant.auth.apply", p -> {
            ownedRoom(p.get("roomId"));
            for (String key : new String[]{"userName", "phoneNumber"}) {
                if (p.get(key) == null || ((String) p.get(key)).trim().isEmpty()) {
                    throw new Cloud.CloudException("PARAM_EMPTY", key + " is empty");
                }
            }
            String id = Cloud.newId("apply");
            Map<String, Object> apply = MerchantApis.map("id", id);
            apply.putAll(p);
            APPLIES.put(id, apply);
            return id;
        });
    }

    /** A record as the tenant stand-in gives it: status, tenants with their unlock methods, room and lock. */
    static Map<String, Object> authInfo(Map<String, Object> auth) {
        return TenantApis.record(auth);
    }

    static Object sourceId(Map<String, Object> room) {
        Object id = room.get("roomSourceId");
        return id != null ? id : room.get("homeId") + "/" + room.get("roomSourceNo");
    }

    static Map<String, Object> lockOf(Object roomId) {
        for (Map<String, Object> device : MerchantApis.devicesOf("roomId", roomId)) {
            if (Integer.valueOf(2).equals(device.get("deviceType"))) {
                return device;
            }
        }
        return null;
    }

    static void checkFreeName(Object sourceId, String name, Map<String, Object> self) throws Cloud.CloudException {
        for (Map<String, Object> other : MerchantApis.ROOMS.values()) {
            if (other != self && sourceId.equals(sourceId(other)) && name.equals(other.get("roomName"))) {
                throw new Cloud.CloudException("INDUSTRY_ROOM_EXIST", "the room exists");
            }
        }
    }

    static void delete(Map<String, Object> room) {
        MerchantApis.ROOMS.remove(room.get("roomId"));
        AUTHS.values().removeIf(auth -> auth.get("roomId").equals(room.get("roomId")));
    }

    static Map<String, Object> ownedCommunity(Object homeId) throws Cloud.CloudException {
        Map<String, Object> house = MerchantApis.HOUSES.get(String.valueOf(homeId));
        if (house == null) {
            throw new Cloud.CloudException("COMMUNITY_NOT_EXISTS", "the community does not exist");
        }
        MerchantApis.owned(MerchantApis.SHOPS.get(house.get("storeId")));
        return house;
    }

    static Map<String, Object> ownedRoom(Object roomId) throws Cloud.CloudException {
        Map<String, Object> room = MerchantApis.ROOMS.get(String.valueOf(roomId));
        if (room == null) {
            throw new Cloud.CloudException("ROOM_NOT_EXISTS", "the room does not exist");
        }
        ownedCommunity(room.get("homeId"));
        return room;
    }

    /** The rooms of the house sourceId; none (or not the merchant's) fails. */
    static List<Map<String, Object>> houseRooms(Object sourceId) throws Cloud.CloudException {
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> room : MerchantApis.ROOMS.values()) {
            if (String.valueOf(sourceId).equals(sourceId(room))) {
                ownedRoom(room.get("roomId"));
                room.put("roomSourceId", sourceId);
                rooms.add(room);
            }
        }
        if (rooms.isEmpty()) {
            throw new Cloud.CloudException("HOUSE_NOT_EXISTS", "the house does not exist");
        }
        return rooms;
    }

    static Map<String, Object> ownedAuth(Object authId) throws Cloud.CloudException {
        Map<String, Object> auth = AUTHS.get(String.valueOf(authId));
        if (auth == null) {
            throw new Cloud.CloudException("AUTH_NOT_EXISTS", "the check-in does not exist");
        }
        ownedRoom(auth.get("roomId"));
        return auth;
    }
}
