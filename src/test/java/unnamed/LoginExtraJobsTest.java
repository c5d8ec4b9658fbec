/*
 * Robolectric tests walk the login, privacy-notice, log-off, merchant-review and registration
 * screens against an in-memory Cloud whose session, sent codes, notices and config are reset
 * before every test. Most steps build one activity, click a view, take the intent it started from
 * the activity's shadow, and build the next activity from that intent, so each screen is fed by
 * the previous screen's output. The main looper is idled after clicks so that work posted by cloud
 * calls finishes before toasts, results or started activities are checked. Private helpers wrap
 * the repeated steps: reaching code login, clicking text links, building notice intents, reaching
 * log-off and registering an account.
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
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tuya.apartment.login.activity.ApartmentInformationActivity;
import com.tuya.apartment.login.activity.ApartmentLoginActivity;
import com.tuya.apartment.login.activity.ApartmentRegisterActivity;
import com.tuya.apartment.login.activity.ApartmentReviewActivity;
import com.tuya.onelock.login.activity.AccountInputActivity;
import com.tuya.onelock.login.activity.OneLockPwdLoginActivity;
import com.tuya.onelock.login.activity.OneLockRegisterActivity;
import com.tuya.onelock.login.activity.OneLockVerifyCodeLoginActivity;
import com.tuya.onelock.login.activity.PwdLoginActivity;
import com.tuya.onelock.login.activity.VerificationCodeInputActivity;
import com.tuya.onelock.login.privacy.activity.DisagreePrivacySecondConfirmActivity;
import com.tuya.onelock.login.privacy.activity.UserTipsActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.login.base.activity.LogoffOtherUserActivity;
import com.tuya.smart.login.base.activity.LogoffUserActivity;
import com.tuya.smart.login.base.activity.LogoffUserPasswordInputActivity;
import com.tuya.smart.login.base.activity.NotReceiveCodeActivity;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.Cloud;
import standin.HomeDeviceApis;
import standin.LoginApis;

/**
 * Every test runs on a fresh emulated application, but the Cloud and LoginApis state is static and
 * outlives a single test, which is why setUp resets it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExtraJobsTest {
    /**
     * Asset page that the privacy notices and the second agreement link point to; tests compare
     * both the loaded URL and the "Uri" extra with it.
     */
    private static final String PRIVACY = "file:///android_asset/web/privacy.html";

    @Before
    public void setUp() {
        // Clears the shared Cloud state so no test depends on the order in which tests run; the
        // review test also calls reset partway through to drop a failing handler it registered.
        Cloud.reset();
        // With activity checking on, starting an intent that matches no declared activity throws,
        // so any intent a test reads back also targets a declared screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** The screen the launcher opens first: the code-login screen. */
    private static Activity startLogin() {
        // The launcher is only a router here: it forwards to code login, and the intent it started
        // is reused so the login screen gets the extras the launcher set.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(OneLockVerifyCodeLoginActivity.class, next).setup().get();
    }

    /** Clicks link number index of the text view and returns the screen it opened. */
    private static Intent clickLink(Activity activity, int viewId, int index) {
        // The index picks from the array getSpans returns, so 0 is the first link found in the
        // text; an index past the end throws ArrayIndexOutOfBoundsException.
        TextView view = activity.findViewById(viewId);
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[index].onClick(view);
        // Click handlers may post the navigation to the main looper, so it is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // started screen or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the intent a notice screen expects without going through the panel; id 7 and type 1
     * are fixed so tests need no cloud notice list.
     */
    private static Intent notice(String uri) {
        return new Intent(RuntimeEnvironment.getApplication(), UserTipsActivity.class).putExtra("Uri", uri)
                .putExtra("notice id", 7L).putExtra("notice type", 1).putExtra("notice title", "Privacy");
    }

    @Test
    public void privacyNoticeOpensFromTheLockPanelAgreeRecordsItDisagreeOffersCheckAgainAndExit() throws Exception {
        // Runs the other test class's setup so the session and home state its openPanel helper
        // relies on exist; the uid read below comes from that session.
        new HomePanelJobsTest().setUp();
        // Confirmed notices are kept per user across tests, so clearing them makes the panel show
        // the privacy notice again.
        LoginApis.CONFIRMED_NOTICES.clear();
        String uid = (String) Cloud.session.get("uid");
        HomeDeviceApis.addLock(uid, "Front door");
        // Opening a panel that has a lock, while a notice is still unconfirmed, starts the notice
        // screen as the panel's next activity.
        Activity panel = HomePanelJobsTest.openPanel().get();
        UserTipsActivity tips = Robolectric.buildActivity(UserTipsActivity.class,
                shadowOf(panel).getNextStartedActivity()).setup().get();
        // Idling lets the web view finish the load that setup queued before its last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PRIVACY, shadowOf(tips.webView).getLastLoadedUrl());
        // the white list of the cloud is stored and in force
        assertEquals("[\"localhost\"]", PreferencesUtil.getString("domainWhiteList"));
        assertTrue(Constants.containsWhiteList("localhost"));
        assertFalse(Constants.containsWhiteList("evil.example.com"));

        // The cancel button means disagree: it finishes the notice, records nothing and starts the
        // second-confirm screen.
        tips.findViewById(R.id.tv_cancel).performClick();
        Intent disagree = shadowOf(tips).getNextStartedActivity();
        assertTrue(tips.isFinishing());
        assertTrue(LoginApis.CONFIRMED_NOTICES.isEmpty());
        DisagreePrivacySecondConfirmActivity confirm = Robolectric.buildActivity(
                DisagreePrivacySecondConfirmActivity.class, disagree).setup().get();
        confirm.findViewById(R.id.tv_check_again).performClick();
        Intent again = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PRIVACY, again.getStringExtra("Uri"));
        // The cloud's notice has id 1, and check-again passes that id and the URI through
        // unchanged, so confirming later records the right notice.
        assertEquals(1L, again.getLongExtra("notice id", -1));

        tips = Robolectric.buildActivity(UserTipsActivity.class, again).setup().get();
        tips.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tips.isFinishing());
        // Confirmations are stored per uid as a set of notice ids, so confirming the same id twice
        // still leaves one entry.
        assertEquals(Collections.singleton(1L), LoginApis.CONFIRMED_NOTICES.get(uid));
        // confirmed: the panel opens no notice again
        assertNull(shadowOf(HomePanelJobsTest.openPanel().get()).getNextStartedActivity());
        // a one-button notice shows the cloud's button text
        LoginApis.NOTICES.add(new HashMap<>(Map.of("id", 2L, "type", 0, "title", "Terms", "url", PRIVACY, "buttonText", "Got it")));
        tips = Robolectric.buildActivity(UserTipsActivity.class,
                shadowOf(HomePanelJobsTest.openPanel().get()).getNextStartedActivity()).setup().get();
        assertEquals("Got it", ((TextView) tips.findViewById(R.id.text_confirm)).getText().toString());

        // The saved disagree intent is built again so the exit path can be checked on a fresh
        // confirm screen.
        confirm = Robolectric.buildActivity(DisagreePrivacySecondConfirmActivity.class, disagree).setup().get();
        confirm.findViewById(R.id.tv_check_exit_app).performClick();
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void noticeAndHelpPagesLoadOnlyValidAndTrustedAddresses() throws Exception {
        // A value that is not a URL is not loaded; the page falls back to about:blank.
        UserTipsActivity tips = Robolectric.buildActivity(UserTipsActivity.class, notice("no address")).setup().get();
        assertEquals("about:blank", shadowOf(tips.webView).getLastLoadedUrl());

        // The help address comes from the cloud config, so it is on the white list and loads as
        // given.
        String faq = (String) Cloud.CONFIG.get("faq");
        Activity help = Robolectric.buildActivity(NotReceiveCodeActivity.class,
                new Intent().putExtra("url", faq)).setup().get();
        assertEquals(faq, shadowOf((WebView) help.findViewById(R.id.tuya_browser)).getLastLoadedUrl());
        // the page's loading overlay covers it
        ((TuyaWebView) help.findViewById(R.id.tuya_browser)).callMethod("hybrid://Loading:1/showLoading?{\"title\":\"Wait\"}");
        // The overlay appears asynchronously, so the loop idles the looper and sleeps up to 300
        // times 10 ms, about three seconds, until its text view exists.
        for (int i = 0; i < 300 && help.findViewById(R.id.ty_hb_loading_text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle lets the freshly added overlay be laid out before its size is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The loading text's parent is the overlay; isShown and a positive height together show it
        // is visible and actually covers space.
        View overlay = (View) help.findViewById(R.id.ty_hb_loading_text).getParent();
        assertTrue(overlay.isShown());
        assertTrue(overlay.getHeight() > 0);
        // A host outside the white list is never loaded, so the web view records no URL at all.
        help = Robolectric.buildActivity(NotReceiveCodeActivity.class,
                new Intent().putExtra("url", "https://evil.example.com/faq")).setup().get();
        assertNull(shadowOf((WebView) help.findViewById(R.id.tuya_browser)).getLastLoadedUrl());
    }

    /** The log-off screen that the privacy notice's "terminate the account" opens (route log_off). */
    private static Intent logoff() {
        // The terminate-account button on the second-confirm screen is the log-off entry; the
        // intent it starts names the screen chosen for the logged-in user.
        Activity confirm = Robolectric.buildActivity(DisagreePrivacySecondConfirmActivity.class, notice(PRIVACY)).setup().get();
        confirm.findViewById(R.id.tv_terminate_account).performClick();
        return shadowOf(confirm).getNextStartedActivity();
    }

    @Test
    public void logoffEntryOpensTheScreenThatFitsTheUser() throws Exception {
        // An email account leads to the code log-off screen with isPhoneType false; each default
        // below is the opposite of the expected value, so a missing extra fails.
        CloudLogin.login("1", "ann@example.com");
        Intent email = logoff();
        assertEquals(LogoffUserActivity.class.getName(), email.getComponent().getClassName());
        assertEquals("ann@example.com", email.getStringExtra("username"));
        assertFalse(email.getBooleanExtra("isPhoneType", true));

        // A phone account under country 86 also uses code log-off, flagged as a phone account.
        CloudLogin.login("86", "13800000000");
        Intent phone = logoff();
        assertEquals(LogoffUserActivity.class.getName(), phone.getComponent().getClassName());
        assertTrue(phone.getBooleanExtra("isPhoneType", false));

        // a phone code without code log-off: by whether the account has a password
        CloudLogin.login("1", "5550100");
        // This account has no password yet, so log-off goes to the other-user screen.
        assertEquals(LogoffOtherUserActivity.class.getName(), logoff().getComponent().getClassName());
        Map<String, Object> p = new HashMap<>();
        p.put("countryCode", "1");
        p.put("mobile", "5550100");
        p.put("type", 3);
        // Type 3 requests a reset code; resetting with it gives the account a password, which
        // switches the log-off screen.
        Cloud.call("tuya.m.user.mobile.sendcode", p);
        p.put("username", "5550100");
        // Sent codes are keyed as country code, a dash, then the account.
        p.put("code", Cloud.SENT_CODES.get("1-5550100"));
        p.put("password", "secret1");
        Cloud.call("user.password.reset", p);
        assertEquals(LogoffUserPasswordInputActivity.class.getName(), logoff().getComponent().getClassName());

        // the password screen checks the account password through the app's LogoffPasswordPresenter
        LogoffUserPasswordInputActivity check = Robolectric.buildActivity(
                LogoffUserPasswordInputActivity.class, logoff()).setup().get();
        // The password screen uses the platform ids edit and button1 for its field and confirm
        // button.
        EditText password = check.findViewById(android.R.id.edit);
        password.setText("wrong1");
        check.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(check.isFinishing());
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        password.setText("secret1");
        check.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isFinishing());
        // A correct password finishes the screen with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    /**
     * Goes through the screen's own start method so the review type is packed into the intent just
     * as the app does it.
     */
    private static ApartmentReviewActivity review(int type) {
        Activity host = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ApartmentReviewActivity.start(host, type);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ApartmentReviewActivity.class, intent).setup().get();
    }

    @Test
    public void merchantReviewShowsItsStateAndLogsOut() throws Exception {
        CloudLogin.login("86", "13800000000");
        PreferencesUtil.set("cache_username", "13800000000");
        // Type 1 is the failed-audit state, which shows the not-passed text and a resubmission
        // button that opens the information form.
        ApartmentReviewActivity review = review(1);
        assertEquals(review.getString(R.string.am_audit_not_passed), ((TextView) review.findViewById(R.id.tv_review)).getText().toString());
        review.findViewById(R.id.apartment_resubmission).performClick();
        assertEquals(ApartmentInformationActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());

        // a failed request: the cloud's error shows and the screen stays
        Cloud.register("merchant.user.logout", p -> {
            throw new Cloud.CloudException("SERVICE_DOWN", "service down");
        });
        review = review(0);
        review.findViewById(R.id.apartment_login_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("service down", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());

        // Reset removes the failing handler and the session, so the test logs in again before the
        // successful logout.
        Cloud.reset();
        CloudLogin.login("86", "13800000000");
        review = review(0);
        // Type 0 is the under-review state, in which resubmission is hidden.
        assertEquals(review.getString(R.string.am_under_review), ((TextView) review.findViewById(R.id.tv_review)).getText().toString());
        assertEquals(View.GONE, review.findViewById(R.id.apartment_resubmission).getVisibility());
        review.findViewById(R.id.apartment_login_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A successful logout clears both the cloud session and the cached username before the
        // screen finishes.
        assertNull(Cloud.session);
        assertNull(PreferencesUtil.getString("cache_username"));
        assertTrue(review.isFinishing());
    }

    /**
     * Registers an account through the real code flow: a type 1 code is sent, read back from the
     * sent codes, and passed to user.register.
     */
    private static void register(String countryCode, String account, String password) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("countryCode", countryCode);
        p.put("mobile", account);
        p.put("type", 1);
        Cloud.call("tuya.m.user.mobile.sendcode", p);
        p.put("username", account);
        p.put("code", Cloud.SENT_CODES.get(Cloud.key(countryCode, account)));
        p.put("password", password);
        Cloud.call("user.register", p);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void merchantPasswordLoginScreensNeedConsentAndLogIn() throws Exception {
        // Country 44 keeps this account apart from the same number registered later under 49.
        register("44", "13800000001", "secret1");
        startLogin();
        Bundle prefill = new Bundle();
        // The password screen reads its prefill from a Bundle under the "bundle" extra, including
        // a wrong password to start with.
        prefill.putBoolean("is_password_login", true);
        prefill.putString("username", "13800000001");
        prefill.putString("password", "wrong1");
        prefill.putString("countryCode", "44");
        prefill.putString("countryName", "United Kingdom");
        OneLockPwdLoginActivity pwd = Robolectric.buildActivity(OneLockPwdLoginActivity.class,
                new Intent().putExtra("bundle", prefill)).setup().get();
        // Without the privacy tick the login is refused with a toast and no session is made.
        click(pwd, R.id.btn_login);
        assertEquals(pwd.getString(R.string.am_agree_privacy_first), ShadowToast.getTextOfLatestToast());
        assertNull(Cloud.session);
        ((ToggleButton) pwd.findViewById(R.id.tgl_privacy)).setChecked(true);
        click(pwd, R.id.btn_login);
        // A wrong password shows the cloud's error in the screen's error text instead of a toast.
        assertEquals("wrong account or password", text(pwd, R.id.tv_error_msg));
        ((EditText) pwd.findViewById(R.id.edt_password)).setText("secret1");
        click(pwd, R.id.btn_login);
        assertEquals("13800000001", Cloud.session.get("username"));
        // A successful login restarts the launcher.
        assertEquals(LauncherActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());

        // the merchant screen asks for its agreement tick; forgot-password opens the account input
        Cloud.session = null;
        register("49", "13800000001", "secret2");
        ApartmentLoginActivity merchant = Robolectric.buildActivity(ApartmentLoginActivity.class, new Intent()
                .putExtra("username", "13800000001").putExtra("countryCode", "49").putExtra("countryName", "Germany")).setup().get();
        ((EditText) merchant.findViewById(R.id.edt_password)).setText("secret2");
        // Without the agreement tick the merchant screen shows a dialog and does not log in.
        click(merchant, R.id.btn_login);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(Cloud.session);
        click(merchant, R.id.ll_tgl_agree);
        click(merchant, R.id.btn_login);
        assertEquals("13800000001", Cloud.session.get("username"));
        // Takes the launcher intent from the login so the next read gets the forgot-password
        // screen.
        shadowOf(merchant).getNextStartedActivity();
        click(merchant, R.id.tv_forget_password);
        Intent forgot = shadowOf(merchant).getNextStartedActivity();
        assertEquals(AccountInputActivity.class.getName(), forgot.getComponent().getClassName());
        // Mode 3 in the passed map selects the password-reset flow on the account input screen.
        assertEquals(3, ((Map<?, ?>) forgot.getSerializableExtra("obj")).get("mode"));
        assertEquals(1, LoginState.mode);
        LoginState.mode = 0; // the reset flow ends it; this run does not go on to it
    }

    @Test
    public void merchantRegisterSendsACodeOrOffersTheLogIn() throws Exception {
        register("1", "13800000001", "secret1");
        // Built with no intent, so the screen starts with empty fields.
        OneLockPwdLoginActivity pwd = Robolectric.buildActivity(OneLockPwdLoginActivity.class).setup().get();
        // The first link in the right-hand text opens registration.
        Intent next = clickLink(pwd, R.id.tv_right, 0);
        assertEquals(OneLockRegisterActivity.class.getName(), next.getComponent().getClassName());
        OneLockRegisterActivity reg = Robolectric.buildActivity(OneLockRegisterActivity.class, next).setup().get();
        assertEquals("file:///android_asset/web/service.html", clickLink(reg, R.id.tv_login_tips, 0).getStringExtra("Uri"));
        ((EditText) reg.findViewById(R.id.edt_account)).setText("13800000002");
        click(reg, R.id.btn_register);
        assertEquals(reg.getString(R.string.am_agree_privacy_first), ShadowToast.getTextOfLatestToast());
        ((ToggleButton) reg.findViewById(R.id.tgl_privacy)).setChecked(true);
        // Under Robolectric this moves the emulated clock on by one second instead of waiting, so
        // the second register click happens a second after the first.
        SystemClock.sleep(1000);
        click(reg, R.id.btn_register);
        // The code is stored under the "1-13800000002" key, proving the send happened for this
        // country and number.
        assertNotNull(Cloud.SENT_CODES.get("1-13800000002"));
        Intent code = shadowOf(reg).getNextStartedActivity();
        assertEquals(VerificationCodeInputActivity.class.getName(), code.getComponent().getClassName());
        Map<?, ?> obj = (Map<?, ?>) code.getSerializableExtra("obj");
        assertEquals("13800000002", obj.get("username"));
        // Mode 1 marks a registration flow for the code input screen.
        assertEquals(1, obj.get("mode"));

        // an account already registered: confirming the offer opens the password log-in
        ApartmentRegisterActivity merchant = Robolectric.buildActivity(ApartmentRegisterActivity.class).setup().get();
        ((EditText) merchant.findViewById(R.id.edt_account)).setText("13800000001");
        click(merchant, R.id.ll_tgl_agree);
        // Registering a number that already has an account shows a dialog; its positive button
        // opens password login and closes the register screen.
        click(merchant, R.id.btn_register);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PwdLoginActivity.class.getName(), shadowOf(merchant).getNextStartedActivity().getComponent().getClassName());
        assertTrue(merchant.isFinishing());
    }

    @Test
    public void codeLoginLinksOpenTheAgreementPagesOfTheCloud() {
        Activity login = startLogin();
        // Link 0 in the login tips is the service agreement and link 1 the privacy page; both open
        // the web view screen with a Uri and a Title extra.
        Intent page = clickLink(login, R.id.tv_login_tips, 0);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/web/service.html", page.getStringExtra("Uri"));
        assertEquals(login.getString(R.string.service_agreement), page.getStringExtra("Title"));
        assertEquals("file:///android_asset/web/privacy.html", clickLink(login, R.id.tv_login_tips, 1).getStringExtra("Uri"));
    }
}
