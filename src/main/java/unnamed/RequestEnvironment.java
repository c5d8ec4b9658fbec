/*
 * Tells request code two things: whether the configured environment is a test one, and which
 * session id to send.
 */
package unnamed;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The environment requests go to (ClientConstants) and the session they carry.
 */
public class RequestEnvironment {
    /** Any environment other than ONLINE (pre-release or daily) is a test environment. */
    public static boolean isTestEnvironment() {
        return ClientConstants.getEnv() != Environment2.ONLINE;
    }

    /** The logged-in user's session id; null when nobody is logged in. */
    public static String getSessionId() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // When no user object exists the result is null rather than an empty string.
        return user == null ? null : user.getSid();
    }
}
