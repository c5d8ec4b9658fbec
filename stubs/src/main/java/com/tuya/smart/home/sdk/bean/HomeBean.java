/* Stand-in for the SDK's home (family) bean: its id and name. */
package com.tuya.smart.home.sdk.bean;

public class HomeBean {
    private long homeId;
    private String name;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
