/*
 * Hands a reverse-geocoding job for a list of points to a shared thread pool.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;

import java.util.ArrayList;
import java.util.List;

public class AddressResolver {
    public void reverseGeocode(Activity activity, List<TuyaLatLonPoint> list, OnTuyaGeocodeSearchListener onTuyaGeocodeSearchListener) {
        List arrayList = new ArrayList(list.size());
        // Returns at once; GeocodeTask receives the caller's points, activity and listener, plus
        // an empty result list sized to the number of points.
        ThreadPoolManager.getInstance().execute(new GeocodeTask(this, list, activity, onTuyaGeocodeSearchListener, arrayList));
    }
}
