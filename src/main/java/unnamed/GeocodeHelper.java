/*
 * Starts reverse geocoding of a point list on the ThreadPoolManager pool and returns at once; a
 * GeocodeTask fills a list sized to the points and reports through the listener.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class GeocodeHelper {


    /**
     * Set by GeocodeTask to the current point's latch before each search, then awaited through.
     */
    public CountDownLatch latch;

    /**
     * 逆向地理编码
     */
    public void reverseGeocode(final Activity activity, final List<TuyaLatLonPoint> latLonPoints, final OnTuyaGeocodeSearchListener listener) {
        final List<TuyaLatLonAddress> tuyaLatLonAddresses = new ArrayList<TuyaLatLonAddress>(latLonPoints.size());

        ThreadPoolManager.getInstance().execute(new GeocodeTask(this, latLonPoints, listener, tuyaLatLonAddresses, activity));
    }


}
