/*
 * Stateless shared Runnable whose run only calls AlarmManagerSchedulerBroadcastReceiver.a(), so
 * that static call can be passed wherever a Runnable is expected.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class AlarmRescheduler implements Runnable {

    public static final AlarmRescheduler INSTANCE = new AlarmRescheduler();

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        AlarmManagerSchedulerBroadcastReceiver.a();
    }
}
