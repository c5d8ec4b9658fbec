/*
 * Serializable holder that pairs a lock device ID with a dpCode, a dpId and an activeTime. The
 * no-argument constructor leaves the strings null and the numbers zero until the setters run, and
 * no method checks or links the four values.
 */
package com.tuya.smart.apartment.merchant.api.bean;

import java.io.Serializable;

public class AmLockOfflineDpBean implements Serializable {

    private String dpCode;
    /**
     * activeTime is kept as a long, and this class applies no unit or conversion to it.
     */
    private long activeTime;
    private int dpId;
    private String lockDeviceId;
    public AmLockOfflineDpBean() {

    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getLockDeviceId() {
        return lockDeviceId;
    }

    public void setLockDeviceId(String lockDeviceId) {
        this.lockDeviceId = lockDeviceId;
    }
}
