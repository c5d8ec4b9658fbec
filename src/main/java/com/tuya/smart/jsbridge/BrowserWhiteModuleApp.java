/*
 * Router module whose only behaviour is its reaction to the "event_user_agree_terms" event. On
 * that event it requests the white list and, on success, saves the result to the white-list cache.
 */
package com.tuya.smart.jsbridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.data.WhiteListData;

import unnamed.ActivityRouter;
import unnamed.WhiteListBusiness;
import unnamed.WhiteListCache;

public class BrowserWhiteModuleApp extends ActivityRouter {

    /**
     * Navigation requests are accepted but do nothing.
     */
    @Override
    public void route(Context context, String currentPagePath, Bundle args, int requestCode) {

    }

    @Override
    public void invokeEvent(String eventName, Bundle data) {
        // The superclass sees every event before the check.
        super.invokeEvent(eventName, data);
        if (TextUtils.equals(eventName, "event_user_agree_terms")) {
            WhiteListBusiness service = new WhiteListBusiness();
            service.requestWhiteList(new Business.ResultListener<WhiteListData>() {

                // Failures are dropped, and whatever the cache already held stays as it was.
                @Override
                public void onFailure(BusinessResponse bizResponse, WhiteListData bizResult, String apiName) {

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, WhiteListData bizResult, String apiName) {
                    WhiteListCache.saveWhiteList(bizResult);
                }
            });
        }
    }

}
