/*
 * Stand-in cloud: the merchant's check-ins (authorizations) of rooms, their persons (tenants), the
 * opening modes granted to each person on the room's lock, and the tenant and record lists built
 * from them. Every answer is computed from the state below for the logged-in merchant.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TenantApis {
    /**
     * Check-ins by authId (the one store of HouseApis): authId, groupAuthId, homeId, roomId,
     * authRemark, startTime, endTime, checkedOut.
     */
    public static final Map<String, Map<String, Object>> AUTHS = HouseApis.AUTHS;
    /** Persons by personId: personId, authId, name, sex, countryCode, phone, idCard. */
    public static final Map<String, Map<String, Object>> PERSONS = new LinkedHashMap<>();
    /** Granted opening modes by authPwdId: authPwdId, personId, pwdType, pwdStatus, params (key -> value). */
    public static final Map<String, Map<String, Object>> PWDS = new LinkedHashMap<>();
    /** The opening modes a lock knows: a Bluetooth lock (communicationType 3) fewer. */
    static final List<Integer> LOCK_TYPES = Arrays.asList(1, 2, 6, 7, 8, 9);
    static final List<Integer> BLE_LOCK_TYPES = Arrays.asList(1, 2, 6, 9);
    private static final int RECORD_PAGE_SIZE = 20;

    private TenantApis() {
    }

    /** A check-in of the room for one person (name, phone); returns its authId. */
    public static String addCheckIn(String roomId, long startTime, long endTime, String name, String phone) {
        String authId = put(AUTHS, "authId", "homeId", MerchantApis.ROOMS.get(roomId).get("homeId"), "roomId", roomId,
                "authRemark", "", "startTime", startTime, "endTime", endTime, "checkedOut", false);
        AUTHS.get(authId).put("groupAuthId", authId);
        addPerson(authId, name, phone);
        return authId;
    }

    /** An opening mode of the person with no values. */
    public static String addPwd(String personId, int pwdType, int pwdStatus) {
        return put(PWDS, "authPwdId", "personId", personId, "pwdType", pwdType, "pwdStatus", pwdStatus,
                "params", new LinkedHashMap<>());
    }

    public static String addPerson(String authId, String name, String phone) {
        return put(PERSONS, "personId", "authId", authId, "name", name, "sex", 1, "countryCode", "86", "phone", phone, "idCard", "");
    }

    public static void checkOut(String authId) {
        AUTHS.get(authId).put("checkedOut", true);
    }

    static void register() {
        PERSONS.clear();
        PWDS.clear();
        // params: homeId, roomId, authRemark, startTime, endTime, persons (JSON)
        Cloud.register("merchant.auth.create", p -> {
            Map<String, Object> room = MerchantApis.ROOMS.get(String.valueOf(p.get("roomId")));
            ownedRoom(room);
            JSONArray persons = persons(p);
            String authId = put(AUTHS, "authId", "homeId", room.get("homeId"), "roomId", room.get("roomId"),
                    "authRemark", p.get("authRemark"), "startTime", toLong(p.get("startTime")),
                    "endTime", toLong(p.get("endTime")), "checkedOut", false);
            AUTHS.get(authId).put("groupAuthId", authId);
            List<Map<String, Object>> created = new ArrayList<>();
            for (String personId : addPersons(authId, persons)) {
                created.add(person(PERSONS.get(personId)));
            }
            return MerchantApis.map("authId", authId, "persons", created);
        });
        // params: authId, persons (JSON); the new persons' ids
        Cloud.register("merchant.auth.persons.add", p -> {
            Map<String, Object> auth = ownedAuth(String.valueOf(p.get("authId")));
            return addPersons((String) auth.get("authId"), persons(p));
        });
        // params: deviceId; the modes the lock knows and those it offers (a device's pwdTypeList, else all)
        Cloud.register("merchant.lock.pwd.types", p -> {
            Map<String, Object> device = MerchantApis.ownedDevice(p);
            int type = (Integer) device.get("communicationType");
            List<Integer> all = type == 3 ? BLE_LOCK_TYPES : LOCK_TYPES;
            Object offered = device.get("pwdTypeList");
            return MerchantApis.map("lockType", type, "lockstatus", 0, "allPwdTypeList", all,
                    "pwdTypeList", offered == null ? all : offered);
        });
        // params: authId, authType (JSON ints), pwdParam (JSON: personId, paramList of paramKey/paramValue)
        Cloud.register("merchant.auth.types.create", p -> {
            List<Integer> types = JSON.parseArray(String.valueOf(p.get("authType")), Integer.class);
            JSONArray params = JSON.parseArray(String.valueOf(p.get("pwdParam")));
            List<Map<String, Object>> results = new ArrayList<>();
            for (int i = 0; i < params.size(); i++) {
                JSONObject param = params.getJSONObject(i);
                Map<String, Object> person = ownedPerson(param.getString("personId"));
                Map<String, Object> values = new LinkedHashMap<>();
                JSONArray list = param.getJSONArray("paramList");
                for (int k = 0; list != null && k < list.size(); k++) {
                    values.put(list.getJSONObject(k).getString("paramKey"), list.getJSONObject(k).getString("paramValue"));
                }
                Map<String, Object> lock = lock(AUTHS.get(person.get("authId")));
                for (int type : types) {
                    check(type, values);
                    Map<String, Object> pwd = granted(person.get("personId"), type);
                    if (pwd == null) {
                        pwd = PWDS.get(put(PWDS, "authPwdId", "personId", person.get("personId"), "pwdType", type));
                    }
                    pwd.put("params", values);
                    pwd.put("pwdStatus", lock != null && Integer.valueOf(3).equals(lock.get("deviceStatus")) ? 1 : 2);
                    results.add(MerchantApis.map("pwdStatus", pwd.get("pwdStatus"), "pwdType", type,
                            "authPwdId", pwd.get("authPwdId"), "personId", person.get("personId")));
                }
            }
            return results;
        });
        // params: authPwdId
        Cloud.register("merchant.auth.pwd.remove", p -> {
            Map<String, Object> pwd = PWDS.get(String.valueOf(p.get("authPwdId")));
            if (pwd == null) {
                throw new Cloud.CloudException("PWD_NOT_EXISTS", "the opening mode does not exist");
            }
            ownedPerson((String) pwd.get("personId"));
            PWDS.remove(pwd.get("authPwdId"));
            return "ok";
        });
        // params: deviceId, password, personId; the person's online password gets that value
        Cloud.register("merchant.auth.online.password.add", p -> {
            MerchantApis.ownedDevice(p);
            Map<String, Object> person = ownedPerson(String.valueOf(p.get("personId")));
            Map<String, Object> values = MerchantApis.map("1", p.get("password"));
            check(1, values);
            Map<String, Object> pwd = granted(person.get("personId"), 1);
            if (pwd == null) {
                throw new Cloud.CloudException("PWD_NOT_EXISTS", "the tenant has no online password");
            }
            pwd.put("params", values);
            return Boolean.TRUE;
        });
        // params: roomId (all rooms when empty), pageNo, authStatus (JSON ints)
        Cloud.register("merchant.checkin.records", p -> {
            List<Integer> statuses = JSON.parseArray(String.valueOf(p.get("authStatus")), Integer.class);
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> auth : ownedAuths()) {
                if ((isEmpty((String) p.get("roomId")) || auth.get("roomId").equals(p.get("roomId")))
                        && statuses.contains(status(auth))) {
                    records.add(record(auth));
                }
            }
            return MerchantApis.map("data", page(records, (Integer) p.get("pageNo"), RECORD_PAGE_SIZE));
        });
        // params: authId
        Cloud.register("merchant.checkin.detail", p -> {
            Map<String, Object> auth = ownedAuth(String.valueOf(p.get("authId")));
            Map<String, Object> record = record(auth);
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> pwd : pwdsOf(auth)) {
                ids.add(pwd.get("authPwdId"));
            }
            record.put("authIds", ids);
            return record;
        });
        // params: authId, personIds (JSON)
        Cloud.register("merchant.auth.persons.delete", p -> {
            ownedAuth(String.valueOf(p.get("authId")));
            for (String personId : JSON.parseArray(String.valueOf(p.get("personIds")), String.class)) {
                Map<String, Object> person = ownedPerson(personId);
                if (!person.get("authId").equals(p.get("authId"))) {
                    throw new Cloud.CloudException("PERSON_NOT_EXISTS", "the tenant is not in this check-in");
                }
                PERSONS.remove(personId);
                PWDS.values().removeIf(pwd -> personId.equals(pwd.get("personId")));
            }
            return "ok";
        });
        // params: personId and one of name, idCard, sex
        Cloud.register("merchant.person.update", p -> {
            Map<String, Object> person = ownedPerson(String.valueOf(p.get("personId")));
            for (String field : new String[]{"name", "idCard", "sex"}) {
                if (p.containsKey(field)) {
                    if (isEmpty(String.valueOf(p.get(field)).trim())) {
                        throw new Cloud.CloudException("VALUE_IS_EMPTY", "the value is empty");
                    }
                    person.put(field, p.get(field));
                }
            }
            return "ok";
        });
        // params: keyword (all tenants when empty), current, pageSize; a tenant is a mobile number
        Cloud.register("merchant.tenant.search", p -> {
            Map<Object, Map<String, Object>> tenants = new LinkedHashMap<>();
            String keyword = (String) p.get("keyword");
            for (Map<String, Object> auth : ownedAuths()) {
                for (Map<String, Object> person : personsOf(auth)) {
                    Map<String, Object> tenant = tenants.get(person.get("phone"));
                    if (tenant == null) {
                        tenant = MerchantApis.map("phone", person.get("phone"), "authNum", 0);
                        tenants.put(person.get("phone"), tenant);
                    }
                    tenant.put("authNum", (Integer) tenant.get("authNum") + 1);
                    tenant.put("name", person.get("name"));
                    tenant.put("recordStatus", status(auth));
                }
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> tenant : tenants.values()) {
                if (isEmpty(keyword) || ((String) tenant.get("name")).contains(keyword)
                        || ((String) tenant.get("phone")).contains(keyword)) {
                    found.add(tenant);
                }
            }
            found.sort(Comparator.comparing(t -> (String) t.get("name")));
            return MerchantApis.map("list", page(found, (Integer) p.get("current"), (Integer) p.get("pageSize")));
        });
        // params: phone, current, pageSize; the check-ins of that tenant, latest first
        Cloud.register("merchant.tenant.auth.records", p -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> auth : ownedAuths()) {
                for (Map<String, Object> person : personsOf(auth)) {
                    if (person.get("phone").equals(p.get("phone"))) {
                        Map<String, Object> room = MerchantApis.ROOMS.get(auth.get("roomId"));
                        Map<String, Object> house = MerchantApis.HOUSES.get(room.get("homeId"));
                        records.add(MerchantApis.map("authId", auth.get("authId"), "name", person.get("name"),
                                "recordStatus", status(auth), "shopName", MerchantApis.SHOPS.get(house.get("storeId")).get("storeName"),
                                "block", house.get("block"), "roomSourceNo", room.get("roomSourceNo"),
                                "roomName", room.get("roomName"), "roomType", room.get("roomType"),
                                "startTime", auth.get("startTime"), "endTime", auth.get("endTime")));
                    }
                }
            }
            records.sort(Comparator.comparing(r -> -(Long) r.get("startTime")));
            return MerchantApis.map("list", page(records, (Integer) p.get("current"), (Integer) p.get("pageSize")));
        });
    }

    /** The persons of a request, each with a name and a mobile number. */
    private static JSONArray persons(Map<String, Object> p) throws Cloud.CloudException {
        JSONArray persons = JSON.parseArray(String.valueOf(p.get("persons")));
        if (persons.isEmpty()) {
            throw new Cloud.CloudException("PERSON_IS_EMPTY", "a check-in needs a tenant");
        }
        for (int i = 0; i < persons.size(); i++) {
            JSONObject person = persons.getJSONObject(i);
            if (isEmpty(person.getString("name")) || isEmpty(person.getString("phone"))) {
                throw new Cloud.CloudException("PERSON_INCOMPLETE", "a tenant needs a name and a mobile number");
            }
        }
        return persons;
    }

    private static List<String> addPersons(String authId, JSONArray persons) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < persons.size(); i++) {
            JSONObject person = persons.getJSONObject(i);
            ids.add(put(PERSONS, "personId", "authId", authId, "name", person.getString("name"),
                    "sex", person.getIntValue("sex"), "countryCode", person.getString("countryCode"),
                    "phone", person.getString("phone"), "idCard", person.getString("idCard")));
        }
        return ids;
    }

    /** 1 checked in, 2 not yet checked in, 3 checked out, 4 overdue. */
    static int status(Map<String, Object> auth) {
        long now = System.currentTimeMillis();
        if (Boolean.TRUE.equals(auth.get("checkedOut"))) {
            return 3;
        }
        return now < (Long) auth.get("startTime") ? 2 : now > (Long) auth.get("endTime") ? 4 : 1;
    }

    /** The values a mode needs: a 6 or 7 digit online password (key 1), a card number (key 5), an ID card (keys 2, 3). */
    static void check(int type, Map<String, Object> values) throws Cloud.CloudException {
        String online = (String) values.get("1");
        if (type == 1 && values.containsKey("1") && (online == null || !online.matches("\\d{6,7}"))) {
            throw new Cloud.CloudException("PASSWORD_INVALID", "the password must have 6 or 7 digits");
        }
        if (type == 7 && isEmpty((String) values.get("5")) || type == 8 && (isEmpty((String) values.get("2")) || isEmpty((String) values.get("3")))) {
            throw new Cloud.CloudException("CARD_IS_EMPTY", "the card is missing");
        }
    }

    static Map<String, Object> record(Map<String, Object> auth) {
        Map<String, Object> room = MerchantApis.ROOMS.get(auth.get("roomId"));
        Map<String, Object> lock = lock(auth);
        List<Map<String, Object>> persons = new ArrayList<>();
        for (Map<String, Object> person : personsOf(auth)) {
            persons.add(person(person));
        }
        // the record's own modes: each granted type once (its persons each hold it); an entry still
        // updating, or an offline password in use, is not hidden by a finished one of its type
        Map<Object, Map<String, Object>> modes = new LinkedHashMap<>();
        for (Map<String, Object> pwd : pwdsOf(auth)) {
            Map<String, Object> kept = modes.get(pwd.get("pwdType"));
            if (kept == null || !pending(kept) && pending(pwd)) {
                modes.put(pwd.get("pwdType"), pwd);
            }
        }
        return MerchantApis.map("authId", auth.get("authId"), "groupAuthId", auth.get("groupAuthId"), "recordStatus", status(auth),
                "startTime", auth.get("startTime"), "endTime", auth.get("endTime"), "roomId", room.get("roomId"),
                "roomName", room.get("roomName"), "roomSourceNo", room.get("roomSourceNo"),
                "deviceId", lock == null ? null : lock.get("deviceId"), "person", persons, "authPwd", new ArrayList<>(modes.values()));
    }

    private static boolean pending(Map<String, Object> pwd) {
        return Integer.valueOf(1).equals(pwd.get("pwdStatus"))
                || Integer.valueOf(2).equals(pwd.get("pwdType")) && Integer.valueOf(2).equals(pwd.get("pwdStatus"));
    }

    private static Map<String, Object> person(Map<String, Object> person) {
        Map<String, Object> answer = new LinkedHashMap<>(person);
        List<Map<String, Object>> pwds = new ArrayList<>();
        for (Map<String, Object> pwd : PWDS.values()) {
            if (pwd.get("personId").equals(person.get("personId"))) {
                pwds.add(MerchantApis.map("authPwdId", pwd.get("authPwdId"), "pwdType", pwd.get("pwdType"), "pwdStatus", pwd.get("pwdStatus")));
            }
        }
        answer.put("authPwd", pwds);
        return answer;
    }

    private static List<Map<String, Object>> pwdsOf(Map<String, Object> auth) {
        List<Map<String, Object>> pwds = new ArrayList<>();
        for (Map<String, Object> person : personsOf(auth)) {
            pwds.addAll((List<Map<String, Object>>) person(person).get("authPwd"));
        }
        return pwds;
    }

    private static List<Map<String, Object>> personsOf(Map<String, Object> auth) {
        List<Map<String, Object>> persons = new ArrayList<>();
        for (Map<String, Object> person : PERSONS.values()) {
            if (person.get("authId").equals(auth.get("authId"))) {
                persons.add(person);
            }
        }
        return persons;
    }

    private static Map<String, Object> granted(Object personId, int type) {
        for (Map<String, Object> pwd : PWDS.values()) {
            if (pwd.get("personId").equals(personId) && pwd.get("pwdType").equals(type)) {
                return pwd;
            }
        }
        return null;
    }

    /** The lock (deviceType 2) of the check-in's room, or null. */
    private static Map<String, Object> lock(Map<String, Object> auth) {
        for (Map<String, Object> device : MerchantApis.devicesOf("roomId", auth.get("roomId"))) {
            if (Integer.valueOf(2).equals(device.get("deviceType"))) {
                return device;
            }
        }
        return null;
    }

    private static boolean isOwned(Map<String, Object> room, Object uid) {
        return room != null && MerchantApis.SHOPS.get(MerchantApis.HOUSES.get(room.get("homeId")).get("storeId"))
                .get("owner").equals(uid);
    }

    private static void ownedRoom(Map<String, Object> room) throws Cloud.CloudException {
        if (!isOwned(room, MerchantApis.uid())) {
            throw new Cloud.CloudException("ROOM_NOT_EXISTS", "the room does not exist");
        }
    }

    private static List<Map<String, Object>> ownedAuths() throws Cloud.CloudException {
        Object uid = MerchantApis.uid();
        List<Map<String, Object>> auths = new ArrayList<>();
        for (Map<String, Object> auth : AUTHS.values()) {
            if (isOwned(MerchantApis.ROOMS.get(auth.get("roomId")), uid)) {
                auths.add(auth);
            }
        }
        return auths;
    }

    private static Map<String, Object> ownedAuth(String authId) throws Cloud.CloudException {
        Map<String, Object> auth = AUTHS.get(authId);
        if (auth == null || !ownedAuths().contains(auth)) {
            throw new Cloud.CloudException("AUTH_NOT_EXISTS", "the check-in does not exist");
        }
        return auth;
    }

    private static Map<String, Object> ownedPerson(String personId) throws Cloud.CloudException {
        Map<String, Object> person = PERSONS.get(personId);
        if (person == null) {
            throw new Cloud.CloudException("PERSON_NOT_EXISTS", "the tenant does not exist");
        }
        ownedAuth((String) person.get("authId"));
        return person;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min((page - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static long toLong(Object value) {
        return Long.parseLong(String.valueOf(value));
    }

    private static String put(Map<String, Map<String, Object>> table, String idKey, Object... pairs) {
        String id = Cloud.newId("");
        Map<String, Object> row = MerchantApis.map(pairs);
        row.put(idKey, id);
        table.put(id, row);
        return id;
    }
}
