/*
 * Presenter for a settings screen that turns menu clicks and switch changes into actions and
 * applies results sent back through its handler. The constructor builds a PersonalSettingModel
 * wired to mHandler and starts it with model.d0() and model.u(). The model and background work
 * then post messages, and handleMessage turns their what codes into view updates, loading-dialog
 * dismissal, logout or a repeated cache clear. Static accessors give the anonymous listeners
 * access to the handler, model and context. The dark-mode and language paths cast the context to
 * Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.com.personal_setting.activity.DarkColorModeActivity;
import com.tuya.com.personal_setting.model.ISettingModel;
import com.tuya.com.personal_setting.model.ISettingView;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.HashMap;

public class SettingPresenter2 extends BasePresenter {

    public ISettingModel model;
    public Context context;
    public ISettingView view;

    public SettingPresenter2(Context context, ISettingView view) {
        this.context = context;
        this.view = view;
        // The model gets mHandler, which is how its results reach handleMessage.
        model = new PersonalSettingModel(context, mHandler);
        LoadingDialogUtils.init(context);
        model.d0();
        model.u();
    }

    /**
     * getHandler and getSafeHandler return the same handler; they and the other static accessors
     * let the anonymous classes below reach this presenter's state.
     */
    public static SafeHandler getHandler(SettingPresenter2 presenter) {
        return presenter.mHandler;
    }

    public static ISettingModel getModel(SettingPresenter2 presenter) {
        return presenter.model;
    }

    public static SafeHandler getSafeHandler(SettingPresenter2 presenter) {
        return presenter.mHandler;
    }

    public static Context getContext(SettingPresenter2 presenter) {
        return presenter.context;
    }

    /**
     * Returns false when no LoginUserService is registered, which sends security clicks to the
     * menu item's own URI.
     */
    public final boolean isUserAuthenticated() {
        LoginUserService loginUserService = (LoginUserService) AppContextHolder.getServiceManager()
                .findService(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.i();
        }
        return false;
    }

    public final void clearCacheSafely() {
        // Clearing runs on a pool thread. Message 1201 is then sent to the handler, so the size
        // check and UI work happen on the handler's thread.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                getModel(SettingPresenter2.this).clearCache();
                getSafeHandler(SettingPresenter2.this).sendEmptyMessageAtTime(1201, 500L);

            }
        });
    }

    public final void openSecuritySettings() {
        LoginUserService loginUserService = (LoginUserService) AppContextHolder.getServiceManager()
                .findService(LoginUserService.class.getName());
        if (loginUserService != null) {
            loginUserService.c(context);
        }
    }

    public final void openDarkColorMode() {
        Intent intent = new Intent(context, DarkColorModeActivity.class);
        // Casts context to Activity, so this path needs a presenter built with an Activity.
        ActivityNavigator.startActivity((Activity) context, intent, 0, false);
    }

    public void showLogoutDialog() {
        final String confirmStr = AppContextHolder.getApplication().getString(
                CommonStringResources.ty_login_sure);
        final String cancelStr = AppContextHolder.getApplication().getString(
                CommonStringResources.ty_cancel);
        final String titleStr = AppContextHolder.getApplication().getString(CommonStringResources.logout);
        // On confirm, a loading dialog is shown and model.logout() runs. handleMessage dismisses
        // that dialog on message 4, which then finishes logout, or on message 3, which shows the
        // error.
        FamilyDialogUtils.a(context, "", confirmStr, titleStr, cancelStr, false, new BooleanConfirmAndCancelListener() {

            @Override
            public boolean onConfirm(Object ext) {
                LoadingDialogUtils.showLoading(getContext(SettingPresenter2.this), CommonStringResources.ty_logout_loading);
                getModel(SettingPresenter2.this).logout();
                return true;
            }

            @Override
            public boolean onCancel(Object ext) {
                return true;
            }
        });
    }

    public void showLanguageDialog() {
        FamilyDialogUtils.a((Activity) context, context.getString(
                CommonStringResources.select_more), "",
                model.t(), model.w(), new FamilyDialogUtils.SingleChoiceDialogListener() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(int changeTo) {
                        // Picking the current entry again changes nothing.
                        if (getModel(SettingPresenter2.this).w() != changeTo) {
                            getModel(SettingPresenter2.this).a(changeTo);
                            // The new value is stored under "TY_LANG" before cached data is
                            // cleared and the change is announced.
                            StorageHelper.setIntValue("TY_LANG", changeTo);
                            EmailUtils.setLanguage(AppContextHolder.getApplication(), getModel(SettingPresenter2.this).w());
                            AppDataCleaner.clearOnLanguageChange();
                            EmailUtils.onLanguageChanged(getContext(SettingPresenter2.this));

                        }
                    }
                });
    }

    /**
     * Local logout: clears app data and account security state, then notifies the login event
     * service if one is registered.
     */
    public final void performLogout() {
        AppDataCleaner.clearOnLogout();
        AccountSecurityHelper.reset(TuyaSdk.getApplication());
        AbsLoginEventService loginEventService = (AbsLoginEventService) AppContextHolder.getServiceManager()
                .findService(AbsLoginEventService.class.getName());
        if (loginEventService != null) {
            loginEventService.a(context, null);
        }
    }

    public final void saveShakeSetting(boolean isChecked) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Logged as "1" or "0" for the event, then stored as a boolean preference.
        hashMap.put("shake", isChecked ? "1" : "0");
        LogUtil.logEvent(context, "setting_shake", hashMap);
        PreferencesUtil.set("setting_shake_state", isChecked);
    }

    public final void saveVoiceSetting(boolean isChecked) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("voice", isChecked ? "1" : "0");
        LogUtil.logEvent(context, "setting_voice", hashMap);
        PreferencesUtil.set("setting_voice_state", isChecked);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Each case handles one code posted by the model or by this presenter; every code, handled
        // or not, still goes on to super.handleMessage.
        switch (msg.what) {
            case 5:
                view.f(false);
                break;
            case 6:
                view.f(true);
                break;
            case 4:
                LoadingDialogUtils.dismissLoading();
                performLogout();
                break;
            case 3:
                LoadingDialogUtils.dismissLoading();
                Result reg_result = (Result) msg.obj;
                DialogUtils.showError(context, reg_result.errorCode, reg_result.error);
                break;
            case 1201:
                // Strips the "KB" and "M" suffixes and parses what is left as an int. For example,
                // "12KB" gives 12, which starts another clear, while "0KB" gives 0, which ends the
                // loop with a toast and a view refresh.
                int size = Integer.parseInt(model.getCacheSize().replace("KB", "").replace("M", ""));
                if (size > 0) {
                    clearCacheSafely();
                } else {
                    ToastUtil.show(context, context.getString(
                            CommonStringResources.ty_cache_cleaner_succ), ToastPosition.RIGHT);
                    view.d(model.b());
                }
                break;
            case 909:
                LoadingDialogUtils.dismissLoading();
                // Refreshes the view from model.b() after dismissing the loading dialog.
                view.d(model.b());
                break;
            case 20:
                // Posted after a temperature unit change succeeds, to refresh the view.
                view.d(model.b());
                break;
        }
        return super.handleMessage(msg);

    }

    @Override
    public void onDestroy() {
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        int sdkInt = Build.VERSION.SDK_INT;
    }

    public void onMenuItemClick(MenuBean data) {
        final String tag = data.getTag();
        // Tags are matched by substring in this order, so a tag containing several keys takes the
        // first branch that matches.
        if (tag.contains("cache")) {
            // The global clear event goes out before the local cache clear starts.
            RouteManager.sendEvent("global_clear_event");
            clearCacheSafely();
        } else if (tag.contains("language-debug")) {
            showLanguageDialog();
        } else if (tag.contains("unit")) {
            showTemperatureUnitDialog(context);
        } else if (tag.contains("darkColorMode")) {
            openDarkColorMode();
        } else if (tag.contains("about")) {
            openMenuUri(data);
        } else if (tag.contains("security")) {
            // Signed-in users open the security screen directly; everyone else is routed to the
            // item's URI.
            if (isUserAuthenticated()) {
                openSecuritySettings();
            } else {
                RouteManager.execute(RouteManager.buildUrl(context, data.getUri()));
                return;
            }
        } else {
            openMenuUri(data);
        }

    }

    public final void openMenuUri(MenuBean bean) {
        String uri = bean.getUri();
        boolean isDefaultGroupItem;
        // Items without a URI do nothing.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        isDefaultGroupItem = bean.getTag().contains("account");
        // Tags containing "account" open for a result with request code 1; all others open
        // plainly.
        if (isDefaultGroupItem) {
            RouteManager.openUriForResult(context, uri, null, 1);
        } else {
            RouteManager.openUri(context, uri);
        }
    }

    public final void setDeviceDiscoverEnabled(boolean z) {
        // Stored inverted: enabling discovery writes false to the close flag.
        SpStorage.putBoolean("home_device_discover_close", !z);

    }

    public void onMenuSwitchChanged(MenuBean menuBean, boolean isChecked) {
        String tag = menuBean.getTag();
        // Same first-match substring order as onMenuItemClick.
        if (tag.contains("sound")) {
            saveVoiceSetting(isChecked);
        } else if (tag.contains("setting_vibration")) {
            saveShakeSetting(isChecked);
        } else if (tag.contains("setting_push")) {
            // The push switch state is handed to the model through model.a.
            model.a(isChecked);
        } else if (tag.contains("setting_widget_tool")) {

        } else if (tag.contains("scan")) {
            setDeviceDiscoverEnabled(isChecked);
        }

    }

    public final void showTemperatureUnitDialog(final Context context) {
        // Index 0 is Celsius and index 1 is Fahrenheit, matching the enum choice in the listener.
        final String[] units = {"℃", "℉"};
        int selectIndex = 0;
        for (int i = 0; i < units.length; ++i) {
            if (TextUtils.equals(units[i], TemperatureUnit.getUnit())) {
                selectIndex = i;
                break;
            }
        }

        FamilyDialogUtils.a(context, units, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void a(final int position) {
                TempUnitEnum unit = position == 0 ? TempUnitEnum.Celsius : TempUnitEnum.Fahrenheit;
                // The unit is saved locally and broadcast only after the server call succeeds; on
                // error, nothing local changes.
                TuyaHomeSdk.getUserInstance().setTempUnit(unit, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        DialogUtils.showError(context, code, error);
                        Logger2.logError("SettingPresenter", "errorMsg is: " + error);
                    }

                    @Override
                    public void onSuccess() {
                        // Saves the chosen symbol, notifies event-bus subscribers and the
                        // dashboard route, then posts message 20 so the view refreshes.
                        TemperatureUnit.saveUnit(units[position]);
                        TuyaSdk.getEventBus().post(new TemperatureChangedEvent());
                        Bundle bundle = new Bundle();
                        bundle.putString("action", "temperature_update");
                        bundle.putString("unit", units[position]);
                        RouteManager.execute(RouteManager.buildActionUrl(context, "DashboardAction", bundle));
                        getHandler(SettingPresenter2.this).sendEmptyMessage(20);
                    }
                });
            }

            @Override
            public void a() {

            }
        });
    }
}
