/*
 * Robolectric tests that drive a lock's fingerprint screens: listing with paging and refresh,
 * adding permanent and time-limited fingerprints, renaming, deleting one, and deleting all behind
 * a password check. Each test starts from a clean Cloud and cache, a logged-in user in one-lock
 * mode, and one lock that BleLock treats as in reach. Seeded fingerprints are written both to
 * Cloud and to the lock's unlock-mode list, so later assertions can check that both sides change
 * together. Navigation always follows the Intent the previous screen started. The main looper is
 * idled after every action, because results are posted there and stay invisible until it runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.onelock.android.panel.activity.BLEControlPanelActivity;
import com.tuya.onelock.fingerprint.activity.OneLockFingerprintAddActivity;
import com.tuya.onelock.fingerprint.activity.OneLockFingerprintAddGuideActivity;
import com.tuya.onelock.fingerprint.activity.OneLockFingerprintAddingActivity;
import com.tuya.onelock.fingerprint.activity.OneLockFingerprintDetailActivity;
import com.tuya.onelock.fingerprint.activity.OneLockFingerprintManagerActivity;
import com.tuya.onelock.uicomponet.share.picker.DatePickerView;
import com.tuya.smart.safety.base.activity.info.AccountVertifyActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.BleLock;
import standin.Cloud;
import standin.HomeDeviceApis;
import standin.UnlockModeApis;

/**
 * Every test opens the manager through the real home and panel path, so a change to the panel
 * grid's tile order breaks them all.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintJobsTest {
    /**
     * User id returned by the login in setUp; the lock is registered under it, which makes this
     * user its owner.
     */
    private String uid;
    /**
     * Id of the lock created in setUp; every seeded record, delete call and BleLock press targets
     * it.
     */
    private String door;

    /**
     * Order matters: Cloud and DataCacheUtil are reset before logging in so nothing leaks from
     * earlier tests, and the login must come before addLock because addLock needs the uid. The
     * location permission and an enabled adapter are set up front so no screen stops at a
     * permission or Bluetooth prompt. Adding the lock to IN_REACH lets BleLock.press reach it.
     */
    @Before
    public void setUp() throws Exception {
        Cloud.reset();
        DataCacheUtil.reset();
        uid = CloudLogin.login("86", "13800000001");
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        door = HomeDeviceApis.addLock(uid, "Front door");
        BleLock.IN_REACH.add(door);
    }

    /**
     * Under Robolectric, work posted to the main looper runs only when the looper is idled, so
     * helpers call this after each click.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fingerprint record the user enrolled earlier, made in the cloud. */
    void enrolled(String name, int unlockId) {
        // useType 1 is the value the add test later asserts for a permanent fingerprint. The same
        // number fills both opModeDetail and unlockId. A CloudException is rethrown as an
        // AssertionError so callers need no throws clause and the test still fails.
        Map<String, Object> p = new HashMap<>();
        p.put("deviceId", door);
        p.put("useType", 1);
        p.put("opMode", "unlock_fingerprint");
        p.put("opModeName", name);
        p.put("opModeDetail", String.valueOf(unlockId));
        p.put("unlockId", unlockId);
        try {
            Cloud.call("tuya.m.device.lock.open.mod.get", p);
        } catch (Cloud.CloudException e) {
            throw new AssertionError(e);
        }
        // Mirrors the record on the lock with the same unlock id, e.g. unlockId 3 adds "03:3". The
        // delete tests assert that this list empties along with the cloud records.
        BleLock.unlockModes(door).add("03:" + unlockId);
    }

    /** From the launcher: home, the lock panel, its fingerprint tile. */
    ActivityController<OneLockFingerprintManagerActivity> openManager() {
        // A RecyclerView creates its child views only after measure and layout, so the grid is
        // laid out at 1080x1920 before the sixth tile (index 5) is clicked.
        BLEControlPanelActivity panel = HomePanelJobsTest.openPanel().get();
        RecyclerView grid = panel.findViewById(R.id.rv_entrance);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(5).performClick();
        // The click only records an Intent. The manager is built from it with setup and then idled
        // so its first page load has finished.
        Intent next = shadowOf(panel).getNextStartedActivity();
        ActivityController<OneLockFingerprintManagerActivity> manager =
                Robolectric.buildActivity(OneLockFingerprintManagerActivity.class, next).setup();
        idle();
        return manager;
    }

    /**
     * Measured with EXACTLY specs and laid out again on each call, so rows added by paging or
     * refresh have bound views before the test reads the item count or view holders.
     */
    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * With 25 records the first page holds 20 rows. Scrolling to row 19 and idling 3 seconds loads
     * the rest, giving 25. After record 1 is deleted, a refresh reloads only the first page: 24
     * records remain, so 20 rows show, and the first row opens "Finger 2".
     */
    @Test
    public void listPagesRefreshesAndOpensAFingerprint() throws Exception {
        for (int i = 1; i <= 25; i++) {
            enrolled("Finger " + i, i);
        }
        OneLockFingerprintManagerActivity manager = openManager().get();
        RecyclerView list = list(manager);
        assertEquals(20, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(25, list(manager).getAdapter().getItemCount());
        // delete(1) removes opModeId 1. Because the first row then shows "Finger 2", the test
        // relies on that id being the record enrolled first.
        Cloud.call("tuya.m.device.lock.open.mode.del", delete(1));
        ((com.tuya.smart.uispecs.component.SwipeToLoadLayout) manager.findViewById(R.id.swipe_layout_container)).setRefreshing(true);
        idle();
        assertEquals(20, list(manager).getAdapter().getItemCount());
        // The smooth scroll left the list near row 19, so it is moved back to row 0 to get a view
        // holder for position 0.
        list(manager).scrollToPosition(0);
        list(manager).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(manager).getNextStartedActivity();
        assertEquals(OneLockFingerprintDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Finger 2", text(Robolectric.buildActivity(OneLockFingerprintDetailActivity.class, detail).setup().get(), R.id.tv_name));
    }

    /**
     * Builds the body for a delete call. opModeIds is a bracketed string, e.g. delete(1) gives
     * "[1]", and only one id fits.
     */
    Map<String, Object> delete(long opModeId) {
        Map<String, Object> p = new HashMap<>();
        p.put("deviceId", door);
        p.put("opModeIds", "[" + opModeId + "]");
        return p;
    }

    /**
     * Casts to TextView, so an id for any other kind of view fails with a ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Treats the toolbar's last child as its right-hand action, so this depends on the order the
     * toolbar adds its children.
     */
    static void clickAction(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_top_view);
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        idle();
    }

    /**
     * Idles first so a dialog posted to the looper is actually shown. If none was shown, this
     * returns whichever AlertDialog Robolectric tracked last, possibly an older one.
     */
    static AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The idle runs whatever the positive button's handler posted, such as cloud calls or
     * finishing the screen.
     */
    static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Takes the Intent the given activity started last, checks its target class, then builds and
     * idles the target. It throws a NullPointerException if nothing was started.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Both runs reuse one guide screen. The first run needs four presses to move "0/4" to "4/4"
     * and create one permanent record named Thumb; 2 seconds later the adding screen returns to
     * the manager. The second run is cancelled, so its presses add nothing to the lock or to
     * Cloud.
     */
    @Test
    public void addAPermanentFingerprintThroughTheLocksStagesOrCancelIt() throws Exception {
        OneLockFingerprintManagerActivity manager = openManager().get();
        manager.findViewById(R.id.tv_add).performClick();
        OneLockFingerprintAddActivity add = next(manager, OneLockFingerprintAddActivity.class);
        TextView confirm = add.findViewById(R.id.tv_confirm);
        // The confirm button stays disabled until a name is typed.
        assertTrue(!confirm.isEnabled());
        ((TextView) add.findViewById(R.id.et_name)).setText("Thumb");
        confirm.performClick();
        idle();
        OneLockFingerprintAddGuideActivity guide = next(add, OneLockFingerprintAddGuideActivity.class);
        guide.findViewById(R.id.tv_button).performClick();
        OneLockFingerprintAddingActivity adding = next(guide, OneLockFingerprintAddingActivity.class);
        // Each BleLock.press advances the counter by one stage; four stages complete the
        // enrollment.
        assertEquals("0/4", text(adding, R.id.tv_step));
        for (int i = 0; i < 4; i++) {
            BleLock.press(door);
        }
        idle();
        assertEquals("4/4", text(adding, R.id.tv_step));
        assertEquals(1, UnlockModeApis.RECORDS.size());
        assertEquals("Thumb", UnlockModeApis.RECORDS.get(0).get("opModeName"));
        assertEquals(1, UnlockModeApis.RECORDS.get(0).get("useType"));
        // The return to the manager is delayed, so the looper is advanced 2 seconds of clock time
        // before checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(OneLockFingerprintManagerActivity.class.getName(), shadowOf(adding).getNextStartedActivity().getComponent().getClassName());

        guide.findViewById(R.id.tv_button).performClick();
        adding = next(guide, OneLockFingerprintAddingActivity.class);
        // The top-left menu opens a cancel dialog. Once it is confirmed, the four presses leave
        // one mode on the lock and one record, both from the first run.
        adding.findViewById(R.id.iv_menu_left_1).performClick();
        confirm(dialog());
        for (int i = 0; i < 4; i++) {
            BleLock.press(door);
        }
        idle();
        assertEquals(1, BleLock.unlockModes(door).size());
        assertEquals(1, UnlockModeApis.RECORDS.size());
    }

    /**
     * The form on ViewPager page 1 is fragment index 1. Confirming the picker untouched gives an
     * end time that is not after the start, which shows the toast and keeps confirm disabled.
     * Moving the year picker to value 1 gives a valid end.
     */
    @Test
    public void timeLimitedFingerprintNeedsAnEndAfterItsStartAndIsKeptInSeconds() {
        OneLockFingerprintManagerActivity manager = openManager().get();
        manager.findViewById(R.id.tv_add).performClick();
        OneLockFingerprintAddActivity add = next(manager, OneLockFingerprintAddActivity.class);
        ((ViewPager) add.findViewById(R.id.viewpager_scroll)).setCurrentItem(1);
        idle();
        View limited = add.getSupportFragmentManager().getFragments().get(1).getView();
        ((TextView) limited.findViewById(R.id.et_name)).setText("Guest");
        limited.findViewById(R.id.tv_ineffective_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals(add.getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime), ShadowToast.getTextOfLatestToast());
        assertTrue(!limited.findViewById(R.id.tv_confirm).isEnabled());
        limited.findViewById(R.id.tv_ineffective_time).performClick();
        picker = ShadowDialog.getLatestDialog();
        DatePickerView date = picker.findViewById(R.id.picker_date);
        date.yearPicker.setValue(1);
        // The test calls onValueChange itself after setValue, so the picker view sees the new year
        // before confirm reads it.
        date.onValueChange(date.yearPicker, 0, 1);
        picker.findViewById(R.id.tv_confirm).performClick();
        limited.findViewById(R.id.tv_confirm).performClick();
        idle();
        OneLockFingerprintAddGuideActivity guide = next(add, OneLockFingerprintAddGuideActivity.class);
        guide.findViewById(R.id.tv_button).performClick();
        next(guide, OneLockFingerprintAddingActivity.class);
        for (int i = 0; i < 4; i++) {
            BleLock.press(door);
        }
        idle();
        Map<String, Object> record = UnlockModeApis.RECORDS.get(0);
        assertEquals(2, record.get("useType"));
        long start = ((Number) record.get("gmtStart")).longValue();
        // The times are checked as Unix seconds: gmtStart is within 120 s of
        // currentTimeMillis/1000. A bound of 2,000,000,000 would be far exceeded by millisecond
        // values, which are around 1.7e12 today.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - start) < 120);
        assertTrue(((Number) record.get("gmtExpired")).longValue() > start + 3600);
        assertTrue(((Number) record.get("gmtExpired")).longValue() < 2_000_000_000L);
    }

    /**
     * The 25-character name is rejected and "Finger 1" stays. The same dialog is still open, so
     * its text is replaced with "Index" and confirmed again; this time both the screen and the
     * record change. Deleting then clears Cloud and the lock and finishes the screen with
     * deleted=true.
     */
    @Test
    public void detailRenamesAndDeletesOnTheLockThenInTheCloud() throws Exception {
        enrolled("Finger 1", 1);
        OneLockFingerprintManagerActivity manager = openManager().get();
        list(manager).findViewHolderForAdapterPosition(0).itemView.performClick();
        OneLockFingerprintDetailActivity detail = next(manager, OneLockFingerprintDetailActivity.class);
        detail.findViewById(R.id.ll_name_wrap).performClick();
        AlertDialog rename = dialog();
        ((EditText) shadowOf(rename).getView()).setText("A name longer than twenty");
        confirm(rename);
        assertEquals("Finger 1", UnlockModeApis.RECORDS.get(0).get("opModeName"));
        ((EditText) shadowOf(rename).getView()).setText("Index");
        confirm(rename);
        assertEquals("Index", text(detail, R.id.tv_name));
        assertEquals("Index", UnlockModeApis.RECORDS.get(0).get("opModeName"));

        clickAction(detail);
        confirm(dialog());
        // The delete finishes only after a delay, so 2 seconds are advanced before checking the
        // records, the lock and the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(UnlockModeApis.RECORDS.isEmpty());
        assertTrue(BleLock.unlockModes(door).isEmpty());
        assertTrue(detail.isFinishing());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("deleted", false));
    }

    /**
     * The password is stored in Cloud.session so verification can compare against it. A wrong
     * password deletes nothing and shows the wrong-password toast; the right one clears both sides
     * and shows the add button again.
     */
    @Test
    public void deleteAllAfterTheAccountPasswordIsVerified() throws Exception {
        Cloud.session.put("password", "secret1");
        enrolled("Finger 1", 1);
        enrolled("Finger 2", 2);
        OneLockFingerprintManagerActivity manager = openManager().get();
        deleteAll(manager, "wrong");
        assertEquals(2, UnlockModeApis.RECORDS.size());
        assertEquals(manager.getString(R.string.ipc_errmsg_wrong_password), ShadowToast.getTextOfLatestToast());
        deleteAll(manager, "secret1");
        assertTrue(UnlockModeApis.RECORDS.isEmpty());
        assertTrue(BleLock.unlockModes(door).isEmpty());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.tv_add).getVisibility());
    }

    /**
     * Path: toolbar action, then the delete item in the popup window, then a first confirm dialog,
     * then a second dialog whose view is the password EditText.
     */
    void deleteAll(OneLockFingerprintManagerActivity manager, String password) {
        clickAction(manager);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_delete).performClick();
        confirm(dialog());
        AlertDialog verify = dialog();
        ((EditText) shadowOf(verify).getView()).setText(password);
        confirm(verify);
        idle();
    }

    /**
     * No password is set after Cloud.reset, so the second dialog leads to AccountVertifyActivity
     * with the login phone as username. Nothing is deleted.
     */
    @Test
    public void withoutAPasswordDeleteAllOffersAccountVerification() {
        enrolled("Finger 1", 1);
        OneLockFingerprintManagerActivity manager = openManager().get();
        clickAction(manager);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_menu_delete).performClick();
        confirm(dialog());
        confirm(dialog());
        Intent verify = shadowOf(manager).getNextStartedActivity();
        assertEquals(AccountVertifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("13800000001", verify.getStringExtra("username"));
        assertEquals(1, UnlockModeApis.RECORDS.size());
    }
}
