/*
 * Presenter for a settings screen that routes menu taps and switch toggles by the item's tag and
 * reacts to Message codes in handleMessage. The constructor creates a SettingModel with the
 * presenter's mHandler, then starts a config fetch and a push status refresh. Long tasks show a
 * loading dialog that a later message dismisses. Toggles log a tracking event and then store their
 * state in preferences or pass it to a service.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.onelock.personalcenter.model.ISettingModel;
import com.tuya.onelock.personalcenter.view.ISettingView;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.HashMap;
import java.util.Map;

public class SettingPresenter extends BasePresenter {
    public ISettingModel model;
    public Context context;
    public ISettingView view;

    public SettingPresenter(Context context, ISettingView view) {
        this.context = context;
        this.view = view;
        // Built with this presenter's mHandler before refreshPushStatus uses the model.
        model = new SettingModel(context, mHandler);
        fetchCommonConfig();
        model.refreshPushStatus();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 4 ends a logout, 909 redraws the menu, 1201 follows a cache clear, and 3 shows
        // the error text of the Result in msg.obj, so msg.obj must be a Result; every path still
        // reaches super.handleMessage.
        switch (msg.what) {
            case 4:
                LoadingDialogUtils.dismissLoading();
                onLogoutSuccess();
                break;
            case 909:
                LoadingDialogUtils.dismissLoading();
                view.showMenuList(model.getMenuList());
                break;
            case 1201:
                LoadingDialogUtils.dismissLoading();
                // The size text loses "KB" and "M" and must then parse as a plain integer: "0KB"
                // gives 0 and redraws the menu, while "12KB" gives 12 and clears again, repeating
                // until the size reads zero.
                if (Integer.parseInt(model.getCacheSize().replace("KB", "").replace("M", "")) > 0) {
                    clearCache();
                } else {
                    view.showMenuList(model.getMenuList());
                }
                break;
            case 3:
                ToastUtils.showToast(context, ((Result) msg.obj).error);
                LoadingDialogUtils.dismissLoading();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }


    /**
     * 清除缓存
     */
    public final void clearCache() {
        // The dialog stays up until message 1201 arrives and dismisses it.
        LoadingDialogUtils.showLoading(context, context.getString(R.string.ty_cache_cleaning));
        TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
            @Override
            public void run() {
                // Clearing runs on the executor's thread; the 1201 message hands control back to
                // the handler, which re-checks the size.
                model.clearCache();
                mHandler.sendEmptyMessageAtTime(1201, 500L);
            }
        });
    }

    public void logout(){
        // handleMessage dismisses this dialog on code 4 or 3.
        LoadingDialogUtils.showLoading(context, R.string.ty_logout_loading);
        model.logout();
    }

    public final void onLogoutSuccess() {
        // Cached app state is reset before the login flow starts; if no login event service is
        // registered, the screen still finishes.
        AppStateCache.resetForLogout();
        AbsLoginEventService loginEventService = AppContextHolder.getServiceManager().getService(AbsLoginEventService.class.getName());
        if (loginEventService != null) {
            loginEventService.onLogout(context);
            loginEventService.gotoLogin(context, null);
        }
        view.finishActivity();
    }

    public void showLanguageDialog() {
        // context must be an Activity here, or the cast fails.
        FamilyDialogUtils.showSingleChooseDialog((Activity) context, context.getString(R.string.select_more), "", model.getLanguages(), model.getLanguageIndex(), new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                // Picking the current language does nothing; otherwise the index is saved under
                // TY_LANG and applied to the application, then cached state is reset and the
                // context refreshed, in that order.
                if (model.getLanguageIndex() != index) {
                    model.setLanguageIndex(index);
                    PreferencesUtil.set("TY_LANG", index);
                    LocaleHelper.applyLanguage(AppContextHolder.getApplication(), model.getLanguageIndex());
                    AppStateCache.resetForLanguage();
                    LocaleHelper.refresh(context);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    public void onMenuItemClick(MenuBean item) {
        String tag = item.getTag();
        // Tags match by substring and in this order, so a tag containing two keys takes the first
        // branch; tag must not be null.
        if (tag.contains("setting_cache_clear")) {
            clearCache();
        } else if (tag.contains("setting_lang_switch")) {
            showLanguageDialog();
        } else if (tag.contains("setting_about")) {
            openUri(item);
        } else if (tag.contains("setting_oem_app")) {
            openUri(item);
        } else {
            // Unmatched tags open the item's URI directly, without the empty check that openUri
            // applies.
            RouteManager.open(context, item.getUri());
        }
    }

    public final void openUri(MenuBean menuItem) {
        String uri = menuItem.getUri();
        if (TextUtils.isEmpty(uri)) return;
        RouteManager.open(context, uri);
    }

    public void onSwitchChanged(MenuBean item, boolean isChecked) {
        String tag = item.getTag();
        // Substring checks as in onMenuItemClick; a tag matching none of the branches changes
        // nothing.
        if (tag.contains("setting_voice")) {
            setVoiceEnabled(isChecked);
        } else if (tag.contains("setting_vibration")) {
            setShakeEnabled(isChecked);
        } else if (tag.contains("setting_push")) {
            model.setPushEnabled(isChecked);
        } else if (tag.contains("setting_widget_tool")) {
        } else if (tag.contains("setting_crash")) {
            setCrashReportEnabled(isChecked);
        }
    }

    public final void fetchCommonConfig() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                // Privacy and service agreement URLs are cached in preferences; on error the
                // stored values stay as they were.
                PreferencesUtil.set("common_config_privacy", commonConfigBean.getPrivacy());
                PreferencesUtil.set("common_config_serviceagreement", commonConfigBean.getService_url());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }


    public final void setCrashReportEnabled(boolean isChecked) {
        Map<String, String> track = new HashMap<>();
        // The tracking event is sent before the service lookup, so it is logged even when no crash
        // report service exists.
        track.put("crash", isChecked ? "1" : "0");
        LogUtil.trackEvent(context, "setting_crash", track);
        CrashReportService crashReportService = AppContextHolder.getServiceManager().getService(CrashReportService.class.getName());
        if (crashReportService == null) return;

        // The service is opened or closed only when its state differs from the switch, so toggling
        // to the value it already has does nothing.
        if (isChecked) {
            if (!crashReportService.isOpened()) {
                crashReportService.open();
            }
        } else {
            if (crashReportService.isOpened()) {
                crashReportService.close(context);
            }
        }
    }

    /**
     * 震动设置开关
     */
    public final void setShakeEnabled(boolean isChecked) {
        Map<String, String> track = new HashMap<>();
        track.put("shake", isChecked ? "1" : "0");
        LogUtil.trackEvent(context, "setting_shake", track);
        PreferencesUtil.set("setting_shake_state", isChecked);
    }

    /**
     * 声音设置开关
     */
    public final void setVoiceEnabled(boolean isChecked) {
        Map<String, String> track = new HashMap<>();
        track.put("voice", isChecked ? "1" : "0");
        LogUtil.trackEvent(context, "setting_voice", track);
        PreferencesUtil.set("setting_voice_state", isChecked);
    }

}
