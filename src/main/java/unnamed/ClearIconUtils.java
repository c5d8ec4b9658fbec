/*
 * Shows or hides a field's clear icon. A hidden icon is GONE, so it takes no space in the layout.
 */
package unnamed;

import android.view.View;

/**
 * The clear icon of an input field: shown while the field holds text.
 */
public final class ClearIconUtils {
    public static void show(View icon) {
        icon.setVisibility(View.VISIBLE);
    }

    public static void hide(View icon) {
        icon.setVisibility(View.GONE);
    }
}
