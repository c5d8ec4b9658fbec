/*
 * Stand-in for the map engine's geocoding search (an absent engine): a reverse-geocoding query is
 * answered by Android's Geocoder on a worker thread, with code 1000 when it found an address.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;

public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final int SUCCESS = 1000;
    public static final int NO_RESULT = 1901;
    public static final int IO_ERROR = 1902;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // The listener is called on this new worker thread, not on the main thread as the
        // library's search does.
        new Thread(() -> {
            RegeocodeResult result = null;
            int code;
            try {
                List<Address> found = new Geocoder(context).getFromLocation(query.point.getLatitude(),
                        query.point.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    result = new RegeocodeResult(new RegeocodeAddress(found.get(0)));
                    code = SUCCESS;
                } else {
                    code = NO_RESULT;
                }
            } catch (Exception e) {
                code = IO_ERROR;
            }
            if (listener != null) {
                listener.onRegeocodeSearched(result, code);
            }
        }).start();
    }
}
