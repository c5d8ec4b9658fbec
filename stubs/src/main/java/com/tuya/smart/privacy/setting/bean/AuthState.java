/* Stand-in for the privacy-setting module's state of an authorization card. */
package com.tuya.smart.privacy.setting.bean;

public enum AuthState {
    CHECKED, UNCHECKED, DISABLED
}
