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
    /** The lock's dp schema: id, code, type. */
    public static final String[][] SCHEMA = {
            {"6", "bluetooth_unlock", "raw"},
            {"8", "residual_electricity", "value"},
            {"47", "unlock_ble", "value"},
            {"63", "active_time", "value"},
    };
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final Map<String, List<IDevListener>> LISTENERS = new HashMap<>();
    /** The locks in Bluetooth reach of the phone, and those connected. */
    public static final Set<String> IN_REACH = new HashSet<>();
    static final Set<String> CONNECTED = new HashSet<>();
    static final Map<String, BleConnectStatusListener> STATUS_LISTENERS = new HashMap<>();

    private BleLock() {
    }

    static void reset() {
        LISTENERS.clear();
        IN_REACH.clear();
        CONNECTED.clear();
        STATUS_LISTENERS.clear();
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
