package com.tuya.apartment.onelock.home.update;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.upgrade.UpdateUtil;

import unnamed.SettingsStore;
import unnamed.UpdateDOWrapper;

public class OneLockUpdateConfirm {

    /**
     * The listener fires on every early return and from the download dialog callback. When
     * UpdateUtil.b() returns false, it is called directly.
     */
    public static void confirmUpdate(final UpdateDOWrapper updateDOWrapper, Context context, final IUpdateResultListenter listenter) {
        if (updateDOWrapper.getUpdateBean() == null) {
            L.i("UpdateConfirm", "updateDOWrapper.getUpdateBean() == null");
            listenter.onUpdateResult();
            return;
        }
        // Level 0 with a download url is skipped. Level 0 without a url falls through to the
        // dialog path, as do all levels other than 0 and 1.
        if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 0 && !TextUtils.isEmpty(updateDOWrapper.getUpdateBean().getUrl())) {
            L.i("UpdateConfirm", "upgrade = 0   url != empty");
            listenter.onUpdateResult();
            return;
        }

        if (updateDOWrapper.getUpdateBean().getUpgradeLevel() == 1) {
            // Despite its name, this holds a boolean setting. For level 1, the dialog path
            // continues only when the setting is true.
            boolean currentVersionCode = SettingsStore.getBoolean("update_new_version_not_cache");
            if (currentVersionCode) {
                L.i("UpdateConfirm", "updateConfirm");
            } else {
                L.i("UpdateConfirm", "Version code equal");
                listenter.onUpdateResult();
                return;
            }
        } else {
            L.i("UpdateConfirm", "Harassment upgrade / forced upgrade");
        }

        boolean confirm = UpdateUtil.b();
        if (confirm) {
            // On this path, the listener fires only when the dialog callback a() runs, so the
            // caller's continuation waits on that callback.
            UpdateUtil.a(context, updateDOWrapper.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                @Override
                public void a() {
                    listenter.onUpdateResult();
                }
            });
        } else {
            listenter.onUpdateResult();
        }
    }

    public interface IUpdateResultListenter {
        void onUpdateResult();
    }


}
