/*
 * Plain holder of one tenant form row. Each field is stored and returned as given, with no format
 * check on the name, the mobile number or the ID number.
 */
package com.tuya.smart.manager.bean;

/**
 * One row of the tenant form: name, sex (0 not chosen, 1 man, 2 woman), country and its phone
 * code, mobile number and ID number.
 */
public class TenantBean {
    private String tenantName;
    /**
     * A new bean reads 0, meaning no sex chosen, until it is set. Values other than 0, 1 and 2 are
     * not rejected.
     */
    private int tenantSex;
    private String tenantCountry;
    /**
     * The country and its phone code are separate fields. Nothing here keeps them in step, so a
     * caller changing the country must set both.
     */
    private String tenantCode;
    private String tenantMobile;
    private String tenantIdNumber;

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public int getTenantSex() {
        return tenantSex;
    }

    public void setTenantSex(int tenantSex) {
        this.tenantSex = tenantSex;
    }

    public String getTenantCountry() {
        return tenantCountry;
    }

    public void setTenantCountry(String tenantCountry) {
        this.tenantCountry = tenantCountry;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getTenantMobile() {
        return tenantMobile;
    }

    public void setTenantMobile(String tenantMobile) {
        this.tenantMobile = tenantMobile;
    }

    public String getTenantIdNumber() {
        return tenantIdNumber;
    }

    public void setTenantIdNumber(String tenantIdNumber) {
        this.tenantIdNumber = tenantIdNumber;
    }

}
