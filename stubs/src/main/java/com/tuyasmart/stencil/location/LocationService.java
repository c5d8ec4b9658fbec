/*
 * Stand-in for the SDK's location service (the device's position fix and the place it lies in):
 * it reports the last place it was given, else Android's last known location (no city or address);
 * there is none until either is there.
 */
package com.tuyasmart.stencil.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuyasmart.stencil.bean.location.LocationBean;

public class LocationService {
    private static LocationBean location;

    public static synchronized void setLocation(LocationBean place) {
        location = place;
    }

    /** The last place, or null before any fix. */
    public static synchronized LocationBean getLocation() {
        if (location != null) {
            return location;
        }
        LocationManager manager = (LocationManager) TuyaSmartSdk.getApplication().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    LocationBean place = new LocationBean();
                    place.setLon(fix.getLongitude());
                    place.setLat(fix.getLatitude());
                    return place;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        return null;
    }
}
