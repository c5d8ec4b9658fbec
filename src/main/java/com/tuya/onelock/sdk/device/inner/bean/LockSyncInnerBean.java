/*
 * Groups three sync sections for a lock, each a small static holder with its own distributed flag.
 * Only ActiveTime carries extra values, a long ins and an int dpId. The outer class just joins the
 * three sections through getters and setters, with no logic between them.
 */
package com.tuya.onelock.sdk.device.inner.bean;

public class LockSyncInnerBean {
    /**
     * Each section reference is null until set, and a boolean flag inside a section that was never
     * set reads as false.
     */
    public LockRandom lockRandom;
    public LockFitting lockFitting;
    public ActiveTime activeTime;

    public ActiveTime getActiveTime() {
        return activeTime;
    }

    public LockFitting getLockFitting() {
        return lockFitting;
    }

    public LockRandom getLockRandom() {
        return lockRandom;
    }

    public void setActiveTime(ActiveTime activeTime) {
        this.activeTime = activeTime;
    }

    public void setLockFitting(LockFitting lockFitting) {
        this.lockFitting = lockFitting;
    }

    public void setLockRandom(LockRandom lockRandom) {
        this.lockRandom = lockRandom;
    }

    /**
     * Here ins is a long, unlike the String ins in UnlockModeSyncBean, so the two values cannot be
     * passed between these types without conversion.
     */
    public static class ActiveTime {
        public boolean distributed;
        public long ins;
        public int dpId;

        public int getDpId() {
            return dpId;
        }

        public long getIns() {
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

        public void setIns(long ins) {
            this.ins = ins;
        }
    }

    /**
     * LockFitting and LockRandom have the same single flag but are separate types, so a value of
     * one cannot be passed where the other is expected.
     */
    public static class LockFitting {
        public boolean distributed;

        public boolean isDistributed() {
            return distributed;
        }

        public void setDistributed(boolean distributed) {
            this.distributed = distributed;
        }
    }

    public static class LockRandom {
        public boolean distributed;

        public boolean isDistributed() {
            return distributed;
        }

        public void setDistributed(boolean distributed) {
            this.distributed = distributed;
        }
    }
}
