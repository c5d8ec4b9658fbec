/*
 * Decides whether a cached update record goes further. It cancels through the listener when there
 * is no update bean, when the level is 0 and the url is non-empty, or when the level is 1 and the
 * update_new_version_not_cache preference is false. Every other case goes on to the UpdateUtil
 * calls, whose dialog listener passes onCancel to the caller.
 */
package com.tuya.onelock.home.update;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.upgrade.UpdateUtil;

import unnamed.UpdateDOWrapper;

public class OneLockUpdateConfirm {

    public static void showUpdateConfirm(UpdateDOWrapper updateDOWrapper, Context context, IUpdateResultListenter listenter) {
        if (updateDOWrapper.getUpdateBean() == null) {
            L.i("UpdateConfirm", "updateDOWrapper.getUpdateBean() == null");
            listenter.cancel();
            return;
        }

        // Level 0 with an empty url does not return here and reaches the UpdateUtil step. So does
        // any level other than 0 or 1.
        if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 0 && !TextUtils.isEmpty(updateDOWrapper.getUpdateBean().getUrl())) {
            L.i("UpdateConfirm", "upgrade = 0   url != empty");
            listenter.cancel();
            return;
        }

        if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 1) {
            boolean updateConfirm = PreferencesUtil.getBoolean("update_new_version_not_cache");
            if (updateConfirm) {
                L.i("UpdateConfirm", "updateConfirm");
            } else {
                L.i("UpdateConfirm", "Version code equal");
                listenter.cancel();
                return;
            }
        } else {
            L.i("UpdateConfirm", "Harassment upgrade / forced upgrade");
        }

        // When UpdateUtil.b() returns false, nothing is shown and the listener is not called.
        if (UpdateUtil.b()) {
            UpdateUtil.a(context, updateDOWrapper.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                @Override
                public void onCancel() {
                    listenter.cancel();

                }
            });
        }

    }

    /**
     * Called on each early exit above and when the download dialog reports onCancel.
     */
    public interface IUpdateResultListenter {
        void cancel();
    }

}
