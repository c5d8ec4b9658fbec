/*
 * A null-safe emptiness check and two text helpers for list rows: one colours successive parts of
 * a string, the other spaces a phone number.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Collection;
import java.util.List;

/** Text helpers of the lists. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The text with each part of parts (in order, each after the previous) coloured with the
     * colour resource of the same index; empty parts are skipped.
     */
    public static SpannableStringBuilder buildSpannable(Context context, String text, List<Integer> colors, List<String> parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Search start. Each part is looked for only after the end of the last part found, so
        // repeated text colours successive occurrences.
        int from = 0;
        // Stops at the shorter of the two lists, so extra parts or colours are ignored.
        for (int i = 0; i < parts.size() && i < colors.size(); i++) {
            String part = parts.get(i);
            // An empty or null part, or one not found after from, is skipped and leaves from
            // unchanged. Example: text "a-b-a" with parts ["a","a"] colours index 0 first, then
            // index 4.
            int at = TextUtils.isEmpty(part) ? -1 : text.indexOf(part, from);
            if (at >= 0) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colors.get(i))), at,
                        at + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = at + part.length();
            }
        }
        return builder;
    }

    /** An 11-digit mobile number in groups of 3, 4 and 4 ("138 0000 0000"); any other as it is. */
    public static String formatPhone(String phone) {
        // Null becomes an empty string rather than null.
        if (phone == null) {
            return "";
        }
        // Only the length is checked, not whether the characters are digits.
        if (phone.length() == 11) {
            return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
        }
        return phone;
    }
}
