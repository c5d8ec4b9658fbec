/* Stand-in for the SDK's common config of the app (help links). */
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    private String faq;

    public String getFaq() { return faq; }
    public void setFaq(String faq) { this.faq = faq; }
}
