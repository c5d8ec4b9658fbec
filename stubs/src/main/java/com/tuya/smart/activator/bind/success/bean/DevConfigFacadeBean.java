/* Stand-in for the activator SDK's row of the bind-success list: a paired device, or one that failed. */
package com.tuya.smart.activator.bind.success.bean;

public class DevConfigFacadeBean {
    /** The type of the header row that heads the new-style list; device rows have type 0. */
    public static final int TYPE_HEADER = 1;

    private int type;
    private String devId;
    private String iconUrl;
    private String name;
    private String devUUID;
    private String failStatus;
    private String errorCode;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDevUUID() { return devUUID; }
    public void setDevUUID(String devUUID) { this.devUUID = devUUID; }
    public String getFailStatus() { return failStatus; }
    public void setFailStatus(String failStatus) { this.failStatus = failStatus; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
}
