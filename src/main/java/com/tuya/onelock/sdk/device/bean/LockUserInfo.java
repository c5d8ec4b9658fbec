/*
 * Serializable holder of the lock-side user id, an int that reads 0 until it is set.
 */
package com.tuya.onelock.sdk.device.bean;

import java.io.Serializable;

public class LockUserInfo implements Serializable {

    /**
     * 锁端用户ID
     */
    public int lockUserId;

    public int getLockUserId() {
        return lockUserId;
    }

    public void setLockUserId(int lockUserId) {
        this.lockUserId = lockUserId;
    }
}
