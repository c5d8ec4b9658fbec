/*
 * Adapts a device instance from the device plugin to the one-lock BLE interface. The constructor
 * registers a listener that sends dp updates for this device id through DpCodeParser.parse into
 * handleDpMap and notifyUnlockModeResponse. Those decode a hex string into an
 * UnlockModeStageResponse for the registered listener. The three startUnlockMode methods build hex
 * command strings and publish them as one-entry dp maps. When the plugin or the device instance is
 * missing, device stays null, every publish does nothing and no result callback is called.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.onelock.sdk.ble.api.IOneLockBleDevice;
import com.tuya.onelock.sdk.ble.bean.UnlockModeStageResponse;
import com.tuya.onelock.sdk.ble.callback.IUnlockModeListener;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TuyaOneLockBleDevice implements IOneLockBleDevice {
    /**
     * Null when the plugin service or the device instance was unavailable; each method checks it
     * before use.
     */
    public ITuyaDevice device;

    /**
     * Only one listener is held. Registering replaces it, and onDestroy and disconnect set it to
     * null, after which decoded responses are dropped.
     */
    public IUnlockModeListener unlockModeListener;

    public TuyaOneLockBleDevice(final String deviceId) {
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin != null) {
            device = devicePlugin.newDeviceInstance(deviceId);
            if (device != null) {
                device.registerDevListener(new IDevListener() {
                    @Override
                    public void onDpUpdate(String devId, String dpStr) {
                        L.d("TuyaBleDevice", "onDpUpdate dpStr = " + dpStr);
                        // Updates for other device ids are logged above but otherwise ignored.
                        if (TextUtils.equals(deviceId, devId)) {
                            Map<String, Object> dpCode = DpCodeParser.parse(deviceId, dpStr);
                            L.d("TuyaBleDevice", "onDpUpdate dpCode = " + dpCode);
                            handleDpMap(dpCode);
                        }
                    }

                    @Override
                    public void onRemoved(String devId) {

                    }

                    @Override
                    public void onStatusChanged(String devId, boolean online) {

                    }

                    @Override
                    public void onNetworkStatusChanged(String devId, boolean online) {

                    }

                    @Override
                    public void onDevInfoUpdate(String devId) {

                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // device is destroyed but not set to null, so later publish calls still reach it.
        unlockModeListener = null;
        if (device != null) {
            device.onDestroy();
        }
    }

    @Override
    public void publishCommands(Map<String, Object> dpsMap, IResultCallback resultCallback) {
        if (device != null) {
            device.publishCommands(dpsMap, resultCallback);
        }
    }

    @Override
    public void publishDps(String dpsMap, IResultCallback resultCallback) {
        if (device != null) {
            device.publishDps(dpsMap, resultCallback);
        }
    }

    @Override
    public void registerUnlockModeListener(IUnlockModeListener unlockModeListener) {
        this.unlockModeListener = unlockModeListener;
    }

    @Override
    public void disconnect() {
        // Only the listener is dropped. The device and its dp listener remain, so commands can
        // still be published.
        this.unlockModeListener = null;
    }

    /**
     * Publishes under the create dp the string method + state + admin + index + "ff" + tic + tid +
     * "0000". The state is "0" plus the hex of TaskState.START, which is two characters only while
     * that value is below 16. tic defaults to 16 hex characters and tid to zeros. For PnType.LIMIT
     * with both masks set, tic becomes weekMask/1000 as at least 8 hex digits, and tid becomes
     * monthMask/1000 the same way followed by zeros. For example, a weekMask of 1000000 gives
     * 1000, which is "000003e8".
     */
    @Override
    public void startUnlockModeStage(UnlockMethod unlockMethod, int index, boolean admin, PnType pnType, Long weekMask, Long monthMask, final IResultCallback resultCallback) {
        String method;
        // A null unlockMethod throws NullPointerException at this switch, and every method other
        // than CARD, including FINGERPRINT, is sent as "03".
        switch (unlockMethod) {
            case CARD:
                method = "02";
                break;
            case FINGERPRINT:
            default:
                method = "03";
                break;
        }
        String state = "0" + Integer.toHexString(TaskState.START.getValue());
        String isAdmin = admin ? "01" : "00";

        String idx = Integer.toHexString(index);
        // Pads only single digits: index 5 gives "05" and 26 gives "1a". But 300 gives three
        // characters, "12c", and a negative index gives eight, which shifts every later field.
        idx = idx.length() == 1 ? "0" + idx : idx;
        String reserved = "ff";
        String tic = "386cd30072bc9b7f";
        String tid = "000000000000000000";
        if (pnType == PnType.LIMIT && weekMask != null && monthMask != null) {
            tic = String.format("%08x", weekMask / 1000);
            tid = String.format("%08x", monthMask / 1000);
            tid += "000000000000000000";
        }
        String echo = "0000";
        String command = method + state + isAdmin + idx + reserved + tic + tid + echo;
        L.d("TuyaBleDevice", "publish command: " + command);

        Map<String, Object> map = new HashMap<>(1);
        map.put(UnlockModeCommand.UNLOCK_MODE_CREATE.getValue(), command);
        if (device != null) {
            // Forwards the outcome to resultCallback, which may be null, and also logs a success.
            device.publishCommands(map, new IResultCallback() {
                @Override
                public void onError(String code, String msg) {
                    if (resultCallback != null) {
                        resultCallback.onError(code, msg);
                    }
                }

                @Override
                public void onSuccess() {
                    L.d("TuyaBleDevice", "publish add unlockMode command success");
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Publishes under the same create dp the string method + state + admin + index + "ff" + the
     * default tic + zeros. Unlike startUnlockModeStage, the state here is the hex of
     * TaskState.CANCEL with no leading zero added.
     */
    @Override
    public void startUnlockModeDefault(UnlockMethod unlockMethod, int index, boolean admin, final IResultCallback resultCallback) {
        String method;
        switch (unlockMethod) {
            case CARD:
                method = "02";
                break;
            case FINGERPRINT:
            default:
                method = "03";
                break;
        }
        String state = Integer.toHexString(TaskState.CANCEL.getValue());
        String isAdmin = admin ? "01" : "00";

        String idx = Integer.toHexString(index);
        idx = idx.length() == 1 ? "0" + idx : idx;
        String reserved = "ff";
        String tic = "386cd30072bc9b7f";
        String tid = "0000000000000000000000";
        String echo = reserved + tic + tid;
        String command = method + state + isAdmin + idx + echo;
        L.d("TuyaBleDevice", "publish command: " + command);

        Map<String, Object> map = new HashMap<>(1);
        map.put(UnlockModeCommand.UNLOCK_MODE_CREATE.getValue(), command);
        if (device != null) {
            device.publishCommands(map, new IResultCallback() {
                @Override
                public void onError(String code, String msg) {
                    if (resultCallback != null) {
                        resultCallback.onError(code, msg);
                    }
                }

                @Override
                public void onSuccess() {
                    L.d("TuyaBleDevice", "publish cancel add unlockMode command success");
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Publishes under the delete dp the string method + "00" + admin + index + lockUserId + "01",
     * padding index and user id only from one to two hex digits. For example, CARD, admin false,
     * index 1 and user 10 give "02" "00" "00" "01" "0a" "01", which is "020000010a01".
     */
    @Override
    public void startUnlockMode(UnlockMethod unlockMethod, int index, boolean admin, int lockUserId, final IResultCallback resultCallback) {
        String method;
        switch (unlockMethod) {
            case CARD:
                method = "02";
                break;
            case FINGERPRINT:
            default:
                method = "03";
                break;
        }
        String state = "00";
        String isAdmin = admin ? "01" : "00";

        String idx = Integer.toHexString(index);
        idx = idx.length() == 1 ? "0" + idx : idx;
        String usrId = Integer.toHexString(lockUserId);
        usrId = usrId.length() == 1 ? "0" + usrId : usrId;
        String echo = "01";
        String command = method + state + isAdmin + idx + usrId + echo;
        L.d("TuyaBleDevice", "publish command: " + command);

        Map<String, Object> map = new HashMap<>(1);
        map.put(UnlockModeCommand.UNLOCK_MODE_DELETE.getValue(), command);
        if (device != null) {
            device.publishCommands(map, new IResultCallback() {
                @Override
                public void onError(String code, String msg) {
                    if (resultCallback != null) {
                        resultCallback.onError(code, msg);
                    }
                }

                @Override
                public void onSuccess() {
                    L.d("TuyaBleDevice", "publish delete unlockMode command success");
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Decodes only the create and delete dp keys that carry String values. Other keys and
     * non-string values are skipped, and a null map throws NullPointerException.
     */
    public final void handleDpMap(Map<String, Object> dpCode) {
        Iterator iterator = dpCode.keySet().iterator();
        while (iterator.hasNext()) {
            String dpStr = (String) iterator.next();
            Object dpValue = dpCode.get(dpStr);
            if (TextUtils.equals(dpStr, UnlockModeCommand.UNLOCK_MODE_CREATE.getValue())) {
                if (dpValue instanceof String) {
                    notifyUnlockModeResponse((String) dpValue, UnlockModeCommand.UNLOCK_MODE_CREATE);
                }
            } else if (TextUtils.equals(dpStr, UnlockModeCommand.UNLOCK_MODE_DELETE.getValue())) {
                if (dpValue instanceof String) {
                    notifyUnlockModeResponse((String) dpValue, UnlockModeCommand.UNLOCK_MODE_DELETE);
                }
            }
        }
    }

    /**
     * Reads seven two-character fields: method, state, admin, user id, unlock id, times and
     * status. Method is parsed as decimal and the rest as hex, and a string under 14 characters
     * throws StringIndexOutOfBoundsException. For example, "03010105020000" gives FINGERPRINT,
     * state 1, admin true, user 5, unlock id 2, times 0 and status 0. A method other than 2 or 3
     * leaves unlockMethod null.
     */
    public final void notifyUnlockModeResponse(String dpData, UnlockModeCommand command) {
        int method = Integer.parseInt(dpData.substring(0, 2));
        int state = Integer.parseInt(dpData.substring(2, 4), 16);
        int isAdmin = Integer.parseInt(dpData.substring(4, 6), 16);
        int usrId = Integer.parseInt(dpData.substring(6, 8), 16);
        int idx = Integer.parseInt(dpData.substring(8, 10), 16);
        int times = Integer.parseInt(dpData.substring(10, 12), 16);
        int status = Integer.parseInt(dpData.substring(12, 14), 16);
        UnlockMethod unlockMethod = null;
        if (method == 2) {
            unlockMethod = UnlockMethod.CARD;
        } else if (method == 3) {
            unlockMethod = UnlockMethod.FINGERPRINT;
        }
        UnlockModeStageResponse stageResponse= new UnlockModeStageResponse(command, unlockMethod, TaskState.to(state));
        stageResponse.admin = isAdmin == 1;
        stageResponse.lockUserId = usrId;
        stageResponse.unlockId = idx;
        stageResponse.times = times;
        stageResponse.status = status;
        if (command == UnlockModeCommand.UNLOCK_MODE_CREATE) {
            // For a failed create, the times field is read again as the TaskState of the stage
            // that failed.
            if (state == TaskState.FAIL.getValue()) {
                stageResponse.failedStage = TaskState.to(times);
            }
        }
        // Without a registered listener, the response is built and then discarded.
        if (unlockModeListener != null) {
            unlockModeListener.onUnlockModeStage(stageResponse);
        }
    }
}
