/*
 * Hands out the location service's current fix, or one shared empty LocationBean while there is
 * none, from a lazily made singleton. The context passed to getInstance is not used.
 */
package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.location.LocationService;

/**
 * The device's last known place, from the location service; unknown (an empty LocationBean) until
 * the service has a fix.
 */
public class LocationManager {
    private static LocationManager instance;
    /**
     * The same empty bean comes back on every call without a fix.
     */
    private final LocationBean location = new LocationBean();

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public LocationBean getLocation() {
        LocationBean fix = LocationService.getLocation();
        return fix != null ? fix : location;
    }
}
