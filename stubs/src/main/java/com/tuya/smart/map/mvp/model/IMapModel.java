/*
 * Stand-in for the SDK's map model contract (the map engine is absent): the map's lifecycle, its
 * camera and location calls, the fragment it shows and the place it stands on.
 */
package com.tuya.smart.map.mvp.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.bean.TuyaLatLonAddress;

public interface IMapModel {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onLowMemory();

    void onDestroy();

    void f();

    void n();

    boolean o();

    boolean q();

    Fragment s();

    LocationInfo r();

    void a(TuyaLatLonAddress address);

    void b(String keyword);
}
