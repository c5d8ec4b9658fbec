/*
 * Stand-in for the SDK's app-update prompt (an app-store service, not rebuilt): a plain dialog
 * that shows the update record; there is nothing to download.
 */
package com.tuya.smart.upgrade;

import android.app.AlertDialog;
import android.content.Context;

import unnamed.UpdateDOWrapper;

public final class UpdateUtil {

    public interface UpdateDownloadDialogListener {
        void onCancel();
    }

    /** Whether an update prompt can be shown. */
    public static boolean b() {
        return true;
    }

    /** Shows the update prompt for bean; closing it reports onCancel. */
    public static void a(Context context, UpdateDOWrapper.UpdateBean bean, UpdateDownloadDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(bean.getVersion())
                .setMessage(bean.getDesc())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .show();
    }
}
