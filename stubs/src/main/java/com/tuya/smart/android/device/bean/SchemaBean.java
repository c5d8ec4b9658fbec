/* Stand-in for the SDK's dp schema entry: a dp's id, code and type. */
package com.tuya.smart.android.device.bean;

public class SchemaBean {
    private String id;
    private String code;
    private String type;

    public SchemaBean() {
    }

    public SchemaBean(String id, String code, String type) {
        this.id = id;
        this.code = code;
        this.type = type;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
