package com.tuya.smart.apartment.merchant.api.bean;

/** The unlock operate codes of a lock (IDeviceManager.getUnlockOperateCodes). */
public class UnlockOperateCodeBean {
}
