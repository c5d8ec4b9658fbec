/*
 * Sets the app up once per process. It keeps the application for AppContextHolder and starts the
 * home SDK and the upgrade check. It then maps route names to the modules that open them and
 * registers service instances under their abstract classes' names. Application.onCreate runs
 * before any activity, so every route and service exists before the launcher asks for one.
 */
package unnamed;

import com.tuya.onelock.key.manager.KeyManagerApp;
import com.tuya.onelock.password.manager.PasswordManagerApp;
import com.tuya.onelock.send.key.SendKeyApp;
import com.tuya.tuya.onelock.send.password.GetPasswordApp;
import android.app.Application;

import java.io.File;

import com.tuya.onelock.login.OneLockLoginApp;
import com.tuya.onelock.login.service.LoginPrivacyServiceImpl;
import com.tuya.onelock.login.service.LoginServiceImpl;
import com.tuya.smart.api.loginapi.LoginPrivacyService;
import com.tuya.smart.api.loginapi.LoginService;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import standin.DeviceService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.apartment.onelock.drawer.AbsOneLockDrawerService;
import com.tuya.apartment.onelock.drawer.OneLockDrawerServiceImpl;
import com.tuya.onelock.home.OneLockHomeApp;
import com.tuya.onelock.android.panel.ControlPanelApp;
import com.tuya.onelock.android.panel.service.ControlPanelServiceImpl;
import com.tuya.onelock.control.panel.api.AbsControlPanelService;
import com.tuya.onelock.panel.presenter.OneLockMenuService;
import com.tuya.onelock.panel.presenter.OneLockPanelMoreItemServiceImpl;
import com.tuya.onelock.panel.presenter.OneLockPanelUsecase;
import com.tuya.smart.panel.PanelMoreApp;
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreItemClickService;
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreMenuService;
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService;
import com.tuya.onelock.panel.middleware.AbsPanelCallerService;
import com.tuya.onelock.panel.middleware.impl.PanelCallerServiceImpl;
import com.tuya.apartment.config.ApartmentConfigApp;
import com.tuya.apartment.config.fragment.MerchantFreeScanBindSuccessFragment;
import com.tuya.apartment.config.fragment.OneLockBleBindDeviceSuccessFragment;
import com.tuya.onelock.config.OneLockConfigApp;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.deviceconfig.base.activity.BindDeviceSuccessActivity;
import com.tuya.apartment.device.DeviceManagementApp;
import com.tuya.apartment.house.manager.ShopHouseManagementApp;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.upgrade.AppUpgradeCheck;
import com.tuya.smart.ipc.panel.PanelApp;
import com.tuya.smart.jsbridge.BrowserWhiteModuleApp;
import com.tuya.smart.netdiagnosis.AppStartPipeLine;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import com.tuya.onelock.personalcenter.PersonalManagementApp;
import com.tuya.apartment.tenant.TenantManagementApp;
import com.tuya.smart.manager.ApartmentMerchantApp;
import com.tuya.onelock.fingerprint.OneLockFingerprintApp;
import com.tuya.onelock.iccard.ICCardApp;
import com.tuya.onelock.user.OneLockUserServiceImpl;
import com.tuya.onelock.user.api.AbsOneLockUserService;
import com.tuya.onelock.message.MessageCenterApp;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.tuyatangramapi.TangramApiService;


/**
 * The program's start: starts the SDK, registers every route class with the router and every
 * service with the service registry.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first because registerServices reaches the application through
        // AppContextHolder.getApplication.
        AppContextHolder.init(this);
        // The SDK is started before the routes and services that call into it are registered.
        TuyaHomeSdk.init(this);
        AppUpgradeCheck.start();
        registerRoutes();
        registerServices();
    }

    /**
     * Each call binds the listed route names to one module. The names must match those passed to
     * RouteManager.open, such as login and home from the launcher; renaming one here leaves
     * callers of the old name without a screen.
     */
    static void registerRoutes() {
        // login
        RouteManager.register(new OneLockLoginApp(), "login", "login_registerstyle1", "change_password", "log_off");

        // home-panel
        RouteManager.register(new OneLockHomeApp(), "home");
        RouteManager.register(new ControlPanelApp(), "ble_panel");
        // panelMore opens the panel's More page, whose menu, item clicks and use case are served
        // by services registered in registerServices.
        RouteManager.register(new PanelMoreApp(), "panelMore");
        // This is a second class named OneLockHomeApp, from another package, hence the full name.
        // It owns onelock_home, while the imported one owns home.
        RouteManager.register(new com.tuya.apartment.onelock.home.OneLockHomeApp(), "onelock_home");

        // merchant
        RouteManager.register(new DeviceManagementApp(), "merchant_device_list", "merchant_device_detail");

        // config
        RouteManager.register(new OneLockConfigApp(), "config");
        // The merchant config module takes three routes, while config stays with OneLockConfigApp.
        RouteManager.register(new ApartmentConfigApp(), "merchant_config", "config_device", "select_gateway");

        // web
        RouteManager.register(new BrowserWhiteModuleApp());
        RouteManager.register(new PanelApp(), "ipc_camera_panel_3");

        // personal-message
        RouteManager.register(new PersonalManagementApp(), "onelock_personal_info", "onelock_setting");
        RouteManager.register(new MessageCenterApp(), "onelock_message_center");

        // keys-passwords
        RouteManager.register(new KeyManagerApp(), "onelock_key_manager", "onelock_auth_manager");
        // Sending keys, getting passwords and managing passwords are each a module with one route.
        RouteManager.register(new SendKeyApp(), "onelock_send_key");
        RouteManager.register(new GetPasswordApp(), "onelock_get_password");
        RouteManager.register(new PasswordManagerApp(), "onelock_password_manager");

        // fingerprint-iccard
        RouteManager.register(new OneLockFingerprintApp(), "onelock_fingerprint_manager", "onelock_fingerprint_add", "onelock_fingerprint_detail");
        // Route names are matched exactly as written, spaces included.
        RouteManager.register(new ICCardApp(), "ic_card", "add_ic_card", "ic card guide", "ic_detail");

        // house
        RouteManager.register(new ShopHouseManagementApp(), "merchant_add_room", "merchant_room_detail", "merchant_house_password");

        // tenant
        RouteManager.register(new ApartmentMerchantApp(), "merchant_personal_info", "merchant_setting",
                "merchant_add_tenant", "merchant_check_in_detail", "merchant_check_in_record");
        RouteManager.register(new TenantManagementApp(), "merchant_tenant_management");
    }

    /**
     * Registers each service instance under its abstract type's class name, the key that
     * ServiceManager lookups use. It then sets up the activity tracker, the bind success screens,
     * the web bridge plugins and cache, and the image pipeline.
     */
    static void registerServices() {
        // login
        ServiceManager.getInstance().register(AbsLoginEventService.class.getName(), new LoginEventService());
        // The login and privacy services come from the login module, next to the event service
        // this package implements.
        ServiceManager.getInstance().register(LoginService.class.getName(), new LoginServiceImpl());
        ServiceManager.getInstance().register(LoginPrivacyService.class.getName(), new LoginPrivacyServiceImpl());

        // home-panel
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(ActivityHolder.INSTANCE);
        // The panel caller, drawer and control panel services serve the home and panel routes from
        // registerRoutes.
        ServiceManager.getInstance().register(AbsPanelCallerService.class.getName(), new PanelCallerServiceImpl());
        ServiceManager.getInstance().register(AbsOneLockDrawerService.class.getName(), new OneLockDrawerServiceImpl());
        ServiceManager.getInstance().register(AbsControlPanelService.class.getName(), new ControlPanelServiceImpl());
        ServiceManager.getInstance().register(PanelMoreMenuService.class.getName(), new OneLockMenuService());
        ServiceManager.getInstance().register(PanelMoreItemClickService.class.getName(), new OneLockPanelMoreItemServiceImpl());
        ServiceManager.getInstance().register(PanelMoreUseCaseService.class.getName(), new OneLockPanelUsecase());
        ServiceManager.getInstance().register(AbsDeviceService.class.getName(), new DeviceService());

        // merchant

        // config
        ServiceManager.getInstance().register(TyGuideDeviceService.class.getName(), new TyGuideDeviceService());
        // These static setters choose the fragments the bind success screen shows, one for a BLE
        // bind and one for a free-scan bind. They must be set before that screen first opens.
        BindDeviceSuccessActivity.setFragmentClass(OneLockBleBindDeviceSuccessFragment.class);
        BindDeviceSuccessActivity.setFreeScanFragmentClass(MerchantFreeScanBindSuccessFragment.class);

        // web
        new AppStartPipeLine().run();
        // The bridge is marked initialized before the plugins below are registered by name.
        JsBridgeManager.getInstance().setInitialized();
        // Each string is the name its class is registered under for the web bridge.
        PluginManager.registerPlugin("UIToast", UiToastHandler.class);
        PluginManager.registerPlugin("Loading", LoadingBridgeHandler.class);
        PluginManager.registerPlugin("Base", WebViewBridgePlugin.class);
        PluginManager.registerPlugin("AppLifecycle", AppLifecycleHandler.class);
        PluginManager.registerPlugin("Location", LocationProxy.class);
        PluginManager.registerPlugin("Camera", CameraPlugin.class);
        // The web cache lives in a web folder under the app's cache directory, sized by
        // CacheManager's own getCacheSize.
        CacheManager.getInstance().init(AppContextHolder.getApplication(), new File(AppContextHolder.getApplication().getCacheDir(), "web").getPath(), CacheManager.getInstance().getCacheSize());

        // personal-message
        // SimpleDraweeView needs Fresco; its Java-only pipeline (no native code)
        Fresco.initialize(AppContextHolder.getApplication(), ImagePipelineConfig.newBuilder(AppContextHolder.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
        // The tangram, message and crash report services are registered as new instances of their
        // own classes.
        ServiceManager.getInstance().register(TangramApiService.class.getName(), new TangramApiService());
        ServiceManager.getInstance().register(MessageService.class.getName(), new MessageService());
        ServiceManager.getInstance().register(CrashReportService.class.getName(), new CrashReportService());

        // keys-passwords

        // fingerprint-iccard
        ServiceManager.getInstance().register(AbsOneLockUserService.class.getName(), new OneLockUserServiceImpl());

        // house

        // tenant
    }
}
