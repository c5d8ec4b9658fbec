/*
 * Runs on a pool thread and turns each point into a TuyaLatLonAddress appended, in point order, to
 * the list the caller passed in. The constructor used decides the path: only the GeocodeHelper one
 * sets geocodeHelper, and run() falls to runWithGeocoder when it is null. Both paths end by
 * posting a Runnable that hands the list to the listener, and skip that posting when the activity
 * is finishing, so the listener then hears nothing.
 */
package unnamed;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Looks up the addresses of points one at a time. Made by GeocodeHelper it asks the map's geocoder,
 * waiting up to 20 s each, so a run can take up to 20 s times the number of points. Made by
 * AddressResolver it reverse-geocodes each point in order off the UI thread with Android's
 * Geocoder, then delivers the whole list on the UI thread.
 */
public class GeocodeTask implements Runnable {
    
    /**
     * Elements are cast to TuyaLatLonPoint one by one, so any other element type throws
     * ClassCastException.
     */
    public final List points;
    
    public final OnTuyaGeocodeSearchListener listener;
    
    /**
     * The caller's list itself, not a copy; this field and list refer to the same object in both
     * constructors.
     */
    public final List results;
    
    public final Activity activity;

    /**
     * Null selects the Geocoder path; otherwise its latch field carries the wait for each point.
     */
    public final GeocodeHelper geocodeHelper;

    /** The same listener as listener, under the name AddressResolver's deliveries read. */
    public final OnTuyaGeocodeSearchListener onTuyaGeocodeSearchListener;
    public final List<TuyaLatLonAddress> list;
    
    public GeocodeTask(GeocodeHelper geocodeHelper, List points,
            OnTuyaGeocodeSearchListener listener, List results,
            Activity activity)
    {
        this.geocodeHelper = geocodeHelper;
        this.points = points;
        this.listener = listener;
        this.results = results;
        this.activity = activity;
        this.onTuyaGeocodeSearchListener = listener;
        this.list = results;
    }

    /**
     * The resolver is not stored and geocodeHelper is left null, which sends run() to
     * runWithGeocoder. Argument order differs from the other constructor: activity comes before
     * the listener and the results list comes last.
     */
    public GeocodeTask(AddressResolver resolver, List<TuyaLatLonPoint> list, Activity activity, OnTuyaGeocodeSearchListener onTuyaGeocodeSearchListener, List<TuyaLatLonAddress> results) {
        this.geocodeHelper = null;
        this.points = list;
        this.activity = activity;
        this.onTuyaGeocodeSearchListener = onTuyaGeocodeSearchListener;
        this.list = results;
        this.listener = onTuyaGeocodeSearchListener;
        this.results = results;
    }
    
    @Override
    public void run()
    {
        if (geocodeHelper == null) {
            runWithGeocoder();
            return;
        }
        for (Object item : this.points)
        {
            TuyaLatLonPoint latLonPoint = (TuyaLatLonPoint) item;

            // A new one-count latch per point lets a single callback end the wait; it is stored in
            // the helper before the search starts, so the await below finds it.
            final CountDownLatch latch = new CountDownLatch(1);
            geocodeHelper.latch = latch;
            // Created before the search and added to results even after a failed or timed-out
            // search, so a run that completes gives one entry per point, some with coordinates
            // only.
            final TuyaLatLonAddress tuyaLatLonAddress = new TuyaLatLonAddress();
            
            CoordinateConverter converter = new CoordinateConverter();
            // CoordType.GPS 待转换坐标类型
            converter.from(CoordinateConverter.CoordType.GPS);
            // sourceLatLng待转换坐标点LatLng类型
            CoordinateConverter sourceConverter = converter.coord(new LatLng(latLonPoint.latitude,
                    latLonPoint.longitude));
            // 执行转换操作
            LatLng desLatLng = null;
            
            try
            {
                desLatLng = sourceConverter.convert();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // A failed or null conversion keeps the raw GPS coordinates in the record.
            if (desLatLng != null)
            {
                tuyaLatLonAddress.setLatitude(desLatLng.latitude);
                tuyaLatLonAddress.setLongitude(desLatLng.longitude);
            }
            else
            {
                tuyaLatLonAddress.setLatitude(latLonPoint.latitude);
                tuyaLatLonAddress.setLongitude(latLonPoint.longitude);
            }
            
            // The query is built from the original GPS point with GeocodeSearch.GPS and radius
            // 200; the converted point is only stored in the record.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(
                    new LatLonPoint(latLonPoint.latitude,
                            latLonPoint.longitude),
                    200,
                    GeocodeSearch.GPS);
            
            GeocodeSearch geocodeSearch = new GeocodeSearch(TuyaSdk.getApplication());
            geocodeSearch
                    .setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener()
                    {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result,
                                int rCode)
                        {
                            // Only rCode 1000 with a non-null address fills the fields; every
                            // branch counts down, so a failed search ends the wait at once instead
                            // of after 20 s.
                            if (rCode == 1000)
                            {
                                if (result != null && result.getRegeocodeAddress() != null)
                                {
                                    RegeocodeAddress geocodeAddress = result
                                            .getRegeocodeAddress();
                                    tuyaLatLonAddress.setCountryShortName(geocodeAddress
                                            .getCountryCode());
                                    // The country field is filled from getCountry.
                                    tuyaLatLonAddress.setCountry(geocodeAddress
                                            .getCountry());
                                    tuyaLatLonAddress.setCity(geocodeAddress
                                            .getCity());
                                    tuyaLatLonAddress.setDistrict(geocodeAddress
                                            .getDistrict());
                                    // getStreetNumber() may be null, and street is then set to
                                    // null.
                                    tuyaLatLonAddress.setStreet(geocodeAddress.getStreetNumber() != null
                                            ? geocodeAddress.getStreetNumber().getStreet() : null);
                                    tuyaLatLonAddress.setNumber(geocodeAddress
                                            .getBuilding());
                                    tuyaLatLonAddress.setFormatAddress(geocodeAddress.getFormatAddress());
                                    latch.countDown();// 计数减一
                                }
                                else
                                {
                                    latch.countDown();// 计数减一
                                }
                            }
                            else
                            {
                                latch.countDown();// 计数减一
                            }
                        }

                        @Override
                        public void onGeocodeSearched(
                                final GeocodeResult result, int rcode)
                        {
                        }
                    });
            
            // The search runs asynchronously; the await below blocks this pool thread until the
            // callback counts down or 20 s pass.
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
            
            try {
                // 阻塞，直到调用 latch.countDown() 或超时
                geocodeHelper.latch.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // The listener's onSearchFailed() is called on interrupt, but the loop goes on with the
                // remaining points.
                listener.onSearchFailed();
            }
            results.add(tuyaLatLonAddress);
        }

        // Results reach the listener on the UI thread through ResultNotifier, which reads listener
        // and results from this task.
        if (!activity.isFinishing())
        {
            activity.runOnUiThread(new ResultNotifier(this));
        }
    }

    private void runWithGeocoder() {
        for (TuyaLatLonPoint tuyaLatLonPoint : (List<TuyaLatLonPoint>) points) {
            // A new Geocoder is made per point; getFromLocation blocks and asks for at most one
            // address.
            Geocoder geocoder = new Geocoder(activity);
            TuyaLatLonAddress tuyaLatLonAddress = new TuyaLatLonAddress();
            tuyaLatLonAddress.setLatitude(tuyaLatLonPoint.latitude);
            tuyaLatLonAddress.setLongitude(tuyaLatLonPoint.longitude);
            try {
                List<Address> fromLocation = geocoder.getFromLocation(tuyaLatLonAddress.latitude, tuyaLatLonAddress.longitude, 1);
                if (fromLocation != null && fromLocation.size() > 0) {
                    Address address = fromLocation.get(0);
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
                    // StringBuilder writes a null part as the text null, so a missing
                    // sub-locality, thoroughfare or sub-thoroughfare shows up that way.
                    sb2.append(address.getSubLocality()).append(" ");
                    sb2.append(address.getThoroughfare()).append(" ");
                    sb2.append(address.getSubThoroughfare());
                    tuyaLatLonAddress.setSubAddress(sb2.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                onTuyaGeocodeSearchListener.onSearchFailed();
                return;
            }
            // A point with no address found is still added, holding only its coordinates.
            this.list.add(tuyaLatLonAddress);
        }
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new ResultDeliveryTask(this));
        }
    }
}
