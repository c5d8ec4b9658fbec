/*
 * Static helpers that wrap values in event objects and post them on the SDK's shared event bus.
 * Each method builds one object and hands it to post2, which does the posting.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

public class EventPostHelper {
    public static void post2(Object object) {
        TuyaSmartSdk.getEventBus().post(object);
    }

    public static void postSyncEvent() {
        post2(new ResourceEvent());
    }

    public static void postLogoutEvent() {
        post2(new LogoutEvent());
    }

    public static void postCodeEvent() {
        // The code is fixed here; callers cannot choose it.
        post2(new CodeEvent(909));
    }

    public static void postDelayEvent(long delay) {
        post2(new DelayEvent(delay));
    }

    public static void postDefaultEvent() {
        post2(new DefaultEvent());
    }

    public static void postActionEvent(ActionBeanWrapper wrapper) {
        post2(new ActionEvent(wrapper));
    }

    public static void postParamEvent(String key, String value) {
        // Key and value are set before posting, so subscribers receive a fully filled event.
        ParamEvent event = new ParamEvent();
        event.setKey(key);
        event.setValue(value);
        post2(event);
    }

    /**
     * Posts the logged-in user as it now is, after the user's profile changed.
     */
    public static void postUserChanged() {
        // The User object itself is posted, not wrapped in an event class.
        post2(TuyaHomeSdk.getUserInstance().getUser());
    }
}
