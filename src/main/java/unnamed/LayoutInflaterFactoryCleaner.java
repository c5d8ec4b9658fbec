/*
 * Activity lifecycle listener that forwards created, started, stopped and destroyed events to
 * ActivityHolder.INSTANCE after calling the superclass. On destroy it also uses reflection to set
 * the mPrivateFactory field of the Activity's LayoutInflater to null, dropping the inflater's
 * reference to that factory. The field is looked up once, in the constructor.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.tuya.smart.api.start.LauncherApplicationAgent;

import java.lang.reflect.Field;

public class LayoutInflaterFactoryCleaner extends LauncherApplicationAgent.ActivityLifecycleAdapter {

    public Field privateFactoryField;

    public LayoutInflaterFactoryCleaner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // If the field is missing or cannot be made accessible, the exception is ignored
                // and privateFactoryField stays null, which turns the clearing on destroy into a
                // no-op.
                privateFactoryField = LayoutInflater.class.getDeclaredField("mPrivateFactory");
                privateFactoryField.setAccessible(true);

            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);

        ActivityHolder.INSTANCE.onActivityCreated(activity, savedInstanceState);
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (privateFactoryField != null) {
                try {
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    // Runs before ActivityHolder hears of the destruction; any reflection failure
                    // is ignored.
                    privateFactoryField.set(layoutInflater, null);
                } catch (Exception e) {
                }
            }
        }

        ActivityHolder.INSTANCE.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);

        ActivityHolder.INSTANCE.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);

        ActivityHolder.INSTANCE.onActivityStopped(activity);
    }
}
