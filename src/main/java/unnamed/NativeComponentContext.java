/*
 * Wraps an Activity as its base context and keeps it typed, so code given only this context can
 * still reach the Activity itself.
 */
package unnamed;

import android.app.Activity;
import android.content.ContextWrapper;

/**
 * The context a native component runs in: the screen that hosts it.
 */
public class NativeComponentContext extends ContextWrapper {
    private final Activity activity;

    public NativeComponentContext(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
