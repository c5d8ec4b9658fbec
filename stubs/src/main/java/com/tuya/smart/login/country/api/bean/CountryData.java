/* Stand-in for the SDK's country bean: a country's name, phone code and flag. */
package com.tuya.smart.login.country.api.bean;

public class CountryData {
    private final String countryName;
    private final String countryCode;
    private final String countryFlagUrl;

    public CountryData(String countryName, String countryCode, String countryFlagUrl) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.countryFlagUrl = countryFlagUrl;
    }

    public String getCountryName() { return countryName; }
    public String getCountryCode() { return countryCode; }
    public String getCountryFlagUrl() { return countryFlagUrl; }
}
