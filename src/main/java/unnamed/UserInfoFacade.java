/*
 * Static shortcuts to the UserInfoManager singleton's current user info. Each call fetches the
 * instance and its user info again, so the values always reflect the latest state, and the setters
 * change that shared object for every other reader. The class is abstract and has only static
 * members, so it is used without instances.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

public abstract class UserInfoFacade {
    /**
     * Read from the manager itself rather than from the user info object.
     */
    public static Set<String> getSavedKeys() {
        return UserInfoManager.getInstance().getSavedKeys();
    }

    public static void setRegion(String region) {
        // This changes the shared user info directly, so later getters and other callers see the
        // new region at once.
        UserInfoManager.getInstance().getUserInfo().setRegion(region);
    }

    public static String getAccessToken() {
        return UserInfoManager.getInstance().getUserInfo().getAccessToken();
    }

    public static void setAccessToken(String mAccessToken) {
        // Every later getAccessToken call, from any caller, returns this value until it is set
        // again.
        UserInfoManager.getInstance().getUserInfo().setAccessToken(mAccessToken);
    }

    public static String getUserId() {
        return UserInfoManager.getInstance().getUserInfo().getUserId();
    }

    public static void setUserId(String userId) {
        UserInfoManager.getInstance().getUserInfo().setUserId(userId);
    }

    public static String getMobile() {
        return UserInfoManager.getInstance().getUserInfo().getMobile();
    }

    public static String getUid() {
        return UserInfoManager.getInstance().getUserInfo().getUid();
    }

    public static String getEmail() {
        return UserInfoManager.getInstance().getUserInfo().getEmail();
    }

    public static String getCountryCode() {
        return UserInfoManager.getInstance().getUserInfo().getCountryCode();
    }

    public static int getLoginType() {
        return UserInfoManager.getInstance().getUserInfo().getLoginType();
    }

    public static int getAppId() {
        return UserInfoManager.getInstance().getUserInfo().getAppId();
    }

    public static Context getContext() {
        // Returns the Context stored on the user info, not one supplied by the caller.
        return UserInfoManager.getInstance().getUserInfo().getContext();
    }
}
