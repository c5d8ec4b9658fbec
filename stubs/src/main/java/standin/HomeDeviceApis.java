/*
 * Stand-in cloud: the home, device and lock apis (homes, lock devices, keys and their limits, lock
 * users, lock sync). Its state: a home per user, the lock devices, the keys users hold to them.
 * A change to a key is pushed to its holder over the MQTT stand-in (standin.Mqtt).
 */
package standin;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeDeviceApis {
    /** The home id (gid) of each user, by uid. */
    public static final Map<String, Long> HOMES = new HashMap<>();
    /** Lock devices by devId: devId, name, iconUrl, productId, dps (by dp id), lockUsers (next id). */
    public static final Map<String, Map<String, Object>> DEVICES = new LinkedHashMap<>();
    /** Keys: keyId, devId, uid, authType (0 owner, 1 admin, 2 member), keyType, timeNum, timeUnit, lockUserId. */
    public static final List<Map<String, Object>> KEYS = new ArrayList<>();

    private static long nextNumber = 1000;

    private HomeDeviceApis() {
    }

    static void register() {
        HOMES.clear();
        DEVICES.clear();
        KEYS.clear();
        nextNumber = 1000;
        BleLock.reset();
        // the home of the session's user, made on first use
        Cloud.register("tuya.m.home.current.get", p -> homeOf(uid()));
        Cloud.register("tuya.m.home.count.get", p -> HOMES.containsKey(uid()) ? 1L : 0L);
        // params: gid; the locks the session's user holds a key to
        Cloud.register("tuya.m.device.lock.simple.list", p -> {
            String uid = uid();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> key : KEYS) {
                if (uid.equals(key.get("uid"))) {
                    Map<String, Object> device = DEVICES.get(key.get("devId"));
                    Map<String, Object> item = new HashMap<>();
                    item.put("deviceId", device.get("devId"));
                    item.put("name", device.get("name"));
                    item.put("iconUrl", device.get("iconUrl"));
                    item.put("keyId", key.get("keyId"));
                    list.add(item);
                }
            }
            return list;
        });
        // params: devId; the device, as the SDK's device cache loads it, for its owner or a key holder
        Cloud.register("tuya.m.device.get", p -> {
            Map<String, Object> device = DEVICES.get(p.get("devId"));
            if (device != null && uid().equals(device.get("ownerId"))) {
                return new HashMap<>(device);
            }
            return new HashMap<>(deviceOf(keyOf(p)));
        });
        // params: devId; the device with the user's key and auth type
        Cloud.register("tuya.m.device.lock.info.get", p -> lockModel(keyOf(p)));
        // params: devId; the device, the lock user and the key's time limit in one answer
        Cloud.register("tuya.m.device.lock.batch.get", p -> {
            Map<String, Object> key = keyOf(p);
            Map<String, Object> batch = new HashMap<>();
            batch.put("modelVO", lockModel(key));
            batch.put("lockUserSettingVO", lockUser(key));
            batch.put("lockTimeLimitVO", limit(key));
            return batch;
        });
        Cloud.register("tuya.m.device.lock.user.get", p -> lockUser(keyOf(p)));
        // params: keyId
        Cloud.register("tuya.m.device.lock.key.limit", p -> limit(keyById(p)));
        // params: keyId; a key that still exists is valid
        Cloud.register("tuya.m.device.lock.key.valid", p -> keyById(p) != null);
        // params: devId; the lock's active time to publish when it has not been handed to the lock
        Cloud.register("tuya.m.device.lock.sync", p -> {
            Map<String, Object> device = deviceOf(keyOf(p));
            Map<String, Object> activeTime = new HashMap<>();
            activeTime.put("ins", device.get("activeTime"));
            activeTime.put("dpId", BleLock.DP_ACTIVE_TIME);
            activeTime.put("distributed", !Boolean.TRUE.equals(device.get("activeTimeSynced")));
            Map<String, Object> sync = new HashMap<>();
            sync.put("activeTime", activeTime);
            return sync;
        });
        // params: keyId, devId; unbinds the session user's key from the lock (the owner's takes the lock's other keys along)
        Cloud.register("tuya.m.device.lock.key.device.update", p -> {
            Map<String, Object> key = keyOf(p);
            if (((Number) key.get("keyId")).longValue() != ((Number) p.get("keyId")).longValue()) {
                throw new Cloud.CloudException("ty_key_not_exist", "the key does not exist");
            }
            return unbind(key, false);
        });
        // params: devId; the owner clears the lock (the lock and all its keys go); others delete their own key
        Cloud.register("tuya.m.device.lock.key.delete", p -> unbind(keyOf(p), true));
    }

    /** Adds a lock device owned by uid; returns its devId. */
    public static String addLock(String uid, String name) {
        String devId = "lock" + (nextNumber++);
        Map<String, Object> device = new HashMap<>();
        device.put("devId", devId);
        device.put("name", name);
        device.put("iconUrl", "");
        device.put("homeId", homeOf(uid));
        makeLock(device);
        DEVICES.put(devId, device);
        addKey(devId, uid, 0, 0, null, null);
        return devId;
    }

    /** Gives a device the state of a lock: its product, active time, lock users and dps. */
    static void makeLock(Map<String, Object> device) {
        device.put("productId", BleLock.PRODUCT_ID);
        device.put("activeTime", System.currentTimeMillis() / 1000);
        device.put("nextLockUser", 1);
        device.put("dps", BleLock.initialDps());
        device.put("localKey", String.format("%016x", new java.security.SecureRandom().nextLong()));
    }

    static boolean hasKey(String uid, String devId) {
        for (Map<String, Object> key : KEYS) {
            if (uid.equals(key.get("uid")) && devId.equals(key.get("devId"))) {
                return true;
            }
        }
        return false;
    }

    /** Gives uid a key to devId (authType 0 owner, 1 admin, 2 member; keyType as KeyLimitBean); returns its keyId. */
    public static long addKey(String devId, String uid, int authType, int keyType, Integer timeNum, String timeUnit) {
        Map<String, Object> device = DEVICES.get(devId);
        int lockUser = (Integer) device.get("nextLockUser");
        device.put("nextLockUser", lockUser + 1);
        Map<String, Object> key = new HashMap<>();
        long keyId = nextNumber++;
        key.put("keyId", keyId);
        key.put("devId", devId);
        key.put("uid", uid);
        key.put("authType", authType);
        key.put("keyType", keyType);
        key.put("timeNum", timeNum);
        key.put("timeUnit", timeUnit);
        key.put("lockUserId", lockUser);
        KEYS.add(key);
        return keyId;
    }

    /** The cloud takes a key back (its holder loses the lock); the holder hears of it. */
    public static void removeKey(long keyId) {
        Map<String, Object> key = key(keyId);
        KEYS.remove(key);
        pushKeyChange(key, "del", 0);
    }

    /** A key's time runs out: it is no longer valid; the holder hears of it. */
    public static void expireKey(long keyId) {
        Map<String, Object> key = key(keyId);
        KEYS.remove(key);
        pushKeyChange(key, "invalid", 0);
    }

    /** A new key of the given role replaces the holder's key; the holder hears of it. Returns its keyId. */
    public static long replaceKey(long keyId, int authType) {
        Map<String, Object> key = key(keyId);
        long newKeyId = nextNumber++;
        key.put("keyId", newKeyId);
        key.put("authType", authType);
        pushKeyChange(key, "cover", keyId);
        return newKeyId;
    }

    /** Removes the key (an owner's: every key, and on clear the lock too); holders hear of their removed keys. */
    static Boolean unbind(Map<String, Object> key, boolean clear) {
        List<Map<String, Object>> removed = new ArrayList<>();
        for (Map<String, Object> each : KEYS) {
            if (each == key || ((Integer) key.get("authType")) == 0 && each.get("devId").equals(key.get("devId"))) {
                removed.add(each);
            }
        }
        KEYS.removeAll(removed);
        if (clear && ((Integer) key.get("authType")) == 0) {
            DEVICES.remove(key.get("devId"));
            DeviceService.removed(key.get("devId"));
        }
        for (Map<String, Object> each : removed) {
            pushKeyChange(each, "del", 0);
        }
        return Boolean.TRUE;
    }

    /** The lock user ids the lock knows: one per key to it. */
    static List<Integer> lockUsers(String devId) {
        List<Integer> users = new ArrayList<>();
        for (Map<String, Object> key : KEYS) {
            if (devId.equals(key.get("devId"))) {
                users.add((Integer) key.get("lockUserId"));
            }
        }
        return users;
    }

    static Map<String, Object> key(long keyId) {
        for (Map<String, Object> key : KEYS) {
            if (((Number) key.get("keyId")).longValue() == keyId) {
                return key;
            }
        }
        throw new IllegalArgumentException("no key " + keyId);
    }

    /** Pushes a key change (MQTT protocol 1000) to the key's holder when logged in on this phone. */
    static void pushKeyChange(Map<String, Object> key, String changeType, long oldKeyId) {
        if (Cloud.session == null || !key.get("uid").equals(Cloud.session.get("uid"))) {
            return;
        }
        Map<String, Object> change = new HashMap<>();
        change.put("keyId", key.get("keyId"));
        change.put("deviceId", key.get("devId"));
        change.put("authType", String.valueOf(key.get("authType")));
        change.put("changeType", changeType);
        change.put("oldKeyId", oldKeyId);
        Map<String, Object> message = new HashMap<>();
        message.put("data", JSON.toJSONString(change));
        Mqtt.push(1000, message);
    }

    static String uid() throws Cloud.CloudException {
        if (Cloud.session == null) {
            throw new Cloud.CloudException("USER_SESSION_INVALID", "not logged in");
        }
        return (String) Cloud.session.get("uid");
    }

    static long homeOf(String uid) {
        Long gid = HOMES.get(uid);
        if (gid == null) {
            gid = nextNumber++;
            HOMES.put(uid, gid);
        }
        return gid;
    }

    /** The session user's key to the device named by param devId. */
    static Map<String, Object> keyOf(Map<String, Object> p) throws Cloud.CloudException {
        String uid = uid();
        Object devId = p.get("devId");
        if (!DEVICES.containsKey(devId)) {
            throw new Cloud.CloudException("ty_device_not_exist", "the device does not exist");
        }
        for (Map<String, Object> key : KEYS) {
            if (uid.equals(key.get("uid")) && key.get("devId").equals(devId)) {
                return key;
            }
        }
        throw new Cloud.CloudException("ty_key_not_exist", "you hold no key to this device");
    }

    /** The session user's key named by param keyId. */
    static Map<String, Object> keyById(Map<String, Object> p) throws Cloud.CloudException {
        String uid = uid();
        long keyId = ((Number) p.get("keyId")).longValue();
        for (Map<String, Object> key : KEYS) {
            if (uid.equals(key.get("uid")) && ((Number) key.get("keyId")).longValue() == keyId) {
                return key;
            }
        }
        throw new Cloud.CloudException("ty_key_not_exist", "the key does not exist");
    }

    static Map<String, Object> deviceOf(Map<String, Object> key) {
        return DEVICES.get(key.get("devId"));
    }

    static Map<String, Object> deviceRecord(Map<String, Object> key) {
        Map<String, Object> device = deviceOf(key);
        Map<String, Object> record = new HashMap<>();
        for (String field : new String[]{"devId", "name", "iconUrl", "productId", "dps"}) {
            record.put(field, device.get(field));
        }
        return record;
    }

    static Map<String, Object> lockModel(Map<String, Object> key) {
        Map<String, Object> model = deviceRecord(key);
        model.put("keyId", key.get("keyId"));
        model.put("authType", key.get("authType"));
        return model;
    }

    static Map<String, Object> lockUser(Map<String, Object> key) {
        Map<String, Object> user = new HashMap<>();
        user.put("lockUserId", key.get("lockUserId"));
        return user;
    }

    static Map<String, Object> limit(Map<String, Object> key) {
        Map<String, Object> limit = new HashMap<>();
        limit.put("keyType", key.get("keyType"));
        limit.put("timeNum", key.get("timeNum"));
        limit.put("timeUnit", key.get("timeUnit"));
        return limit;
    }
}
