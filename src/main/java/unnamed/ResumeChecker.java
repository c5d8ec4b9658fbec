/*
 * Checks the login state and, when no user is logged in, opens the login route from the
 * application context.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Run when a home screen comes back to the front: a session that ended meanwhile sends the user
 * to the log-in screen.
 */
public final class ResumeChecker {

    public static void check() {
        // Reads the state at the moment of the call, so the check runs again each time a screen
        // comes back.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            RouteManager.open(TuyaSdk.getApplication(), "login");
        }
    }
}
