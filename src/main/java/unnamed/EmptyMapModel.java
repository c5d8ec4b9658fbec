/*
 * Does-nothing IMapModel: every lifecycle callback and other void method has an empty body, o and
 * q return false, s returns null, and r returns a newly constructed LocationInfo. No state is
 * kept, so calls may come in any order.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.mvp.model.IMapModel;

public class EmptyMapModel implements IMapModel {
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void f() {

    }

    @Override
    public void n() {

    }

    @Override
    public boolean o() {
        return false;
    }

    @Override
    public boolean q() {
        return false;
    }

    @Override
    public Fragment s() {
        // Callers get null, not a fragment, from this model.
        return null;
    }

    @Override
    public LocationInfo r() {
        // A new object is returned on each call, never null.
        return new LocationInfo();
    }

    @Override
    public void a(TuyaLatLonAddress tuyaLatLonAddress) {


    }

    @Override
    public void b(String address) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onDestroy() {

    }
}
