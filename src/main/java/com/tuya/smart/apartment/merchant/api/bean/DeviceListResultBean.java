package com.tuya.smart.apartment.merchant.api.bean;

/** The devices of an authorization (IDeviceManager.getDeviceListResult). */
public class DeviceListResultBean {
}
