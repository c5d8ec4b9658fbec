/* Stand-in for the SDK's device bean: a device as the SDK's local cache holds it (dps keyed by dp id) and the kind flags it reports. */
package com.tuya.smart.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String productId;
    private boolean singleBle;
    private boolean bleMesh;
    private boolean sigMeshWifi;
    private Map<String, Object> dps = new HashMap<>();
    private String parentId;
    private String uuid;
    /** The lock's local key: offline passwords come encrypted with it. */
    private String localKey;
    private String meshId;
    private String category;
    private boolean configZigbee;
    private boolean sigMesh;
    private boolean blueMesh;
    private boolean zigBeeWifi;
    private boolean zigBeeSubDev;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public boolean isSingleBle() { return singleBle; }
    public void setSingleBle(boolean singleBle) { this.singleBle = singleBle; }
    public boolean isBleMesh() { return bleMesh; }
    public void setBleMesh(boolean bleMesh) { this.bleMesh = bleMesh; }
    public boolean isSigMeshWifi() { return sigMeshWifi; }
    public void setSigMeshWifi(boolean sigMeshWifi) { this.sigMeshWifi = sigMeshWifi; }
    public Map<String, Object> getDps() { return dps; }
    public void setDps(Map<String, Object> dps) { this.dps = dps; }
    /** The gateway the device hangs on. */
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getLocalKey() { return localKey; }
    public void setLocalKey(String localKey) { this.localKey = localKey; }
    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    /** Whether the device pairs Zigbee sub-devices or is one. */
    public boolean hasConfigZigbee() { return configZigbee; }
    public void setConfigZigbee(boolean configZigbee) { this.configZigbee = configZigbee; }
    public boolean isSigMesh() { return sigMesh; }
    public void setSigMesh(boolean sigMesh) { this.sigMesh = sigMesh; }
    public boolean isBlueMesh() { return blueMesh; }
    public void setBlueMesh(boolean blueMesh) { this.blueMesh = blueMesh; }
    public boolean isZigBeeWifi() { return zigBeeWifi; }
    public void setZigBeeWifi(boolean zigBeeWifi) { this.zigBeeWifi = zigBeeWifi; }
    /** Whether the device is a Zigbee sub-device (it reaches the cloud through a gateway). */
    public boolean isZigBeeSubDev() { return zigBeeSubDev; }
    public void setZigBeeSubDev(boolean zigBeeSubDev) { this.zigBeeSubDev = zigBeeSubDev; }
}
