/*
 * Builds the ordered rows of a device detail screen from a DeviceDetailBean, using two private
 * helpers that turn numeric communication-type and status codes into localized labels. For a
 * device with communication type 3 and device type 2, the status row is recomputed from the Tuya
 * SDK's cached device and its local Bluetooth connection instead of coming from the bean's status
 * code alone.
 */
package com.tuya.apartment.device.bean;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.apartment.apartmentmerchantbase.base.bean.BaseMenuBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

public class DeviceMenuBean extends BaseMenuBean {

    /**
     * Rows keep insertion order. Three rows use the no-argument constructor: one comes first, one
     * comes before the room row and one comes before the network row. Only the name, sub-device
     * and network rows pass true as the last argument.
     */
    public static List<BaseMenuBean> getMenuBeans(Context context, DeviceDetailBean bean) {
        List<BaseMenuBean> menuBeans = new ArrayList<>();
        menuBeans.add(new BaseMenuBean());
        //设备名
        menuBeans.add(new BaseMenuBean(context.getString(R.string.am_device_detail_name),
                bean.getDeviceName(), ACTION_CHANGE_DEVICE_NAME, true));
        // 设备状态
        BaseMenuBean statusBean = new BaseMenuBean(context.getString(R.string.am_device_detail_status),
                getDeviceStatusString(context, bean.getDeviceStatus()), ACTION_NONE, false);
        // Communication type 3 is the one mapped to the BLE label below. The status row keeps its
        // mapped label and ACTION_NONE when the device is missing from the SDK cache, or when it
        // has a parent and a status other than 3.
        if (bean.getCommunicationType() == 3 && bean.getDeviceType() == 2) {
            // 蓝牙锁
            DeviceBean tuyaDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDeviceId());
            // Without a parent id, the local connection overrides the bean's code. For example,
            // status 1 maps to online, but a lock that is not locally connected shows offline with
            // the reconnect text and ACTION_CONNECT_BLE_LOCK.
            if (tuyaDevice != null && TextUtils.isEmpty(tuyaDevice.getParentId())) {
                // When offline, the row gets the reconnect text and click tag ACTION_CONNECT_BLE_LOCK
                // instead of ACTION_NONE.
                if (!TuyaHomeSdk.getBleManager().isBleLocalOnline(bean.getDeviceId())) {
                    statusBean.setSubTitleOther(context.getString(R.string.am_ble_lock_reconnect));
                    statusBean.setClickTag(ACTION_CONNECT_BLE_LOCK);
                    statusBean.setSubTitle(context.getString(R.string.am_device_offline));
                } else {
                    statusBean.setClickTag(ACTION_NONE);
                    statusBean.setSubTitleOther("");
                    statusBean.setSubTitle(context.getString(R.string.am_device_online));
                }
            } else if (tuyaDevice != null && !TextUtils.isEmpty(tuyaDevice.getParentId()) && bean.getDeviceStatus() == 3) {
                // 带父设备的蓝牙锁
                if (TuyaHomeSdk.getBleManager().isBleLocalOnline(bean.getDeviceId())) {
                    // With a parent id, the local check runs only for status 3 (offline). A lock
                    // the bean calls offline is shown online once it is reachable locally, and the
                    // other subtitle is cleared.
                    statusBean.setClickTag(ACTION_NONE);
                    statusBean.setSubTitleOther("");
                    statusBean.setSubTitle(context.getString(R.string.am_device_online));
                } else {
                    statusBean.setSubTitleOther(context.getString(R.string.am_ble_lock_reconnect));
                    statusBean.setClickTag(ACTION_CONNECT_BLE_LOCK);
                    statusBean.setSubTitle(context.getString(R.string.am_device_offline));
                }
            }
        }
        menuBeans.add(statusBean);
        // TextUtils.isEmpty treats null and "" alike, so the battery row is left out in either
        // case.
        if (!TextUtils.isEmpty(bean.getElectricStatus())) {
            //电量
            menuBeans.add(new BaseMenuBean(context.getString(R.string.am_device_detail_electric),
                    bean.getElectricStatus(), ACTION_NONE, false));
        }
        //设备通信类型
        menuBeans.add(new BaseMenuBean(context.getString(R.string.am_device_detail_type),
                getDeviceCapabilityString(context, bean.getCommunicationType()), ACTION_NONE, false));
        menuBeans.add(new BaseMenuBean());
        // 楼栋房间
        menuBeans.add(new BaseMenuBean(context.getString(R.string.am_device_detail_room_belong),
                String.format("%s-%s", bean.getRoomSourceNo(), bean.getRoomName()),ACTION_NONE, false));
        // String.format above prints a null source number or room name as the word null. Room type
        // 5 adds a public-room attribute row.
        if (bean.getRoomType() == 5) {
            menuBeans.add(new BaseMenuBean(context.getString(R.string.am_room_attribute), context.getString(R.string.am_public_room), ACTION_NONE, false));
        }
        // 关联子设备
        if (bean.getDeviceType() == 1) {
            menuBeans.add(new BaseMenuBean(context.getString(R.string.am_associate_subdevice), "",ACTION_SUB_DEVICE, true));
        }
        menuBeans.add(new BaseMenuBean());
        if (bean.getDeviceType() == 1) {
            menuBeans.add(new BaseMenuBean(context.getString(R.string.ty_device_network_title), "",ACTION_CHECK_NETWORK, true));
        }
        return menuBeans;
    }

    /**
     * Unknown communication types give an empty string, so the type row is still added, with a
     * blank subtitle.
     */
    private static String getDeviceCapabilityString(Context context, int communicationType) {
        switch (communicationType) {
            case 1:
                return context.getString(R.string.am_device_capability_zigbee);
            case 2:
                return context.getString(R.string.am_device_capability_wifi);
            case 3:
                return context.getString(R.string.am_device_capability_ble);
            case 4:
                return context.getString(R.string.am_device_capability_sp);
            default:
                return "";
        }
    }

    /**
     * Codes outside 1 to 4 give an empty string. Code 3, the offline text, is also tested directly
     * in getMenuBeans.
     */
    private static String getDeviceStatusString(Context context, int status) {
        switch (status) {
            case 1:
                return context.getString(R.string.am_device_online);
            case 2:
                return context.getString(R.string.am_device_low_power);
            case 3:
                return context.getString(R.string.am_device_offline);
            case 4:
                return context.getString(R.string.am_device_fault);
            default:
                return "";
        }
    }
}
