/* Stand-in for the map engine's address of a point (an absent engine), filled from Android's Address. */
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {
    private final Address address;

    RegeocodeAddress(Address address) {
        this.address = address;
    }

    public String getCountryCode() {
        return address.getCountryCode();
    }

    public String getCountry() {
        return address.getCountryName();
    }

    /**
     * Gives the postal code, while the library's adcode is an administrative area code.
     */
    public String getAdCode() {
        return address.getPostalCode();
    }

    public String getCity() {
        return address.getLocality();
    }

    public String getDistrict() {
        return address.getSubLocality();
    }

    public StreetNumber getStreetNumber() {
        return address.getThoroughfare() == null ? null : new StreetNumber(address.getThoroughfare());
    }

    public String getBuilding() {
        return address.getPremises();
    }

    public String getFormatAddress() {
        return address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0);
    }
}
