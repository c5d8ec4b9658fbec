/*
 * Stand-in for the SDK's location service (the device's position fix and the place it lies in):
 * it reports the last place it was given (a test plays the fix); there is none until then.
 */
package com.tuyasmart.stencil.location;

import com.tuyasmart.stencil.bean.location.LocationBean;

public class LocationService {
    private static LocationBean location;

    public static synchronized void setLocation(LocationBean place) {
        location = place;
    }

    /** The last place, or null before any fix. */
    public static synchronized LocationBean getLocation() {
        return location;
    }
}
