/*
 * Carries the sync result for an unlock method: the instruction string ins meant for the device,
 * its dpId, and whether sending succeeded. These are plain public fields with matching getters and
 * setters.
 */
package com.tuya.onelock.sdk.unlockmode.bean;

public class UnlockModeSyncBean {
    /**
     * 下发给设备的指令内容。
     */
    public String ins;
    public int dpId;
    /**
     * 表示是否下发成功。
     */
    public boolean distributed;

    public int getDpId() {
        return dpId;
    }

    public String getIns() {
        return ins;
    }

    public boolean isDistributed() {
        return distributed;
    }

    public void setDistributed(boolean distributed) {
        this.distributed = distributed;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }
}
