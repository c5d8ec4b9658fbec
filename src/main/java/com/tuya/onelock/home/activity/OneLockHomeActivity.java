/*
 * Hosts the lock home screen. onCreate builds the presenter, then initServices checks the login,
 * closes other screens when asked, and either waits for the gesture-password result (request 99)
 * or shows any pending update prompt and loads the home through the presenter. Later intents
 * arrive in onNewIntent, which hands a parsed home parameter, a removed-device flag or device and
 * key extras to the presenter. The presenter is given this activity as its IOneLockView, whose
 * methods switch between the add-device panel and the error panel. Back presses share a static
 * flag with a two-second window, and a second press inside it exits the app.
 */
package com.tuya.onelock.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.home.update.OneLockUpdateConfirm;
import com.tuya.onelock.home.view.IOneLockView;
import com.tuya.apartment.onelock.drawer.AbsOneLockDrawerService;
import com.tuya.onelock.sdk.device.bean.DeviceBatchBean;
import com.tuya.onelock.sdk.device.bean.SimpleDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personalcenter.api.PersonalService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityHolder;
import unnamed.RouteManager;
import unnamed.R.anim;
import unnamed.R.color;
import unnamed.R.drawable;
import unnamed.DeviceBatchCache;
import unnamed.R.layout;
import unnamed.OneLockManagers;
import unnamed.DataCacheUtil;
import unnamed.SystemBarUtils;
import unnamed.HomeParam;
import unnamed.OneLockPresenter;
import unnamed.BaseActivity;
import unnamed.ViewClickUtils;
import unnamed.AppContextHolder;
import unnamed.ToastUtils;
import unnamed.UpdateDOWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import unnamed.StartupHelper;
import unnamed.AppManager;
import unnamed.R.id;
import unnamed.R.string;

public class OneLockHomeActivity extends BaseActivity
        implements IOneLockView, View.OnClickListener {
    private static final String TAG = "OneLockHomeActivity";
    // 标志位
    /**
     * 退出延时 操作是否可以就绪
     */
    public static boolean exitPending;

    /**
     * Created in onCreate before initServices, because initServices may already call loadHome or
     * onDeviceRemoved on it.
     */
    public OneLockPresenter presenter;

    /**
     * Set by loadHomeIntent on every call, so it becomes null again when an intent carries no home
     * parameter.
     */
    public HomeParam homeParam;

    public ViewGroup mLayAddDevice;
    public ViewGroup mLayError;
    public TextView mTvError;
    public TextView mTvButton;
    /**
     * Becomes true once the update prompt and home load have run, either right away or after the
     * gesture check returns RESULT_OK.
     */
    public boolean updateChecked = false;
    public AbsLoginEventService mAbsLoginEventService;
    public PersonalService mPersonalService;


    public static OneLockPresenter getPresenter(OneLockHomeActivity activity) {
        return activity.presenter;
    }

    /**
     * Returns the value it stores, so a caller can set the flag and test it in one expression.
     */
    public static boolean setExitPending(boolean exitPending) {
        OneLockHomeActivity.exitPending = exitPending;
        return exitPending;
    }


    public static void exitApplication() {
        AppManager.getInstance().exit();
        ActivityHolder.finishAll();
        L.d(TAG, "exitApplation");
    }

    @Override
    public void hideLayouts() {
        mLayAddDevice.setVisibility(View.GONE);
        mLayError.setVisibility(View.GONE);
    }

    /**
     * intent 中 killOther 为 "true" 时结束其他页面
     */
    public final void finishOtherActivities(Intent intent) {
        if (intent == null) {
            return;
        }

        // Any Throwable from reading the extra or finishing other activities is logged and
        // swallowed, so startup carries on.
        try {
            String killOthers = intent.getStringExtra("killOther");
            // Only the exact string "true" triggers this; any other value or a missing extra
            // leaves other activities open.
            if ("true".equals(killOthers)) {
                ActivityHolder.finishOthers(getLocalClassName());
            }
        } catch (Throwable e) {
            L.e(TAG, "finishOthers " + e);
        }
    }

    /**
     * @return 能从 intent 解析出首页参数时返回 true
     */
    public final boolean loadHomeIntent(Intent intent) {
        this.homeParam = HomeParam.parse(intent);
        if (homeParam != null) {
            return true;
        }
        return false;
    }

    @Override
    public void initSystemBarColor() {
        int colorId = ContextCompat.getColor(this, color.app_bg_color);
        // The last argument is true when the background's relative luminance is above 0.5: true
        // for white (1.0), false for black (0.0).
        SystemBarUtils.setStatusBarColor(this, colorId, true, ColorUtils.calculateLuminance(colorId) > 0.5);
    }

    @Override
    public void initView() {
        super.initView();
        View contentView = findViewById(id.main_content);
        // The background is set only when the layout holds a main_content view.
        if (contentView != null) {
            contentView.setBackgroundColor(ContextCompat.getColor(this, color.app_bg_color));
        }
        ImageView slidebarImg = addNavigationIcon(null);
        slidebarImg.setImageResource(drawable.home_slidebar);
        ViewClickUtils.setOnClickListener(slidebarImg
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewTrackerAgent.onClick(v);
                        // The drawer service is looked up on each click. If none is registered,
                        // the click is only tracked.
                        AbsOneLockDrawerService absOneLockDrawerService = (AbsOneLockDrawerService) AppContextHolder.
                                getService(AbsOneLockDrawerService.class.getName());
                        if (absOneLockDrawerService != null) {
                            absOneLockDrawerService.showDrawer(OneLockHomeActivity.this);
                        }
                    }
                });


        ViewClickUtils.setOnClickListener(addActionIcon(drawable.control_message, null), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewTrackerAgent.onClick(view);
                RouteManager.open(OneLockHomeActivity.this, "onelock_message_center");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 手势密码校验结果
        if (requestCode == 99) {
            // resultCode 100 closes every activity in this task. RESULT_OK (-1) runs the update
            // prompt and home load that initServices put off while waiting. Any other result loads
            // nothing.
            if (resultCode == 100) {
                this.finishAffinity();
            }
            if (resultCode == RESULT_OK) {
                updateChecked = true;
                showUpdateDialog();
                this.presenter.loadHome();
            }

        } else {
            // Request codes other than 99 go to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);
        int viewId = v.getId();
        if (viewId == id.ll_add_device) {
            // 跳转到添加设备界面
            RouteManager.open(this, "config");
        } else if (viewId == id.tv_button) {
            // tv_button is the retry button on the error panel; showError hides it for type 2.
            this.presenter.retry();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(anim.uispecs_fade_in_anim_set, anim.fade_out);
        setContentView(layout.activity_one_lock_home);
        // Must come before initServices, which calls into the presenter. bindViews runs last, so
        // the panel fields stay null until then.
        presenter = new OneLockPresenter(this, this);
        initServices();
        initView();
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy");
        // The presenter is told after the base class has run its own teardown.
        this.presenter.onDestroy();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.i(TAG, "oneNew Intent");
        Bundle bundle = intent.getExtras();
        // An intent without extras is ignored entirely.
        if (bundle == null) {
            return;
        }
        // 能解析出首页参数时不再处理 extras
        if (loadHomeIntent(intent)) {
            return;
        }
        // A lock removed while the home runs: the list is loaded again from this intent's extras.
        if (bundle.getBoolean("device_removed", false)) {
            // setIntent replaces what getIntent returns; otherwise getIntent keeps returning the
            // intent the activity was started with.
            setIntent(intent);
            presenter.onDeviceRemoved();
            return;
        }
        handleExtras(bundle);
    }

    public final void showUpdateDialog() {
        // The prompt is offered once. The preference flag is set as soon as a parsed wrapper has
        // been passed to showUpdateConfirm.
        boolean needShow = !PreferencesUtil.getBoolean("UPDATE_DIALOG_SHOWED");
        if (!needShow) {
            return;
        }

        try {
            // The update info is cached as JSON under updateDOWrapper. A missing or empty string
            // parses to null, so nothing is shown and the flag stays unset.
            String data = PreferencesUtil.getString("updateDOWrapper");
            UpdateDOWrapper updateDOWrapper = JSON.parseObject(data, new TypeReference<UpdateDOWrapper>() {
            });
            if (updateDOWrapper != null) {
                OneLockUpdateConfirm.showUpdateConfirm(updateDOWrapper, OneLockHomeActivity.this, new OneLockUpdateConfirm.IUpdateResultListenter() {
                    @Override
                    public void cancel() {
                    }
                });
                PreferencesUtil.set("UPDATE_DIALOG_SHOWED", true);
            }
        } catch (Exception exception) {
            // Malformed JSON or a failure while showing the prompt is printed, and the shown flag
            // is not set.
            exception.printStackTrace();
        }

    }

    public void handleExit() {
        // Example: presses at 0 s and 1.5 s exit the app. Presses at 0 s and 2.5 s show the toast
        // twice, because the timer has already reset the flag.
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showToast(this,
                    getString(string.action_tips_exit_hint) + " " + getString(string.app_name));
            // Each first press creates its own Timer, and the reset runs on that timer's thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            exitApplication();
        }
    }


    public final void initServices() {

        // Looked up before checkLogin, because checkLogin uses this service to start a re-login.
        mAbsLoginEventService = (AbsLoginEventService) AppContextHolder.getService(AbsLoginEventService.class.getName());
        // When the user is logged out, the activity is already finishing, so no other startup step
        // runs.
        if (!checkLogin()) {
            return;
        }
        if (null != mAbsLoginEventService) {
            mAbsLoginEventService.onSessionStart();
        }

        finishOtherActivities(getIntent());

        // A launch intent flagged device_removed only notifies the presenter. It skips the
        // personal service, the update prompt, the home load and StartupHelper.start.
        if (getIntent() != null && getIntent().getBooleanExtra("device_removed", false)) {
            presenter.onDeviceRemoved();
            return;
        }

        mPersonalService = (PersonalService) AppContextHolder.getService(PersonalService.class.getName());
        if (null != mPersonalService) {
            mPersonalService.init();
        }

        // initServices is called only from onCreate, and updateChecked starts as false, so this
        // branch runs on every create. Request code 99 must match the check in onActivityResult.
        if (!updateChecked) {
            // When mPersonalService.isGesturePasswordOpen() is true, the update dialog and home load
            // wait for the request 99 result in onActivityResult.
            if (mPersonalService != null
                    && mPersonalService.isGesturePasswordOpen()) {
                L.i(TAG, "checkGesturePassword");
                mPersonalService.checkGesturePassword(this, 99);
            } else {
                updateChecked = true;
                showUpdateDialog();
                presenter.loadHome();
            }
        }

        // Runs on both branches, including before the gesture result has come back.
        StartupHelper.start();
    }

    /**
     * 绑定视图及点击事件
     */
    public final void bindViews() {
        mLayAddDevice = (ViewGroup) findViewById(id.ll_add_device);
        ViewClickUtils.setOnClickListener(mLayAddDevice, this);

        mLayError = (ViewGroup) findViewById(id.ll_error);
        mTvError = (TextView) findViewById(id.tv_error);
        mTvButton = (TextView) findViewById(id.tv_button);
        ViewClickUtils.setOnClickListener(mTvButton, this);
    }

    public final boolean checkLogin() {
        // For a logged-out user, the login service (if one is registered) is asked to re-login,
        // then the activity finishes and false is returned; callers must stop on false.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            L.i(TAG, "relogin");
            if (null != mAbsLoginEventService) {
                mAbsLoginEventService.reLogin(this, false);
            }
            finish();
            return false;
        }
        return true;
    }



    /**
     * 展示最下层布局
     */
    @Override
    public synchronized void showLayout() {
        // Declared synchronized, unlike the other view methods here.
        mLayAddDevice.setVisibility(View.VISIBLE);
        mLayError.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorText, int type) {
        mLayAddDevice.setVisibility(View.GONE);
        mLayError.setVisibility(View.VISIBLE);
        mTvError.setText(errorText);
        // Type 2 shows the text without a retry button; every other type shows the button, and
        // tapping it calls presenter.retry.
        switch (type) {
            case 2:
                mTvButton.setVisibility(View.GONE);
                break;
            default:
                mTvButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and goes to the double-press exit. Every other key
        // returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                handleExit();
                return true;
            }
            default: {
                break;
            }
        }
        return false;

    }


    /**
     * 根据{@link Bundle} 处理进入指定设备的指定id界面
     */
    public final void handleExtras(Bundle bundle) {
        // Cases are checked in order: a panel error, a cached batch from the slide bar,
        // self-removal, an explicit device and key, a device alone, then the first known device,
        // and finally the add-device panel.
        String devId = bundle.getString("devId");
        // getLong returns 0 when keyId is absent, and 0 is treated as no key further down.
        long keyId = bundle.getLong("keyId");
        String panelError = bundle.getString("panelError");
        boolean fromSlideBar = bundle.getBoolean("fromSlideBar", false);
        boolean selfRemove = bundle.getBoolean("selfRemove", false);
        if (!TextUtils.isEmpty(panelError)) {
            // The device and key ids are cached before the presenter handles the panel error.
            DataCacheUtil.saveDevId(devId);
            DataCacheUtil.saveKeyId(keyId);
            presenter.handlePanelError(devId, keyId, panelError);
        } else {
            if (fromSlideBar && !TextUtils.isEmpty(devId)) {
                // Used only when the batch cache has an entry for devId; otherwise control falls
                // through to the checks below.
                DeviceBatchBean bean = DeviceBatchCache.getInstance().getBatch(devId);
                if (null != bean) {
                    presenter.showDeviceBatch(bean);
                    return;
                }
            }
            if (selfRemove && !TextUtils.isEmpty(devId)) {
                // Shows the first device whose id differs from devId. With list [A, B] and devId
                // A, B is shown. With [A] alone, next stays false and onNoOtherDevice is called.
                boolean next = false;
                List<SimpleDeviceBean> lockDevice = OneLockManagers.getLockDataManager().getDeviceList();
                for (SimpleDeviceBean device : lockDevice) {
                    String id = device.getDeviceId();
                    if (!devId.equals(id)) {
                        next = true;
                        presenter.showDevice(device.getDeviceId(), device.getKeyId());
                        break;
                    }
                }
                if (!next) {
                    presenter.onNoOtherDevice();
                }
                return;
            }

            // A device id together with a nonzero key opens that device directly.
            if (!TextUtils.isEmpty(devId) && keyId != 0) {
                presenter.showDevice(devId, keyId);
            } else {
                List<SimpleDeviceBean> lockDevice = OneLockManagers.getLockDataManager().getDeviceList();
                // A device id without a key is queried. With no id, the first cached device is
                // shown. A null or empty list falls back to the add-device panel.
                if (!TextUtils.isEmpty(devId)) {
                    presenter.queryDevice(devId);
                } else if (lockDevice != null && lockDevice.size() > 0) {
                    SimpleDeviceBean device = lockDevice.get(0);
                    presenter.showDevice(device.getDeviceId(), device.getKeyId());
                } else {
                    //添加设备
                    showLayout();
                }
            }
        }
    }


}
