package unnamed;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;

import java.util.List;

/**
 * Reverse-geocodes each point in order off the UI thread, then delivers the whole list on the UI
 * thread.
 */
public class GeocodeTask implements Runnable {
    public final List<TuyaLatLonPoint> points;
    public final Activity activity;
    public final OnTuyaGeocodeSearchListener onTuyaGeocodeSearchListener;
    /**
     * Filled in the same order as points. A point with no match still gets an entry holding only
     * its coordinates.
     */
    public final List<TuyaLatLonAddress> list;

    public GeocodeTask(AddressResolver resolver, List<TuyaLatLonPoint> list, Activity activity, OnTuyaGeocodeSearchListener onTuyaGeocodeSearchListener, List<TuyaLatLonAddress> results) {
        this.points = list;
        this.activity = activity;
        this.onTuyaGeocodeSearchListener = onTuyaGeocodeSearchListener;
        this.list = results;
    }

    @Override
    public void run() {
        for (TuyaLatLonPoint tuyaLatLonPoint : points) {
            Geocoder geocoder = new Geocoder(activity);
            TuyaLatLonAddress tuyaLatLonAddress = new TuyaLatLonAddress();
            tuyaLatLonAddress.setLatitude(tuyaLatLonPoint.latitude);
            tuyaLatLonAddress.setLongitude(tuyaLatLonPoint.longitude);
            try {
                // At most one result is requested per point.
                List<Address> fromLocation = geocoder.getFromLocation(tuyaLatLonAddress.latitude, tuyaLatLonAddress.longitude, 1);
                if (fromLocation != null && fromLocation.size() > 0) {
                    Address address = fromLocation.get(0);
                    // The index is -1 when there are no lines, which gives a count of 0 and an
                    // empty address. An index of 2 joins three lines with spaces.
                    int maxAddressLineIndex = address.getMaxAddressLineIndex() + 1;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < maxAddressLineIndex; i++) {
                        sb.append(address.getAddressLine(i));
                        if (i < maxAddressLineIndex - 1) {
                            sb.append(" ");
                        }
                    }
                    tuyaLatLonAddress.setAddress(sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    // Missing parts are appended as "null", because StringBuilder prints null
                    // references that way.
                    sb2.append(address.getSubLocality()).append(" ");
                    sb2.append(address.getThoroughfare()).append(" ");
                    sb2.append(address.getSubThoroughfare());
                    tuyaLatLonAddress.setSubAddress(sb2.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure ends the whole batch. onSearchFailed fires on this worker thread,
                // and no success follows.
                onTuyaGeocodeSearchListener.onSearchFailed();
                return;
            }
            this.list.add(tuyaLatLonAddress);
        }
        // If the activity is finishing, nothing is delivered and the listener is never called.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new ResultDeliveryTask(this));
        }
    }
}
