/* Stand-in for the SDK's common configuration: the addresses of the app's help and agreement pages. */
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    private String service_url;
    private String privacy;
    private String faq;

    public String getService_url() { return service_url; }
    public void setService_url(String service_url) { this.service_url = service_url; }
    public String getPrivacy() { return privacy; }
    public void setPrivacy(String privacy) { this.privacy = privacy; }
    public String getFaq() { return faq; }
    public void setFaq(String faq) { this.faq = faq; }
}
