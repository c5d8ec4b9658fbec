package unnamed;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

//import com.tuya.onelock.login.OneLockLoginApp;
import com.tuya.onelock.personalcenter.PersonalManagementApp;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.tuyatangramapi.TangramApiService;

import standin.LoginEventService;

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

        // web

        // personal-message
        RouteManager.register(new PersonalManagementApp(), "onelock_personal_info", "onelock_setting");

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
        // SimpleDraweeView needs Fresco; its Java-only pipeline (no native code)
        Fresco.initialize(AppContextHolder.getApplication(), ImagePipelineConfig.newBuilder(AppContextHolder.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
        ServiceManager.getInstance().register(TangramApiService.class.getName(), new TangramApiService());
        ServiceManager.getInstance().register(MessageService.class.getName(), new MessageService());
        ServiceManager.getInstance().register(CrashReportService.class.getName(), new CrashReportService());
        ServiceManager.getInstance().register(AbsLoginEventService.class.getName(), new LoginEventService());

        // keys-passwords

        // fingerprint-iccard

        // house

        // tenant
    }
}
