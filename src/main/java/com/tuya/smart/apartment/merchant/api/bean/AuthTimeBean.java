package com.tuya.smart.apartment.merchant.api.bean;

/** A rent period already given out for a house (the calendar dialog keeps a list of them). */
public class AuthTimeBean {
}
