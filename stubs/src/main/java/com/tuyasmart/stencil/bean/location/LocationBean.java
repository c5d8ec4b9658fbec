/* Stand-in for the SDK's location bean: the country (code and phone code) and language of a place. */
package com.tuyasmart.stencil.bean.location;

public class LocationBean {
    private String countryCode;
    private String lang;
    private String phoneCode;

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getPhoneCode() { return phoneCode; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
}
