/*
 * Opens the login route for gotoLogin and reLogin. onSessionStart closes the log-in screens by
 * event and dispatches the log-in. onLogout ends the cloud session, then dispatches the log-out
 * and finishes the calling activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The app's login events: the log-in screen is route "login"; a log-out ends the session once and
 * tells the log-out listeners.
 */
public class LoginEventService extends AbsLoginEventService {

    @Override
    public void gotoLogin(Context context, Bundle bundle) {
        RouteManager.open(RouteManager.build(context, "login", bundle));
    }

    @Override
    public void reLogin(Context context, boolean killOthers) {
        // The log-in screen is started before the task is cleared, so the app is never left
        // without a screen; only an Activity context can clear it.
        gotoLogin(context, null);
        if (killOthers && context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }

    /** The log-in screens close once the home is reached; the session's log-in is told. */
    @Override
    public void onSessionStart() {
        TuyaSdk.getEventBus().post(new LoginCloseInfo());
        dispatchLogin();
    }

    /** Ends the session at the cloud unless a log-out already ended it, then tells the listeners. */
    @Override
    public void onLogout(final Context context) {
        // With no session left, the cloud call is skipped and the listeners are told at once.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            loggedOut(context);
            return;
        }
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onError(String code, String error) {
                // On failure only a toast shows: the listeners are not told and the activity stays
                // open.
                ToastUtils.showToast(context, error);
            }

            @Override
            public void onSuccess() {
                loggedOut(context);
            }
        });
    }

    private void loggedOut(Context context) {
        dispatchLogout();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
