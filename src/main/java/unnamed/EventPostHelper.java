package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

/**
 * Static helpers that post new event objects on the SDK's shared event bus.
 */
public class EventPostHelper {
    public static void post2(Object object) {
        TuyaSmartSdk.getEventBus().post(object);
    }

    public static void postSyncEvent() {
        ResourceEvent syncResEvent = new ResourceEvent();
        post2(syncResEvent);
    }

    public static void postLogoutEvent() {
        LogoutEvent logoutEvent = new LogoutEvent();
        post2(logoutEvent);
    }

    public static void postCodeEvent() {
        // This always posts code 909.
        CodeEvent event = new CodeEvent(909);
        post2(event);
    }

    /**
     * The delay only travels with the event; nothing is delayed here.
     */
    public static void postDelayEvent(long delay) {
        DelayEvent delayEvent = new DelayEvent(delay);
        post2(delayEvent);
    }

    public static void postDefaultEvent() {
        DefaultEvent event = new DefaultEvent();
        post2(event);
    }

    /**
     * The wrapper is passed as given, and null is not checked.
     */
    public static void postActionEvent(ActionBeanWrapper wrapper) {
        ActionEvent event = new ActionEvent(wrapper);
        post2(event);
    }

    public static void postParamEvent(String key, String value) {
        ParamEvent event = new ParamEvent();
        event.setKey(key);
        event.setValue(value);
        post2(event);
    }

    /**
     * Posts the logged-in user as it now is, after the user's profile changed.
     */
    public static void postUserChanged() {
        post2(TuyaHomeSdk.getUserInstance().getUser());
    }
}
