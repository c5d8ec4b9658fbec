/* Stand-in for the SDK's common config: the privacy policy and service agreement links. */
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    private String privacy;
    private String service_url;

    public String getPrivacy() { return privacy; }
    public void setPrivacy(String privacy) { this.privacy = privacy; }
    public String getService_url() { return service_url; }
    public void setService_url(String service_url) { this.service_url = service_url; }
}
