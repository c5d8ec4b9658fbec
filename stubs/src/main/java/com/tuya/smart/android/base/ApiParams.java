/* Stand-in for the SDK's request parameters (see TuyaApiParams). */
package com.tuya.smart.android.base;

import com.tuya.smart.android.network.TuyaApiParams;

public class ApiParams extends TuyaApiParams {
    public ApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }

    /** countryCode picks the region's server; the stand-in cloud serves every region. */
    public ApiParams(String apiName, String apiVersion, String countryCode) {
        super(apiName, apiVersion);
    }
}
