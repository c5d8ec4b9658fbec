package com.tuya.smart.apartment.merchant.api.bean;

/** The merchant's company info (IUserManager.getCompanyInfo). */
public class CompanyInfoSubmitBean {
}
