/*
 * Holds one LocationBean in a final field, set at construction and returned by getLocation.
 */
package unnamed;

import com.tuyasmart.stencil.bean.location.LocationBean;

public class LocationHolder {
    public final LocationBean location;

    public LocationHolder(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }
}
