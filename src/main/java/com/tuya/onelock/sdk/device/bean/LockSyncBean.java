/*
 * Holds a data point id, an active time and a flag telling whether publishing is needed. The
 * flag's setter is named setNeedPublish, while both its field and getter are named isNeedPublish.
 */
package com.tuya.onelock.sdk.device.bean;

public class LockSyncBean {

    public int dpId;
    public long activeTime;
    public boolean isNeedPublish;

    public long getActiveTime() {
        return activeTime;
    }

    public int getDpId() {
        return dpId;
    }

    public boolean isNeedPublish() {
        return isNeedPublish;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public void setNeedPublish(boolean needPublish) {
        isNeedPublish = needPublish;
    }
}
