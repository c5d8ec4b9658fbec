/*
 * Builds the ordered rows of a device detail menu from a DeviceDetailBean, turning numeric status
 * and communication codes into localized labels. Rows form three groups, each opened by a
 * BaseMenuBean made with no arguments. The first group holds name, status, optional battery level
 * and type. The second holds room ownership, an optional public-room attribute and an optional
 * sub-device entry. The third holds an optional network entry and firmware update. Every other row
 * passes a title, a value, a number and a flag straight to BaseMenuBean.
 */
package com.tuya.smart.manager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.apartment.apartmentmerchantbase.base.bean.BaseMenuBean;
import com.tuya.smart.apartment.merchant.api.bean.DeviceDetailBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/**
 * 设备
 */
public class DeviceMenuBean extends BaseMenuBean {

    /**
     * The row count depends on the bean: with an empty electric status, a room type other than 5
     * and a device type other than 1, the list has 8 entries; with all optional rows present it
     * has 12.
     */
    public static List<BaseMenuBean> getMenuBeans(Context context, DeviceDetailBean deviceDetailBean) {
        List<BaseMenuBean> menuBeans = new ArrayList<>();

        //设备名称
        BaseMenuBean menuBean = new BaseMenuBean();
        menuBeans.add(menuBean);
        menuBean = new BaseMenuBean(context.getString(R.string.am_device_detail_name), deviceDetailBean.getDeviceName(), 101, true);
        menuBeans.add(menuBean);

        //设备状态
        menuBean = new BaseMenuBean(context.getString(R.string.am_device_detail_status), getDeviceStatusString(context, deviceDetailBean.getDeviceStatus()), 100, false);
        menuBeans.add(menuBean);

        //设备电量
        if (!TextUtils.isEmpty(deviceDetailBean.getElectricStatus())) {
            menuBean = new BaseMenuBean(context.getString(R.string.am_device_detail_electric), deviceDetailBean.getElectricStatus(), 100, false);
            menuBeans.add(menuBean);
        }

        //设备类型
        menuBean = new BaseMenuBean(context.getString(R.string.am_device_detail_type), getDeviceCapabilityString(context, deviceDetailBean.getCommunicationType()), 100, false);
        menuBeans.add(menuBean);

        //设备归属
        menuBean = new BaseMenuBean();
        menuBeans.add(menuBean);
        // Joins the source number and room name with a dash, e.g. "A3" and "Room 2" give "A3-Room
        // 2"; a null part is printed as "null".
        menuBean = new BaseMenuBean(context.getString(R.string.am_device_detail_room_belong), String.format("%s-%s", deviceDetailBean.getRoomSourceNo(), deviceDetailBean.getRoomName()), 100, false);
        menuBeans.add(menuBean);

        //如果是公共房间 有房间属性
        if (deviceDetailBean.getRoomType() == 5) {
            menuBean = new BaseMenuBean(context.getString(R.string.am_room_attribute), context.getString(R.string.am_public_room), 100, false);
            menuBeans.add(menuBean);
        }

        // Device type 1 gets this entry at the end of the ownership group; the same check runs
        // again below for the network entry.
        if (deviceDetailBean.getDeviceType() == 1) {
            // 关联子设备
            menuBean = new BaseMenuBean(context.getString(R.string.am_associate_subdevice), "", 102, true);
            menuBeans.add(menuBean);
        }


        //固件在线升级
        menuBean = new BaseMenuBean();
        menuBeans.add(menuBean);

        if (deviceDetailBean.getDeviceType() == 1) {
            // 配网设备
            menuBean = new BaseMenuBean(context.getString(R.string.ty_device_network_title), "", 104, true);
            menuBeans.add(menuBean);
        }

        // Firmware update is always the last row, whatever the device type.
        menuBean = new BaseMenuBean(context.getString(R.string.ota_firmware_update), "", 103, true);
        menuBeans.add(menuBean);

        return menuBeans;
    }

    /**
     * Communication codes 1 to 4 map to their localized capability names; any other code yields an
     * empty string, so the type row still appears with a blank value.
     */
    private static String getDeviceCapabilityString(Context context, int communicationType) {
        String result = "";
        switch (communicationType) {
            case 1:
                result = context.getString(R.string.am_device_capability_zigbee);
                break;
            case 2:
                result = context.getString(R.string.am_device_capability_wifi);
                break;
            case 3:
                result = context.getString(R.string.am_device_capability_ble);
                break;
            case 4:
                result = context.getString(R.string.am_device_capability_sp);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Status codes 1 to 4 map to online, low power, offline and fault; any other code gives an
     * empty value.
     */
    private static String getDeviceStatusString(Context context, int deviceStatus) {
        String result = "";
        switch (deviceStatus) {
            case 1:
                result = context.getString(R.string.am_device_online);
                break;
            case 2:
                result = context.getString(R.string.am_device_low_power);
                break;
            case 3:
                result = context.getString(R.string.am_device_offline);
                break;
            case 4:
                result = context.getString(R.string.am_device_fault);
                break;
            default:
                break;
        }
        return result;
    }
}
