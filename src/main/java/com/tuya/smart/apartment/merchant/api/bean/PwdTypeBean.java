/*
 * Serializable lock settings holder with appBizType, lockstatus, lockType and two Integer lists:
 * allPwdTypeList and the one reached through getPwdTypeList. It has only accessors, and nothing
 * checks that one list is contained in the other.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.io.Serializable;
import java.util.List;

public class PwdTypeBean implements Serializable {
    private String appBizType;
    private int lockstatus;//门锁启用状态(0:启用, 1:禁用)
    private int lockType;
    private List<Integer> allPwdTypeList;//所有的类型
    /**
     * The capitalised field name is used as it stands, and the two accessors below are the only
     * place it is read or set here.
     */
    private List<Integer> PwdTypeList;

    public String getAppBizType() {
        return appBizType;
    }

    public void setAppBizType(String appBizType) {
        this.appBizType = appBizType;
    }

    public int getLockstatus() {
        return lockstatus;
    }

    public void setLockstatus(int lockstatus) {
        this.lockstatus = lockstatus;
    }

    public List<Integer> getPwdTypeList() {
        return PwdTypeList;
    }

    public void setPwdTypeList(List<Integer> pwdTypeList) {
        PwdTypeList = pwdTypeList;
    }

    public List<Integer> getAllPwdTypeList() {
        return allPwdTypeList;
    }

    public void setAllPwdTypeList(List<Integer> allPwdTypeList) {
        this.allPwdTypeList = allPwdTypeList;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }
}
