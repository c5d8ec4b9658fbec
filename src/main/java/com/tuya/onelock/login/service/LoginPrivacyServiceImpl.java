/*
 * Implements the login privacy hook. showPrivacyPolicy asks NoticeRecorder for open notices and,
 * if any come back, starts UserTipsActivity from the given activity with the first notice's fields
 * as extras. A failed request or an empty list shows nothing.
 */
package com.tuya.onelock.login.service;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.onelock.login.privacy.activity.UserTipsActivity;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.loginapi.LoginPrivacyService;

import java.util.ArrayList;

import unnamed.NoticeRecorder;

/**
 * Opens the privacy notice (UserTipsActivity, which records the confirmation) when the logged-in
 * user has a notice not yet confirmed.
 */
public class LoginPrivacyServiceImpl extends LoginPrivacyService {
    @Override
    public void showPrivacyPolicy(final Activity activity) {
        new NoticeRecorder().loadOpenNotices(new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<JSONObject> notices, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<JSONObject> notices, String apiName) {
                // Only the first notice is shown per call.
                if (notices.isEmpty()) {
                    return;
                }
                JSONObject notice = notices.get(0);
                Intent intent = new Intent(activity, UserTipsActivity.class);
                // These extra keys are the contract with UserTipsActivity, which must read the
                // same strings.
                intent.putExtra("notice title", notice.getString("title"));
                intent.putExtra("notice button text", notice.getString("buttonText"));
                intent.putExtra("Uri", notice.getString("url"));
                // fastjson's value getters give 0 when the field is missing, so id and type never
                // come out null.
                intent.putExtra("notice id", notice.getLongValue("id"));
                intent.putExtra("notice type", notice.getIntValue("type"));
                activity.startActivity(intent);
            }
        });
    }
}
