package com.tuya.smart.apartment.merchant.api.bean;

/** The lock groups of the merchant (IGroupManager.getLockGroupList). */
public class OneLockGroupListBean {
}
