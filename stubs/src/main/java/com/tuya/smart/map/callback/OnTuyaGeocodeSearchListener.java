/* Stand-in for the SDK's map callback: the addresses of a batch of points, or a failure. */
package com.tuya.smart.map.callback;

import com.tuya.smart.map.bean.TuyaLatLonAddress;

import java.util.List;

public interface OnTuyaGeocodeSearchListener {
    void onSearchSuccess(List<TuyaLatLonAddress> addresses);

    void onSearchFailed();
}
