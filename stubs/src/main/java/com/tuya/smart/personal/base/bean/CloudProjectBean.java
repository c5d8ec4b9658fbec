/* Stand-in for the SDK's cloud-project bean: a project's name and app id. */
package com.tuya.smart.personal.base.bean;

public class CloudProjectBean {
    public String name;
    public String cappId;

    public String getName() {
        return name;
    }

    public String getCappId() {
        return cappId;
    }
}
