/*
 * Drives a verification-code screen. It sends and checks codes and logs users in, by code or by
 * password, through the user SDK, and turns each callback into a numbered Handler message.
 * handleMessage maps those numbers to view.onResult calls. It also starts a 60-second resend
 * countdown on send success (12) and calls SdkInitializer.initialize after login success (15). The
 * constructor reads account and country from the view, gets the user instance from the plugin,
 * registers on the event bus and may send a code at once. onDestroy cancels the timer and
 * unregisters.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.onelock.login.event.LoginCloseEvent;
import com.tuya.onelock.login.view.IVertificationInputView;
import com.tuya.onelock.sdk.common.api.ICommonResultCallback;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaUser;

public class CodeVerificationPresenter extends BasePresenter implements LoginCloseEvent {

    public IVertificationInputView view;
    public Activity activity;
    /**
     * Stays null when the plugin service is absent. sendCode and verifyCode then return without
     * posting anything, and getUser requires it to be set.
     */
    public ITuyaUser tuyaUser;
    /**
     * Holds the timer from the most recent startCountdown, which onDestroy cancels.
     */
    public CountDownTimer countDownTimer;
    public String account;
    public String countryCode;

    public CodeVerificationPresenter(Activity activity, IVertificationInputView view) {
        this.activity = activity;
        this.view = view;

        // account and countryCode are copied once here for the constructor's send.
        // loginWithPassword instead rereads the view at call time.
        if (view != null) {
            account = view.getAccount();
            countryCode = view.getCountryCode();
        }

        ITuyaUserPlugin plugin = PluginManager.service(ITuyaUserPlugin.class);
        if (plugin != null) {
            tuyaUser = plugin.getUserInstance();
        }

        initCountry();
        // Registering lets onEvent receive close events. onDestroy unregisters to match.
        TuyaSmartSdk.getEventBus().register(this);
        // A code is sent during construction only when view.getMode() is 3 and LoginState.mode is not 1.
        // The 2 is forwarded to the SDK as the code type.
        if (view.getMode() == 3 && LoginState.mode != 1) {
            sendCode(countryCode, account, 2);
        }
    }

    /**
     * Takes the country name from CountryUtils.c(activity) and falls back to
     * CountryUtils.b(activity) when that is empty. Both branches then pass the chosen name to the
     * same two calls.
     */
    public final void initCountry() {
        String countryName = CountryUtils.c(activity);
        if (!TextUtils.isEmpty(countryName)) {
            CountryUtils.b(countryName);
            CountryUtils.a(countryName);
        } else {
            countryName = CountryUtils.b(activity);
            CountryUtils.b(countryName);
            CountryUtils.a(countryName);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Codes as posted by the callbacks below: 12 send success, 13 send failure, 15 login
        // success, 16 login failure, 17 code-check failure, 18 code-check success. 19 and 20 are
        // only forwarded to the view.
        switch (msg.what) {
            case 13:
                L.i("VerificationCodeInputPresenter", "FAIL");
                view.onResult(msg.what, (Result) msg.obj);
                break;
            case 12:
                L.i("VerificationCodeInputPresenter", "MSG_SEND_VALIDATE_CODE_SUCCESS");
                startCountdown();
                break;
            case 18:
                L.i("VerificationCodeInputPresenter", "MSG_VERTIFY_CODE_OK");
                view.onResult(msg.what, (Result) msg.obj);
                break;
            case 17:
                L.i("VerificationCodeInputPresenter", "MSG_VERTIFY_CODE_ERROR");
                view.onResult(msg.what, (Result) msg.obj);
                break;
            case 16:
                L.i("VerificationCodeInputPresenter", "MSG_LOGIN_ERROR");
                view.onResult(msg.what, (Result) msg.obj);
                break;
            case 15:
                L.i("VerificationCodeInputPresenter", "MSG_LOGIN_SUCCESS");
                // The login callbacks post 15 as an empty message, so the view gets null instead
                // of a Result.
                view.onResult(msg.what, null);
                SdkInitializer.initialize(activity);
                break;
            case 19:
                view.onResult(msg.what, (Result) msg.obj);
                break;
            case 20:
                view.onResult(msg.what, (Result) msg.obj);
                break;

            default:
                break;

        }
        // Every message, handled or not, also goes to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(LoginCloseInfo event) {
        // Any login-close event ends this screen's activity.
        activity.finish();
    }

    public void checkCode(String countryCode, String account, String countryName, String smsCode, int type) {
        // Results arrive as message 17 or 18 through verifyCode.
        verifyCode(countryCode, account, countryName, smsCode, type);
    }

    /**
     * Both login routes post 15 on success, and 16 with the SDK error code and message on failure.
     */
    public void loginByCode(String countryCode, String account, String smsCode) {
        OneLockManagers.getUser()
                .loginWithVerificationCode(countryCode, account, smsCode, new ICommonResultCallback<User>() {
                    @Override
                    public void onSuccess(User result) {
                        mHandler.sendEmptyMessage(15);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Message errorMsg = MessageFactory.obtain(16, errorCode, errorMessage);
                        mHandler.sendMessage(errorMsg);
                    }
                });
    }


    /**
     * isFindPswd picks the find-password branch. Both branches post 12 on success and 13 on
     * failure, as sendCode does, so the countdown starts whichever route sent the code.
     */
    public void sendCodeByType(String countryCode, String account, boolean isFindPswd) {
        if (isFindPswd) {
            OneLockManagers.getUser()
                    .sendVerificationCode(countryCode, account, new ICommonResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            Message msg = MessageFactory.obtain(12);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            Message msg = MessageFactory.obtain(13, errorCode, errorMessage);
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            OneLockManagers.getUser()
                    .sendVerificationCode(countryCode, account, new ICommonResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            Message msg = MessageFactory.obtain(12);
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            Message msg = MessageFactory.obtain(13, errorCode, errorMessage);
                            mHandler.sendMessage(msg);
                        }
                    });
        }
    }

    public void loginWithPassword(String passwordOrCode) {
        // Country and account are read from the view now, not taken from the fields captured in
        // the constructor.
        String countryCode = view.getCountryCode();
        String account = view.getAccount();
        OneLockManagers.getUser()
                .loginWithPassword(countryCode, account, passwordOrCode, new ICommonResultCallback<User>() {
                    @Override
                    public void onSuccess(User result) {
                        mHandler.sendEmptyMessage(15);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Message errorMsg = MessageFactory.obtain(16, errorCode, errorMessage);
                        mHandler.sendMessage(errorMsg);
                    }
                });
    }

    public void checkCodeWithCountry(String countryCode, String account, String newPwd, String smsCode, int codeType) {
        verifyCode(countryCode, account, newPwd, smsCode, codeType);
    }

    /**
     * Does the same as sendCodeAgain: both route to sendCode with the caller's code type.
     */
    public void sendCodeToUser(String countryCode, String account, int codeType) {
        sendCode(countryCode, account, codeType);
    }

    public User getUser() {
        return tuyaUser.getUser();
    }


    public final void sendCode(String countryCode, String account, int codeType) {
        // Without a user instance neither 12 nor 13 is posted, so the countdown never starts and
        // the view gets no result.
        if (tuyaUser == null) {
            return;
        }

        // The SDK callback may run off the UI thread, so results are posted to mHandler and view
        // updates happen in handleMessage.
        tuyaUser.sendVerifyCodeWithUserName(account,
                "",
                countryCode,
                codeType, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Message msg = MessageFactory.obtain(13, code, error);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        Message msg = MessageFactory.obtain(12);
                        mHandler.sendMessage(msg);

                    }
                });

    }

    /**
     * 验证码到用户
     */
    public void sendCodeAgain(String countryCode, String account, int codeType) {
        sendCode(countryCode, account, codeType);
    }


    public final void verifyCode(String countrycode, String username, String password, String code, int type) {
        // Uses the same guard as sendCode. The check results become message 17, carrying the
        // error, or 18.
        if (tuyaUser == null) {
            return;
        }

        tuyaUser.checkCodeWithUserName(username, password, countrycode, code, type, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Message errorMsg = MessageFactory.obtain(17, code, error);
                mHandler.sendMessage(errorMsg);
            }

            @Override
            public void onSuccess() {
                Message msg = MessageFactory.obtain(18);
                mHandler.sendMessage(msg);
            }
        });
    }

    //处理倒计时显示
    public final void startCountdown() {
        // 60 s total with 1 s ticks. onTick divides with integers, so 42500 ms left shows 42, and
        // the first tick shows about 59.
        final long millsInFuture = 60 * 1000;
        final long countDownInterval = 1000;
        countDownTimer = new CodeCountDownTimer(millsInFuture, countDownInterval);
        countDownTimer.start();

        // The view is told right after the timer starts, before the first tick arrives.
        view.startResendCountdown();
    }

    /**
     * An inner class, so its callbacks reach the presenter's current view. When time runs out it
     * calls onCodeSent and then onCodeError.
     */
    public class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            view.onCodeSent();
            view.onCodeError();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            view.onCountdownTick((int) (millisUntilFinished / 1000));
        }
    }

}
