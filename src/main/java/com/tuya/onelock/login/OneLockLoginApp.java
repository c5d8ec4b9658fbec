/*
 * Dispatches a route URI to a login screen. "login" and "login_registerstyle1" open the
 * verify-code login screen with the caller's bundle nested under one extra. "change_password"
 * opens the code input screen with the bundle's extras copied flat. "log_off" hands off to
 * LoginService and starts nothing here.
 */
package com.tuya.onelock.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.onelock.login.activity.OneLockVerifyCodeLoginActivity;
import com.tuya.onelock.login.activity.VerificationCodeInputActivity;
import com.tuya.smart.api.loginapi.LoginService;

import unnamed.ActivityRouter;
import unnamed.AppContextHolder;
import unnamed.NativeComponentContext;

public class OneLockLoginApp extends ActivityRouter {
    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {

        Intent intent = new Intent();
        switch (uri) {
            case "login":
            case "login_registerstyle1":
                intent.setClass(context, OneLockVerifyCodeLoginActivity.class);
                // The whole bundle becomes one extra, which OneLockVerifyCodeLoginActivity reads
                // back with getBundleExtra("bundle").
                intent.putExtra("bundle", bundle);
                break;
            case "change_password":
                intent.putExtras(bundle);
                intent.setClass(context, VerificationCodeInputActivity.class);
                break;
            // The cast below requires context to be an Activity for this URI, and the early return
            // skips the startActivity step.
            case "log_off":
                // the login service opens the log-off screen that fits the user
                AppContextHolder.<LoginService>getService(LoginService.class.getName()).openLogoff(new NativeComponentContext((Activity) context));
                return;

        }
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            // A non-Activity context has no task to join, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
