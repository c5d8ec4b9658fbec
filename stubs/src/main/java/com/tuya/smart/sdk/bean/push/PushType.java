/* Stand-in for the SDK's push channels: alarm, family, notice and marketing messages. */
package com.tuya.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM, PUSH_FAMILY, PUSH_NOTIFY, PUSH_MARKETING
}
