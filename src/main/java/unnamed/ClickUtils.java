/*
 * Sets a single click listener on a view, replacing any listener it had.
 */
package unnamed;

import android.view.View;

/**
 * Click wiring for views.
 */
public class ClickUtils {
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
