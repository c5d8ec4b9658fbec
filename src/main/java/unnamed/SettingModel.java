/*
 * Backs a settings screen. It lists the supported languages, measures and clears cache folders,
 * reads and writes push status, logs out and builds the menu rows. Results go back to the
 * presenter through the SafeHandler, either as message 909 through sendRefreshMessage or through
 * resultSuccess and resultError. Push changes always pass through applyPushStatus, which stores
 * the status in PushStatusStore and then sends the refresh message, so the screen rereads the
 * stored value.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;

import com.tuya.onelock.personalcenter.model.ISettingModel;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingModel extends BaseModel implements  ISettingModel {

    public List<String> languages;
    public int languageIndex;
    public List<String> cacheDirs;
    public ITuyaUser userInstance;

    /**
     * The user instance is fetched only when the plugin service is available. If it is not, logout
     * does nothing.
     */
    public SettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        languages = new ArrayList<>();
        ITuyaUserPlugin iTuyaUserPlugin = PluginManager.service(ITuyaUserPlugin.class);
        if (iTuyaUserPlugin != null) {
            userInstance = iTuyaUserPlugin.getUserInstance();
        }
        String[] defaultLanguages = mContext.getResources().getStringArray(R.array.setting_lang_list);
        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.is_spain_support});
        boolean hasSpain = ta.getBoolean(0, false);
        ta.recycle();
        String spain = context.getString(R.string.lang_span);
        // The Spanish entry is kept only when the theme attribute is_spain_support is true. Every
        // other entry is always kept, in resource order.
        for (int i = 0; i < defaultLanguages.length; i++) {
            if (spain.equals(defaultLanguages[i])) {
                if (hasSpain) languages.add(defaultLanguages[i]);
            } else {
                languages.add(defaultLanguages[i]);
            }
        }

        // Starts from the saved TY_LANG preference, or 0 when none is saved.
        languageIndex = PreferencesUtil.getInt("TY_LANG", 0);
    }


    public final void applyPushStatus(int status) {
        PushStatusStore.setStatus(status);
        sendRefreshMessage();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Builds the directory list once and reuses it on later calls, so clearCache and getCacheSize
     * cover the same paths.
     */
    public List<String> getCacheDirs() {
        if (cacheDirs == null) {
            cacheDirs = new ArrayList<String>();
            cacheDirs.add(StorageDirs.getAppDir() + "/rn");
            cacheDirs.add(StorageDirs.getAppDir() + "/h5");
            cacheDirs.add(StorageDirs.getAppDir() + "/i18n");
            cacheDirs.add(StorageDirs.getCachePath());
            cacheDirs.add(StorageDirs.getStorageDir(mContext, null).getAbsolutePath() + "/splash");
        }
        return cacheDirs;
    }

    @Override
    public void clearCache() {
        for (String cacheDir : getCacheDirs()) {
            FileUtil.deleteFile(new File(cacheDir));
        }
    }

    @Override
    public String getCacheSize() {

        return StorageDirs.getTotalSize(getCacheDirs());
    }

    @Override
    public String[] getLanguages() {
        return languages.toArray(new String[languages.size()]);
    }

    @Override
    public int getLanguageIndex() {
        return languageIndex;
    }

    @Override
    public void setLanguageIndex(int index) {
        // Changes only the in-memory field here.
        languageIndex = index;
    }

    @Override
    public void refreshPushStatus() {
        // With no network there is no request, and the screen is just told to refresh from the
        // stored status.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            requestPushStatus();
        } else {
            sendRefreshMessage();

        }

    }

    @Override
    public void setPushEnabled(final boolean enabled) {
        MessageService service = (MessageService) AppContextHolder.getService(MessageService.class.getName());
        if (service != null) {
            // Both callbacks store the requested value (1 for enabled, 0 for disabled), so the
            // stored status follows the user's choice even when the request fails.
            service.setPushStatus(enabled, new ITuyaDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    applyPushStatus(enabled ? 1 : 0);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    applyPushStatus(enabled ? 1 : 0);
                }
            });
        }

    }

    public final void sendRefreshMessage() {
        mHandler.sendEmptyMessage(909);
    }


    public final void requestPushStatus() {
        MessageService service = (MessageService) AppContextHolder.getService(MessageService.class.getName());
        if (service != null) {
            service.getPushStatus(new ITuyaDataCallback<PushStatusBean>() {
                @Override
                public void onSuccess(PushStatusBean bean) {
                    // A null bean or an empty status sends no refresh at all. Otherwise the string
                    // is parsed as an int and stored.
                    if (null != bean && !bean.getIsPushEnable().isEmpty()) {
                        int status = Integer.valueOf(bean.getIsPushEnable());
                        applyPushStatus(status);
                    }

                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    sendRefreshMessage();
                }
            });
        }
    }

    @Override
    public void logout() {
        if (userInstance == null)
            return;

        userInstance.logout(new ILogoutCallback() {
            @Override
            public void onError(String code, String error) {
                // Codes 3 for failure and 4 for success are how the presenter tells logout results
                // apart.
                SettingModel.this.resultError(3, code, error);
            }

            @Override
            public void onSuccess() {
                SettingModel.this.resultSuccess(4, true);
            }
        });

    }

    @Override
    public List<MenuBean> getMenuList() {
        List<MenuBean> mMenuList = new ArrayList<>();
        //版本号
        MenuBean version = new MenuBean();
        IMenuBean iMenuBeanVersion = new IMenuBean();
        String versionName = ClientConstants.appVersion;
        // Debug builds get a suffix naming the environment. Any environment other than PRE or
        // DAILY is shown as Online.
        if (GlobalConfig.isDebug) {
            switch (ClientConstants.getEnv()) {
                case PRE:
                    versionName += "(Preview)";
                    break;
                case DAILY:
                    versionName += "(Daily)";
                    break;
                default:
                    versionName += "(Online)";
                    break;
            }
        }
        String region = RegionUtil.getValue(AppContextHolder.getContext(), "region");
        // A region suffix is added only when the region equals "international". For example, a
        // version of 1.0 in a debug Daily build becomes "1.0(Daily)(international)".
        if (!region.isEmpty() && TextUtils.equals("international", region)) {
            versionName += "(" + region + ")";
        }
        iMenuBeanVersion.setSubTitle(versionName);
        iMenuBeanVersion.setTitle(AppContextHolder.getContext().getString(R.string.current_version));
        iMenuBeanVersion.setNeedToken("0");
        iMenuBeanVersion.setSubTitleContentDesc(AppContextHolder.getContext().getString(R.string.auto_test_about_version));
        iMenuBeanVersion.setClick("0");
        version.setData(iMenuBeanVersion);
        version.setTag("start_feedbacksetting_vibration");
        version.setTitle(AppContextHolder.getContext().getString(R.string.current_version));
        version.setSubTitle(Html.fromHtml(versionName));
        mMenuList.add(version);

        //清除缓存
        MenuBean cacheBean = new MenuBean();
        cacheBean.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        cacheBean.setSubTitle(new SpannableString(getCacheSize()));
        cacheBean.setTag("start_feedbacksetting_cache_clear");
        // copyMenuData copies the tag, title and subtitle already set on the bean. It must run
        // after those setters and before getData(), which would otherwise return no data object to
        // call setClick on.
        copyMenuData(cacheBean);
        cacheBean.setItemContentDesc(mContext.getString(R.string.auto_test_setting_clear));
        cacheBean.getData().setClick("1");
        mMenuList.add(cacheBean);

        //关于
        MenuBean aboutBean = new MenuBean();
        aboutBean.setTitle(mContext.getString(R.string.menu_title_about));
        aboutBean.setTag("start_feedbacksetting_about");
        copyMenuData(aboutBean);

        // The About and privacy rows have no subtitle, so copyMenuData stores an empty string for
        // them.
        aboutBean.setUri(TargetParser.parse("about"));
        aboutBean.getData().setClick("1");
        aboutBean.setItemContentDesc(mContext.getString(R.string.auto_test_setting_about));
        mMenuList.add(aboutBean);

        //隐私设置
        MenuBean privacyBean = new MenuBean();
        String privacy = mContext.getString(R.string.ty_setting_fast_privacy);
        privacyBean.setTitle(privacy);
        privacyBean.setTag("start_feedbackprivacySetting");
        copyMenuData(privacyBean);
        privacyBean.getData().setClick("1");
        privacyBean.setUri(TargetParser.parse("privacy_setting"));

        mMenuList.add(privacyBean);



        // The rows always come in the same order: version, cache, about and privacy.
        return mMenuList;
    }

    /**
     * Replaces any existing data object on the bean. Changes made to the earlier data object are
     * lost.
     */
    public final void copyMenuData(MenuBean menuBean) {
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag(menuBean.getTag());
        iMenuBean.setTitle(menuBean.getTitle());
        iMenuBean.setSubTitle(menuBean.getSubTitle() != null ? menuBean.getSubTitle().toString() : "");
        menuBean.setData(iMenuBean);
    }

}
