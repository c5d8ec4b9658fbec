/*
 * Stand-in for the map engine's coordinate converter (an absent engine): the stand-in map's frame
 * is GPS itself, so a GPS point converts to the same point.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { GPS }

    private LatLng source;

    /**
     * The type is ignored here, while the library's converter uses it to choose the source frame.
     */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    public LatLng convert() {
        return source;
    }
}
