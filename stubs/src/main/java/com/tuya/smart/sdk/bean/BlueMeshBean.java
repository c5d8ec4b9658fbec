/* Stand-in for the SDK's Bluetooth mesh bean. */
package com.tuya.smart.sdk.bean;

public class BlueMeshBean {
    private String meshId;

    public String getMeshId() { return meshId; }
    public void setMeshId(String meshId) { this.meshId = meshId; }
}
