/*
 * A key's time limit: a keyType code, plus a count and a unit string. The fields are boxed
 * Integer, so an unset value is null rather than 0, and unboxing it into an int throws
 * NullPointerException.
 */
package com.tuya.onelock.sdk.device.bean;

import java.io.Serializable;

/**
 * 钥匙限时
 */
public class KeyLimitBean implements Serializable {

    /**
     * Intended values for keyType; the setter does not check against them.
     */
    public static final int FOREVER_KEYS_TYPE = 0;
    public static final int LIMIT_KEYS_TYPE = 1;
    public static final int ONETIME_KEYS_TYPE = 2;
    public static final int CIRCLE_KEYS_TYPE = 3;

    public Integer keyType;
    public Integer timeNum;
    public String timeUnit;

    public Integer getKeyType() {
        return keyType;
    }

    public Integer getTimeNum() {
        return timeNum;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setKeyType(Integer keyType) {
        this.keyType = keyType;
    }

    public void setTimeNum(Integer timeNum) {
        this.timeNum = timeNum;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }
}
