package com.tuya.smart.apartment.merchant.api.bean;

/** The merchant's personal data (IUserManager.getPersonalData). */
public class MerchantPersonalDataBean {
}
