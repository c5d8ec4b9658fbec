/* Stand-in for the activator SDK's device that failed to pair, with the reason. */
package com.tuya.smart.activator.core.api.bean;

public class TyDeviceActiveLimitBean {
    private String id;
    private String name;
    private String errorMsg;
    private String iconUrl;
    private String errorCode;
    private String uuid;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
}
