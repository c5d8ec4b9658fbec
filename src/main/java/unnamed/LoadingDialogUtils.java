/*
 * Builds a progress dialog from a ProgressBar over a text label and keeps at most one in a static
 * field. showSuccess toasts and then dismisses. dismissLoading closes the dialog and drops it, so
 * isShowing turns false.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one loading dialog of the app: shown over the screen that asked for it until dismissed.
 */
public final class LoadingDialogUtils {
    /**
     * Null when no dialog exists; isShowing and dismissLoading rely on that.
     */
    private static Dialog dialog;

    public static void showLoading(Context context) {
        showLoading(context, "");
    }

    public static void showLoading(Context context, int textRes) {
        showLoading(context, context.getString(textRes));
    }

    public static void showLoading(Context context, String text) {
        // Any dialog already open is closed first, so only one is ever up.
        dismissLoading();
        // A finishing activity gets no new dialog, and the old one is already gone.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Padding values are raw pixels, not scaled for density.
        content.setPadding(48, 48, 48, 48);
        content.addView(new ProgressBar(context));
        TextView label = new TextView(context);
        label.setText(text);
        content.addView(label);
        dialog = new Dialog(context);
        // Back and outside taps cannot close it; only dismissLoading or another showLoading does.
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
    }

    /** Shows text as done; the dialog closes with the next dismissLoading. */
    public static void showSuccess(Context context, String text) {
        // The toast shows first, and the dialog is closed right after in the same call.
        ToastUtils.showToast(context, text);
        dismissLoading();
    }

    public static void showSuccess(Context context, int textRes) {
        showSuccess(context, context.getString(textRes));
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
