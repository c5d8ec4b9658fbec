/*
 * Stand-in cloud: the unlock-mode apis of a lock (fingerprints and cards): the records of the
 * unlock modes each lock user enrolled, a check of their validity against the key, and the sync
 * instruction that tells the lock (standin.BleLock) which unlock modes the cloud holds.
 */
package standin;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UnlockModeApis {
    /** The records: opModeId, devId, lockUserId, opMode, unlockId, opModeName, opModeDetail, useType, gmtStart, gmtExpired (s), sendTime (ms), fromUserId, fromUserName. */
    public static final List<Map<String, Object>> RECORDS = new ArrayList<>();
    /** The lock's command method of each unlock mode (as standin.BleLock names them). */
    static final Map<String, String> METHODS = new HashMap<>();

    private static long nextOpModeId = 1;

    static {
        METHODS.put("unlock_card", "02");
        METHODS.put("unlock_fingerprint", "03");
    }

    private UnlockModeApis() {
    }

    static void register() {
        // Calling register() empties RECORDS and restarts opModeId numbering at 1, so every
        // registration starts from an empty in-memory store that lasts only as long as the
        // process; the Tuya cloud service this stands in for keeps a lock's enrolled fingerprints
        // and cards on its servers across app sessions.
        RECORDS.clear();
        nextOpModeId = 1;
        // params keyId (the user's key), useType (1 permanent, 2 limited), gmtStart, gmtExpired
        Cloud.register("tuya.m.device.lock.key.time.check", p -> {
            Map<String, Object> keyParams = new HashMap<>();
            keyParams.put("keyId", Long.parseLong(String.valueOf(p.get("keyId"))));
            HomeDeviceApis.keyById(keyParams);
            if (Integer.valueOf(2).equals(p.get("useType")) && number(p.get("gmtStart")) >= number(p.get("gmtExpired"))) {
                throw new Cloud.CloudException("TIME_INVALID", "the validity ends before it starts");
            }
            return Boolean.TRUE;
        });
        // params deviceId, opMode, offset, limit: the session user's records of that unlock mode, oldest first
        Cloud.register("tuya.m.device.lock.open.mode.query", p -> {
            Map<String, Object> key = keyOf(p);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> record : RECORDS) {
                if (record.get("devId").equals(key.get("devId")) && record.get("lockUserId").equals(key.get("lockUserId"))
                        && record.get("opMode").equals(p.get("opMode"))) {
                    mine.add(answer(record));
                }
            }
            int offset = (int) number(p.get("offset"));
            int end = Math.min(mine.size(), offset + (int) number(p.get("limit")));
            return offset >= end ? new ArrayList<>() : new ArrayList<>(mine.subList(offset, end));
        });
        // params deviceId, useType, opMode, opModeName, opModeDetail, unlockId, gmtStart, gmtExpired (s): the new opModeId
        Cloud.register("tuya.m.device.lock.open.mod.get", p -> {
            Map<String, Object> key = keyOf(p);
            Object name = p.get("opModeName");
            if (name == null || String.valueOf(name).trim().isEmpty()) {
                throw new Cloud.CloudException("NAME_IS_EMPTY", "the name is empty");
            }
            if (!METHODS.containsKey(p.get("opMode"))) {
                throw new Cloud.CloudException("PARAM_ILLEGAL", "unknown unlock mode " + p.get("opMode"));
            }
            Map<String, Object> record = new HashMap<>();
            long opModeId = nextOpModeId++;
            record.put("opModeId", opModeId);
            record.put("devId", key.get("devId"));
            record.put("lockUserId", key.get("lockUserId"));
            for (String field : new String[]{"opMode", "unlockId", "opModeName", "opModeDetail", "useType", "gmtStart", "gmtExpired"}) {
                record.put(field, p.get(field));
            }
            record.put("sendTime", System.currentTimeMillis());
            record.put("fromUserId", Cloud.session.get("uid"));
            record.put("fromUserName", Cloud.session.get("nickName"));
            RECORDS.add(record);
            return opModeId;
        });
        // params deviceId, opModeId, opModeName, gmtStart, gmtExpired (null keeps the times)
        Cloud.register("tuya.m.device.lock.open.mode.edit", p -> {
            Map<String, Object> record = record(keyOf(p), number(p.get("opModeId")));
            record.put("opModeName", p.get("opModeName"));
            if (p.get("gmtStart") != null && p.get("gmtExpired") != null) {
                record.put("gmtStart", p.get("gmtStart"));
                record.put("gmtExpired", p.get("gmtExpired"));
            }
            return Boolean.TRUE;
        });
        // params deviceId, opModeIds (JSON array)
        Cloud.register("tuya.m.device.lock.open.mode.del", p -> {
            Map<String, Object> key = keyOf(p);
            List<Map<String, Object>> gone = new ArrayList<>();
            for (Object id : JSON.parseArray(String.valueOf(p.get("opModeIds")))) {
                gone.add(record(key, number(id)));
            }
            RECORDS.removeAll(gone);
            return Boolean.TRUE;
        });
        // params devId, dpIds (JSON array of the lock's unlock-mode dps): when the lock holds unlock
        // modes the cloud has no record of, the instruction (per method: method, count, unlock ids)
        // for the lock's sync dp
        Cloud.register("tuya.m.device.opmode.sync.rise", p -> {
            String devId = (String) HomeDeviceApis.keyOf(p).get("devId");
            StringBuilder ins = new StringBuilder();
            boolean differs = false;
            for (Object dpId : JSON.parseArray(String.valueOf(p.get("dpIds")))) {
                String code = codeOf(String.valueOf(dpId));
                String method = METHODS.get(code);
                if (method == null) {
                    continue;
                }
                List<String> ids = new ArrayList<>();
                Set<String> cloud = new HashSet<>();
                for (Map<String, Object> record : RECORDS) {
                    if (devId.equals(record.get("devId")) && code.equals(record.get("opMode"))) {
                        ids.add(BleLock.hex((int) number(record.get("unlockId"))));
                        cloud.add(method + ":" + number(record.get("unlockId")));
                    }
                }
                Collections.sort(ids);
                ins.append(method).append(BleLock.hex(ids.size())).append(String.join("", ids));
                for (String mode : BleLock.unlockModes(devId)) {
                    differs |= mode.startsWith(method + ":") && !cloud.contains(mode);
                }
            }
            Map<String, Object> sync = new HashMap<>();
            sync.put("dpId", BleLock.DP_UNLOCK_METHOD_SYNC);
            sync.put("ins", ins.toString());
            sync.put("distributed", differs);
            return sync;
        });
    }

    static long number(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    static String codeOf(String dpId) {
        for (String[] dp : BleLock.SCHEMA) {
            if (dp[0].equals(dpId)) {
                return dp[1];
            }
        }
        return null;
    }

    /** The session user's key to param deviceId. */
    static Map<String, Object> keyOf(Map<String, Object> p) throws Cloud.CloudException {
        Map<String, Object> keyParams = new HashMap<>();
        keyParams.put("devId", p.get("deviceId"));
        return HomeDeviceApis.keyOf(keyParams);
    }

    static Map<String, Object> record(Map<String, Object> key, long opModeId) throws Cloud.CloudException {
        for (Map<String, Object> record : RECORDS) {
            if (number(record.get("opModeId")) == opModeId && record.get("devId").equals(key.get("devId"))) {
                return record;
            }
        }
        throw new Cloud.CloudException("OPMODE_NOT_EXIST", "the unlock mode does not exist");
    }

    /** A record as the app reads it, with its phase now: 1 not yet in effect, 2 in effect, 3 expired. */
    static Map<String, Object> answer(Map<String, Object> record) {
        Map<String, Object> answer = new HashMap<>(record);
        long now = System.currentTimeMillis() / 1000;
        int phase = 2;
        if (Integer.valueOf(2).equals(record.get("useType"))) {
            phase = now < number(record.get("gmtStart")) ? 1 : now > number(record.get("gmtExpired")) ? 3 : 2;
        }
        answer.put("phase", phase);
        return answer;
    }
}
