/*
 * Returns a new WallTimeClock or UptimeClock on each call, both typed as Clock.
 */
package unnamed;

import com.google.android.datatransport.runtime.time.Clock;

public abstract class ClockFactory {
    public static Clock createWallClock() {
        return new WallTimeClock();
    }

    public static Clock createUptimeClock() {
        return new UptimeClock();
    }
}
