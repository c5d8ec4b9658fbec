/*
 * Each call builds a new SimpleDateFormat, so calls share no formatter and need no locking. The
 * device's default time zone applies.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds with a date pattern, in the default locale unless one is given.
 */
public final class DateUtils {

    public static String format(long millis, String pattern) {
        return format(millis, pattern, Locale.getDefault());
    }

    public static String format(long millis, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(millis));
    }

    /** The full weekday name of the day, e.g. "Monday". */
    public static String getWeekDay(long millis) {
        // Uses the default locale, so the weekday name follows the device language.
        return format(millis, "EEEE");
    }
}
