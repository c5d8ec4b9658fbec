/*
 * Drives the log-in screens end to end under Robolectric. Each test starts at the launcher, fills
 * fields, clicks, runs the main looper with idle(), and then builds the screen the previous one
 * started, after checking that the intent names the expected class. Cloud's static SENT_CODES,
 * ACCOUNTS and session supply the code that was sent, hold stored passwords and mark who is logged
 * in. They are reset before every test. Code screens are gathered in CODE_SCREENS so their
 * executors can be shut down after each test, and type() feeds a code into a code screen one
 * character at a time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tuya.onelock.login.activity.AccountInputActivity;
import com.tuya.onelock.login.activity.OneLockVerifyCodeLoginActivity;
import com.tuya.onelock.login.activity.PasswordInputActivity;
import com.tuya.onelock.login.activity.PwdLoginActivity;
import com.tuya.onelock.login.activity.RegisterActivity;
import com.tuya.onelock.login.activity.VerificationCodeInputActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** The code screens opened: their resend countdown runs on a thread of its own. */
    static final List<VerificationCodeInputActivity> CODE_SCREENS = new ArrayList<>();

    @Before
    public void setUp() {
        // Resetting first means startLogin finds nobody logged in and no codes or accounts are
        // left from an earlier test.
        Cloud.reset();
        // With checkActivities on, starting an intent that resolves to no declared activity
        // throws, so a route to a screen the manifest lacks fails the test instead of being queued
        // silently.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void stopCountdowns() {
        // Each code screen's executor is stopped with shutdownNow so its countdown thread cannot
        // keep running into the next test. Screens whose executor was never created are skipped.
        for (VerificationCodeInputActivity screen : CODE_SCREENS) {
            if (screen.executor != null) {
                screen.executor.shutdownNow();
            }
        }
        // Emptied so that the next test only tracks screens it opened itself.
        CODE_SCREENS.clear();
    }

    static void idle() {
        // Clicks that post work to the main looper only take effect once this runs, which is why
        // nearly every action below is followed by idle().
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        // Takes the next intent the activity started and removes it from Robolectric's queue, so
        // calling next() twice on one activity returns two different starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        return next;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Failing here on a class mismatch pins the error to the step that opened the wrong
        // screen. setup() then runs create, start and resume on it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Code screens are remembered for the shutdown in stopCountdowns.
        if (activity instanceof VerificationCodeInputActivity) {
            CODE_SCREENS.add((VerificationCodeInputActivity) activity);
        }
        return activity;
    }

    /** The launcher of a program nobody is logged in to opens the code log-in. */
    static OneLockVerifyCodeLoginActivity startLogin() {
        // The launcher is only built to learn which screen it starts, and the test never interacts
        // with it.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return open(OneLockVerifyCodeLoginActivity.class, next(launcher));
    }

    @Test
    public void codeLogInSendsACodeChecksItAndOpensTheHome() {
        OneLockVerifyCodeLoginActivity login = startLogin();
        ((EditText) login.findViewById(R.id.edt_username)).setText("13800000000");
        // without the privacy consent no code is sent
        login.findViewById(R.id.btn_login).performClick();
        idle();
        // The expected toast is read from the same string resource the screen uses, so the check
        // holds in any locale. An empty SENT_CODES shows that no code request reached Cloud.
        assertEquals(login.getString(R.string.am_agree_privacy_first), ShadowToast.getTextOfLatestToast());
        assertTrue(Cloud.SENT_CODES.isEmpty());

        ((ToggleButton) login.findViewById(R.id.tgl_privacy)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        idle();
        // Codes are stored under Cloud.key of country code and phone, so the country code is read
        // from the screen instead of being assumed.
        String code = Cloud.SENT_CODES.get(Cloud.key(login.countryCode, "13800000000"));
        assertNotNull(code);
        VerificationCodeInputActivity input = open(VerificationCodeInputActivity.class, next(login));
        // A code screen opened from the code log-in is expected to carry mode 2. The register and
        // reset flows below expect 1 and 3.
        assertEquals(2, input.mode);

        // a wrong code is refused and the user stays logged out
        type(input, code.equals("000000") ? "111111" : "000000");
        // The code just typed always differs from the real one: 111111 when the real code is
        // 000000, otherwise 000000. The screen must report the error in tv_error_msg and leave the
        // user logged out.
        idle();
        assertEquals("wrong verification code", ((TextView) input.findViewById(R.id.tv_error_msg)).getText().toString());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());

        // No button is clicked. Typing the complete code is the only input before a logged-in user
        // is expected.
        type(input, code);
        idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("13800000000", TuyaHomeSdk.getUserInstance().getUser().getUsername());
        // the log-in screens close
        assertTrue(login.isFinishing());
        // Both log-in screens must be finishing, so pressing back after log-in cannot return to
        // them.
        assertTrue(input.isFinishing());
        // the launcher opens again and takes the logged-in user home
        LauncherActivity launcher = open(LauncherActivity.class, next(input));
        // The launcher is rebuilt from the intent the code screen started. Now that a user is
        // logged in, it is expected to start the merchant home.
        assertEquals(MerchantHomeActivity.class.getName(), next(launcher).getComponent().getClassName());
    }

    /** An account with a password, logged out. */
    static void account(String countryCode, String email, String password) throws Exception {
        // Logging in once gives ACCOUNTS an entry for the key. The password is then written into
        // that entry, and a null session is what the tests treat as logged out.
        CloudLogin.login(countryCode, email);
        Cloud.ACCOUNTS.get(Cloud.key(countryCode, email)).put("password", password);
        Cloud.session = null;
    }

    static PwdLoginActivity startPasswordLogin() {
        OneLockVerifyCodeLoginActivity login = startLogin();
        // Reaches the password screen the way a user would, through the tv_pwd link on the code
        // log-in.
        login.findViewById(R.id.tv_pwd).performClick();
        return open(PwdLoginActivity.class, next(login));
    }

    @Test
    public void passwordLogInRefusesAWrongPasswordThenOpensTheHome() throws Exception {
        account("1", "ann@example.com", "abc123");
        PwdLoginActivity login = startPasswordLogin();
        ((EditText) login.findViewById(R.id.edt_username)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.edt_password)).setText("wrong1");
        ((ToggleButton) login.findViewById(R.id.tgl_privacy)).setChecked(true);
        // With the privacy toggle on, the wrong password gets past the consent check and the error
        // appears in tv_error_msg, not as a toast.
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals("wrong account or password", ((TextView) login.findViewById(R.id.tv_error_msg)).getText().toString());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());

        ((EditText) login.findViewById(R.id.edt_password)).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        // After success the password screen starts the launcher rather than a home, leaving the
        // launcher to choose where a logged-in user goes.
        assertEquals(LauncherActivity.class.getName(), next(login).getComponent().getClassName());
    }

    /** Enters the code sent to the account in the code screen that login opened. */
    static VerificationCodeInputActivity enterCode(Activity from, String countryCode, String account) {
        VerificationCodeInputActivity input = open(VerificationCodeInputActivity.class, next(from));
        // The code is looked up under the same key the register or reset screen sent it to. If
        // none was sent, type() gets null and throws a NullPointerException on toCharArray.
        type(input, Cloud.SENT_CODES.get(Cloud.key(countryCode, account)));
        idle();
        return input;
    }

    static PasswordInputActivity setPassword(Activity from, String password) {
        PasswordInputActivity input = open(PasswordInputActivity.class, next(from));
        ((EditText) input.findViewById(R.id.edt_password)).setText(password);
        // btn_complate submits the new password, which is how both the register and the reset
        // flows end.
        input.findViewById(R.id.btn_complate).performClick();
        idle();
        return input;
    }

    @Test
    public void registerWithACodeAndAPasswordLogsIn() throws Exception {
        PwdLoginActivity login = startPasswordLogin();
        // navigateToRegister is called as a static with the screen passed in, rather than by
        // clicking a view.
        PwdLoginActivity.navigateToRegister(login);
        RegisterActivity register = open(RegisterActivity.class, next(login));
        ((EditText) register.findViewById(R.id.edt_account)).setText("bob@example.com");
        ((ToggleButton) register.findViewById(R.id.tgl_privacy)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        idle();
        VerificationCodeInputActivity code = enterCode(register, "1", "bob@example.com");
        // The register flow is expected to give the code screen mode 1.
        assertEquals(1, code.mode);
        setPassword(code, "abc123");
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        // The chosen password must end up in the account's ACCOUNTS entry, not only in the SDK
        // user.
        assertEquals("abc123", Cloud.ACCOUNTS.get(Cloud.key("1", "bob@example.com")).get("password"));

        // a registered account gets no second code: it is offered the password log-in
        Cloud.session = null;
        // The session is dropped so the account is logged out again, and earlier starts are
        // cleared so that next() below can only return the register screen started after this.
        shadowOf(login).clearNextStartedActivities();
        PwdLoginActivity.navigateToRegister(login);
        RegisterActivity again = open(RegisterActivity.class, next(login));
        ((EditText) again.findViewById(R.id.edt_account)).setText("bob@example.com");
        ((ToggleButton) again.findViewById(R.id.tgl_privacy)).setChecked(true);
        again.findViewById(R.id.btn_register).performClick();
        idle();
        // An account that already exists opens no code screen. A dialog carrying the
        // login_error_gotologin text is shown instead.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(again.getString(R.string.login_error_gotologin),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void forgottenPasswordIsResetWithACodeAndLogsIn() throws Exception {
        account("1", "ann@example.com", "old123");
        PwdLoginActivity login = startPasswordLogin();
        ((EditText) login.findViewById(R.id.edt_username)).setText("ann@example.com");
        login.findViewById(R.id.tv_forget_password).performClick();
        AccountInputActivity account = open(AccountInputActivity.class, next(login));
        account.findViewById(R.id.btn_complate).performClick();
        idle();
        VerificationCodeInputActivity code = enterCode(account, "1", "ann@example.com");
        // The reset flow is expected to give the code screen mode 3.
        assertEquals(3, code.mode);
        setPassword(code, "new123");
        assertEquals("new123", Cloud.ACCOUNTS.get(Cloud.key("1", "ann@example.com")).get("password"));
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void changePasswordSendsTheCodeToTheLoggedInUserThenLogsInUnderItsCountry() throws Exception {
        account("44", "ann@example.com", "old123");
        // account() leaves the user logged out, so a second login is needed to hold a session
        // under country 44 before the route opens.
        CloudLogin.login("44", "ann@example.com");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the route. change_password starts the code screen directly, with
        // no log-in screen before it.
        RouteManager.open(from, "change_password");
        idle();
        VerificationCodeInputActivity code = open(VerificationCodeInputActivity.class, next(from));
        // Idling after the screen is built lets its start-up work run before the code is read from
        // SENT_CODES under 44.
        idle();
        assertEquals(3, code.mode);
        type(code, Cloud.SENT_CODES.get(Cloud.key("44", "ann@example.com")));
        idle();
        PasswordInputActivity input = setPassword(code, "new123");
        assertEquals("new123", Cloud.ACCOUNTS.get(Cloud.key("44", "ann@example.com")).get("password"));

        // the log-in screen it opens shows the account's country and logs in under it
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog shown after the password change has just been confirmed, and the user is
        // expected to be logged out as a result.
        idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        // The code log-in started by the password screen goes straight on to the password log-in.
        // That screen must show the account's country, United Kingdom +44, rather than a default.
        OneLockVerifyCodeLoginActivity route = open(OneLockVerifyCodeLoginActivity.class, next(input));
        PwdLoginActivity login = open(PwdLoginActivity.class, next(route));
        assertEquals("United Kingdom +44", ((TextView) login.findViewById(R.id.tv_country_info)).getText().toString());
        ((EditText) login.findViewById(R.id.edt_password)).setText("new123");
        ((ToggleButton) login.findViewById(R.id.tgl_privacy)).setChecked(true);
        // Only the password is entered before the click. The expected successful log-in therefore
        // relies on the account name and country already being filled in from the previous step.
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }

    static void type(VerificationCodeInputActivity input, String code) {
        // Emptying the code view first lets a second attempt replace the previous digits instead
        // of adding to them.
        input.codeView.clearInputContent();
        for (char c : code.toCharArray()) {
            // Every character goes into the code view's first child, which the test treats as the
            // single field that receives input.
            EditText field = (EditText) input.codeView.getChildAt(0);
            field.append(String.valueOf(c));
        }
    }
}
