/*
 * Resolves the country codes string from the JSON stored under the CountryCode preference if it
 * has a countryCodes entry, and otherwise from a resource string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.utils.PreferencesUtil;

public class CountryCodeHelper {

    public static String getCountryCodes(Context context) {
        String countryCode = PreferencesUtil.getString("CountryCode");
        JSONObject jsonObject = null;
        // A parse failure is only logged and leaves jsonObject null, which falls through to the
        // resource string below.
        try {
            jsonObject = JSON.parseObject(countryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(countryCode)) {
            // ConfigSwitch is consulted only when nothing is stored, with the resource string as
            // its default.
            return ConfigSwitch.getString("is_mobile_register_support ", context.getString(R.string.is_mobile_register_support));
        } else {
            if (jsonObject != null && jsonObject.getString("countryCodes") != null) {
                return jsonObject.getString("countryCodes");
            } else {
                return context.getString(R.string.is_mobile_register_support);
            }
        }
    }
}
