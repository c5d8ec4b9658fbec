/*
 * Stateless singleton callback; onSchedule hands whatever exception it receives to
 * EventTransport.handleSendFailure.
 */
package unnamed;

import com.google.android.datatransport.TransportScheduleCallback;

public final class ScheduleErrorCallback implements TransportScheduleCallback {
   public static final ScheduleErrorCallback INSTANCE = new ScheduleErrorCallback();

   public static TransportScheduleCallback getInstance() {
      return INSTANCE;
   }

   @Override
   public final void onSchedule(Exception error) {
      EventTransport.handleSendFailure(error);
   }
}
