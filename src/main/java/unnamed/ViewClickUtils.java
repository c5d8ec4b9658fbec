/*
 * Static helper that attaches a click listener only when the view exists, so callers need no null
 * check.
 */
package unnamed;

import android.view.View;

/**
 * Sets a view's click listener; a null view is skipped.
 */
public final class ViewClickUtils {
    private ViewClickUtils() {
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
