/*
 * Stand-in for the SDK's MQTT connection and channel: once connected, the messages the stand-in
 * cloud pushes to this phone's user (e.g. key changes, protocol 1000) reach the channel's listeners
 * on the main looper.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.interior.mqtt.IMqttServer;
import com.tuya.smart.interior.mqtt.IMqttServerStatusCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Mqtt implements IMqttServer, ITuyaMqttChannel {
    public static final Mqtt INSTANCE = new Mqtt();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<ITuyaMqttRetainChannelListener> listeners = new CopyOnWriteArrayList<>();
    private final List<IMqttServerStatusCallback> callbacks = new CopyOnWriteArrayList<>();
    private boolean connected;

    private Mqtt() {
    }

    @Override
    public void connect() {
        // Connecting opens no network link in this stub: it only sets the flag that push() checks
        // and reports success to the registered callbacks on the main looper, whereas a real MQTT
        // client connects to its broker and may report a failure.
        connected = true;
        MAIN.post(() -> {
            for (IMqttServerStatusCallback callback : callbacks) {
                callback.onConnectSuccess();
            }
        });
    }

    @Override
    public void registerMqttCallback(IMqttServerStatusCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }

    /** The stand-in cloud pushes nothing on device topics: subscribing succeeds. */
    @Override
    public void subscribe(String topic, IResultCallback callback) {
        if (callback != null) {
            MAIN.post(callback::onSuccess);
        }
    }

    /** The cloud pushes a message of the protocol to this phone; dropped while not connected. */
    static void push(int protocol, Map<String, Object> data) {
        if (!INSTANCE.connected) {
            return;
        }
        MqttMessageBean message = new MqttMessageBean(protocol, new JSONObject(data));
        MAIN.post(() -> {
            for (ITuyaMqttRetainChannelListener listener : INSTANCE.listeners) {
                listener.onMessageReceived(message);
            }
        });
    }
}
