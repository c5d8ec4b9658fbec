/*
 * Formats and parses the HTTP headers the offline cache relies on. These are RFC 1123 dates in
 * GMT, the max-age of Cache-Control, and the MIME type and charset of Content-Type. Missing or
 * unreadable input gives 0 or null instead of an exception.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the HTTP headers the offline cache uses.
 */
public class HttpHeaderUtils {
    private static final Pattern MAX_AGE = Pattern.compile("max-age=(\\d+)");

    /**
     * A new formatter on every call, because SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    public static String formatDate(long time) {
        // formatDate(0) gives "Thu, 01 Jan 1970 00:00:00 GMT".
        return httpDate().format(new Date(time));
    }

    /** 0 for a missing or unreadable date. */
    public static long parseDate(String date) {
        try {
            // Any parse failure, including a null result, is caught and gives 0.
            return TextUtils.isEmpty(date) ? 0 : httpDate().parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The max-age of a Cache-Control header in ms, 0 when it has none. */
    public static long parseMaxAge(String cacheControl) {
        Matcher m = cacheControl == null ? null : MAX_AGE.matcher(cacheControl);
        // The first match wins: "public, max-age=60" gives 60000. The match is case-sensitive.
        return m != null && m.find() ? Long.parseLong(m.group(1)) * 1000 : 0;
    }

    /** "text/html" of "text/html; charset=utf-8". */
    public static String parseMimeType(String contentType) {
        // Text before the first semicolon, trimmed; a value with no semicolon is returned trimmed.
        return contentType == null ? null : contentType.split(";")[0].trim();
    }

    /** "utf-8" of "text/html; charset=utf-8", null when none is given. */
    public static String parseCharset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                // The "charset=" prefix is matched in any case, but the value is returned as
                // written, quotes included.
                if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                    return part.substring("charset=".length());
                }
            }
        }
        return null;
    }

    public static boolean isImageMimeType(String mimeType) {
        // Case-sensitive: "Image/png" is not counted.
        return mimeType != null && mimeType.startsWith("image/");
    }
}
