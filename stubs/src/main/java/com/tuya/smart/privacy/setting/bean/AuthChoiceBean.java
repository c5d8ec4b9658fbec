/*
 * Stand-in for the privacy-setting module's authorization card bean: its type (e.g.
 * "dataAuthorization", "marketingPush"), title, description, learn-more url and state.
 */
package com.tuya.smart.privacy.setting.bean;

public class AuthChoiceBean {
    private String type;
    private String authTitle;
    private String authDesc;
    private String url;
    private AuthState authState = AuthState.UNCHECKED;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAuthTitle() { return authTitle; }
    public void setAuthTitle(String authTitle) { this.authTitle = authTitle; }
    public String getAuthDesc() { return authDesc; }
    public void setAuthDesc(String authDesc) { this.authDesc = authDesc; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public AuthState getAuthState() { return authState; }
    public void setAuthState(AuthState authState) { this.authState = authState; }
}
