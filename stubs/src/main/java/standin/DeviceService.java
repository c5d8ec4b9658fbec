/*
 * Stand-in for the SDK's device service (AbsDeviceService): its listeners hear of the devices the
 * pairing screens report added, and of the devices the stand-in cloud removes (the SDK hears of
 * those over MQTT), on the main looper. onDestroy drops the listeners.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceService extends AbsDeviceService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<OnDeviceServiceListener> LISTENERS = new CopyOnWriteArrayList<>();

    @Override
    public void registerDeviceListener(OnDeviceServiceListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    @Override
    public void onDevicesAdded(List<String> devIds, boolean refresh) {
        for (OnDeviceServiceListener listener : LISTENERS) {
            listener.onDevicesAdd(devIds, refresh);
        }
    }

    @Override
    public void onDestroy() {
        LISTENERS.clear();
    }

    /** The cloud removed the device. */
    static void removed(Object devId) {
        MAIN.post(() -> {
            for (OnDeviceServiceListener listener : LISTENERS) {
                listener.onDeviceRemoved(String.valueOf(devId));
            }
        });
    }
}
