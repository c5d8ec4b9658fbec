package unnamed;

import android.os.SystemClock;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * An implementation of {@link Clock} that wraps around {@link SystemClock#elapsedRealtime()}.
 */
public class ElapsedRealtimeClock implements Clock {
    /**
     * Milliseconds since boot, counting deep sleep. Wall-clock changes do not affect it.
     */
    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
