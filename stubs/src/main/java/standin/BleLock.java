/*
 * Stand-in for the BLE lock: a device the stand-in cloud knows by device id. It connects when the
 * app asks, answers the dp commands published to it with the dp reports the app reads (sent to the
 * listeners of its device id as a JSON object keyed by dp id), and keeps its dps in the cloud's
 * device record.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BleLock {
    public static final String PRODUCT_ID = "onelock_ble";
    public static final int DP_BATTERY = 8;
    public static final int DP_ACTIVE_TIME = 63;
    public static final int DP_UNLOCK_BLE = 47;
    public static final int DP_UNLOCK_METHOD_SYNC = 71;
    /** Presses of a finger that enrol a fingerprint; a card is read at once. */
    public static final int FINGER_PRESSES = 4;
    /** The lock's dp schema: id, code, type. */
    public static final String[][] SCHEMA = {
            {"6", "bluetooth_unlock", "raw"},
            {"8", "residual_electricity", "value"},
            {"47", "unlock_ble", "value"},
            {"12", "unlock_fingerprint", "value"},
            {"15", "unlock_card", "value"},
            {"63", "active_time", "value"},
            {"69", "unlock_method_create", "raw"},
            {"70", "unlock_method_delete", "raw"},
            {"71", "synch_method", "raw"},
    };
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final Map<String, List<IDevListener>> LISTENERS = new HashMap<>();
    /** The locks in Bluetooth reach of the phone, and those connected. */
    public static final Set<String> IN_REACH = new HashSet<>();
    static final Set<String> CONNECTED = new HashSet<>();
    static final Map<String, BleConnectStatusListener> STATUS_LISTENERS = new HashMap<>();
    /** The enrolment each lock runs: method, admin, lock user, presses so far, presses needed. */
    static final Map<String, int[]> ENROLLING = new HashMap<>();

    private BleLock() {
    }

    static void reset() {
        LISTENERS.clear();
        IN_REACH.clear();
        CONNECTED.clear();
        STATUS_LISTENERS.clear();
        ENROLLING.clear();
    }

    /** The phone connects the lock when it is in reach: the lock then reports its dps. */
    static void connect(String devId) {
        Map<String, Object> device = HomeDeviceApis.DEVICES.get(devId);
        if (device == null || !IN_REACH.contains(devId) || CONNECTED.contains(devId)) {
            return;
        }
        CONNECTED.add(devId);
        MAIN.post(() -> {
            BleConnectStatusListener status = STATUS_LISTENERS.get(devId);
            if (status != null) {
                status.onConnectStatusChanged(devId, "CONNECTED");
            }
            for (IDevListener listener : new ArrayList<>(LISTENERS.getOrDefault(devId, new ArrayList<>()))) {
                listener.onStatusChanged(devId, true);
            }
        });
        @SuppressWarnings("unchecked")
        Map<String, Object> dps = (Map<String, Object>) device.get("dps");
        report(devId, new HashMap<>(dps));
    }

    static Map<String, Object> initialDps() {
        Map<String, Object> dps = new HashMap<>();
        dps.put(String.valueOf(DP_BATTERY), 80);
        return dps;
    }

    static void listen(String devId, IDevListener listener) {
        LISTENERS.computeIfAbsent(devId, k -> new ArrayList<>()).add(listener);
    }

    static void unlisten(String devId, IDevListener listener) {
        List<IDevListener> listeners = LISTENERS.get(devId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    static String idOf(String code) {
        for (String[] dp : SCHEMA) {
            if (dp[1].equals(code)) {
                return dp[0];
            }
        }
        return null;
    }

    /** A command from the app, dps keyed by code: a lock out of reach or unknown dps fail. */
    static void publish(String devId, Map<String, Object> dps, IResultCallback callback) {
        Map<String, Object> device = HomeDeviceApis.DEVICES.get(devId);
        String error = device == null ? "the device does not exist"
                : !CONNECTED.contains(devId) ? "the lock is not connected" : null;
        Map<String, Object> report = new HashMap<>();
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            String id = idOf(dp.getKey());
            if (error == null && id == null) {
                error = "unknown dp " + dp.getKey();
            }
            report.put(id, dp.getValue());
        }
        if (error != null) {
            String message = error;
            MAIN.post(() -> callback.onError("11001", message));
            return;
        }
        MAIN.post(callback::onSuccess);
        if (dps.containsKey("active_time")) {
            // the lock took its active time: the cloud no longer asks to hand it over
            device.put("activeTimeSynced", true);
        }
        if (dps.containsKey("unlock_method_create")) {
            report.clear();
            report.put(idOf("unlock_method_create"), startOrCancel(devId, String.valueOf(dps.get("unlock_method_create"))));
        }
        if (dps.containsKey("unlock_method_delete")) {
            report.clear();
            report.put(idOf("unlock_method_delete"), delete(devId, String.valueOf(dps.get("unlock_method_delete"))));
        }
        if (dps.containsKey("synch_method")) {
            keepOnly(devId, String.valueOf(dps.get("synch_method")));
        }
        if (dps.containsKey("bluetooth_unlock")) {
            // hex: the operation (1 = unlock) and the lock user; the lock opens for its own users
            String hex = String.valueOf(dps.get("bluetooth_unlock"));
            int lockUser = Integer.parseInt(hex.substring(2), 16);
            if (HomeDeviceApis.lockUsers(devId).contains(lockUser)) {
                report.clear();
                report.put(String.valueOf(DP_UNLOCK_BLE), lockUser);
            }
        }
        report(devId, report);
    }

    /**
     * The unlock modes (fingerprints, cards) the lock holds, as "method:unlockId" with the method as
     * the commands name it (02 card, 03 fingerprint); kept in the device record.
     */
    @SuppressWarnings("unchecked")
    public static Set<String> unlockModes(String devId) {
        return (Set<String>) HomeDeviceApis.DEVICES.get(devId).computeIfAbsent("unlockModes", k -> new HashSet<String>());
    }

    static String hex(int value) {
        return String.format("%02x", value);
    }

    /**
     * An enrolment command (hex: method, state, admin, lock user, ...): state 00 starts one, fe
     * cancels it. The answer: method, stage, admin, lock user, unlock id, times, status.
     */
    static String startOrCancel(String devId, String command) {
        String method = command.substring(0, 2);
        int state = Integer.parseInt(command.substring(2, 4), 16);
        int admin = Integer.parseInt(command.substring(4, 6), 16);
        int lockUser = Integer.parseInt(command.substring(6, 8), 16);
        String head = method + "%s" + hex(admin) + hex(lockUser);
        int[] running = ENROLLING.get(devId);
        if (state == 0xfe) {
            // only the enrolment of that method stops
            if (running != null && running[0] == Integer.parseInt(method, 16)) {
                ENROLLING.remove(devId);
            }
            return String.format(head, "fe") + "000000";
        }
        if (running != null) {
            // failed at the start stage: a fingerprint (7) or a card (8) is being added
            return String.format(head, "fd") + "0000" + (running[0] == 3 ? "07" : "08");
        }
        int presses = "03".equals(method) ? FINGER_PRESSES : 1;
        ENROLLING.put(devId, new int[]{Integer.parseInt(method, 16), admin, lockUser, 0, presses});
        return String.format(head, "00") + "00" + hex(presses) + "00";
    }

    /**
     * A finger pressed on the lock's sensor, or a card held to its reader, during an enrolment:
     * the lock reports the press, and with the last one the new unlock id.
     */
    public static void press(String devId) {
        int[] running = ENROLLING.get(devId);
        if (running == null || !CONNECTED.contains(devId)) {
            return;
        }
        running[3]++;
        String head = hex(running[0]) + "%s" + hex(running[1]) + hex(running[2]);
        String id = idOf("unlock_method_create");
        report(devId, Collections.singletonMap(id, String.format(head, "fc") + "00" + hex(running[3]) + "00"));
        if (running[3] == running[4]) {
            ENROLLING.remove(devId);
            Set<String> modes = unlockModes(devId);
            int unlockId = 1;
            while (modes.contains(hex(running[0]) + ":" + unlockId)) {
                unlockId++;
            }
            modes.add(hex(running[0]) + ":" + unlockId);
            report(devId, Collections.singletonMap(id, String.format(head, "ff") + hex(unlockId) + hex(running[4]) + "00"));
        }
    }

    /** A delete command (hex: method, 00, admin, lock user, unlock id): status ff deleted, 00 no such unlock id. */
    static String delete(String devId, String command) {
        String removed = command.substring(0, 2) + ":" + Integer.parseInt(command.substring(8, 10), 16);
        boolean deleted = unlockModes(devId).remove(removed);
        return command.substring(0, 10) + "00" + (deleted ? "ff" : "00");
    }

    /** The cloud's list of unlock modes (per method: method, count, unlock ids): the lock drops the others. */
    static void keepOnly(String devId, String ins) {
        Set<String> modes = unlockModes(devId);
        for (int i = 0; i + 4 <= ins.length(); ) {
            String method = ins.substring(i, i + 2);
            int count = Integer.parseInt(ins.substring(i + 2, i + 4), 16);
            Set<String> keep = new HashSet<>();
            for (int j = 0; j < count; j++) {
                keep.add(method + ":" + Integer.parseInt(ins.substring(i + 4 + 2 * j, i + 6 + 2 * j), 16));
            }
            modes.removeIf(mode -> mode.startsWith(method + ":") && !keep.contains(mode));
            i += 4 + 2 * count;
        }
    }

    /** The lock reports dps (keyed by id) to every listener of its device id. */
    public static void report(String devId, Map<String, Object> dps) {
        @SuppressWarnings("unchecked")
        Map<String, Object> stored = (Map<String, Object>) HomeDeviceApis.DEVICES.get(devId).get("dps");
        stored.putAll(dps);
        String dpStr = JSON.toJSONString(dps);
        MAIN.post(() -> {
            for (IDevListener listener : new ArrayList<>(LISTENERS.getOrDefault(devId, new ArrayList<>()))) {
                listener.onDpUpdate(devId, dpStr);
            }
        });
    }
}
