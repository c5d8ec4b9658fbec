/*
 * Chooses a WorkScheduler by API level. From Lollipop onward it builds a JobWorkScheduler from the
 * context, event store and config; older devices get an AlarmWorkScheduler, which also takes the
 * wall clock.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;

public abstract class WorkSchedulerFactory {
  public static WorkScheduler createWorkScheduler(
      Context context, EventStore eventStore, jm config, Clock wallClock) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return new JobWorkScheduler(context, eventStore, config);
    } else {
      return new AlarmWorkScheduler(context, eventStore, wallClock, config);
    }
  }
}
