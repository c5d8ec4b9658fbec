/*
 * Pairs one lock device ID with a list of Integer values. Both are stored by reference through
 * plain accessors, and the list stays null until it is set.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.util.List;

public class LockPwdList {

    private String lockDeviceId;
    private List<Integer> lockPwdList;


    public String getLockDeviceId() {
        return lockDeviceId;
    }

    public void setLockDeviceId(String lockDeviceId) {
        this.lockDeviceId = lockDeviceId;
    }



    public List<Integer> getLockPwdList() {
        return lockPwdList;
    }

    public void setLockPwdList(List<Integer> lockPwdList) {
        this.lockPwdList = lockPwdList;
    }
}
