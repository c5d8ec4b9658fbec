package unnamed;

import android.app.Application;

//import com.tuya.onelock.login.OneLockLoginApp;
import com.tuya.apartment.onelock.drawer.AbsOneLockDrawerService;
import com.tuya.apartment.onelock.drawer.OneLockDrawerServiceImpl;
import com.tuya.onelock.home.OneLockHomeApp;
import com.tuya.onelock.panel.middleware.AbsPanelCallerService;
import com.tuya.onelock.panel.middleware.impl.PanelCallerServiceImpl;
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
        RouteManager.register(new OneLockHomeApp(), "home");

        // merchant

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
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(ActivityHolder.INSTANCE);
        ServiceManager.getInstance().register(AbsPanelCallerService.class.getName(), new PanelCallerServiceImpl());
        ServiceManager.getInstance().register(AbsOneLockDrawerService.class.getName(), new OneLockDrawerServiceImpl());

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
