/*
 * Static view helpers. hide uses GONE, so the view also gives up its layout space. The drawable
 * helpers take resource ids in which 0 means no drawable, and clearing removes all four sides.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Visibility and compound-drawable helpers.
 */
public class ViewUtils {
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setRightDrawable(TextView view, int drawableRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public static void clearDrawables(TextView view) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
