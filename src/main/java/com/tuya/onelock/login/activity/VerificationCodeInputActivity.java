/*
 * Runs a screen where the user types a verification code sent to a phone or email account, then
 * passes the code to a presenter to log in or to check it. Account data comes from a serialized
 * map in the launching intent's "obj" extra; when that extra is absent it comes from the logged-in
 * user, with mode set to 3. A task on a scheduled executor counts down once a second from 60 and
 * rewrites the resend tip, whose clickable span asks for another code once the count has ended.
 * Presenter results arrive in onResult by request code and show errors, restart the countdown or
 * open the password or logoff screen with params.
 */
package com.tuya.onelock.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.onelock.login.utils.VerificationCodeView;
import com.tuya.onelock.login.view.IVertificationInputView;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LogoffOtherUserActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityNavigator;
import unnamed.BaseActivity;
import unnamed.CodeVerificationPresenter;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialogUtils;
import unnamed.LogUtil;
import unnamed.MainThreadRunner;
import unnamed.R;
import unnamed.SystemBarUtils;

/**
 * 输入验证码界面
 *
 */
public class VerificationCodeInputActivity extends BaseActivity implements IVertificationInputView {
    public static String TAG = "VerificationCodeInputActivity";

    public TextView errorView;
    public TextView titleView;
    public TextView resendView;

    /**
     * Last complete code the user entered; jumpToSetPassword forwards it under
     * "vertificationcode".
     */
    public String verifyCode;
    public VerificationCodeView codeView;
    public String countryCode;
    public boolean isPhoneType;
    public String username;
    public String title;
    /**
     * 模式
     */
    public int mode = -1;
    /**
     * tipPrefix and account form the text before the resend link, for example a phone account
     * shows as countryCode-username.
     */
    public String tipPrefix;
    public String account;
    public String regionCode;
    /**
     * 验证码登录
     */
    public boolean isVerifyCodeLogin = false;

    public CodeVerificationPresenter presenter;

    /**
     * initData replaces this map, and jumpToSetPassword later forwards the same map with extra
     * keys added.
     */
    public Map params = new HashMap();

    //获取验证码的倒计时
    public ScheduledThreadPoolExecutor executor;

    public View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);

            // A value from 1 to 59 means a countdown is running, so the click is ignored. At 60
            // (reset) or 0 (finished) a new code is requested.
            if (countdown < 60 && countdown > 0) {
                L.i(TAG, "click return");
                return;
            }
            clearError();

            // Verify-code login and phone accounts both use sendCodeToUser. Only email accounts
            // outside verify-code login use sendCodeAgain.
            if (isVerifyCodeLogin) {
                presenter.sendCodeToUser(countryCode, username, mode);
            } else {
                if (isPhoneType) {
                    presenter.sendCodeToUser(countryCode, username, mode);
                } else {
                    presenter.sendCodeAgain(countryCode, username, mode);
                }
            }

        }
    };

    public VerificationCodeView.InputCompleteListener inputCompleteListener
            = new VerificationCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            verifyCode = codeView.getInputContent();
            clearError();
            // The listener can fire before all digits are entered, so nothing is sent until the
            // length matches the view's digit count.
            if (verifyCode.length() == codeView.getEtNumber()) {
                L.e(TAG, "goto check veritification code mode:" + mode);
                // Phone accounts log in with country code, account and code, while email accounts
                // pass only the code. The loading dialog is dismissed by result 15 or 16, or in
                // onDestroy.
                if (mode == 2) {
                    if (isPhoneType) {
                        presenter.loginByCode(countryCode, username, verifyCode);
                    } else {
                        presenter.loginWithPassword(verifyCode);
                    }
                    LoadingDialogUtils.showLoading(context, getString(R.string.logining));
                } else {
                    if (isPhoneType) {
                        presenter.checkCode(countryCode, username, regionCode, verifyCode, mode);
                    } else {
                        presenter.checkCodeWithCountry(countryCode, username, regionCode, verifyCode, mode);
                    }
                    params.put("title", context.getString(R.string.ty_set_password));
                }
            }
        }

        @Override
        public void deleteContent() {
            L.i(TAG, "deleteContent");
            clearError();
        }
    };
    
    /**
     * The activity itself. It is used by the listeners and by runnables posted from the executor
     * thread.
     */
    public Context context;

    @Override
    public void initSystemBarColor() {
        SystemBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_F6F8FA), true, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData's fallback path reads resources and writes logs through context, so it must be
        // set first.
        context = this;

        setContentView(R.layout.apartment_login_activity_verification_code_input);
        initToolbar();
        initTitleBar();
        // The presenter reads the mode, account and country code when it is built, so initData
        // comes first; without arguments it takes them from the logged-in user.
        initData();
        initPresenter();
        initViews();
        // The resend link stays disabled until the countdown started here reaches zero.
        startResendCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        // executor is null once the countdown has reached zero. Otherwise shutdown stops further
        // scheduled ticks.
        if (executor != null) {
            executor.shutdown();
        }
        LoadingDialogUtils.dismissLoading();
        presenter.onDestroy();
    }

    /**
     * 显示错误
     */
    public void showError(String s) {
        errorView.setText(s);
        KeyboardUtils.hideKeyboard(this);

        // The wrong digits stay visible for one second, then the input is cleared. onTick does
        // nothing because the interval equals the total length.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                codeView.clearInputContent();
            }
        }.start();
    }

    /**
     * 清除错误提示
     */
    public void clearError() {
        errorView.setText("");
    }

    /**
     * 检查初始化数据
     */
    public void initData() {
        // Null when the intent has no "obj" extra, which selects the fallback to the current
        // user's data.
        params = (Map) getIntent().getSerializableExtra("obj");
        if (params == null)
        {
            params = new HashMap();
            mode = 3;
            User user = TuyaHomeSdk.getUserInstance().getUser();
            countryCode = user.getPhoneCode();
            L.i(TAG, "username:" + user.getPhoneCode());
            if (!TextUtils.isEmpty(user.getMobile()) && user.getMobile().length() > 0) {
                try {// 手机号带区号前缀，形如 区号-号码
                    // Keeps the part after the first dash, so "86-5550100" gives "5550100". With
                    // no dash, index 1 throws, and the whole mobile string is used instead.
                    username = user.getMobile().split("-")[1];
                }catch (Exception e) {
                    username = user.getMobile();
                    LogUtil.writeLog(context, "username:" + username);
                    LogUtil.writeException(context,e);
                    e.printStackTrace();
                }

                isPhoneType = true;
            } else {
                username = user.getEmail();
                isPhoneType = false;
            }
            title = context.getResources().getString(R.string.ty_input_validate_code);
            L.i(TAG, "countryCode :"+countryCode+" username" +username+" isPhoneType:" + isPhoneType +  "   title:"+ title +"  mode:"+ mode);
            // The fallback writes the same keys the intent branch reads, so params has the same
            // shape on both paths when forwarded.
            params.put("mode", mode);
            params.put("countryCode", countryCode);
            params.put("isPhoneType", isPhoneType);
            params.put("username", username);
            regionCode = user.getDomain().getRegionCode();
            params.put("select_region_code", regionCode);
        } else {
            countryCode = (String) params.get("countryCode");
            isPhoneType = (Boolean) params.get("isPhoneType");
            username = (String) params.get("username");
            title = (String) params.get("title");
            mode = (Integer) params.get("mode");
            regionCode = (String) params.get("select_region_code");
            // The key is optional. isVerifyCodeLogin stays false when it is missing.
            if (params.containsKey("isVerifyCodeLogin")) {
                isVerifyCodeLogin = (Boolean) params.get("isVerifyCodeLogin");
            }
        }

        if (isPhoneType) {
            tipPrefix = getString(R.string.code_has_send_to_phone);
            account = countryCode + "-" + username;
        } else {
            tipPrefix = getString(R.string.code_has_send_to_email);
            account = username;
        }

        L.i(TAG, params.toString());
    }

    public final void initPresenter() {
        // The activity is passed as both the context and the view the presenter reports back to.
        presenter = new CodeVerificationPresenter(this,this);
    }

    public final void initViews() {
        codeView = (VerificationCodeView) findViewById(R.id.verification_code);
        codeView.setPwdMode(false);
        codeView.setInputCompleteListener(inputCompleteListener);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);

        errorView = (TextView) findViewById(R.id.tv_error_msg);

        resendView = (TextView) findViewById(R.id.tv_info_resend);
    }

    @Override
    public void startResendCountdown() {
        // The guard stops a second executor from starting while one runs. The task clears executor
        // at zero, so a later call starts a new countdown. The delay of 0 makes the first tick
        // immediate, so the first value shown is 59.
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(2);
            executor.scheduleAtFixedRate(countdownTask, 0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * 60 means reset. Only the task decrements it, the main thread sets it back to 60, and result
     * 13 sets it to 0.
     */
    public int countdown = 60;

    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Traced from 60: ticks at 0 to 59 seconds show 59s down to 0s, and the tick at 60
            // seconds sees 0 and shows the active link.
            if (countdown > 0) {
                countdown--;
                //！！！更新UI的线程必须在主线程。
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resendView != null) {
                            String prefix = tipPrefix + " " + account + ", ";
                            // Shows, for example, the resend text followed by "(42s)", after the
                            // sent-to prefix.
                            String resendText = context.getString(R.string.login_getcode_resend) + "(" + countdown + "s" + ")";

                            // The span is not highlighted while counting, and the click guard
                            // ignores taps on it.
                            showClickableTip(resendView,prefix,resendText,false);
                        }
                    }
                });

            } else {
                // At zero, the task stops its own executor and clears the reference so that
                // startResendCountdown can start a new one. countdown goes back to 60 on the main
                // thread.
                executor.shutdownNow();
                executor = null;
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resendView != null) {
                            String prefix = tipPrefix + " " + account + ", ";
                            String resendText = context.getString(R.string.login_getcode_resend);
                            // Highlighted, and taps now pass the click guard because countdown is
                            // 0.
                            showClickableTip(resendView,prefix,resendText,true);
                        }
                        // Until this posted runnable runs, countdown stays 0, which the click
                        // guard also accepts.
                        countdown = 60;
                    }
                });
            }
        }
    };

    public void jumpToSetPassword() {
        Intent intent = new Intent(context, PasswordInputActivity.class);
        // The same map is forwarded with the entered code and region added and the title
        // overwritten.
        params.put("vertificationcode", verifyCode);
        params.put("title", context.getString(R.string.ty_set_password));
        params.put("select_region_code", regionCode);
        intent.putExtra("obj", (Serializable) params);

        // The cast holds because context is this activity.
        ActivityNavigator.startActivityWithTransition((Activity) context, intent, 0, false);
    }

    public final void jumpToLogoffOtherUser() {
        Intent intent = new Intent(this, LogoffOtherUserActivity.class);
        ActivityNavigator.startActivityWithTransition(this, intent, 0, false);
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getAccount() {
        return username;
    }

    @Override
    public void onCountdownTick(int seconds) {

    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getVerificationCode() {
        return codeView.getInputContent();
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onCodeError() {

    }

    @Override
    public void onResult(int requestCode, Result result) {
        switch (requestCode) {
            // 12 calls startResendCountdown, which starts a countdown unless one is already
            // running.
            case 12:
                // Request 12 only restarts the countdown; if one is still running,
                // startResendCountdown changes nothing.
                startResendCountdown();
                break;
            case 13:
                errorView.setText(result.getError());
                // While the task is still scheduled, its next tick takes the zero branch and shows
                // the active resend link within a second.
                countdown = 0;
                break;
            case 15:
                LoadingDialogUtils.dismissLoading();
                // Stores 0 for phone accounts and 1 for email accounts under "login_from".
                if (isPhoneType) {
                    //"phone"
                    PreferencesUtil.set("login_from", 0);
                } else {
                    PreferencesUtil.set("login_from", 1);
                }

                break;
            case 16:
                LoadingDialogUtils.dismissLoading();
                showError(result.error);
                break;
            case 18:
                // Result 18 follows a successful code check. Mode 8 opens the logoff screen, and
                // any other mode opens password setup.
                if (mode == 8) {
                    jumpToLogoffOtherUser();
                } else {
                    jumpToSetPassword();
                }
                break;

            case 17:
                L.i(TAG, "MSG_VERTIFY_CODE_ERROR");
                // An empty server message falls back to the generic wrong-code string.
                if (TextUtils.isEmpty(result.getError())) {
                    showError(getString(R.string.login_error_verify_code));
                } else {
                    showError(result.getError());
                }
                break;


        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }
    /**
     * Inner class, so it reads the activity's resources for the highlight color.
     */
    public class ClickableLinkSpan extends ClickableSpan {
        public boolean highlighted = false;
        public final View.OnClickListener clickListener;

        public ClickableLinkSpan(final View.OnClickListener clickListener,boolean highlighted) {
            this.clickListener = clickListener;
            this.highlighted = highlighted;
        }

        @Override
        public void onClick(final View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            // super is not called, so ClickableSpan's default link color and underline are
            // skipped. The text keeps normal paint unless highlighted.
            if (highlighted) {
                ds.setColor(getResources().getColor(R.color.video_comment_like_number));
            }
        }
    }
    /**
     * 设置一个可点击的tip。
     *
     * @param textView   显示tip的textView，前缀prefix使用默认颜色。
     * @param prefix     可点击链接前的文字。
     * @param clickText  需要可点击的文字。
     * @param highlight  true：可点击文字设置为highlight颜色，false：不改变其颜色。
     */
    public void showClickableTip(final TextView textView,
                                  String prefix, String clickText, final boolean highlight) {
        // A transparent highlight hides the selection background that would otherwise show when
        // the link is tapped.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        final SpannableString spannable = new SpannableString(prefix + clickText);

        // For example, a 17-character prefix puts the span from index 17 to the end of the
        // combined text, covering only clickText.
        final int spanStart = prefix.length();
        final int spanEnd = (prefix + clickText).length();

        spannable.setSpan(new ClickableLinkSpan(resendClickListener,highlight), spanStart, spanEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod, the TextView does not deliver taps to ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

};
