/*
 * Shows a toast made of the app name and a service-running tip each time an observed activity
 * stops without finishing. Callbacks arrive only after register() adds this object to the launcher
 * agent; the create, start and destroy callbacks do nothing.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.api.start.LauncherApplicationAgent;

/**
 * service后台运行时提示
 *
 */
public class ServiceRunningNotifier implements LauncherApplicationAgent.CrossActivityLifecycleCallback {

    public void register() {
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(this);
    }

    @Override
    public void onCreated(Activity activity) {

    }

    @Override
    public void onStarted(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }

        ToastUtils.showToast(activity, activity.getResources().getString(R.string.app_name) + " " +
                activity.getResources().getString(R.string.service_running_tips_title));

    }

    @Override
    public void onDestroyed(Activity activity) {

    }

}
