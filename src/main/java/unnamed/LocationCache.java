/*
 * Process-wide singleton that stores one LocationBean as JSON under the preference key
 * LOCATION_INFO and reads it back.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuyasmart.stencil.bean.location.LocationBean;

public class LocationCache {
    public static LocationCache instance;
    /**
     * The context is not kept. Only the first getInstance call creates the instance, so later
     * contexts are ignored.
     */
    public LocationCache(Context context) {
    }

    public static synchronized LocationCache getInstance(Context context) {
        if (instance == null) {
            instance = new LocationCache(context);
        }

        return instance;
    }

    public void saveLocation(LocationBean info) {
        PreferencesUtil.set("LOCATION_INFO", JSON.toJSONString(info));
    }

    public LocationBean loadLocation() {
        // A missing value or any parse exception leaves this default new LocationBean as the
        // result, never null.
        LocationBean info = new LocationBean();
        try {
            String json = PreferencesUtil.getString("LOCATION_INFO");
            if (!TextUtils.isEmpty(json)) {
                info = JSON.parseObject(json, LocationBean.class);
            }
        } catch (Exception e) {

        }
        return info;
    }


}
