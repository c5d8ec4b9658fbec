package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.onelock.android.panel.activity.BLEControlPanelActivity;
import com.tuya.onelock.home.activity.OneLockHomeActivity;
import com.tuya.onelock.key.manager.activity.AuthManagerActivity;
import com.tuya.onelock.key.manager.activity.KeyDetailActivity;
import com.tuya.onelock.key.manager.activity.KeyManagerActivity;
import com.tuya.onelock.password.manager.activity.OneLockPasswordDetailActivity;
import com.tuya.onelock.password.manager.activity.OneLockPasswordManagerActivity;
import com.tuya.onelock.send.key.activity.SendKeyActivity;
import com.tuya.onelock.send.key.activity.SendKeyResultActivity;
import com.tuya.onelock.send.key.fragment.SendKeyPermanentFragment;
import com.tuya.onelock.uicomponet.share.picker.DatePickerView;
import com.tuya.onelock.uicomponet.share.picker.DateTimePickerView;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.tuya.onelock.send.password.activity.ResultActivity;
import com.tuya.tuya.onelock.send.password.activity.SendPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BleLock;
import standin.Cloud;
import standin.HomeDeviceApis;
import standin.KeyApis;

@RunWith(RobolectricTestRunner.class)
public class KeysJobsTest {
    /**
     * uid of the last login, which owns the lock.
     */
    private String owner;
    private String lock;
    /**
     * Routes are opened with this screen as the context, so started intents are read from its
     * shadow.
     */
    private OneLockHomeActivity home;

    @Before
    public void setUp() throws Exception {
        Cloud.reset();
        DataCacheUtil.reset();
        // These two accounts only need to exist; uidOf reads them back when a test gives them
        // keys.
        CloudLogin.login("86", "13800000002");
        CloudLogin.login("1", "ann@example.com");
        owner = CloudLogin.login("86", "13800000001");
        Cloud.session.put("password", "secret1");
        lock = HomeDeviceApis.addLock(owner, "Front door");
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        home = HomePanelJobsTest.startHome().get();
    }

    /**
     * ACCOUNTS is keyed by calling code, a dash and the account name, the form the tests pass
     * here.
     */
    static String uidOf(String key) {
        return (String) Cloud.ACCOUNTS.get(key).get("uid");
    }

    /** Opens a route of the program from the home with the lock's devId; returns the started screen. */
    <T extends Activity> T open(String route, Class<T> type) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", lock);
        // The bundle carries the lock's devId under "devId", the extra the routed screens read.
        RouteManager.open(RouteManager.build(home, route, bundle));
        return started(home, type);
    }

    /**
     * Overwritten by every started call, so a test must copy it before it starts another screen.
     */
    static Intent next;

    static <T extends Activity> T started(Activity from, Class<T> type) {
        next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The explicit layout of 800 by 1600 makes the rows exist as children; the call is repeated
     * after the data changes so new rows are laid out.
     */
    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rc_list);
        list.measure(0, 0);
        list.layout(0, 0, 800, 1600);
        return list;
    }

    @Test
    public void keyListDetailRenameDeleteAndResetAll() {
        HomeDeviceApis.addKey(lock, uidOf("86-13800000002"), 2, 0, null, null);
        HomeDeviceApis.addKey(lock, uidOf("1-ann@example.com"), 1, 0, null, null);
        HomeDeviceApis.addKey(lock, uidOf("1-ann@example.com"), 2, 0, null, null);
        KeyManagerActivity keys = open("onelock_key_manager", KeyManagerActivity.class);
        RecyclerView list = list(keys);
        // Only the three added keys are listed, although KEYS holds four entries: deleting one
        // leaves three, and the reset leaves one.
        assertEquals(3, list.getAdapter().getItemCount());
        // detail: rename, then delete; the list drops the row
        list.getChildAt(0).performClick();
        KeyDetailActivity detail = started(keys, KeyDetailActivity.class);
        Intent toDetail = next;
        detail.findViewById(R.id.ll_key_name_wrap).performClick();
        save(ShadowAlertDialog.getLatestAlertDialog(), "Bob's key");
        assertEquals("Bob's key", ((TextView) detail.findViewById(R.id.tv_key_name)).getText().toString());
        // Row 0 edits entry 1 of KEYS, the first key added; entry 0 is the one key the reset never
        // removes.
        assertEquals("Bob's key", HomeDeviceApis.KEYS.get(1).get("keyName"));
        toolbarAction(detail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertEquals(3, HomeDeviceApis.KEYS.size());
        // RESULT_OK with the detail's intent is what makes the list drop the deleted row.
        shadowOf(keys).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(2, list.getAdapter().getItemCount());
        // reset all keys: a wrong account password keeps them, the right one takes them back
        resetWith(keys, R.id.ll_menu_reset_key, "wrong");
        assertEquals(keys.getString(R.string.ipc_errmsg_wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals(3, HomeDeviceApis.KEYS.size());
        resetWith(keys, R.id.ll_menu_reset_key, "secret1");
        assertEquals(1, HomeDeviceApis.KEYS.size());
        // With no keys left the list is hidden and the empty tip takes its place.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(keys.getString(R.string.ty_lock_empty_key), ((TextView) keys.findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void authorizationsListAdminsAddOneThroughSendKeyAndReset() throws Exception {
        HomeDeviceApis.addKey(lock, uidOf("86-13800000002"), 2, 0, null, null);
        AuthManagerActivity admins = open("onelock_auth_manager", AuthManagerActivity.class);
        assertEquals(admins.getString(R.string.ty_lock_empty_managers), ((TextView) admins.findViewById(R.id.tv_tips)).getText().toString());
        // add an admin: send key with role 1 (limited or permanent), to an e-mail account
        admins.findViewById(R.id.tv_auth_add).performClick();
        SendKeyActivity send = started(admins, SendKeyActivity.class);
        Intent toSend = next;
        ViewPager pager = send.findViewById(R.id.viewpager_scroll);
        // Two tabs here and three when sending from the key manager, so the admin route shows a
        // different set of pages.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((SendKeyPermanentFragment) send.getSupportFragmentManager().getFragments().get(1)).getView();
        ((EditText) page.findViewById(R.id.et_received_name)).setText("ann@example");
        page.findViewById(R.id.tv_send_key).performClick();
        // An account text with no domain ending is refused with the e-mail error toast, and
        // nothing is sent.
        assertEquals(send.getString(R.string.am_email_error), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_received_name)).setText("ann@example.com");
        ((EditText) page.findViewById(R.id.et_key_name)).setText("Ann");
        page.findViewById(R.id.tv_send_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SendKeyResultActivity result = started(send, SendKeyResultActivity.class);
        assertEquals(send.getString(R.string.ty_lock_send_success), ((TextView) result.findViewById(R.id.tv_result_title)).getText().toString());
        result.onBackPressed();
        shadowOf(admins).receiveResult(toSend, Activity.RESULT_OK, shadowOf(result).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(admins);
        assertEquals(1, list.getAdapter().getItemCount());
        // the admin sees the lock in the one-lock home
        Map<String, Object> admin = Cloud.session;
        Cloud.session = Cloud.ACCOUNTS.get("1-ann@example.com");
        assertEquals(1, ((List<?>) Cloud.call("tuya.m.device.lock.simple.list", new HashMap<>())).size());
        Cloud.session = admin;
        // reset admin keys: the member key stays
        resetWith(admins, R.id.ll_menu_auth_reset, "secret1");
        // Two keys remain after resetting admins: the member key added at the start and the one
        // left after every reset.
        assertEquals(2, HomeDeviceApis.KEYS.size());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void sendLimitedKeyWithThePickerThenShareTheResult() {
        KeyManagerActivity keys = open("onelock_key_manager", KeyManagerActivity.class);
        toolbarAction(keys).performClick();
        shadowOf(keys.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_send_key).performClick();
        SendKeyActivity send = started(keys, SendKeyActivity.class);
        assertEquals(3, ((ViewPager) send.findViewById(R.id.viewpager_scroll)).getAdapter().getCount());
        View page = send.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) page.findViewById(R.id.et_received_name)).setText("13800000002");
        // The send button stays disabled until both times are chosen.
        assertTrue(!page.findViewById(R.id.tv_send_key).isClickable());
        // start: now as the wheels open; end: a later day on the day wheel
        page.findViewById(R.id.tv_effect_time).performClick();
        // Confirming the start picker untouched takes the time shown when the wheels open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        page.findViewById(R.id.tv_un_effect_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The end picker confirmed untouched gives an end no later than the start, so a toast
        // refuses it.
        assertEquals(send.getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime), ShadowToast.getTextOfLatestToast());
        DatePickerView date = ((DateTimePickerView) picker.findViewById(R.id.picker_date_time)).datePicker;
        date.yearPicker.setValue(date.yearPicker.getValue() + 1);
        // onValueChange is called by hand after setValue so the date picker takes up the new year.
        date.onValueChange(date.yearPicker, 0, 0);
        picker.findViewById(R.id.tv_confirm).performClick();
        assertTrue(page.findViewById(R.id.tv_send_key).isClickable());
        page.findViewById(R.id.tv_send_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SendKeyResultActivity result = started(send, SendKeyResultActivity.class);
        Map<String, Object> key = HomeDeviceApis.KEYS.get(1);
        assertEquals(1, key.get("keyType"));
        // 300L keeps the product a long: 300 × 24 × 3600 × 1000 = 25,920,000,000 ms, well past the
        // int limit of about 2.1 billion; one year ahead is at least 365 days, so the check holds.
        assertTrue(((Number) key.get("endTime")).longValue() - ((Number) key.get("startTime")).longValue() > 300L * 24 * 3600 * 1000);
        // share: SMS, copy and more rows (no mail app here); copy puts the text on the clipboard
        result.findViewById(R.id.tv_btn_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = (RecyclerView) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 400);
        // Three rows: SMS, copy and one more; mail is absent because no mail app is installed.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(send.getString(R.string.ty_sms), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_share_name)).getText().toString());
        rows.getChildAt(1).performClick();
        assertTrue(!sheet.isShowing());
        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text starts with the receiver's account and ", ".
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("13800000002, "));
        assertEquals(send.getString(R.string.ty_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getOneTimePasswordShowsTheCodeDecryptedWithTheLocksLocalKey() {
        SendPasswordActivity get = open("onelock_get_password", SendPasswordActivity.class);
        ViewPager pager = get.findViewById(R.id.viewpager_scroll);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View page = get.getSupportFragmentManager().getFragments().get(2).getView();
        ((EditText) page.findViewById(R.id.et_key_name)).setText("Cleaner");
        page.findViewById(R.id.tv_send_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ResultActivity result = started(get, ResultActivity.class);
        Map<String, Object> stored = KeyApis.PASSWORDS.get(0);
        // The third tab makes a type-1 password; the result screen shows the same string as the
        // stored "pwd".
        assertEquals(1, stored.get("pwdType"));
        assertEquals(stored.get("pwd"), ((TextView) result.findViewById(R.id.tv_password)).getText().toString());
        assertEquals("Cleaner", ((TextView) result.findViewById(R.id.tv_password_name)).getText().toString());
        assertEquals(get.getString(R.string.ty_lock_limit_password_use_tip), ((TextView) result.findViewById(R.id.tv_result_content)).getText().toString());
        result.findViewById(R.id.tv_btn_share).performClick();
        RecyclerView rows = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    /** The panel's "get password" route for the lock, as the panel opens it. */
    private SendPasswordActivity openGetPasswordFromPanel() {
        BLEControlPanelActivity panel = HomePanelJobsTest.openPanel().get();
        Bundle bundle = new Bundle();
        bundle.putString("devId", lock);
        RouteManager.open(RouteManager.build(panel, "onelock_get_password", bundle));
        return started(panel, SendPasswordActivity.class);
    }

    @Test
    public void aLockThatStillNeedsASyncGivesNoPassword() {
        // No permission, adapter or reach is set up, so the lock is never reached before asking
        // for a password.
        SendPasswordActivity get = openGetPasswordFromPanel();
        View page = get.getSupportFragmentManager().getFragments().get(1).getView();
        page.findViewById(R.id.tv_send_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure shows as an alert title, and no password is stored.
        assertEquals(get.getString(R.string.ty_lock_get_pw_failure), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, KeyApis.PASSWORDS.size());
    }

    @Test
    public void aLockThatTookItsActiveTimeGivesAPasswordOutOfReach() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The lock is in reach only while the panel runs its full lifecycle once; it is taken out
        // of reach before the password is asked for.
        BleLock.IN_REACH.add(lock);
        HomePanelJobsTest.openPanel().pause().stop().destroy();
        BleLock.IN_REACH.remove(lock);
        SendPasswordActivity get = openGetPasswordFromPanel();
        View page = get.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) page.findViewById(R.id.et_key_name)).setText("Cleaner");
        page.findViewById(R.id.tv_send_key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, KeyApis.PASSWORDS.size());
    }

    @Test
    public void passwordListAndDetailShowRenameClearCodeAndDeleteAnInvalidOne() throws Exception {
        long now = System.currentTimeMillis();
        // Times here are milliseconds: "Old" ran from two hours ago to one hour ago, so it has
        // expired; type 0 with zero times is permanent.
        createPassword(2, now - 7200000, now - 3600000, "Old");
        createPassword(0, 0, 0, "Family");
        OneLockPasswordManagerActivity passwords = open("onelock_password_manager", OneLockPasswordManagerActivity.class);
        RecyclerView list = list(passwords);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(passwords.getString(R.string.ty_lock_activated), ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        // the effective one: masked until the account password is checked; renamed; its clear code
        list.getChildAt(0).performClick();
        OneLockPasswordDetailActivity detail = started(passwords, OneLockPasswordDetailActivity.class);
        Intent toDetail = next;
        TextView code = detail.findViewById(R.id.tv_pwd);
        // The code stays masked until the account password is given through the reveal dialog.
        assertEquals("******", code.getText().toString());
        detail.findViewById(R.id.tv_look_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        save(ShadowAlertDialog.getLatestAlertDialog(), "secret1");
        assertEquals(KeyApis.PASSWORDS.get(0).get("pwd"), code.getText().toString());
        detail.findViewById(R.id.ll_pwd_name_wrap).performClick();
        save(ShadowAlertDialog.getLatestAlertDialog(), "Home");
        toolbarAction(detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog clear = ShadowDialog.getLatestDialog();
        // The toolbar action on this detail opens a dialog with an eight-digit clear code.
        assertTrue(((TextView) clear.findViewById(R.id.tv_pwd)).getText().toString().matches("\\d{8}"));
        // The screen is finished by the test, and its result is handed back so the list reloads
        // with the new name.
        detail.finish();
        shadowOf(passwords).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        list = list(passwords);
        assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // the invalid one is deleted
        list.getChildAt(1).performClick();
        detail = started(passwords, OneLockPasswordDetailActivity.class);
        toDetail = next;
        // For the expired password the toolbar action deletes it with no confirm dialog, and the
        // screen finishes.
        toolbarAction(detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertEquals(1, KeyApis.PASSWORDS.size());
        shadowOf(passwords).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Seeds a password through the cloud call, which is where KeyApis.PASSWORDS gets its entries.
     */
    void createPassword(int type, long start, long end, String name) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("deviceId", lock);
        p.put("pwdType", type);
        p.put("gmtStart", start);
        p.put("gmtExpired", end);
        p.put("pwdName", name);
        Cloud.call("tuya.m.device.lock.offline.pwd.get", p);
    }

    /** Menu, reset item, confirm, then the account password. */
    static void resetWith(Activity screen, int item, String password) {
        // Steps: open the toolbar menu, pick the reset item from the popup, confirm, idle so the
        // password dialog appears, then type the password and confirm.
        toolbarAction(screen).performClick();
        android.widget.PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        save(ShadowAlertDialog.getLatestAlertDialog(), password);
    }

    static android.view.View toolbarAction(Activity activity) {
        androidx.appcompat.widget.Toolbar bar = activity.findViewById(R.id.toolbar_top_view);
        // The last child of the toolbar is taken as its right-hand action, so this depends on the
        // toolbar's child order.
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    /** Types text into the input dialog and confirms it. */
    static void save(AlertDialog dialog, String text) {
        // The dialog's view must be the EditText itself; idling afterwards lets the check or save
        // that the confirm starts finish before the asserts.
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
