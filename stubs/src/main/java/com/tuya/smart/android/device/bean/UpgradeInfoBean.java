/* Stand-in for the SDK's firmware upgrade info of a device (a list of them per device). */
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean {
}
