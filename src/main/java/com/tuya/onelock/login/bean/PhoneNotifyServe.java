/*
 * Data holder for a phone notification package: an expiry timestamp, an integer status code and a
 * remaining count. Each value is a public field that is also exposed through a getter and a
 * setter, with no checks on what is stored.
 */
package com.tuya.onelock.login.bean;

public class PhoneNotifyServe {

    /**
     * 过期时间时间戳
     */

    public long expireDate;

    public int packageStatus;

    /**
     * 剩余次数
     */

    public int remainingTimes;

    public long getExpireDate() {
        return expireDate;
    }

    public int getPackageStatus() {
        return packageStatus;
    }

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setPackageStatus(int packageStatus) {
        this.packageStatus = packageStatus;
    }

    public void setRemainingTimes(int remainingTimes) {
        this.remainingTimes = remainingTimes;
    }
}
