/*
 * Caches per-product Bluetooth connect and disconnect types in a map keyed by product id, fed from
 * the home SDK's product reference list. loadRefBeans first rebuilds holders from the SDK's cached
 * list. Only when some device's product id still has no holder does it fetch the current home's
 * list, rebuild again with those devices, and then call the listener. getConnectType and
 * getDisconnectType read the map and fall back to defaults for unknown ids.
 */
package com.tuya.smart.bluet.bs;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppContextHolder;

/**
 * explain:蓝牙相关缓存工具
 */
public class RefBeanHelper {
    /**
     * Keyed by product id; refreshCacheHolder adds or replaces entries, and nothing here removes
     * them.
     */
    public ConcurrentHashMap<String, RefHolder> holders = new ConcurrentHashMap<>();

    public static RefBeanHelper getInstance() {
        return RefBeanHelper.SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static final RefBeanHelper instance = new RefBeanHelper();
    }

    public RefBeanHelper() {
    }

    /**
     * An unknown pid logs an error and returns the default 1 from a throwaway holder, so the map
     * is not changed.
     */
    public int getConnectType(String pid) {
        RefHolder refHolder = holders.get(pid);
        if (refHolder == null) {
            L.e("blue_RefBeanHelper", "getConnectType: refHolder is null ");
            refHolder = new RefHolder();
        }
        return refHolder.connectType;
    }

    public int getDisconnectType(String pid) {
        RefHolder refHolder = holders.get(pid);
        if (refHolder == null) {
            L.e("blue_RefBeanHelper", "getDisconnectType: refHolder is null ");
            refHolder = new RefHolder();
        }
        return refHolder.disconnectType;
    }

    /**
     * 刷新productRef 缓存类
     */
    public synchronized void loadRefBeans(final List<DeviceBean> devices, final LoadListener listener) {
        // The listener must be non-null, since each path through this method ends by calling
        // onDone.
        if (devices == null || devices.size() == 0) {
            listener.onDone();
            return;
        }
        // Passing null skips the default-holder step, so before the check below only products
        // already in the SDK's cached list get holders.
        refreshCacheHolder(null);
        boolean hasHolder = false;
        for (DeviceBean bean : devices) {
            if (TextUtils.isEmpty(bean.getProductId())) {
                continue;
            }
            // hasHolder is set when a device's product id is missing from the map; devices with an
            // empty product id are ignored.
            if (holders.get(bean.getProductId()) == null) {
                hasHolder = true;
                break;
            }
        }
        AbsFamilyService homeService = (AbsFamilyService) AppContextHolder.getService(AbsFamilyService.class.getName());
        if (homeService == null || homeService.getCurrentHomeId() == 0) {
            L.e("blue_RefBeanHelper", "getRefBean: homeId  is null");
            listener.onDone();
            return;
        }
        if (hasHolder) {
            TuyaHomeSdk.getDataInstance().getProductRefList(homeService.getCurrentHomeId(), new ITuyaDataCallback<ArrayList<ProductRefBean>>() {
                @Override
                public void onSuccess(ArrayList<ProductRefBean> productRefBeans) {
                    // Rebuilds from the SDK's cached list rather than from productRefBeans, and
                    // this time adds a default holder for every device product id, so lookups for
                    // those ids stop taking the null path.
                    RefBeanHelper.refreshHolders(RefBeanHelper.this, devices);
                    listener.onDone();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e("blue_RefBeanHelper", "onError() called with: errorCode = [" + errorCode + "], errorMessage = [" + errorMessage + "]");
                    // Errors still release the caller, and the map keeps whatever the first
                    // rebuild produced.
                    listener.onDone();
                }
            });
        } else {
            listener.onDone();
        }
    }


    public final synchronized void refreshCacheHolder(List<DeviceBean> devices) {
        if (devices != null && devices.size() > 0) {
            for (DeviceBean bean : devices) {
                if (TextUtils.isEmpty(bean.getProductId())) {
                    continue;
                }
                if (!holders.containsKey(bean.getProductId())) {
                    L.d("blue_RefBeanHelper", "refreshCacheHolder:  default holder  pid = " + bean.getProductId() + " ,bean.name = " + bean.getName());
                    holders.put(bean.getProductId(), new RefHolder());
                }
            }
        }

        HashMap<String, ProductRefBean> productRefList = TuyaHomeSdk.getDataInstance().getProductRefList();
        if (productRefList != null) {
            for (ProductRefBean bean : productRefList.values()) {
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.getProductId())) {
                        continue;
                    }
                    RefHolder refHolder = holders.get(bean.getProductId());
                    // Products that no listed device uses still get a holder, so the map can hold
                    // ids that appear in no device list.
                    if (refHolder == null) {
                        refHolder = new RefHolder();
                    }
                    refHolder.productRef = bean;
                    try {
                        Map map = bean.getConfigMetas();
                        L.d("blue_RefBeanHelper", "refreshCacheHolder: pid = " + bean.getProductId() + ",configMeta = " + map);
                        if (map != null && map.containsKey("bluetooth_connection")) {
                            // bluetooth_connection：第1位为连接类型，第3位为断开类型
                            String value = String.valueOf(map.get("bluetooth_connection"));
                            // For example, a value of "2,5" gives connectType 2 and disconnectType
                            // 5; the character at index 1 is never read.
                            int connectType = Integer.parseInt(value.substring(0, 1));
                            int disconType = Integer.parseInt(value.substring(2, 3));
                            refHolder.connectType = connectType;
                            refHolder.disconnectType = disconType;
                        }

                    } catch (Exception e) {
                        // A value shorter than three characters, or a non-digit at index 0 or 2,
                        // throws before either field is set, so the holder keeps its earlier types
                        // and is still stored below.
                        e.printStackTrace();
                    }
                    holders.put(bean.getProductId(), refHolder);
                }
            }
        }
    }

    /**
     * Static bridge used by the success callback; the unchecked cast means the list must hold
     * DeviceBean items.
     */
    public static void refreshHolders(RefBeanHelper helper, List list) {
        helper.refreshCacheHolder((List<DeviceBean>) list);
    }

    public interface LoadListener {
        void onDone();
    }

    /**
     * The defaults 1 and 3 apply until a bluetooth_connection config overrides them; productRef
     * stays null for products seen only in a device list.
     */
    public static class RefHolder {
        public int connectType = 1;
        public int disconnectType = 3;
        public ProductRefBean productRef;
    }
}
