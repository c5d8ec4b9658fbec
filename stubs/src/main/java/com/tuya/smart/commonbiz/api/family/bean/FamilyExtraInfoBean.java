/* Stand-in for the SDK's bean of a home's extra location info (no field of it is read here). */
package com.tuya.smart.commonbiz.api.family.bean;

public class FamilyExtraInfoBean {
}
