package unnamed;

import android.app.Application;

//import com.tuya.onelock.login.OneLockLoginApp;
import com.tuya.apartment.config.ApartmentConfigApp;
import com.tuya.apartment.config.fragment.OneLockBleBindDeviceSuccessFragment;
import com.tuya.onelock.config.OneLockConfigApp;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.deviceconfig.base.activity.BindDeviceSuccessActivity;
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

        // config
        RouteManager.register(new OneLockConfigApp(), "config");
        RouteManager.register(new ApartmentConfigApp(), "merchant_config", "config_device", "select_gateway");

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
        ServiceManager.getInstance().register(TyGuideDeviceService.class.getName(), new TyGuideDeviceService());
        BindDeviceSuccessActivity.setFragmentClass(OneLockBleBindDeviceSuccessFragment.class);

        // web

        // personal-message

        // keys-passwords

        // fingerprint-iccard

        // house

        // tenant
    }
}
