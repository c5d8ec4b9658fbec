/* Stand-in for the group module's bean of a device a group update could not add or delete. */
package com.tuya.smart.group.bean;

public class UpdateGroupDeviceFailBean {
    private String devName;
    private String iconUrl;
    private String belongHomeName;
    private String belongRoomName;
    private int failType;

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }

    /** 0: the add failed; 1: the delete failed. */
    public int getFailType() {
        return failType;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }
}
