/*
 * Stand-in for the SDK's app-update check (an app-store service, not rebuilt): started with the
 * app, it asks the stand-in cloud (api tuya.m.app.upgrade.check) for a version newer than the
 * app's own and keeps the answer under the preference "updateDOWrapper" ({"updateBean":{...}}),
 * where the home reads it for its update prompt.
 */
package com.tuya.smart.upgrade;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;

import unnamed.UpdateDOWrapper;

public final class AppUpgradeCheck {

    private AppUpgradeCheck() {
    }

    /** Checks once the main thread is free after the start, as the SDK checks in the background. */
    public static void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            TuyaApiParams params = new TuyaApiParams("tuya.m.app.upgrade.check", "1.0");
            params.putPostData("appVersion", TuyaSmartNetWork.mAppVersion);
            new Business().asyncRequest(params, UpdateDOWrapper.UpdateBean.class, new Business.ResultListener<UpdateDOWrapper.UpdateBean>() {
                @Override
                public void onSuccess(BusinessResponse response, UpdateDOWrapper.UpdateBean bean, String apiName) {
                    if (bean != null) {
                        UpdateDOWrapper wrapper = new UpdateDOWrapper();
                        wrapper.setUpdateBean(bean);
                        PreferencesUtil.set("updateDOWrapper", JSON.toJSONString(wrapper));
                    }
                }

                @Override
                public void onFailure(BusinessResponse response, UpdateDOWrapper.UpdateBean bean, String apiName) {
                }
            });
        });
    }
}
