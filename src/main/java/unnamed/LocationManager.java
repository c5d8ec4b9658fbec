package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.bean.location.LocationBean;

/**
 * The device's last known place. No location service runs here, so the place is unknown (an empty
 * LocationBean) until one is set.
 */
public class LocationManager {
    private static LocationManager instance;
    private final LocationBean location = new LocationBean();

    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public LocationBean getLocation() {
        return location;
    }
}
