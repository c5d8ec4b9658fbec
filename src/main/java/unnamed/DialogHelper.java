/*
 * Manages one app-wide loading dialog kept in the static loadingDialog field. Showing either
 * builds a new full-page dialog or, when one is already visible, only updates its message text.
 * hideLoading dismisses the dialog and clears the field, so the next show builds a fresh one. The
 * methods that create, update or clear the dialog are synchronized on the class, and
 * showLoadingSafely serves callers off the main thread by posting to an Activity's UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class DialogHelper {
    /**
     * Null until the first show and again after hideLoading; otherwise it is the last dialog
     * created, even if something else has dismissed it.
     */
    public static Dialog loadingDialog;

    public static Dialog showLoading(Context context, String txt) {
        return showOrUpdateLoading(context, txt);
    }

    public static Dialog getDialog() {
        return loadingDialog;
    }

    /**
     * Does nothing for a finishing Activity. Off the main thread only an Activity context is
     * served, by posting to its UI thread; any other context is ignored there. The posted task
     * runs after this lock is released, and showLoading repeats the finishing check at that point.
     */
    public static synchronized void showLoadingSafely(Context context, String txt) {
        if(context instanceof Activity && ((Activity)context).isFinishing()) {
            return;
        }

        if(MainThreadRunner.isMainThread()) {
            showOrUpdateLoading(context, txt);
        } else if(context instanceof Activity) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.showLoading(context, txt);
                }
            });
        }

    }

    public static void dismissLoading(Dialog dialog) {
        // Any exception from dismiss is swallowed, so callers never see a failure here.
        try{dialog.dismiss();}catch(Exception ignore){}
    }

    /**
     * Returns null for a finishing Activity; otherwise returns the dialog now on screen, whether
     * reused or new.
     */
    public static synchronized Dialog showOrUpdateLoading(Context context, String txt) {
        if(context instanceof Activity && ((Activity)context).isFinishing()) {
            return null;
        }

        // Update path: a null or empty txt hides the message view, and any other text replaces the
        // message and makes it visible.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            if(loadingDialog != null && loadingDialog.isShowing()) {
                TextView tvUpgradeDeviceCutOff = loadingDialog.findViewById(R.id.tv_upgrade_device_cut_off);
                if(!TextUtils.isEmpty(txt)) {
                    tvUpgradeDeviceCutOff.setText(txt);
                    tvUpgradeDeviceCutOff.setVisibility(View.VISIBLE);
                } else {
                    tvUpgradeDeviceCutOff.setVisibility(View.GONE);
                }
            }
        } else {
            // Create path: the message is set only when txt is non-empty; otherwise the view keeps
            // the visibility given in the layout.
            loadingDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View inflate = LayoutInflater.from(context).inflate(R.layout.onelock_fingerprint_dialog_loading_full_page, null);
            TextView tvUpgradeDeviceCutOff = inflate.findViewById(R.id.tv_upgrade_device_cut_off);
            ProgressBar pbUpgradeDeviceCutOff = inflate.findViewById(R.id.pb_upgrade_device_cut_off);
            // setIndeterminateTintList exists only from API 21, so older devices keep the layout's
            // default progress colour.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pbUpgradeDeviceCutOff.setIndeterminateTintList(getLoadingTintColor(context));
            }

            if (!TextUtils.isEmpty(txt)) {
                tvUpgradeDeviceCutOff.setTextColor(ContextCompat.getColor(context, R.color.ty_theme_color_b6_n4));
                tvUpgradeDeviceCutOff.setText(txt);
                tvUpgradeDeviceCutOff.setVisibility(View.VISIBLE);
            }

            loadingDialog.setContentView(inflate);
            // Touches outside the dialog do not cancel it.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }

        return loadingDialog;
    }

    /** The theme's main colour (the theme engine's blender is not in the app). */
    public static ColorStateList getLoadingTintColor(Context context) {
        return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ty_theme_color_m1));
    }

    public static synchronized void hideLoading() {
        if(loadingDialog != null) {
            if(loadingDialog.isShowing()) {
                // The dialog's context is unwrapped one level with getBaseContext, and only that
                // base is tested for being an Activity; the cast requires the dialog context to be
                // a ContextWrapper.
                ContextWrapper contextWrapper = (ContextWrapper)loadingDialog.getContext();
                Context targetContext = contextWrapper.getBaseContext();
                if(targetContext instanceof Activity) {
                    // Both branches dismiss only when the Activity is not finishing; isDestroyed,
                    // available from API 17, is checked only in the first branch.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                            && !((Activity)targetContext).isFinishing()
                            && !((Activity)targetContext).isDestroyed()) {
                        dismissLoading(loadingDialog);
                    } else if(!((Activity)targetContext).isFinishing()) {
                        dismissLoading(loadingDialog);
                    }
                } else {
                    dismissLoading(loadingDialog);
                }
            }

            // Cleared even when dismissal was skipped or failed, so the next show always creates a
            // new dialog.
            loadingDialog = null;
        }

    }
}
