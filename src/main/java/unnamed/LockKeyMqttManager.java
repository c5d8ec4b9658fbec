/*
 * Listens on the retained MQTT channel for key-change pushes, brings the local device caches in
 * line with each change, then relays it to the registered IKeyChangeListener objects. The single
 * instance registers itself with the channel in its constructor, so one getInstance call is enough
 * to start listening. Only protocol 1000 messages whose "data" field parses to a
 * KeyInfoChangedBean are acted on. Caches are updated before listeners are told, so listeners
 * already see the new state.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.onelock.sdk.device.api.IKeyChangeListener;
import com.tuya.onelock.sdk.device.bean.DeviceRespWrapperBean;
import com.tuya.onelock.sdk.device.bean.KeyInfoChangedBean;
import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能描述 : Key变化推送处理
 */
public class LockKeyMqttManager implements ITuyaMqttRetainChannelListener {

    public ITuyaDevListCacheManager devListCache;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile LockKeyMqttManager instance;

    /**
     * Copy-on-write lets onMessageReceived iterate while listeners are added or removed on other
     * threads, without ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<IKeyChangeListener> listeners = new CopyOnWriteArrayList<>();

    public final ITuyaMqttChannel mqttChannel;

    public static LockKeyMqttManager getInstance() {
        if (instance == null) {
            synchronized (LockKeyMqttManager.class) {
                if (instance == null) {
                    instance = new LockKeyMqttManager();
                }
            }
        }
        return instance;
    }

    public LockKeyMqttManager() {
        mqttChannel = PluginManager.service(ITuyaDevicePlugin.class).getMqttChannelInstance();
        mqttChannel.registerMqttRetainChannelListener(this);
        new LockMqttHelper();

        ITuyaMqttPlugin mqttPlugin = PluginManager.service(ITuyaMqttPlugin.class);

        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin != null) {
            devListCache = devicePlugin.getDevListCacheManager();
        }
    }

    public void addListener(IKeyChangeListener onLockMessageListener) {
        // Nulls and duplicates are ignored, so each listener is notified at most once per message.
        if (onLockMessageListener != null && !listeners.contains(onLockMessageListener)) {
            listeners.add(onLockMessageListener);
        }
    }

    public void removeListener(IKeyChangeListener onLockMessageListener) {
        listeners.remove(onLockMessageListener);
    }

    @Override
    public void onMessageReceived(MqttMessageBean mqttBeanDataBean) {
        if (mqttBeanDataBean.getProtocol() != 1000) {
            return;
        }
        JSONObject jsonObject = mqttBeanDataBean.getData();
        if (jsonObject == null) {
            return;
        }
        L.i("LockMqttManager", "mqtt message:" + jsonObject.toJSONString());
        // The payload is a JSON string nested under "data" and is parsed a second time into the
        // bean below.
        String data = jsonObject.getString("data");

        if (TextUtils.isEmpty(data)) {
            L.e("LockMqttManager", "data is null");
            return;
        }

        KeyInfoChangedBean keyInfoChangedBean = JSON.parseObject(data, KeyInfoChangedBean.class);
        if (keyInfoChangedBean == null) {
            return;
        }
        handleKeyInfoChanged(keyInfoChangedBean);
        for (IKeyChangeListener listener : listeners) {
            listener.onKeyChanged(keyInfoChangedBean);
        }
    }

    /**
     * DEL and INVALID drop the device from every cache when no wrapper is cached or the cached
     * wrapper holds the event's key id; a change to some other key leaves it. COVER swaps the key
     * id only where the cached id equals the old id. Other change types do nothing.
     */
    public final void handleKeyInfoChanged(KeyInfoChangedBean keyInfoChangedBean) {
        switch (keyInfoChangedBean.getChangeTypeEnum()) {
            case DEL:
            case INVALID:
                DeviceRespWrapperBean deviceRespWrapperBean = DeviceRespCache.getInstance().getDevice(keyInfoChangedBean.getDevId());
                if (deviceRespWrapperBean == null) {
                    removeDevice(keyInfoChangedBean.getDevId());
                    break;
                }

                // Example: cached key 12 and event key 12 remove the device; cached key 12 and
                // event key 15 keep it.
                if (deviceRespWrapperBean.getKeyId() == keyInfoChangedBean.getKeyId()) {
                    removeDevice(keyInfoChangedBean.getDevId());
                    break;
                }
                break;
            case COVER:
                String devId = keyInfoChangedBean.getDevId();
                DeviceRespWrapperBean cacheDeviceRespWrapperBean = DeviceRespCache.getInstance()
                        .getDevice(devId);
                // Example: old key 4 and new key 9; a cached 4 becomes 9 and a cached 7 is left
                // alone. The same test is repeated for the simple device cache below.
                if (null != cacheDeviceRespWrapperBean
                        && cacheDeviceRespWrapperBean.getKeyId()
                        == keyInfoChangedBean.getOldKeyId()) {
                    cacheDeviceRespWrapperBean.setKeyId(
                            keyInfoChangedBean.getKeyId());
                }
                SimpleDeviceBean deviceBean = DeviceCache.getInstance().getDevice(devId);
                if (null != deviceBean
                        && deviceBean.getKeyId() == keyInfoChangedBean.getOldKeyId()) {
                    deviceBean.setKeyId(keyInfoChangedBean.getKeyId());
                }
                break;
        }
    }

    /**
     * Clears the device from the response cache, the SDK device list cache and the simple device
     * cache, in that order.
     */
    public final void removeDevice(String devId) {
        DeviceRespCache.getInstance().removeDevice(devId);
        devListCache.removeDev(devId);
        DeviceCache.getInstance().removeDevice(devId);
    }
}
