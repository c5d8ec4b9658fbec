/* Stand-in for the SDK's device control instance of one device: commands go to standin.BleLock. */
package standin;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceControl implements ITuyaDevice {
    private final String devId;
    private final List<IDevListener> listeners = new ArrayList<>();

    public DeviceControl(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        listeners.add(listener);
        BleLock.listen(devId, listener);
    }

    @Override
    public void publishCommands(Map<String, Object> dps, IResultCallback callback) {
        BleLock.publish(devId, dps, callback);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        // Ids found in BleLock.SCHEMA become codes before publishing, and other ids pass through
        // unchanged; the SDK publishes the dp ids as given.
        Map<String, Object> byCode = new HashMap<>();
        JSON.parseObject(dps).forEach((id, value) -> {
            String code = id;
            for (String[] dp : BleLock.SCHEMA) {
                if (dp[0].equals(id)) {
                    code = dp[1];
                }
            }
            byCode.put(code, value);
        });
        BleLock.publish(devId, byCode, callback);
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        CloudUser.request("tuya.m.device.rename", callback, "devId", devId, "name", name);
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        CloudUser.request("tuya.m.device.remove", callback, "devId", devId);
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        CloudUser.request("tuya.m.device.reset", callback, "devId", devId);
    }

    @Override
    public void unRegisterDevListener() {
        for (IDevListener listener : listeners) {
            BleLock.unlisten(devId, listener);
        }
        listeners.clear();
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}
