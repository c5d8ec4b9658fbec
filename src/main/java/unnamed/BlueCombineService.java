/*
 * Bridges the SDK's family, panel, home and Bluetooth callbacks to two listener lists: device
 * update listeners receive device lists, additions and removals, and lifecycle listeners receive
 * Bluetooth, foreground and refresh signals. a() wires everything up and b() tears it down, so the
 * two are meant to be called as a pair. A family detail, from the initial fetch or the cloud
 * observer, goes through updateFamilyDetail. That method binds the home via registerHome and then
 * fans the merged device list out. currentHome holds the one home instance whose status listener
 * is active, and registerHome replaces it under the instance lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.tuya.smart.android.ble.api.BluetoothStateChangedListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.event.ForeGroundStatusModel;
import com.tuya.smart.bluet.api.ITuyaBlueCombineService;
import com.tuya.smart.bluet.api.TuyaCombineDeviceUpdateListener;
import com.tuya.smart.bluet.api.TuyaCombineLifeCycleListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailCloudObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panelapi.AbsPanelLifecycleService;
import com.tuya.smart.panelapi.PanelLifecycleListener;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlueCombineService implements ITuyaBlueCombineService {

    private static final String TAG = "blue_BlueCombineService";

    /**
     * Both lists are copy-on-write, so each notification loop iterates a snapshot and a listener
     * can add or remove itself during a callback without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<TuyaCombineDeviceUpdateListener> deviceListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<TuyaCombineLifeCycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();

    /**
     * Pairs the bound home id with its home instance. It stays null until a nonzero home is
     * registered, and unregisterObservers resets it to null after destroying the instance.
     */
    public Pair<Long, ITuyaHome> currentHome;

    /**
     * 开始获取家来
     */
    @Override
    public void a() {
        //获取家庭信息后，注册 DeviceUpdateListener
        registerObservers();
        //事件注册
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * 销毁操作
     */
    @Override
    public void b() {
        // Observers are detached before leaving the event bus. currentHome is destroyed and
        // cleared in the process, so a later a() builds a fresh home instance.
        unregisterObservers();
        //取消事件注册
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void b(TuyaCombineDeviceUpdateListener deviceListener) {
        // A listener registered twice is only stored once, so it is notified once per event; the
        // lifecycle list below keeps the same rule.
        if (!deviceListeners.contains(deviceListener)) {
            deviceListeners.add(deviceListener);
        }
    }

    @Override
    public void a(TuyaCombineDeviceUpdateListener deviceListener) {
        deviceListeners.remove(deviceListener);
    }

    @Override
    public void a(TuyaCombineLifeCycleListener lifeCycleListener) {
        if (!lifecycleListeners.contains(lifeCycleListener)) {
            lifecycleListeners.add(lifeCycleListener);
        }
    }

    @Override
    public void b(TuyaCombineLifeCycleListener lifeCycleListener) {
        lifecycleListeners.remove(lifeCycleListener);
    }

    public final void registerObservers() {
        //从家庭页获取家庭数据，包括设备和分享设备
        AbsFamilyService familyService = (AbsFamilyService) ServiceManager2.a(AbsFamilyService.class.getName());
        if (null != familyService) {
            familyService.a(familyDetailCloudObserver);
            familyService.a(familyDetailExObserver);
            // The result of i() goes through updateFamilyDetail right away, so listeners can get a
            // device list without waiting for the cloud observer to fire.
            updateFamilyDetail(familyService.i());
        }

        //App前后台状态监听
        AbsPanelLifecycleService panelService = (AbsPanelLifecycleService) ServiceManager2.a(AbsPanelLifecycleService.class.getName());
        if (null != panelService) {
            panelService.a(panelListener);
        }

        //蓝牙状态监听
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TuyaHomeSdk.getBleOperator()
                    .registerBluetoothStateListener(bluetoothListener);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TuyaHomeSdk.getBleOperator()
                            .registerBluetoothStateListener(bluetoothListener);
                }
            });
        }
    }

    //解除注册操作
    public final void unregisterObservers() {
        L.d(TAG, "unRegisterFamilyDetailObserver() called");
        AbsFamilyService familyService = (AbsFamilyService) ServiceManager2.a(AbsFamilyService.class.getName());
        if (null != familyService) {
            familyService.b(familyDetailCloudObserver);
            familyService.b(familyDetailExObserver);
        }

        AbsPanelLifecycleService panelService = (AbsPanelLifecycleService) ServiceManager2.a(AbsPanelLifecycleService.class.getName());
        if (null != panelService) {
            panelService.b(panelListener);
        }

        // The field is cleared after onDestroy so that registerHome never reuses a destroyed
        // instance.
        if (currentHome != null && currentHome.second != null) {
            currentHome.second.onDestroy();
            currentHome = null;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            TuyaHomeSdk.getBleOperator()
                    .unregisterBluetoothStateListener(bluetoothListener);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    TuyaHomeSdk.getBleOperator()
                            .unregisterBluetoothStateListener(bluetoothListener);
                }
            });
        }
    }

    /**
     * 家庭详情数据刷新 - 云端
     */
    public OnFamilyDetailCloudObserver familyDetailCloudObserver = new OnFamilyDetailCloudObserver() {
        @Override
        public void a(HomeBean homeBean) {
            L.d(TAG, "onGetCurrentFamilyDetail()");
            updateFamilyDetail(homeBean);
        }

    };

    /**
     * 家庭详情数据刷新 - 缓存
     */
    public OnFamilyDetailExObserver familyDetailExObserver = new OnFamilyDetailExObserver() {
        @Override
        public void a(HomeBean homeBean) {
        }
    };

    /**
     * app 前后台状态监听
     */
    public PanelLifecycleListener panelListener = new PanelLifecycleListener() {
    };

    public HomeStatusListener homeStatusListener = new HomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
            // The full bean for the added id is looked up before notifying, so device listeners
            // receive a bean on addition but only the id on removal.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            for (TuyaCombineDeviceUpdateListener updateListener : deviceListeners) {
                updateListener.a(deviceBean);
            }
        }

        @Override
        public void onDeviceRemoved(String devId) {
            for (TuyaCombineDeviceUpdateListener updateListener : deviceListeners) {
                updateListener.a(devId);
            }
        }
    };

    public BluetoothStateChangedListener bluetoothListener = new BluetoothStateChangedListener() {
        @Override
        public void onBluetoothStateChanged(boolean enable) {
            // The enabled flag is forwarded unchanged to every lifecycle listener.
            for (TuyaCombineLifeCycleListener cycleListener : lifecycleListeners) {
                cycleListener.b(enable);
            }
        }
    };

    public final synchronized void updateFamilyDetail(HomeBean homeBean) {
        // Refreshes with no device list or with home id 0 are dropped before any listener is
        // called or any home instance is created.
        if (homeBean == null || homeBean.getDeviceList() == null) {
            return;
        }

        if (homeBean.getHomeId() == 0) {
            return;
        }

        //注册家庭状态变化接口
        registerHome(homeBean.getHomeId());

        // The list is copied so that appending shared devices never changes the list held by the
        // HomeBean. For example, 3 own devices plus 2 shared give a 5-entry list for listeners,
        // while homeBean.getDeviceList() still holds 3.
        List<DeviceBean> deviceBeans = new ArrayList<>(homeBean.getDeviceList()); //直连设备
        if (deviceBeans == null) {
            deviceBeans = new ArrayList<>();
        }

        //分享设备
        List<DeviceBean> shareDevs = homeBean.getSharedDeviceList();
        if (null != shareDevs && shareDevs.size() > 0) {
            deviceBeans.addAll(shareDevs);
        }

        // Lifecycle listeners are signalled only after every device listener has received the
        // merged list.
        for (TuyaCombineDeviceUpdateListener updateListener : deviceListeners) {
            updateListener.a(homeBean.getHomeId(), deviceBeans);
        }

        for (TuyaCombineLifeCycleListener cycleListener : lifecycleListeners) {
            cycleListener.a();
        }
    }

    /**
     * Synchronized on the same instance lock as updateFamilyDetail, so two refreshes cannot swap
     * currentHome at the same time.
     */
    public final synchronized void registerHome(long homeId) {
        L.d(TAG, "registerHomeDetail() homeId = " + homeId);
        if (homeId == 0) {
            return;
        }

        // first is a Long and is unboxed against homeId, so the ids compare by value. For example,
        // with home 100 bound, a new id 200 releases home 100, while a repeated 100 keeps the
        // existing instance.
        if (currentHome != null && currentHome.first != homeId) {
            if (currentHome.second != null) {
                L.w(TAG, "registerHomeDetail: release old homeId = " + currentHome.first + ", ITuyaHome = " + currentHome.second);
                currentHome.second.unRegisterHomeStatusListener(homeStatusListener);
                currentHome.second.onDestroy();
                currentHome = null;
            }
        }

        // Reached on first use or after the old home was released above. The new instance stays
        // owned here until the next switch or teardown.
        if (currentHome == null) {
            ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
            currentHome = new Pair<>(homeId, iTuyaHome);
        }

        if (currentHome.second != null) {
            // The status listener is registered on every call, including repeated refreshes for
            // the same home.
            currentHome.second.registerHomeStatusListener(homeStatusListener);
        }
    }

    /**
     * App 前后台切换事件
     */
    public void onEvent(ForeGroundStatusModel data) {
        // Receives ForeGroundStatusModel events from the SDK event bus once a() has registered
        // this object, and passes the foreground flag to each lifecycle listener.
        boolean isForeground = data.isForeground();
        for (TuyaCombineLifeCycleListener cycleListener : lifecycleListeners) {
            cycleListener.a(isForeground);
        }
    }

}
