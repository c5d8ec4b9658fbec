/*
 * Builds and runs a sheet for sharing text. share shows a bottom dialog whose grid holds the
 * options from buildShareItems. A tap dismisses the dialog, and shareTo routes the text to SMS,
 * the clipboard, email, a general chooser or the WeChat share service. Which options appear
 * depends on installed packages, the device brand and isChinaMainland, which combines a wxAppKey
 * string resource, the SDK account type and a "region" manifest meta-data value. Most methods read
 * the application context through AppContextHolder, so it must be set up before use.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.onelock.uicomponet.share.adapter.ShareWayAdapter;
import com.tuya.onelock.uicomponet.share.bean.ShareItemBean;
import com.tuya.onelock.uicomponet.share.bean.ShareType;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.share.api.AbsChinaShareService;

import java.util.ArrayList;
import java.util.Locale;

public class ShareHelper {
    /**
     * Each array is {package, activity}; index 0 is also the package that buildShareItems checks
     * is installed.
     */
    public static final String[] samsungMailComponents = new String[]{"com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"};
    public static final String[] xiaomiMailComponents = new String[]{"com.android.email", "com.kingsoft.mail.compose.ComposeActivity"};
    public static final String[] defaultMailComponents = new String[]{"com.android.email", "com.android.email.activity.MessageCompose"};

    public ShareHelper() {
    }

    /**
     * An smsto: URI with no number opens a composer with the body prefilled; if no app handles the
     * intent, the exception is swallowed and nothing happens.
     */
    public static void sendSms(Context context, String content) {
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }

    }

    /**
     * The clip has no label; a toast confirms the copy.
     */
    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast(AppContextHolder.getContext(), R.string.ty_copied);
    }

    /**
     * SMS is always first. WeChat is added only on the mainland path when the service exists and
     * its isWeChatInstalled() returns true. Email appears only if the brand's mail package is
     * installed, and Copy then More always come last.
     */
    public static ArrayList<ShareItemBean> buildShareItems() {
        ArrayList<ShareItemBean> shareBeans = new ArrayList<>(8);
        ShareItemBean smsBean = new ShareItemBean(R.string.ty_sms, R.drawable.ic_share_sms, ShareType.TYPE_SMS);
        shareBeans.add(smsBean);
        if (isChinaMainland()) {
            L.d("ShareToolHelper", "Inner country sharing>>>>>>>>>>>>>>>>>>>");
            AbsChinaShareService shareService = AppContextHolder.getServiceManager().getService(AbsChinaShareService.class.getName());
            if (shareService != null && shareService.isWeChatInstalled()) {
                ShareItemBean wxBean = new ShareItemBean(R.string.ty_login_wechat, R.drawable.ic_share_wechat, ShareType.TYPE_WX);
                shareBeans.add(wxBean);
            }
        }

        // Only the brand-specific package counts, so another installed mail app does not make the
        // email option appear.
        String defPackage_mail = getDefaultEmailPackage();
        if (isPackageInstalled(defPackage_mail)) {
            ShareItemBean mailBean = new ShareItemBean(R.string.login_email, R.drawable.ic_share_email, ShareType.TYPE_EMAIL);
            shareBeans.add(mailBean);
        }

        ShareItemBean copyBean = new ShareItemBean(R.string.ty_copy, R.drawable.ic_share_copy, ShareType.TYPE_COPY);
        copyBean.setFollowByTheme(true);
        ShareItemBean moreBean = new ShareItemBean(R.string.action_more, R.drawable.ic_share_more, ShareType.TYPE_MORE);
        moreBean.setFollowByTheme(true);
        shareBeans.add(copyBean);
        shareBeans.add(moreBean);
        return shareBeans;
    }

    /**
     * getIdentifier returns 0 when the app defines no wxAppKey string resource, which this method
     * turns into null.
     */
    public static String getWeChatAppKey() {
        int identifier = AppContextHolder.getContext().getResources().getIdentifier("wxAppKey", "string", AppContextHolder.getContext().getPackageName());
        return identifier > 0 ? AppContextHolder.getContext().getString(identifier) : null;
    }

    /**
     * Registers only on the mainland path, using the app key; if the service is missing, nothing
     * happens.
     */
    public static void initWeChatShare() {
        if (isChinaMainland()) {
            AbsChinaShareService shareService = AppContextHolder.getServiceManager().getService(AbsChinaShareService.class.getName());
            if (shareService != null) {
                shareService.registerApp(AppContextHolder.getContext(), getWeChatAppKey(), true);
            }

        }
    }

    /**
     * All three must hold: a non-empty key, a non-foreign account, and a region other than
     * "international". A null region from missing meta-data counts as not international.
     */
    public static boolean isChinaMainland() {
        return !TextUtils.isEmpty(getWeChatAppKey()) && !TuyaSdk.isForeginAccount() && !"international".equals(getRegion());
    }

    /**
     * Not gated by isChinaMainland; it does nothing only when the service is not registered.
     */
    public static void shareTextToWeChat(String webUrl) {
        AbsChinaShareService shareService = AppContextHolder.getServiceManager().getService(AbsChinaShareService.class.getName());
        if (shareService != null) {
            shareService.shareTextToWeChat(webUrl);
        }

    }

    /**
     * With needSpecifyMailPackage, the intent is pinned to the brand's mail activity; otherwise
     * the chooser offers every app accepting text/plain. Exceptions while picking the component
     * are ignored.
     */
    public static void sendEmail(Context context, String emailContent, boolean needSpecifyMailPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_TEXT, emailContent);
        intent.setType("text/plain");
        if (needSpecifyMailPackage) {
            try {
                // The brand match is a substring test on the lowercased Build.BRAND; for example,
                // "XIAOMI" becomes "xiaomi" and selects the second pair.
                String brand = Build.BRAND.toLowerCase(Locale.getDefault());
                if (brand.contains("samsung")) {
                    intent.setClassName(samsungMailComponents[0], samsungMailComponents[1]);
                } else if (brand.contains("xiaomi")) {
                    intent.setClassName(xiaomiMailComponents[0], xiaomiMailComponents[1]);
                } else {
                    intent.setClassName(defaultMailComponents[0], defaultMailComponents[1]);
                }
            } catch (Exception e) {
            }
        }

        context.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * A null or empty name returns false before any query. MATCH_UNINSTALLED_PACKAGES also finds
     * packages uninstalled with their data kept.
     */
    public static boolean isPackageInstalled(String packName) {
        if (TextUtils.isEmpty(packName)) {
            return false;
        } else {
            try {
                AppContextHolder.getContext().getPackageManager().getApplicationInfo(packName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * Uses the same brand rule as sendEmail and returns the package element of the chosen pair.
     */
    public static String getDefaultEmailPackage() {
        String brand = Build.BRAND.toLowerCase(Locale.getDefault());
        if (brand.contains("samsung")) {
            return samsungMailComponents[0];
        } else {
            return brand.contains("xiaomi") ? xiaomiMailComponents[0] : defaultMailComponents[0];
        }
    }

    /**
     * Returns "" if the package lookup fails, null if the manifest has no meta-data, and otherwise
     * the "region" value, which may itself be null.
     */
    public static String getRegion() {
        String region = "";

        try {
            PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(AppContextHolder.getContext().getPackageName(), PackageManager.GET_META_DATA);
            region = appInfo.metaData != null ? appInfo.metaData.getString("region") : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return region;
    }

    public static void shareTextFallback(Activity activity, String text) {

    }

    /**
     * The share sheet: the rows of buildShareItems at the bottom of the screen. A tap closes it and
     * shares text that way.
     */
    public static Dialog share(final Activity activity, final String text) {
        final Dialog dialog = new Dialog(activity, R.style.FamilyDialog);
        RecyclerView list = new RecyclerView(activity);
        // Four columns per row.
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(new ShareWayAdapter(buildShareItems(), new ShareWayAdapter.OnShareItemClickListener() {
            @Override
            public void onItemClick(ShareType type) {
                dialog.dismiss();
                shareTo(activity, type, text);
            }
        }));
        dialog.setContentView(list);
        // Anchored to the bottom of the screen at full width, with a height that wraps the grid.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /**
     * A null type is ignored.
     */
    public static void shareTo(Activity activity, ShareType shareType, String data) {
        if (shareType == null) {
            return;
        }
        switch (shareType) {
            case TYPE_COPY:
                copyToClipboard(data);
                break;

            case TYPE_EMAIL: {
                sendEmail(activity, data, true);
                break;
            }

            // Uses the same email intent without pinning a package, so the chooser lists every
            // text/plain sharer rather than one mail app.
            case TYPE_MORE: {
                sendEmail(activity, data, false);
                break;
            }

            case TYPE_QQ:
                shareTextFallback(activity, data);
                break;

            case TYPE_SMS:
                sendSms(activity, data);
                break;

            case TYPE_WX: {
                shareTextToWeChat(data);
                break;
            }

            default:
                break;
        }
    }
}
