package com.tuya.smart.apartment.merchant.api.bean;

/** The state of one rent period of a house (IAuthManager.getAuthTimeStatus lists them). */
public class TimeStatusBean {
}
