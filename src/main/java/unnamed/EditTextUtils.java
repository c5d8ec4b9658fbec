/*
 * Static helpers that draw the eye to an input field by moving it back and forth, with focus first
 * if needed.
 */
package unnamed;

import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * Small helpers for input fields.
 */
public final class EditTextUtils {

    /** Shakes the field sideways to point at an error in it. */
    public static void shake(EditText editText) {
        // Moves 10 px right from its place; with 5 repeats in reverse mode there are 6 passes of
        // 50 ms, 300 ms in all, and the last pass ends back at 0.
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setDuration(50);
        animation.setRepeatCount(5);
        animation.setRepeatMode(TranslateAnimation.REVERSE);
        editText.startAnimation(animation);
    }

    /** Puts the cursor in the field and shakes it. */
    public static void focusAndShake(EditText editText) {
        // Focus comes before the shake so that the cursor is already in the field while it moves.
        editText.requestFocus();
        shake(editText);
    }
}
