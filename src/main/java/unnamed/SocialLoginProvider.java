/*
 * Looks up the Twitter and Facebook log-in services in the service manager by their interface's
 * class name, asking the registry afresh on every call.
 */
package unnamed;

import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;

/**
 * The third-party log-ins registered with the service registry; null when none is.
 */
public final class SocialLoginProvider {
    private SocialLoginProvider() {
    }

    public static ITuyaTwitterLogin getTwitterLogin() {
        return ServiceManager.getInstance().getService(ITuyaTwitterLogin.class.getName());
    }

    public static ITuyaFacebookLogin getFacebookLogin() {
        return ServiceManager.getInstance().getService(ITuyaFacebookLogin.class.getName());
    }
}
