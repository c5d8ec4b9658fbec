/*
 * Answers the getLocation bridge action by reading the current location from LocationManager
 * synchronously and replying through the callback. No location gets an error, a zero fix goes to
 * the base class's empty-location handling, and any other fix gets its coordinates and address as
 * JSON.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuyasmart.stencil.bean.location.LocationBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationProxy extends BaseUrlHandler {

    /**
     * Set on each request; the zero-coordinate path reads these fields instead of the callback
     * parameter.
     */
    public JsCallbackContext callback = null;
    public String requestId = null;

    public LocationProxy() {
        super();
    }

    @Override
    public boolean execute(String action, String params, JsCallbackContext callbackContext) {
        // Only getLocation is handled; returning false lets other handlers take the request. The
        // params string becomes the request id.
        if ("getLocation".equals(action)) {
            requestLocation(callbackContext, params);
            return true;
        }
        return false;
    }

    /**
     * Synchronized so a second request cannot replace the stored callback and id before this one
     * replies.
     */
    public synchronized void requestLocation(final JsCallbackContext callbackContext, String hybridId) {
        callback = callbackContext;
        requestId = hybridId;

        wrapResult(LocationManager.getInstance(TuyaSmartSdk.getApplication()).getLocation(), callbackContext);
    }

    @Override
    public void release() {
        super.release();
        callback = null;
    }

    public final void wrapResult(LocationBean locationBean, JsCallbackContext callbackContext) {
        if (locationBean == null) {
            L.w("LocationProxy", "wrapResult: location is null");
            callbackContext.sendErrorMessage(new JsonResult().toJsonString());
            return;
        }
        double longitude = locationBean.getLon();
        double latitude = locationBean.getLat();

        // A fix counts as missing only when both values are exactly zero; longitude 0 with
        // latitude 51.5 is still reported.
        if ((longitude == 0) && (latitude == 0)) {
            L.w("LocationProxy", "wrapResult: longitude and latitude is zero.");
            super.handleEmptyLocation(callback, requestId);
            return ;
        }
        JsonResult result = new JsonResult();

        JSONObject coordjson = new JSONObject();
        // put rejects NaN or infinite values; the rest of this block is then skipped, yet the
        // result is still marked successful.
        try {
            coordjson.put("longitude", longitude);
            coordjson.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.markSuccess();
        result.putJson("coords", coordjson);

        L.d("LocationProxy", " getLocation success. " + "longitude: " + longitude + " latitude: " + latitude);
        JSONObject addressJson = new JSONObject();
        try {
            // In org.json a null value removes the key, so missing address fields are left out.
            addressJson.put("city", locationBean.getCityName());
            addressJson.put("cityCode", locationBean.getCityCode());
            addressJson.put("address", locationBean.getAddress());
            L.d("LocationProxy", " getAddress success. " + locationBean.getAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.putJson("address", addressJson);
        // The success payload holds coords, with longitude and latitude, and address, with city,
        // cityCode and address.
        callbackContext.sendSuccessMessage(result.toJsonString());
    }
}
