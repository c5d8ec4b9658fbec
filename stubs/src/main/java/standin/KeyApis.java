/*
 * Stand-in cloud: the key and password apis of a lock (its e-keys and admin keys, sending a key to
 * an account, resetting and removing keys; offline lock passwords, their clear codes). Keys live in HomeDeviceApis.KEYS; a removed key
 * is pushed to its holder. A password's code is encrypted with the lock's localKey (AES, hex).
 */
package standin;

import com.alibaba.fastjson.JSON;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves a lock's key and offline-password calls: keys live in HomeDeviceApis.KEYS and are taken
 * back through HomeDeviceApis.removeKey, while passwords are kept newest first in PASSWORDS. Every
 * call registered here first goes through manager, which requires the session user to hold the
 * owner's or an admin's key to the lock. bean() hands a password out encrypted with the lock's
 * localKey, using the JDK's default AES transformation, as uppercase hex padded to at least 32
 * digits.
 */
public final class KeyApis {
    /** Offline passwords: pwdId, devId, pwd (the code, clear), pwdName, pwdType (0 permanent, 1 once, 2 limit), gmtStart, gmtExpired, sendTime (s), fromUserId, fromUserName. */
    public static final List<Map<String, Object>> PASSWORDS = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long nextPwdId = 1;
    private static final String[] KEY_TYPES = {"permanet", "fromTo", "oneTime"};

    private KeyApis() {
    }

    static void register() {
        PASSWORDS.clear();
        nextPwdId = 1;
        // params: deviceId; the keys of a lock the user owns or administers (its own key aside)
        Cloud.register("tuya.m.device.lock.all.key.query", p -> keys(p, false));
        Cloud.register("tuya.m.device.lock.admin.key.query", p -> keys(p, true));
        // params: deviceId; takes back every key (or every admin key) but the owner's
        Cloud.register("tuya.m.device.lock.all.key.reset", p -> reset(p, false));
        Cloud.register("tuya.m.device.lock.admin.key.reset", p -> reset(p, true));
        // params: keyId
        Cloud.register("tuya.m.device.lock.keys.remove", p -> {
            Map<String, Object> key = HomeDeviceApis.key(((Number) p.get("keyId")).longValue());
            manager((String) key.get("devId"));
            HomeDeviceApis.removeKey(((Number) key.get("keyId")).longValue());
            return true;
        });
        // params: deviceId, keyId, keyName
        Cloud.register("tuya.m.device.lock.dev.key.edit", p -> {
            manager((String) p.get("deviceId"));
            HomeDeviceApis.key(((Number) p.get("keyId")).longValue()).put("keyName", p.get("keyName"));
            return true;
        });
        // params: deviceId, account, countryCode, keyName, keyType, startTime, endTime (ms)
        Cloud.register("tuya.m.device.lock.key.send", p -> send(p, 2));
        Cloud.register("tuya.m.device.lock.admin.key.send", p -> send(p, 1));
        // params: deviceId, pwdType, gmtStart, gmtExpired (ms), pwdName; a new offline password
        Cloud.register("tuya.m.device.lock.offline.pwd.get", p -> {
            String devId = (String) p.get("deviceId");
            manager(devId);
            long now = System.currentTimeMillis() / 1000;
            int type = ((Number) p.get("pwdType")).intValue();
            Map<String, Object> pwd = new HashMap<>();
            pwd.put("pwdId", nextPwdId++);
            pwd.put("devId", devId);
            pwd.put("pwd", String.format("%010d", RANDOM.nextInt(1000000000)));
            pwd.put("pwdName", p.get("pwdName"));
            pwd.put("pwdType", type);
            pwd.put("gmtStart", type == 2 ? ((Number) p.get("gmtStart")).longValue() / 1000 : now);
            pwd.put("gmtExpired", type == 2 ? ((Number) p.get("gmtExpired")).longValue() / 1000 : type == 1 ? now + 6 * 3600 : 0L);
            pwd.put("sendTime", now);
            pwd.put("fromUserId", Cloud.session.get("uid"));
            pwd.put("fromUserName", Cloud.session.get("nickName"));
            PASSWORDS.add(0, pwd);
            return bean(pwd);
        });
        // params: deviceId, offset, limit; the lock's passwords, newest first
        Cloud.register("tuya.m.device.lock.offline.pwd.query", p -> {
            String devId = (String) p.get("deviceId");
            manager(devId);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> pwd : PASSWORDS) {
                if (devId.equals(pwd.get("devId"))) {
                    all.add(bean(pwd));
                }
            }
            int offset = Math.min(((Number) p.get("offset")).intValue(), all.size());
            return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + ((Number) p.get("limit")).intValue())));
        });
        // params: deviceId, pwdId, pwdName
        Cloud.register("tuya.m.device.lock.offline.pwd.edit", p -> {
            password(p).put("pwdName", p.get("pwdName"));
            return true;
        });
        // params: deviceId, pwdId; the code that clears an effective password from the lock (given in clear)
        Cloud.register("tuya.m.device.lock.clear.code.get", p -> {
            Map<String, Object> pwd = password(p);
            if (status(pwd) == 3) {
                throw new Cloud.CloudException("OFFLINE_PWD_EXPIRE_OR_USED", "the password has expired or been used");
            }
            Map<String, Object> clear = new HashMap<>(pwd);
            clear.put("pwd", String.format("%08d", RANDOM.nextInt(100000000)));
            clear.put("status", status(pwd));
            return clear;
        });
        // params: deviceId, pwdIds (a JSON array of ids)
        Cloud.register("tuya.m.device.lock.offline.pwds.del", p -> {
            manager((String) p.get("deviceId"));
            List<String> ids = JSON.parseArray((String) p.get("pwdIds"), String.class);
            PASSWORDS.removeIf(pwd -> p.get("deviceId").equals(pwd.get("devId")) && ids.contains(String.valueOf(pwd.get("pwdId"))));
            return true;
        });
    }

    /** The session user's key to devId when it is the owner's or an admin's. */
    static Map<String, Object> manager(String devId) throws Cloud.CloudException {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        Map<String, Object> key = HomeDeviceApis.keyOf(params);
        if (((Number) key.get("authType")).intValue() > 1) {
            throw new Cloud.CloudException("NO_PERMISSION", "only the owner or an admin may do this");
        }
        return key;
    }

    static List<Map<String, Object>> keys(Map<String, Object> p, boolean adminOnly) throws Cloud.CloudException {
        String devId = (String) p.get("deviceId");
        Map<String, Object> own = manager(devId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> key : HomeDeviceApis.KEYS) {
            int authType = ((Number) key.get("authType")).intValue();
            if (key != own && devId.equals(key.get("devId")) && authType != 0 && (!adminOnly || authType == 1)) {
                list.add(keyDetail(key));
            }
        }
        return list;
    }

    static Map<String, Object> keyDetail(Map<String, Object> key) {
        int keyType = ((Number) key.get("keyType")).intValue();
        long now = System.currentTimeMillis();
        long start = key.get("startTime") == null ? 0L : ((Number) key.get("startTime")).longValue();
        long end = key.get("endTime") == null ? 0L : ((Number) key.get("endTime")).longValue();
        String status = "effective";
        if (keyType == 1) {
            status = now < start ? "ineffective" : now > end ? "invalid" : "effective";
        } else if (keyType == 2) {
            long sent = key.get("sendTime") == null ? 0L : ((Number) key.get("sendTime")).longValue();
            status = now > sent + 3600000L ? "invalid" : "effective";
        }
        Map<String, Object> detail = new HashMap<>();
        detail.put("keyId", key.get("keyId"));
        detail.put("deviceId", key.get("devId"));
        detail.put("keyType", KEY_TYPES[keyType]);
        detail.put("effectStatus", status);
        detail.put("isAdmin", ((Number) key.get("authType")).intValue() == 1);
        detail.put("toUid", key.get("uid"));
        detail.put("toAccount", key.get("account"));
        detail.put("toUserName", key.get("account"));
        detail.put("fromUid", key.get("fromUid"));
        detail.put("fromUserName", key.get("fromUserName"));
        detail.put("keyName", key.get("keyName"));
        detail.put("sendTime", key.get("sendTime"));
        detail.put("startTime", start);
        detail.put("endTime", end);
        return detail;
    }

    static Object reset(Map<String, Object> p, boolean adminOnly) throws Cloud.CloudException {
        String devId = (String) p.get("deviceId");
        manager(devId);
        List<Long> removed = new ArrayList<>();
        for (Map<String, Object> key : HomeDeviceApis.KEYS) {
            int authType = ((Number) key.get("authType")).intValue();
            if (devId.equals(key.get("devId")) && authType != 0 && (!adminOnly || authType == 1)) {
                removed.add(((Number) key.get("keyId")).longValue());
            }
        }
        for (long keyId : removed) {
            HomeDeviceApis.removeKey(keyId);
        }
        return true;
    }

    /** Gives the account a key of the role to the lock: it then sees the lock in its home. */
    static Object send(Map<String, Object> p, int authType) throws Cloud.CloudException {
        String devId = (String) p.get("deviceId");
        Map<String, Object> own = manager(devId);
        if (authType == 1 && ((Number) own.get("authType")).intValue() != 0) {
            throw new Cloud.CloudException("NO_PERMISSION", "only the owner may send admin keys");
        }
        Map<String, Object> account = Cloud.ACCOUNTS.get(Cloud.key(p.get("countryCode"), p.get("account")));
        for (Map<String, Object> other : Cloud.ACCOUNTS.values()) {
            // an e-mail names one account whatever its country code
            if (account == null && String.valueOf(p.get("account")).contains("@") && p.get("account").equals(other.get("email"))) {
                account = other;
            }
        }
        if (account == null) {
            throw new Cloud.CloudException("USER_NOT_EXISTS", "the account does not exist");
        }
        String uid = (String) account.get("uid");
        if (HomeDeviceApis.hasKey(uid, devId)) {
            throw new Cloud.CloudException("KEY_EXISTS", "the account already holds a key to this lock");
        }
        HomeDeviceApis.homeOf(uid);
        int keyType = ((Number) p.get("keyType")).intValue();
        long keyId = HomeDeviceApis.addKey(devId, uid, authType, keyType, null, null);
        Map<String, Object> key = HomeDeviceApis.key(keyId);
        key.put("keyName", p.get("keyName"));
        key.put("account", p.get("account"));
        key.put("fromUid", Cloud.session.get("uid"));
        key.put("fromUserName", Cloud.session.get("nickName"));
        key.put("sendTime", System.currentTimeMillis());
        key.put("startTime", p.get("startTime"));
        key.put("endTime", p.get("endTime"));
        return true;
    }

    static Map<String, Object> password(Map<String, Object> p) throws Cloud.CloudException {
        manager((String) p.get("deviceId"));
        for (Map<String, Object> pwd : PASSWORDS) {
            if (pwd.get("devId").equals(p.get("deviceId")) && String.valueOf(pwd.get("pwdId")).equals(String.valueOf(p.get("pwdId")))) {
                return pwd;
            }
        }
        throw new Cloud.CloudException("OFFLINE_PWD_NOT_EXIST", "the password does not exist");
    }

    /** 1 not yet effective, 2 effective, 3 invalid (expired). */
    static int status(Map<String, Object> pwd) {
        long now = System.currentTimeMillis() / 1000;
        long start = ((Number) pwd.get("gmtStart")).longValue();
        long expired = ((Number) pwd.get("gmtExpired")).longValue();
        if (expired != 0 && now > expired) {
            return 3;
        }
        return now < start ? 1 : 2;
    }

    /** The password as the app receives it: its code encrypted with the lock's localKey, its status. */
    static Map<String, Object> bean(Map<String, Object> pwd) throws Cloud.CloudException {
        Map<String, Object> bean = new HashMap<>(pwd);
        bean.put("status", status(pwd));
        String localKey = (String) HomeDeviceApis.DEVICES.get(pwd.get("devId")).get("localKey");
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(localKey.getBytes(StandardCharsets.UTF_8), "AES"));
            bean.put("pwd", String.format("%0" + 32 + "X", new BigInteger(1, cipher.doFinal(((String) pwd.get("pwd")).getBytes(StandardCharsets.UTF_8)))));
        } catch (Exception e) {
            throw new Cloud.CloudException("ENCRYPT_ERROR", e.getMessage());
        }
        return bean;
    }
}
