/*
 * Keeps a process-wide cache of devices built from the server's device list, as DeviceBean objects
 * plus a map from device id to group id, and stores which device is current in preferences.
 * Callers get the singleton and call start() to register for device add and remove events. They
 * then call loadDeviceList or fetchDeviceList, which fetch the server list, resolve each entry
 * from the SDK's local data or a per-device query, and report through
 * IOneLockDeviceResultCallback, sometimes more than once. Device events trigger a refresh,
 * removing a known device opens the home route, and logout wipes the cache.
 */
package com.tuya.apartment.apartmentmerchantbase.devicemanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.apartment.merchant.api.bean.DeviceListBean;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppContextHolder;
import unnamed.CollectionUtils;
import unnamed.GatewayRepository;
import unnamed.RouteManager;
import unnamed.ServiceManager;

/**
 * 类说明： 设备管理类
 */
public class DeviceListCacheManager {
    private static final String TAG = "DeviceListCacheManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DeviceListCacheManager instance;
    /**
     * Resolved devices, replaced as a whole by updateDeviceList and also changed one entry at a
     * time by query results and removals.
     */
    private List<DeviceBean> deviceList;
    /**
     * Maps device id to group id, rebuilt on each list load. queryDevice, setCurrentDevice and
     * getGroupId read it, and onDeviceRemoved uses it to decide whether a removal concerns this
     * cache.
     */
    private Map<String,String> deviceGroupIds;
    private List<IOneLockDeviceAddObserver> addObservers;

    /**
     * The collections are concurrent because SDK and service callbacks change them. Login event
     * onLogout() wipes all cached state.
     */
    private DeviceListCacheManager() {
        deviceList = new CopyOnWriteArrayList<>();
        deviceGroupIds = new ConcurrentHashMap<>();
        addObservers = new CopyOnWriteArrayList<>();

        // Registering here means the logout wipe is in place as soon as the singleton exists, even
        // before start() is called.
        loginEventService = (AbsLoginEventService)AppContextHolder.getService(AbsLoginEventService.class.getName());
        loginEventService.registerLoginEventCallback(new AbsLoginEventService.LoginEventCallback() {
            @Override
            public void onLogin() {

            }

            @Override
            public void onLogout() {
                clearCache();
            }
        });
    }

    public static DeviceListCacheManager getInstance(){
        if (instance == null){
            synchronized (DeviceListCacheManager.class){
                if (instance == null){
                    instance = new DeviceListCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Until this runs, device add and remove events do not reach the cache.
     */
    public void start(){

        //设备添加删除监听
        initDeviceService();
    }

    private AbsLoginEventService loginEventService;

    /**
     * With isNeedCache, the current cache is reported first, even if it is empty, and then a
     * network refresh follows. The callback can therefore see onDeviceListUpdated several times
     * per call.
     */
    public void loadDeviceList(IOneLockDeviceResultCallback callback,boolean isNeedCache) {

        if (isNeedCache) {
            if (callback != null) {
                callback.onDeviceListUpdated(getDeviceList());
            }
        }

        refreshDeviceList(callback);
    }

    /**
     * Unlike refreshDeviceList, the caller is told only about the first server entry, as a
     * one-element list. The full list is then cached through updateDeviceList with no callback.
     */
    public void fetchDeviceList(final IOneLockDeviceResultCallback resultCallback){

        GatewayRepository.getInstance().getDeviceList(new ITuyaResultCallback<ArrayList<DeviceListBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceListBean> result) {
                handleDeviceList(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (resultCallback != null){
                    resultCallback.onError(errorCode,errorMessage);
                }
            }

            public void handleDeviceList(ArrayList<DeviceListBean> result) {
                // An empty or null server list clears the cache and forgets the stored current
                // device, after the caller has been told about the empty list.
                if (CollectionUtils.isEmpty(result)) {
                    if (resultCallback != null){
                        resultCallback.onDeviceListLoaded(new ArrayList<DeviceListBean>());
                    }
                    //清空设备列表
                    deviceList.clear();
                    deviceGroupIds.clear();
                    PreferencesUtil.remove("local_current_device_id");
                    PreferencesUtil.remove("local_current_device_home_id");
                    return;
                }
                if (resultCallback != null){
                    resultCallback.onDeviceListLoaded(result);
                }
                // getDevice runs before updateDeviceList, so its fallback search of deviceList
                // sees the cache from the previous load.
                getDevice(result.get(0).getDeviceId(), result.get(0).getGroupId(), new IGetDeviceResultCallback() {
                    @Override
                    public void onDeviceLoaded(DeviceBean deviceBean) {
                        List<DeviceBean> devList = new ArrayList<>();
                        devList.add(deviceBean);
                        if (resultCallback != null){
                            resultCallback.onDeviceListUpdated(devList);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (resultCallback != null){
                            resultCallback.onError(errorCode,errorMessage);
                        }
                    }
                });

                updateDeviceList(result,null);
            }
        });

    }

    private void refreshDeviceList(final IOneLockDeviceResultCallback callback){
        GatewayRepository.getInstance().getDeviceList(new ITuyaResultCallback<ArrayList<DeviceListBean>>() {
            @Override
            public void onSuccess(ArrayList<DeviceListBean> result) {
                handleDeviceList(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null){
                    callback.onError(errorCode,errorMessage);
                }
            }

            public void handleDeviceList(ArrayList<DeviceListBean> result) {
                if (CollectionUtils.isEmpty(result)) {
                    if (callback != null){
                        callback.onDeviceListLoaded(new ArrayList<DeviceListBean>());
                    }
                    //清空设备列表
                    deviceList.clear();
                    deviceGroupIds.clear();
                    PreferencesUtil.remove("local_current_device_id");
                    PreferencesUtil.remove("local_current_device_home_id");
                    return;
                }

                if (callback != null){
                    callback.onDeviceListLoaded(result);
                }
                updateDeviceList(result,callback);
            }
        });
    }

    /**
     * The result is resolved into a fresh list. Entries without a group id are skipped and left
     * out of the map. Devices the SDK already holds are added at once. The others are queried, and
     * each answer is appended straight into deviceList, replacing an entry with the same id, with
     * the callback fired again. An empty input returns early and leaves the cache untouched.
     */
    private void updateDeviceList(List<DeviceListBean> result,final IOneLockDeviceResultCallback callback) {
        if (CollectionUtils.isEmpty(result)) {
            return;
        }

        final List<DeviceBean> devices = new ArrayList<>();
        // Clearing first drops the mapping of any device no longer in the server list.
        deviceGroupIds.clear();

        // If the MQTT plugin is present, every resolved device gets a subscription to the topic
        // "smart/mb/in/" plus its device id.
        final ITuyaMqttPlugin mqttPlugin = PluginManager.service(ITuyaMqttPlugin.class);
        for (int i = 0; i < result.size(); i++) {
            final String deviceId = result.get(i).getDeviceId();
            final String groupId = result.get(i).getGroupId();
            if (TextUtils.isEmpty(groupId)) {
                L.d(TAG,"设备缺少所属家庭ID--" + deviceId);
                continue;
            }
            deviceGroupIds.put(deviceId,groupId);
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);

            if (deviceBean != null) {

                devices.add(deviceBean);

                if (mqttPlugin != null){
                    mqttPlugin.getMqttServerInstance().subscribe("smart/mb/in/"+ deviceBean.getDevId(),null);
                }

            } else {
                queryDevice(deviceId, groupId, new IGetDeviceResultCallback() {
                    @Override
                    public void onDeviceLoaded(DeviceBean deviceBean) {
                        if (deviceBean != null) {

                            devices.add(deviceBean);

                            if (mqttPlugin != null){
                                mqttPlugin.getMqttServerInstance().subscribe("smart/mb/in/"+ deviceBean.getDevId(),null);
                            }

                            removeDevice(deviceBean.getDevId());
                            deviceList.add(deviceBean);
                            if (callback != null){
                                callback.onDeviceListUpdated(deviceList);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
            }
        }

        // This compares only the devices resolved synchronously with the old cache size. For
        // example, an old cache of 2 and 3 local hits notifies the observers. If one of those 3
        // needed a query, the count is 2 and the observers are not notified.
        if (devices.size() > deviceList.size()){
            notifyObserversDeviceAdded();

        }

        // The final replace overwrites deviceList with the synchronous results.
        deviceList.clear();
        deviceList.addAll(devices);

        //回调给界面
        if (callback != null){
            callback.onDeviceListUpdated(deviceList);
        }
    }

    private void notifyObserversDeviceAdded(){
        for (int i = 0; i < addObservers.size(); i++) {
            addObservers.get(i).onDeviceAdded();
        }
    }

    /**
     * Returns the live cached list rather than a copy, so later loads and removals show through
     * it.
     */
    public List<DeviceBean> getDeviceList(){
        return deviceList;
    }

    /**
     * The home id is read from the map, so it is only meaningful for a device seen in the latest
     * list load or query.
     */
    public void setCurrentDevice(String deviceId){
        PreferencesUtil.set("local_current_device_id",deviceId);
        PreferencesUtil.set("local_current_device_home_id",deviceGroupIds.get(deviceId));
    }

    /**
     * Looks in three places in order: the SDK's local data, then the cached list, then a network
     * query. The callback is used without a null check when the SDK already holds the device, so
     * callers should pass a non-null one.
     */
    public void getDevice(String deviceId, String groupId, IGetDeviceResultCallback callback) {
        L.d(TAG, "deviceId--" + deviceId + "--groupId--" + groupId);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null) {
            callback.onDeviceLoaded(deviceBean);
            return;
        }

        for (int i = 0; i < deviceList.size(); i++) {
            if (TextUtils.equals(deviceId,deviceList.get(i).getDevId())){
                DeviceBean device = deviceList.get(i);
                if (callback != null){
                    callback.onDeviceLoaded(device);
                }
                return;
            }
        }

        queryDevice(deviceId, groupId,callback);

    }

    /**
     * An empty groupId falls back to the cached mapping, and if there is still none the query is
     * sent with home id -1. For example, "123" becomes 123. A non-numeric id makes Long.parseLong
     * throw NumberFormatException.
     */
    private void queryDevice(final String deviceId, String groupId, final IGetDeviceResultCallback callback){
        if (TextUtils.isEmpty(groupId)){
            groupId = deviceGroupIds.get(deviceId);
        }
        long gid = -1;
        if (!TextUtils.isEmpty(groupId)){
            gid = Long.parseLong(groupId);
        }
        final String finalGroupId = groupId;
        TuyaHomeSdk.getDataInstance().queryDev(gid, deviceId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                handleDevice(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null){
                    callback.onError(errorCode,errorMessage);
                }
            }

            public void handleDevice(DeviceBean deviceBean) {
                // A successful query records the group id used, so later lookups and
                // setCurrentDevice can find it.
                deviceGroupIds.put(deviceId, finalGroupId);
                if (callback != null){
                    callback.onDeviceLoaded(deviceBean);
                }
            }
        });
    }

    /**
     * Checks the map first. If nothing is found, it returns the stored home id only when deviceId
     * equals the stored current device id, and otherwise returns whatever the map held.
     */
    public String getGroupId(String deviceId){
        String groupId = deviceGroupIds.get(deviceId);

        if (TextUtils.isEmpty(groupId)){
            String id = PreferencesUtil.getString("local_current_device_id");
            if (TextUtils.equals(deviceId,id)){
                groupId = PreferencesUtil.getString("local_current_device_home_id");
            }
        }

        return groupId;
    }

    /**
     * onDeviceRemoved(String) handles removal, and onDevicesAdd(List, boolean) handles additions. The other callbacks only
     * log or do nothing.
     */
    private OnDeviceServiceListener deviceServiceListener = new OnDeviceServiceListener() {

        @Override
        public void onDeviceRemoved(String deviceId) {
            L.d(TAG, "onDeviceRemoved："+ deviceId);
            // Removals are ignored unless the stored mode is the one-lock mode, and also ignored
            // for devices this cache never mapped to a group.
            String mode = PreferencesUtil.getString("local_current_mode");
            if (!TextUtils.equals("local_current_mode_onelock",mode)){
                return;
            }
            if (!TextUtils.isEmpty(deviceGroupIds.get(deviceId))){
                deviceGroupIds.remove(deviceId);
                removeDevice(deviceId);
                // The refresh passes no callback, so only the cache and the add observers see the
                // new list.
                refreshDeviceList(null);

                String currentDeviceId = PreferencesUtil.getString("local_current_device_id");
                if (TextUtils.equals(currentDeviceId,deviceId)){
                    PreferencesUtil.remove("local_current_device_id");
                    PreferencesUtil.remove("local_current_device_home_id");
                }

                // After a removal, the home route is opened with device_removed set, so the screen
                // can react to the lost device.
                Bundle bundle = new Bundle();
                bundle.putBoolean("device_removed",true);
                RouteManager.open(RouteManager.build(AppContextHolder.getContext(), "onelock_home", bundle));

            }
        }

        @Override
        public void onDevicesAdd(List<String> list, boolean shareFamily) {
            L.d(TAG, "onDevicesAdd："+ list);
            // The added ids are not used; a full refresh rebuilds the cache instead.
            refreshDeviceList(null);
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> list) {
            L.d(TAG, "onShareDeviceChanged："+ list);
        }

        @Override
        public void onShareFamilyRemoved() {
            L.d(TAG, "onShareFamilyRemoved：");
        }

        @Override
        public void onHomeRenamed(long homeId, String name) {

        }

        @Override
        public void onHomeUpdated(long homeId) {

        }

        @Override
        public void onGroupsChanged(List<GroupBean> list) {

        }

        @Override
        public void onHomeRemoved(long homeId) {

        }

        @Override
        public void onDpUpdate(String devId, String dps) {

        }
    };

    /**
     * If the service lookup returns null, no listener is registered and the cache gets no device
     * events.
     */
    private void initDeviceService(){
        deviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.registerDeviceListener(deviceServiceListener);
        }
    }

    /**
     * Removes only the first entry with a matching id.
     */
    private void removeDevice(String deviceId){
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceBean bean = deviceList.get(i);
            if (TextUtils.equals(bean.getDevId(),deviceId)){
                deviceList.remove(bean);
                break;
            }
        }
    }

    private AbsDeviceService deviceService;

    /**
     * Also shuts down the device service and drops every add observer, so observers must register
     * again after a clear.
     */
    public void clearCache(){

        if (deviceService != null){
            deviceService.onDestroy();
        }

        if (deviceGroupIds != null){
            deviceGroupIds.clear();
        }

        if (deviceList != null){
            deviceList.clear();
        }

        if (addObservers != null){
            addObservers.clear();
        }
    }

    public interface IGetDeviceResultCallback{

        void onDeviceLoaded(DeviceBean deviceBean);

        void onError(String errorCode, String errorMessage);

    }

    /**
     * onDeviceListLoaded receives the raw server entries, while onDeviceListUpdated receives
     * resolved DeviceBeans and may be called several times per load.
     */
    public interface IOneLockDeviceResultCallback {

        void onError(String errorCode, String errorMessage);

        void onDeviceListLoaded(ArrayList<DeviceListBean> result);

        void onDeviceListUpdated(List<DeviceBean> result);

    }

    /**
     * Notified when a list load resolves more devices synchronously than the previous cache held.
     */
    public interface IOneLockDeviceAddObserver{
        void onDeviceAdded();
    }
}
