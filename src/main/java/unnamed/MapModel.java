/*
 * Runs a 2D map fragment, tracks the device location and reports camera changes to the handler
 * through resultSuccess with numeric codes. q() must run first: it initializes the map, registers
 * this object as location source and camera listener, creates the geocoder and posts code 3.
 * Location fixes arrive through activate and onLocationChanged and move the camera to zoom 17
 * once. Camera moves post code 2. When a move finishes, the centre is stored and a reverse-geocode
 * query starts. r() packs the stored fields into a LocationInfo.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.mvp.model.IMapModel;

import java.util.ArrayList;
import java.util.List;

public class MapModel extends BaseModel implements IMapModel, LocationSource, AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener, Inputtips.InputtipsListener {

    /**
     * Created with the model. q() takes aMap from it, and the lifecycle methods forward to it.
     */
    public SupportMapFragment mapFragment = new SupportMapFragment();
    /**
     * Null until q() succeeds. a() and onLocationChanged use it directly, so they need q() to have
     * run first, while n() and f() check it.
     */
    public AMap aMap;
    public OnLocationChangedListener locationListener;
    public AMapLocationClient locationClient;
    public AMapLocation location;
    public CameraUpdate cameraUpdate;
    public GeocodeSearch geocodeSearch;
    /**
     * province and city start as empty strings. b() passes city as the city filter of input-tip
     * queries.
     */
    public String province = "";
    public String city = "";
    public String district;
    public String township;
    public String neighborhood;
    public String address;
    public double longitude;
    public double latitude;
    /**
     * Set after the first fix with both coordinates non-zero, so later fixes no longer move the
     * camera.
     */
    public boolean locationFixed = false;

    public MapModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void n() {
        // Recentres on the last stored fix at zoom 17. It does nothing before any fix, and f()
        // does the same.
        if (location != null) {
            final CameraPosition cameraPosition = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 17, 0, 0);
            cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);

            if (aMap != null) {
                aMap.animateCamera(cameraUpdate);
            }
        }

    }

    @Override
    public void f() {
        if (location != null) {
            //zoom is 17
            final CameraPosition cameraPosition = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 17, 0, 0);
            cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);

            if (aMap != null) {
                aMap.animateCamera(cameraUpdate);
            }
        }
    }

    @Override
    public void a(TuyaLatLonAddress tuyaLatLonAddress) {
        if (tuyaLatLonAddress == null) return;
        // A 0 in either coordinate counts as no location, so a point exactly on the equator or the
        // prime meridian is ignored too.
        if (tuyaLatLonAddress.getLongitude() == 0 || tuyaLatLonAddress.getLatitude() == 0)
            return;
        final CameraPosition cameraPosition = new CameraPosition(new LatLng(tuyaLatLonAddress.getLatitude(), tuyaLatLonAddress.getLongitude()), 17, 0, 0);
        cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        aMap.animateCamera(cameraUpdate);
    }

    @Override
    public void b(String keyword) {

        // An empty keyword skips the query and posts code 8 with an empty list. Otherwise tips
        // arrive later in onGetInputtips.
        if (!TextUtils.isEmpty(keyword)) {
            InputtipsQuery inputQuery = new InputtipsQuery(keyword, city);
            Inputtips inputTips = new Inputtips(mContext, inputQuery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        } else {
            List<Tip> list = new ArrayList<>();
            resultSuccess(8, list);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Posts code 2, with an empty payload, for every camera change event during a move.
        resultSuccess(2, "");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10000, GeocodeSearch.AMAP);
        // The coordinates are stored before the async query starts, so r() returns the new centre
        // right away.
        latitude = cameraPosition.target.latitude;
        longitude = cameraPosition.target.longitude;
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public LocationInfo r() {

        // province and city start as empty strings, and the other text fields as null unless
        // assigned.
        LocationInfo info = new LocationInfo();
        info.setProvince(province);
        info.setCity(city);
        info.setDistrict(district);
        info.setTownship(township);
        info.setNeighorhood(neighborhood);
        info.setAddress(address);
        info.setLat(latitude);
        info.setLng(longitude);
        return info;
    }

    @Override
    public Fragment s() {
        return mapFragment;
    }

    @Override
    public boolean o() {
        return false;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        location = aMapLocation;

        // location is stored on every callback, so n() and f() use the newest fix, but only the
        // first usable fix moves the camera.
        if (!locationFixed && location.getLongitude() != 0 && location.getLatitude() != 0) {
            final CameraPosition cameraPosition = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 17, 0, 0);
            cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);

            aMap.animateCamera(cameraUpdate);
            locationFixed = true;
        }

        if (locationListener != null) {
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rcode) {
    }

    @Override
    public boolean q() {
        // Once a RemoteException is caught, q() returns false without posting code 3. On success
        // it posts 3 and returns true.
        try {
            MapsInitializer.initialize(mContext);
            aMap = mapFragment.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            UiSettings ui = aMap.getUiSettings();
            ui.setZoomControlsEnabled(false);// map unvisible zoom controller
            ui.setMyLocationButtonEnabled(false);
            // Starts at zoom 17, the same zoom every recentring call uses.
            cameraUpdate = CameraUpdateFactory.zoomTo(17);
            aMap.animateCamera(cameraUpdate);
            aMap.setOnCameraChangeListener(this);
            geocodeSearch = new GeocodeSearch(mContext);
            geocodeSearch.setOnGeocodeSearchListener(this);

            resultSuccess(3, "");
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

        locationListener = onLocationChangedListener;
        // The client is built once per activation. While a client exists, a repeated activate only
        // replaces the listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(mContext);
            AMapLocationClientOption option = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Clearing the field lets a later activate build a fresh client. onDestroy performs the
        // same teardown.
        locationClient = null;

    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onResume() {
        // Only resume, save-state and low-memory are forwarded to the fragment. onCreate and
        // onPause do nothing.
        if (mapFragment != null) {
            mapFragment.onResume();
        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (mapFragment != null) {
            mapFragment.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onLowMemory() {
        if (mapFragment != null) {
            mapFragment.onLowMemory();
        }
    }
}
