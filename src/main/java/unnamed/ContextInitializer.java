/*
 * Posts LoginCloseInfo on the SDK event bus, then starts LauncherActivity. The new-task flag lets
 * a non-activity context start it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * Runs once a user has logged in: the log-in screens close and the launcher opens the home.
 */
public class ContextInitializer {

    public void init(Context context) {
        TuyaSdk.getEventBus().post(new LoginCloseInfo());
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
