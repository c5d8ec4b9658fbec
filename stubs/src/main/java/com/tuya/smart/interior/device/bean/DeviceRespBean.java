/* Stand-in for the SDK's device record as the cloud sends it. */
package com.tuya.smart.interior.device.bean;

import java.util.HashMap;
import java.util.Map;

public class DeviceRespBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String productId;
    private Map<String, Object> dps = new HashMap<>();

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public Map<String, Object> getDps() { return dps; }
    public void setDps(Map<String, Object> dps) { this.dps = dps; }
}
