/* Stand-in for the SDK's location bean: the coordinates, city and address of a place, its country (code and phone code) and language. */
package com.tuyasmart.stencil.bean.location;

public class LocationBean {
    private String countryCode;
    private String lang;
    private String phoneCode;
    private double lon;
    private double lat;
    private String cityName;
    private String cityCode;
    private String address;

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }
    public String getPhoneCode() { return phoneCode; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
}
