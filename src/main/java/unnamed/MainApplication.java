package unnamed;

import android.app.Application;

//import com.tuya.onelock.login.OneLockLoginApp;
import com.tuya.apartment.device.DeviceManagementApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The program's start: starts the SDK, registers every route class with the router and every
 * service with the service registry.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        TuyaHomeSdk.init(this);
        registerRoutes();
        registerServices();
    }

    static void registerRoutes() {
        // login
        //RouteManager.register(new OneLockLoginApp(), "login", "login_registerstyle1", "change_password");

        // home-panel

        // merchant
        RouteManager.register(new DeviceManagementApp(), "merchant_device_list", "merchant_device_detail");

        // config

        // web

        // personal-message

        // keys-passwords

        // fingerprint-iccard

        // house

        // tenant
    }

    static void registerServices() {
        // login

        // home-panel

        // merchant

        // config

        // web

        // personal-message

        // keys-passwords

        // fingerprint-iccard

        // house

        // tenant
    }
}
