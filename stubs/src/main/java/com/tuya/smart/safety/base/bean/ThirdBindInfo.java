/* Stand-in for the SDK's bean of an account bound to a third party (no field of it is read here). */
package com.tuya.smart.safety.base.bean;

public class ThirdBindInfo {
}
