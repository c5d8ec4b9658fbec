/*
 * Provides a Clock that reports wall-clock time in milliseconds since the epoch.
 */
package unnamed;

import com.google.android.datatransport.runtime.time.Clock;

public class TimeClock implements Clock {

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }

}
