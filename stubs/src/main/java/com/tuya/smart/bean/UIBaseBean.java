/* Stand-in for the SDK's base of the UI widget config beans (parsed from the UI config json). */
package com.tuya.smart.bean;

public class UIBaseBean {
}
