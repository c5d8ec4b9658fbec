package com.tuya.apartment.onelock.home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.apartment.onelock.home.update.OneLockUpdateConfirm;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personalcenter.api.PersonalService;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppManager;
import unnamed.AppStartup;
import unnamed.BaseActivity;
import unnamed.LogUtil;
import unnamed.OneLockPresenter;
import unnamed.R;
import unnamed.SdkManager;
import unnamed.ServiceCenter;
import unnamed.SettingsStore;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.UpdateDOWrapper;
import unnamed.ic;

public class OneLockHomeActivity extends BaseActivity implements IOneLockView {

    private OneLockPresenter presenter;
    private boolean gestureVerified = false;
    private AbsLoginEventService loginService;
    private PersonalService personalService;
    /**
     * This is static, so all instances of this activity share one two-second back-press window.
     */
    private static boolean exitHintShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.uispecs_fade_in_anim_set, R.anim.fade_out);
        setContentView(R.layout.activity_one_lock_home);
        presenter = new OneLockPresenter(this, this);
        initialize();
    }

    private void initialize() {
        loginService = (AbsLoginEventService) ServiceCenter.findService(AbsLoginEventService.class.getName());
        // When the user is not logged in, checkLogin has already finished the activity, so nothing
        // else runs.
        if (!checkLogin()) {
            return;
        }
        if (loginService != null) {
            loginService.a();
        }

        finishOthers(getIntent());
        // The empty view appears before any data loads, including on the device-removed path.
        this.showEmptyView();

        // A device_removed extra hands control to the presenter. It skips gesture checking, the
        // update prompt and AppStartup.start.
        if (getIntent() != null && getIntent().getBooleanExtra("device_removed", false)) {
            presenter.handleDeviceRemoved();
            return;
        }

        personalService = (PersonalService) ServiceCenter.findService(PersonalService.class.getName());
        if (personalService != null) {
            personalService.a();
        }

        // gestureVerified starts false on every new instance, so this branch runs on each
        // creation. When personalService.b() is true, the update prompt waits for the result of
        // request 99.
        if (!gestureVerified) {
            if (personalService != null && personalService.b()) {
                LogUtil.debug("OneLockHomeActivity", "checkGesturePassword");
                personalService.a(this, 99);
            } else {
                gestureVerified = true;
                showUpdateDialog();
            }
        }
        AppStartup.start();
    }

    private void showUpdateDialog() {
        // 升级逻辑
        boolean showed = SettingsStore.getBoolean("UPDATE_DIALOG_SHOWED");
        // The flag is stored persistently, so the prompt is considered at most once while the
        // setting stays set. Later launches go straight to loadHomeData.
        if (!showed) {
            try {
                String updateDOWrapperString = SettingsStore.getString("updateDOWrapper");
                // A malformed stored string throws, and one that parses to null takes the else
                // branch. Both cases fall back to loadHomeData.
                UpdateDOWrapper updateDOWrapper = JSON.parseObject(updateDOWrapperString, new TypeReference<UpdateDOWrapper>() {
                });
                if (updateDOWrapper != null) {
                    OneLockUpdateConfirm.confirmUpdate(updateDOWrapper, this, new OneLockUpdateConfirm.IUpdateResultListenter() {
                        @Override
                        public void onUpdateResult() {
                            presenter.loadHomeData();
                        }
                    });
                    // The flag is set as soon as confirmUpdate returns, not when its listener
                    // fires, so it is recorded even while the dialog is still open.
                    SettingsStore.putBoolean("UPDATE_DIALOG_SHOWED", true);
                } else {
                    presenter.loadHomeData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                presenter.loadHomeData();
            }
        } else {
            presenter.loadHomeData();
        }
    }

    @Override
    public void initSystemBarColor() {
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_F6F8FA), true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The color is applied on resume as well as in initSystemBarColor, so returning from
        // another screen restores the status bar color.
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_F6F8FA), true, true);
    }

    @Override
    public void showEmptyView() {
        OneLockHomeEmptyFragment fragment = new OneLockHomeEmptyFragment();
        ic tx = getSupportFragmentManager().a();
        tx.a(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // This replaces whatever ll_main holds and tags the fragment with its toString.
        tx.a(R.id.ll_main, fragment, fragment.toString()).c();
    }

    @Override
    public boolean onPanelKeyDown(int featureId, KeyEvent event) {
        // Only featureId 4 is consumed. Other values return false, so default handling continues.
        if (featureId != 4) {
            return false;
        }
        handleBackPress();
        return true;
    }

    private boolean checkLogin() {
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            L.i("OneLockHomeActivity", "relogin");

            if (loginService != null) {
                // loginService.a(this, false) runs before finish. If the service is missing, the
                // activity simply closes.
                loginService.a(this, false);
            }
            finish();
            return false;
        }
        return true;
    }

    private void finishOthers(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // The extra is compared as the string "true", not read as a boolean extra. Any
            // throwable from closing the other activities is logged and swallowed, so startup
            // continues.
            if ("true".equals(intent.getStringExtra("killOther"))) {
                AppManager.finishOthers(getLocalClassName());
            }
        } catch (Throwable t) {
            LogUtil.error("OneLockHomeActivity", "finishOthers", t);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            // Result 100 from the gesture screen finishes this task's activities. RESULT_OK marks
            // the gesture as verified and moves on to the update prompt. Any other result triggers
            // nothing further.
            if (resultCode == 100) {
                finishAffinity();
            } else if (resultCode == Activity.RESULT_OK) {
                gestureVerified = true;
                showUpdateDialog();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void handleBackPress() {
        if (!exitHintShown) {
            exitHintShown = true;
            ToastUtil.show(this, getString(R.string.action_tips_exit_hint) + " " + getString(R.string.app_name));
            // The Timer clears the flag after 2000 ms on its own thread. A second press before
            // that calls exitApp.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitHintShown = false;
                }
            }, 2000);
        } else {
            exitApp();
        }
    }

    private static void exitApp() {
        // The SDK is released before AppManager.exit runs.
        SdkManager.getInstance().release();
        AppManager.exit();
        LogUtil.debug("OneLockHomeActivity", "exitApplation");
    }

    @Override
    public String getPageName() {
        return "OneLockHomeActivity";
    }
}
