/*
 * A single shared object watches item-finder devices in the current home. It registers home and
 * device listeners, and it keeps a set of BLE scan filters that feed one PendingIntent-based
 * background scan. It reacts to device data points and to connectivity changes. A "callphone"
 * report shows a call notification and loops the alarm ringtone until closeFindNotify pauses it.
 * Losing the BLE link while the alarm switch is on shows a disconnect notification and plays the
 * alarm for about three seconds. SOS reports stamp a time per device and request a location
 * update, which onEvent then reports for recently stamped devices. onUserLogin must run before
 * location events and home registration start.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.antlost.broadcast.BeaconBroadCastReceiver;
import com.tuya.smart.antlost.broadcast.NotificationBroadcastReceiver;
import com.tuya.smart.antlost.broadcast.PhysicalOperateReceiver;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.LocationUpdateEvent;
import com.tuyasmart.stencil.location.LocationService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A single-element enum, so the whole app shares one instance. Its constructor runs when INSTANCE
 * is first touched, which sets up receivers, scan settings and the notification channel before any
 * listener can fire.
 */
public enum AntiLostManager implements LocationUpdateEvent {

    INSTANCE;

    private static final String TAG = "AntiLostManager";

    /**
     *  MMKV file name
     */
    public static final String MMKV_NAME = "ANTI_LOST_DATA";

    /**
     * Assigned in setupNotificationChannel during construction. Every notify and cancel call goes
     * through it.
     */
    public NotificationManager notificationManager;
    /**
     * Maps each device id to exactly one filter, because put replaces an existing entry.
     * startBleScan hands all values to the platform as one scan.
     */
    public Map<String, ScanFilter> scanFilters = new ConcurrentHashMap<>();
    /**
     * Assigned only on API 26 and above, in registerReceivers; it stays null on older systems.
     */
    public ScanSettings scanSettings;
    /**
     * Identifies the single background scan; stopScan and startScan must both use this same
     * PendingIntent. Like scanSettings, it is null below API 26.
     */
    public PendingIntent findPendingIntent;
    /**
     * Taken with tryLock in operateDeviceDp, so that two concurrent "callphone" reports cannot
     * both build the notification. A thread that fails to get the lock skips showing rather than
     * waiting.
     */
    public final Lock lock = new ReentrantLock();
    /**
     * Held weakly, so the player can be collected. playAlarm creates and prepares a fresh one
     * whenever the reference is empty.
     */
    public WeakReference<MediaPlayer> alarmPlayer;
    /**
     * Player for the looping call sound. closeFindNotify pauses it and playFindAlarm resumes it.
     */
    public WeakReference<MediaPlayer> findPlayer;
    /**
     * Holds the last known BLE online state per device id. A missing entry counts as offline, so a
     * device first seen offline triggers no disconnect alert.
     */
    public Map<String, Boolean> onlineStatus = new ConcurrentHashMap<>();
    public LocationReporter locationReporter = new LocationReporter();
    /**
     * Caches one device instance per id, so repeated registrations attach the listener to the same
     * object.
     */
    public Map<String, ITuyaDevice> devices = new ConcurrentHashMap<>();
    /**
     * Records the time in milliseconds when a device last asked for its location to be reported.
     * reportLocation reads this map and then empties it.
     */
    public Map<String, Long> sosTimestamps = new ConcurrentHashMap<>();
    /**
     * A single background thread that runs the delayed pause in playAlarm.
     */
    public Timer timer = new Timer();
    /**
     * MMKV
     */
    public MMKVManager mmkvManager = new MMKVManager(TuyaSdk.getApplication(), MMKV_NAME, false);

    // 初始化操作
    AntiLostManager() {
        // Receivers are registered before the device utilities are initialised. Either way, both
        // finish before the constructor returns and the instance becomes usable.
        registerReceivers();
        AntiLostDeviceUtils.init();
    }

    /**
     * One listener is shared by every registered device; the devId argument tells the callbacks
     * apart.
     */
    public final IDevListener devListener = new IDevListener() {

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            L.d(TAG, "IDevListener onDpUpdate devId = " + devId + ", dpStr = " + dpStr);
            // Raw data-point JSON is handled in operateDeviceDp.
            operateDeviceDp(devId, dpStr);
        }

        @Override
        public void onRemoved(String devId) {

        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.d(TAG, "onStatusChanged called with: devId = " + devId + ", online = " + online);

            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // A null cached state is treated as false, which means no disconnect has to be handled
            // yet.
            Boolean status = onlineStatus.get(devId);

            if (status == null) {
                status = false;
            }
            // Acts only on a change from BLE online to BLE offline. Example: the cache holds true
            // and the device now reports BLE offline, so the cache becomes false and an alert or
            // reconnect may follow. A second offline callback then finds false and does nothing.
            if (deviceBean != null &&
                    !deviceBean.getCommunicationOnline(CommunicationEnum.BLE) && status) {
                //本地只缓存蓝牙在线状态
                onlineStatus.put(devId, false);
                // Finds the data-point id whose schema code is "alarm_switch". It is null when the
                // schema is missing or has no such code.
                String alarmSwtichDpId = getDpIdByDpCode("alarm_switch", deviceBean);

                if (TextUtil.isBlank(alarmSwtichDpId)) {
                    L.d(TAG, "onStatusChanged getDpIdByDpCode dpId is blank.");
                } else {
                    boolean alarmSwitchState = false;
                    Object object = deviceBean.dps.get(alarmSwtichDpId);
                    if (object != null) {
                        // Boolean.parseBoolean returns true only for the text "true", ignoring
                        // case, so any other value leaves the switch treated as off.
                        alarmSwitchState = Boolean.parseBoolean(object.toString());
                    }
                    if (alarmSwitchState) {
                        // The notification id is the device id's hash, so each device has its own
                        // disconnect notification and a repeated disconnect replaces it.
                        showDisconnectNotification(Objects.hashCode(devId), deviceBean.name);
                    }
                }
                if (AntiLostDeviceUtils.needReconnect(deviceBean)) {
                    connectBle(devId);
                }
            }
            // Refreshes the cache on every callback, not only after a disconnect, so the next
            // callback compares against the latest BLE state.
            if (deviceBean != null) {
                //本地只缓存蓝牙在线状态
                onlineStatus.put(devId, deviceBean.getCommunicationOnline(CommunicationEnum.BLE));
            }

            if (AntiLostDeviceUtils.needReportLocation(deviceBean)) {

                // The stamp lets reportLocation accept this device for the next two minutes.
                sosTimestamps.put(devId, new Date().getTime());

                updateLocation();
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };
    /**
     * Registered once per home in registerHomeStatusListener. It keeps listeners and scan filters
     * in step with devices being added to or removed from that home.
     */
    public final ITuyaHomeStatusListener homeStatusListener = new ITuyaHomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
            L.d(TAG, "onDeviceAdded devId = " + devId);

            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // Only item-finder devices get the shared device listener and a scan filter.
            if (AntiLostDeviceUtils.isAntiLostDevice(deviceBean)) {
                registerDevListener(deviceBean.devId, devListener);
                registerBeaconMonitor(devId);
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            L.d(TAG, "onDeviceRemoved devId = " + devId);
            // Filters are only ever added on API 26 and above, so there is nothing to remove on
            // older systems.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (scanFilters.containsKey(devId)) {
                    removeScanFilterLogic(devId);
                }
            }
        }

        @Override
        public void onGroupAdded(long groupId) {

        }

        @Override
        public void onGroupRemoved(long groupId) {

        }

        @Override
        public void onMeshAdded(String meshId) {

        }
    };
    public final OnFamilyDetailObserver familyDetailObserver = new OnFamilyDetailObserver() {
        @Override
        public void a(HomeBean homeBean) {
            L.d(TAG, "onGetCurrentFamilyDetail() called with: homeBean = [" + homeBean + "]");
            // Runs when the family detail arrives later, doing the same work as the direct path in
            // registerFamilyDetailObserver.
            registerListenerWithHome(homeBean);
        }
    };


    public final void updateLocation() {
        // If no location service is registered, the request is silently dropped. The stamped
        // devices then stay in sosTimestamps until the next location event.
        LocationService locationService = (LocationService) ServiceLocator.getInstance().getService(LocationService.class.getName());
        if (locationService != null) {
            L.d(TAG, "updateLocation.");
            locationService.j();
        }
    }


    // 实现LocationUpdateEvent接口，位置更新的事件回调
    @Override
    public void onEvent(LocationHolder locationModel) {
        // Appending "" turns the numeric coordinates into strings for reportLocation.
        String lon = locationModel.getLocation().getLon() + "";
        String lat = locationModel.getLocation().getLat() + "";
        reportLocation(lon, lat);
    }

    public void onUserLogin() {
        L.d(TAG, "onUserLogin() called");
        // Subscribing to the event bus is what lets onEvent receive location updates; onUserLogout
        // removes the subscription.
        TuyaSmartSdk.getEventBus().register(this);
        registerFamilyDetailObserver();
    }

    public void onUserLogout() {
        L.d(TAG, "onUserLogout() called");
        TuyaSmartSdk.getEventBus().unregister(this);
        unregisterFamilyDetailObserver();
    }

    /**
     *
     * @param devId deviceId
     */
    public void openBeaconMonitor(String devId) {
        L.d(TAG, "openBeaconMonitor devId = " + devId);

        // Unlike registerBeaconMonitor, this checks the device category itself before adding a
        // filter.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AntiLostDeviceUtils.isAntiLostDevice(deviceBean)) {
                addScanFilter(devId, deviceBean);
            }
        }
    }

    /**
     *
     * @param devId     deviceId
     */
    public void closeBeaconMonitor(String devId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removing a filter restarts the scan with the remaining filters, or leaves it stopped
            // if none are left.
            removeScanFilterLogic(devId);
        }
    }

    public void closeFindNotify() {
        // 11012 is the notification id that showCallNotification posts under.
        notificationManager.cancel(11012);
        if (findPlayer != null && findPlayer.get() != null) {
            L.d(TAG, "findMediaPlayer lived.");
            // The player is paused, not released, so playFindAlarm can restart it without
            // preparing it again.
            findPlayer.get().pause();
        }
    }

    public void registerFamilyDetailObserver() {
        L.d(TAG, "registerFamilyDetailObserver() called");
        AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        if (familyService != null) {
            // There are two outcomes. Either the home is handled right away, or
            // familyDetailObserver is handed to the family service and registerListenerWithHome
            // runs from its callback.
            if (familyService.i() <= 0) {
                //当前家庭无效，注册监听，待回调到达时更新
                familyService.a(familyDetailObserver);
            } else {
                //直接获取当前家庭信息进行处理
                HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(familyService.i());
                if (homeBean != null) {
                    registerListenerWithHome(homeBean);
                } else {
                    //homebean尚不可获取，仍然注册监听等待事件
                    familyService.a(familyDetailObserver);
                }
            }
        }
    }

    public final void unregisterFamilyDetailObserver() {
        L.d(TAG, "unregisterFamilyDetailObserver() called");
    }

    /**
     *  触发beacons监听
     */
    public final void registerBeaconMonitor(String devId) {
        L.d(TAG, "registerBeaconMonitor devId = " + devId);

        // No category check happens here; both callers check isAntiLostDevice before calling.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (deviceBean != null) {
                addScanFilter(devId, deviceBean);
            }
        }
    }

    // 注册家庭相关的监听
    public final void registerListenerWithHome(HomeBean homeBean) {
        L.d(TAG, "registerListenerWithHome() called with: homeBean = [" + homeBean + "]");
        // With no home there is nothing to register, so both the home listener and the device
        // listeners are skipped.
        if (homeBean == null) {
            return;
        }
        registerHomeStatusListener(homeBean);
        registerBleConnectStatus(homeBean);
    }

    /**
     * 注册家庭状态监听
     */
    public final void registerHomeStatusListener(HomeBean homeBean) {
        L.d(TAG, "registerHomeStatusListener() called.");
        // A home id of 0 is treated as no home.
        if (homeBean == null || homeBean.getHomeId() == 0) {
            L.i(TAG, "homeBean is empty.");
            return;
        }

        L.d(TAG, "registerHomeStatusListener homeId:" + homeBean.getHomeId());
        // Creates a new home instance on each call and attaches the shared homeStatusListener to
        // it.
        TuyaHomeSdk.newHomeInstance(homeBean.getHomeId())
                .registerHomeStatusListener(homeStatusListener);
    }

    /**
     * 注册蓝牙连接状态
     */
    public final void registerBleConnectStatus(HomeBean homeBean) {

        L.d(TAG, "registerBleConnectStatus() called.");
        if (homeBean == null || homeBean.getDeviceList() == null
                || homeBean.getDeviceList().size() == 0) {
            L.i(TAG, "deviceBean is empty.");
            return;
        }

        // Tracks whether the home holds at least one item-finder device.
        boolean isHasValidBle = false;
        for (DeviceBean deviceBean : homeBean.getDeviceList()) {

            if (AntiLostDeviceUtils.isAntiLostDevice(deviceBean)) {
                isHasValidBle = true;
                registerDevListener(deviceBean.devId, devListener);
                registerBeaconMonitor(deviceBean.devId);
            }

        }

        // With no item-finder device in the home, the background scan is stopped. The filters
        // already in scanFilters are left untouched.
        if (!isHasValidBle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TuyaHomeSdk.getBleOperator().stopScan(findPendingIntent);
            }
        }
    }

    public final void registerDevListener(String devId, IDevListener devListener) {
        // Reuses the cached device instance if there is one; otherwise it creates one and stores
        // it, so later calls reach the same object.
        ITuyaDevice mTuyaDevice = devices.get(devId);
        if (mTuyaDevice == null) {
            mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            devices.put(devId, mTuyaDevice);
        }
        mTuyaDevice.registerDevListener(devListener);
    }

    // 添加过滤条件
    public final void addScanFilter(String devId, DeviceBean deviceBean) {
        // Persists the device name under its uuid in the key-value store named by MMKV_NAME.
        mmkvManager.putString(deviceBean.uuid, deviceBean.name);
        L.d(TAG, "addScanFilterLogic called with devId = " + devId + ", uuid = " + deviceBean.uuid + "， category = " + deviceBean.getProductBean().getCategory());

        // A device that already has a filter only gets its filter replaced; the running scan is
        // not restarted. For a new device, the scan is stopped and restarted with the full filter
        // list so the added filter takes part.
        if (scanFilters.containsKey(devId)) {
            assembleScanFilter(devId, deviceBean.uuid);
            return;
        } else {
            assembleScanFilter(devId, deviceBean.uuid);

            TuyaHomeSdk.getBleOperator().stopScan(findPendingIntent);

            startBleScan();
        }

    }

    public final void assembleScanFilter(String devId, String uuid) {
        L.d(TAG, "assembleScanFilter called with devId = " + devId + ", uuid = " + uuid);
        // Builds the filter from the uuid. Because put replaces any earlier filter for the same
        // device, each device keeps a single entry.
        scanFilters.put(devId, ScanFilterFactory.create(uuid));
    }

    public final void removeScanFilterLogic(String devId) {
        L.d(TAG, "removeScanFilterLogic called with devId = " + devId);
        // The scan is stopped and then restarted from the remaining filters. If this was the last
        // filter, startBleScan returns early and scanning stays off.
        scanFilters.remove(devId);
        TuyaHomeSdk.getBleOperator().stopScan(findPendingIntent);
        startBleScan();
    }

    public final void startBleScan() {
        L.d(TAG, "registerBeaconListener called.");
        // An empty filter set never starts a scan.
        if (scanFilters.isEmpty()) {
            return;
        }

        // Copies the values so the platform receives a fixed list even if the map changes
        // afterwards.
        List<ScanFilter> filterList = new ArrayList<>(scanFilters.values());
        TuyaHomeSdk.getBleOperator().startScan(filterList, scanSettings, findPendingIntent);
    }

    /**
     * 处理设备上报的dp状态
     * @param devId     deviceId
     * @param dpStr     dps
     */
    public final void operateDeviceDp(String devId, String dpStr) {
        // Blank input is ignored before any parsing.
        if (TextUtil.isBlank(dpStr)) {
            return;
        }
        try {
            // dpStr is a JSON object keyed by data-point id, for example {"5":true}. Each key is
            // matched against the product schema to find its code.
            Map<String, Object> dpMap = JSON.parseObject(dpStr);
            if (dpMap == null || dpMap.size() == 0) {
                L.d(TAG, "operDeviceDp dpMap is null dpStr:" + dpStr);
                return;
            }

            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                return;
            }
            Map<String, SchemaBean> schemaBeanMap = null;
            try {
                schemaBeanMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
            } catch (Exception ex) {
                L.d(TAG, "operDeviceDp getSchemaMap abnormal ex:" + ex.getMessage());
            }

            if (schemaBeanMap == null) {
                L.d(TAG, "operDeviceDp schemaBeanMap is null devId:" + devId);
                return;
            }

            SchemaBean schemaBean;
            for (String dpId : dpMap.keySet()) {
                Object dpValue = dpMap.get(dpId);
                L.d(TAG, "operDeviceDp devId:" + devId + ", dpKey:" + dpId + ", dpValue:" + dpValue);
                schemaBean = schemaBeanMap.get(dpId);
                // Data points that are not in the schema, or that have null values, are skipped.
                if (schemaBean == null || dpValue == null) {
                    continue;
                }

                // A true value starts the find alert, and a false value closes it.
                if ("callphone".equals(schemaBean.code)) {
                    boolean aBoolean = Boolean.parseBoolean(dpValue.toString());
                    if (aBoolean) {
                        // A quick check without the lock. If the alarm player is already playing,
                        // the method returns, and any remaining data points in this report are not
                        // processed.
                        if (alarmPlayer != null && alarmPlayer.get() != null && alarmPlayer.get().isPlaying()) {
                            return;
                        }
                        //防止重复触发
                        if (lock.tryLock()) {
                            try {
                                // Checked again under the lock, because another thread may have
                                // started playback between the first check and acquiring the lock.
                                if (alarmPlayer != null && alarmPlayer.get() != null && alarmPlayer.get().isPlaying()) {
                                    return;
                                }
                                if (!AntiLostDeviceUtils.isAntiLostDevice(deviceBean)) {
                                    //非寻物器，则不操作
                                    L.d(TAG, "invalid category devId:" + devId);
                                    return;
                                }
                                // showCallNotification can throw IOException from the media
                                // player; that exception lands in the outer catch.
                                showCallNotification(deviceBean.name);
                            } finally {
                                lock.unlock();
                            }
                        }
                    } else {
                        closeFindNotify();
                    }

                } else if ("sos_state".equals(schemaBean.code)) {
                    // A true SOS state stamps the device and asks for a fresh location. The
                    // position is sent later, from onEvent.
                    boolean stateValue = Boolean.parseBoolean(dpValue.toString());
                    if (stateValue) {
                        sosTimestamps.put(devId, new Date().getTime());
                        updateLocation();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including JSON parse errors and player errors, is logged here. Data
            // points after the failing one are not processed.
            L.e(TAG, "operDeviceDp JSON parse Exception. devId = " + devId + ", dpStr = " + dpStr);
            e.printStackTrace();
        }
    }

    public final void setupNotificationChannel() {
        L.d(TAG, "assembleNotification called.");

        // Stored in the field so that later notify and cancel calls can use it.
        notificationManager = (NotificationManager) TuyaSdk.getApplication().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only on API 26 and above. The id "tuya_common" must match
        // the channel id used by both notification builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "tuya_common",
                    TuyaSdk.getApplication().getString(AntiLostStrings.push_channel_common),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.enableVibration(true);
            // Creating a channel that already exists with the same id does not create a duplicate.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    // 注册广播接收器
    public final void registerReceivers() {
        //注册系统对话框关闭、音量和解锁广播
        final PhysicalOperateReceiver mPhysicalOperateReceiver = new PhysicalOperateReceiver();
        // Listens for system dialogs being closed, volume changes and the user unlocking the
        // device.
        IntentFilter mPhysicalIntentfilter = new IntentFilter();
        mPhysicalIntentfilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mPhysicalIntentfilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mPhysicalIntentfilter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            // A failed registration is only printed, so construction still continues.
            TuyaSdk.getApplication().getApplicationContext().registerReceiver(mPhysicalOperateReceiver, mPhysicalIntentfilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //注册beacon广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An explicit component and package keep the scan results inside this app's
            // BeaconBroadCastReceiver.
            Intent intent = new Intent(TuyaSdk.getApplication().getApplicationContext(), BeaconBroadCastReceiver.class);
            intent.setAction("antilost_find_show");
            intent.setPackage(TuyaSdk.getApplication().getPackageName());
            // FLAG_UPDATE_CURRENT keeps the same PendingIntent identity across calls. stopScan can
            // only stop a scan started with an equal PendingIntent.
            findPendingIntent = PendingIntent.getBroadcast(TuyaSdk.getApplication().getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Balanced power, aggressive matching, a callback for every match, and legacy
            // advertisements only.
            scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE).
                    setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setLegacy(true).build();
        }

        // Runs last, so notificationManager is ready before the constructor returns.
        setupNotificationChannel();
    }

    public final void showDisconnectNotification(int notificationId, String deviceName) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(TuyaSdk.getApplication().getApplicationContext(), "tuya_common");
        builder.a(true);
        builder.e(AntiLostDrawables.ic_launcher_48);
        builder.d(Notification.PRIORITY_HIGH);
        builder.a(Notification.CATEGORY_CALL);
        builder.a(true);
        builder.a((CharSequence) TuyaSdk.getApplication().getApplicationContext().getString(AntiLostStrings.ty_fqd_disconnect_tip, deviceName));
        builder.a(System.currentTimeMillis());
        Notification notification = builder.a();
        // Posting again with the same id replaces the previous notification for that device.
        notificationManager.notify(notificationId, notification);

        try {
            // Plays the alarm ringtone, which playAlarm pauses after three seconds. A player error
            // is logged and does not stop the notification.
            playAlarm();
        } catch (IOException e) {
            L.e(TAG, "alarmPlay error = " + JSON.toJSONString(e));
            e.printStackTrace();
        }
    }

    public final void showCallNotification(String deviceName) throws IOException {

        Intent clickIntent = new Intent(TuyaSdk.getApplication(), NotificationBroadcastReceiver.class);
        clickIntent.setAction("antilost_notification_clicked");
        clickIntent.setPackage(TuyaSdk.getApplication().getPackageName());
        // Both PendingIntents use request code 11012 but have different actions, so the system
        // treats them as separate intents. FLAG_ONE_SHOT lets each fire once.
        PendingIntent contentIntent = PendingIntent.getBroadcast(TuyaSdk.getApplication(), 11012, clickIntent, PendingIntent.FLAG_ONE_SHOT);

        Intent clearIntent = new Intent(TuyaSdk.getApplication(), NotificationBroadcastReceiver.class);
        clearIntent.setAction("antilost_notification_cancelled");
        clearIntent.setPackage(TuyaSdk.getApplication().getPackageName());
        PendingIntent deleteIntent = PendingIntent.getBroadcast(TuyaSdk.getApplication(), 11012, clearIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(TuyaSdk.getApplication().getApplicationContext(), "tuya_common");
        builder.a(true);
        builder.e(AntiLostDrawables.ic_launcher_48);
        builder.d(Notification.PRIORITY_HIGH);
        builder.a(Notification.CATEGORY_CALL);
        builder.a(contentIntent);
        builder.b(deleteIntent);
        builder.a(true);
        builder.a((CharSequence) TuyaSdk.getApplication().getApplicationContext().getString(AntiLostStrings.ty_fdq_call_phone, deviceName));
        builder.a(System.currentTimeMillis());
        Notification notification = builder.a();
        // The same id 11012 is what closeFindNotify cancels, so a new call notification replaces
        // an old one.
        notificationManager.notify(11012, notification);

        PhoneAlertManager.getInstance().start(TuyaSdk.getApplication());

        // The sound loops, because prepareMediaPlayer turns looping on, until closeFindNotify
        // pauses it.
        playFindAlarm();
    }

    public final void playFindAlarm() throws IOException {
        L.d(TAG, "alarmPlay called.");
        // Builds and prepares a player only when none is held or it was collected; otherwise the
        // prepared player is resumed.
        if (findPlayer == null || findPlayer.get() == null) {
            L.d(TAG, "mediaPlayer init.");
            findPlayer = new WeakReference<>(new MediaPlayer());
            prepareMediaPlayer(findPlayer.get());
        }
        findPlayer.get().start();
    }

    public final void playAlarm() throws IOException {
        L.d(TAG, "alarmPlay called.");
        // The player is lazily created in the same way as in playFindAlarm.
        if (alarmPlayer == null || alarmPlayer.get() == null) {
            L.d(TAG, "mediaPlayer init.");
            alarmPlayer = new WeakReference<>(new MediaPlayer());
            prepareMediaPlayer(alarmPlayer.get());
        }
        alarmPlayer.get().start();

        // Each call schedules its own pause for 3000 ms later. A repeated call within that window
        // can therefore be cut short by the earlier timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run () {
                if (null != alarmPlayer && alarmPlayer.get() != null) { alarmPlayer.get().pause(); }
            }
        }, 3000);
    }

    /**
     * Scans the schema map linearly and returns the first data-point id whose code matches, or
     * null when the schema is missing, empty or has no match. deviceBean must not be null, since
     * its devId is read while logging.
     */
    public final String getDpIdByDpCode(String dpCode, DeviceBean deviceBean) {
        Map<String, SchemaBean> schemaBeanMap = null;
        try {
            schemaBeanMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
        } catch (Exception ex) {
            L.d(TAG, "getDpIdByDpCode getSchemaMap abnormal devId:" + deviceBean.devId + ", ex:" + ex.getMessage());
        }

        if (schemaBeanMap == null || schemaBeanMap.size() == 0) {
            L.d(TAG, "getDpIdByDpCode schemaBeanMap is empty devId:" + deviceBean.devId);
            return null;
        }

        for (String dpId : schemaBeanMap.keySet()) {
            SchemaBean schemaBean = schemaBeanMap.get(dpId);
            if (schemaBean != null && dpCode.equals(schemaBean.code)) {
                return dpId;
            }
        }
        return null;
    }

    public final void connectBle(String devId) {
        List<BleConnectBuilder> bleConnectBuilders = new ArrayList<>();
        // Requests an indirect connection with a 180000 ms, or three minute, scan timeout.
        bleConnectBuilders.add(new BleConnectBuilder().setDevId(devId)
                .setDirectConnect(false).setScanTimeout(180000));
        TuyaHomeSdk.getBleManager().connectBleDevice(bleConnectBuilders);
    }

    /**
     * Synchronized so that two location events cannot report and clear the map at the same time.
     */
    public final synchronized void reportLocation(String longitude, String latitude) {
        // 只上报两分钟内触发过的设备
        try {
            if (sosTimestamps.size() > 0) {
                for (String devId : sosTimestamps.keySet()) {
                    // Reports only devices stamped within 2*60*1000 = 120000 ms. Example: a stamp
                    // 90 s old is reported, and one 150 s old is skipped.
                    if (sosTimestamps.get(devId) != null && new Date().getTime() - sosTimestamps.get(devId) <= 2 * 60 * 1000) {
                        L.d(TAG, "LocationEventModel onEvent devId:" + devId + ", lon:" + longitude + ", lat:" + latitude);
                        locationReporter.report(devId, longitude, latitude);
                    }
                }
                // Clears every stamp, stale or not, so each trigger reports at most once.
                sosTimestamps.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, "reportLocation error.");
        }
    }

    public final void prepareMediaPlayer(MediaPlayer player) throws IOException{
        // Uses the default alarm ringtone. The stream type is set before prepare, because it must
        // be chosen before the player is prepared.
        player.setDataSource(TuyaSdk.getApplication(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        //采用闹钟音量
        player.setAudioStreamType(AudioManager.STREAM_ALARM);
        player.setVolume(1, 1);
        player.prepare();
        // Looping keeps the sound going until pause is called.
        player.setLooping(true);
    }
}
