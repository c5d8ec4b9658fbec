/* Stand-in for the SDK's map bean: a point and the address a reverse geocoding found for it. */
package com.tuya.smart.map.bean;

public class TuyaLatLonAddress {
    public double latitude;
    public double longitude;
    public String countryShortName;
    public String country;
    public String city;
    public String district;
    public String street;
    public String number;
    public String formatAddress;
    public String address;
    public String subAddress;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCountryShortName(String countryShortName) {
        this.countryShortName = countryShortName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }
}
