/*
 * Stand-in for the SDK's login-event service: on logout the app's cached state of the user goes; the
 * way to log in again is the app's route "login".
 */
package standin;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;

import unnamed.RouteManager;

public class LoginEventService extends AbsLoginEventService {
    @Override
    public void onLogout(Context context) {
        Cloud.session = null;
    }

    @Override
    public void gotoLogin(Context context, Bundle bundle) {
        RouteManager.open(RouteManager.build(context, "login", bundle));
    }
}
