package com.tuya.smart.apartment.merchant.api.bean;

/** A merchant account's user info (IUserManager.getApartmentUserInfo). */
public class ApartmentUserInfoBean {
}
