/*
 * Static helpers that show, hide or probe the soft keyboard through the system InputMethodManager,
 * looked up by its "input_method" service name on each call; hiding works through the window token
 * of a view in the target window.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {

    public static void hideKeyboard(EditText etInput, Context context) {
        ((InputMethodManager) context.getSystemService("input_method"))
                .hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    public static void showKeyboard(EditText etInput, Context context) {
        InputMethodManager inputMethodManager2 = (InputMethodManager) context.getSystemService("input_method");
        // showSoftInput returns false when the manager refuses the request, for example when the
        // field is not the served view; toggling then forces the keyboard open.
        if (!inputMethodManager2.showSoftInput(etInput, InputMethodManager.SHOW_FORCED)) {
            inputMethodManager2.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void hideKeyboard(Activity context) {
        View view = context.getCurrentFocus();
        // With nothing focused there is no window token to hide from, so the call does nothing.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean isKeyboardVisible(Activity context) {
        // A heuristic, not an exact answer: true when the decor view exists, the input method
        // manager is active and some view in the window has focus.
        return context.getWindow().peekDecorView() != null
                && ((InputMethodManager) context.getSystemService("input_method")).isActive()
                && context.getWindow().getCurrentFocus() != null;
    }
}
