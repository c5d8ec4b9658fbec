/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package unnamed;

import java.util.Date;
import java.util.List;

/** Day arithmetic of the calendar picker. */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /** Whether one of the excluded days lies from the day of start to the day of end. */
    public static boolean containsExcludedDay(Date start, Date end, List<MonthAdapter.CalendarDay> excludedDays) {
        // No list means no day is excluded.
        if (excludedDays == null) {
            return false;
        }
        MonthAdapter.CalendarDay first = new MonthAdapter.CalendarDay(start.getTime());
        MonthAdapter.CalendarDay last = new MonthAdapter.CalendarDay(end.getTime());
        for (MonthAdapter.CalendarDay day : excludedDays) {
            // Both ends count: with start on day 3, end on day 5 and day 5 excluded, the compare
            // with last is 0, so the method returns true.
            if (day.compareDay(first) >= 0 && day.compareDay(last) <= 0) {
                return true;
            }
        }
        return false;
    }
}
