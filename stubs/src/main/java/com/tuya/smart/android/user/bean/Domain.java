/* Stand-in for the SDK's account region bean. */
package com.tuya.smart.android.user.bean;

public class Domain {
    private String regionCode = "";

    public String getRegionCode() { return regionCode; }
    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }
}
