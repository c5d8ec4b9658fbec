/*
 * Wraps a Clock in a ClockConfig via ClockConfig.create.
 */
package unnamed;

import com.google.android.datatransport.runtime.time.Clock;

public abstract class ClockBridge {
    public static ClockConfig fromClock(Clock clock) {
        return ClockConfig.create(clock);
    }
}
