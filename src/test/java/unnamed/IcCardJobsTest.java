/*
 * Robolectric tests that drive the lock app's IC card screens from the lock panel through listing,
 * adding, renaming and deleting cards. Each test starts from the shared state that setUp builds: a
 * logged-in user with one lock in Bluetooth reach. Helpers walk the screens by clicking views,
 * idling the main looper and turning the last started intent into the next activity with next().
 * Cards are seeded with enrolled() in both the cloud and the lock. Outcomes are checked against
 * UnlockModeApis.RECORDS for the cloud and BleLock.unlockModes for the lock.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.onelock.android.panel.activity.BLEControlPanelActivity;
import com.tuya.onelock.iccard.activity.AddCardSampleActivity;
import com.tuya.onelock.iccard.activity.AddICCardActivity;
import com.tuya.onelock.iccard.activity.ICCardChooseTypeActivity;
import com.tuya.onelock.iccard.activity.ICCardResultActivity;
import com.tuya.onelock.iccard.activity.OneLockICCardDetailActivity;
import com.tuya.onelock.iccard.activity.OneLockICCardManagerActivity;
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord;
import com.tuya.onelock.uicomponet.share.picker.DateTimePickerView;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BleLock;
import standin.Cloud;
import standin.HomeDeviceApis;
import standin.UnlockModeApis;

@RunWith(RobolectricTestRunner.class)
public class IcCardJobsTest {
    /**
     * Device id returned by HomeDeviceApis.addLock in setUp; every seeding call and BleLock check
     * keys on it.
     */
    private String door;

    @Before
    public void setUp() throws Exception {
        // Cloud and DataCacheUtil hold static state, so they are reset first to keep records and
        // cached data from leaking between tests.
        Cloud.reset();
        DataCacheUtil.reset();
        String uid = CloudLogin.login("86", "13800000002");
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        // The panel and enrolment flows run with fine location granted and the default Bluetooth
        // adapter switched on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        door = HomeDeviceApis.addLock(uid, "Front door");
        // Adding the id to BleLock.IN_REACH lets BleLock treat this lock as reachable for the
        // whole test.
        BleLock.IN_REACH.add(door);
    }

    static void idle() {
        // Runs every task already queued on the main looper, so posted callbacks and UI updates
        // finish before the next click or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A card the user enrolled earlier: its record in the cloud (times in s) and its unlock id in the lock. */
    void enrolled(String name, int unlockId, int useType, long start, long end) throws Exception {
        // Builds the same fields the app sends for a card; useType 1 with times 0 is used for
        // permanent cards, and useType 2 with real start and end seconds for limited ones.
        Map<String, Object> p = new HashMap<>();
        p.put("deviceId", door);
        p.put("useType", useType);
        p.put("opMode", "unlock_card");
        p.put("opModeName", name);
        p.put("opModeDetail", String.valueOf(unlockId));
        p.put("unlockId", unlockId);
        p.put("gmtStart", start);
        p.put("gmtExpired", end);
        Cloud.call("tuya.m.device.lock.open.mod.get", p);
        // The lock keeps the card as "02:" plus its unlock id, so unlock id 3 becomes "02:3";
        // tests remove or clear these entries to make the lock refuse a delete.
        BleLock.unlockModes(door).add("02:" + unlockId);
    }

    /** From the launcher: home, the lock panel, its card tile. */
    OneLockICCardManagerActivity openManager() {
        BLEControlPanelActivity panel = HomePanelJobsTest.openPanel().get();
        RecyclerView grid = panel.findViewById(R.id.rv_entrance);
        // The grid has no size under Robolectric until it is measured and laid out, and getChildAt
        // would return null without these two calls.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Child 6 of the laid-out entrance grid is the card tile, and clicking it starts the
        // manager screen.
        grid.getChildAt(6).performClick();
        return next(panel, OneLockICCardManagerActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once unless it was peeked.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent, so its extras reach it; setup() runs create,
        // start and resume, and idle() then runs work those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static AlertDialog confirm() {
        // Only the newest AlertDialog is confirmed, so callers must open the dialog right before
        // calling this.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    static void input(String text) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        confirm();
    }

    static String text(Activity activity, int id) {
        return HomePanelJobsTest.text(activity, id);
    }

    /** The manager's menu, then its "delete all" and the confirm dialog. */
    static void deleteAll(OneLockICCardManagerActivity manager) {
        manager.findViewById(R.id.iv_menu_right_1).performClick();
        // The menu opens as a popup window, and its delete item is looked up in that window's
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_menu_delete_pwd).performClick();
        idle();
        confirm();
    }

    /** The form of a tab of the add screen. */
    static View form(ICCardChooseTypeActivity choose, int tab) {
        ((ViewPager) choose.findViewById(R.id.viewpager_scroll)).setCurrentItem(tab);
        // Idling lets the ViewPager create the page's fragment before the list is read; the list
        // index is expected to match the tab index.
        idle();
        List<Fragment> pages = choose.getSupportFragmentManager().getFragments();
        return pages.get(tab).getView();
    }

    /** The guide connects, the add screen starts the enrolment on the lock. */
    static AddICCardActivity enrol(Activity form) {
        AddCardSampleActivity guide = next(form, AddCardSampleActivity.class);
        // Clicking the guide's add button and idling is what starts the add screen that runs the
        // enrolment on the lock.
        guide.findViewById(R.id.tv_add).performClick();
        idle();
        return next(guide, AddICCardActivity.class);
    }

    @Test
    public void listPagesAndOpensACard() throws Exception {
        // 25 cards are seeded so that the list needs a second page.
        for (int i = 1; i <= 25; i++) {
            enrolled("Card " + i, i, 1, 0, 0);
        }
        OneLockICCardManagerActivity manager = openManager();
        RecyclerView list = FingerprintJobsTest.list(manager);
        // The first load shows 20 cards; scrolling to the last of them and waiting 3 seconds loads
        // the other 5, giving 25.
        assertEquals(20, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The list is looked up again through FingerprintJobsTest.list instead of reusing the
        // earlier reference.
        assertEquals(25, FingerprintJobsTest.list(manager).getAdapter().getItemCount());
        list.scrollToPosition(0);
        FingerprintJobsTest.list(manager).getChildAt(0).performClick();
        Intent detail = shadowOf(manager).getNextStartedActivity();
        assertEquals(OneLockICCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the chosen card as the parcelable extra "ic card data".
        assertEquals("Card 1", detail.getExtras().<UnlockModeRecord>getParcelable("ic card data").opModeName);
    }

    @Test
    public void addsAPermanentCardFromTheEmptyList() {
        OneLockICCardManagerActivity manager = openManager();
        assertEquals(manager.getString(R.string.ty_lock_no_ic_card), text(manager, R.id.tv_tip));
        manager.findViewById(R.id.btn_add).performClick();
        ICCardChooseTypeActivity choose = next(manager, ICCardChooseTypeActivity.class);
        View form = form(choose, 0);
        // The send button stays unclickable until a name is typed.
        assertTrue(!form.findViewById(R.id.tv_send_key).isClickable());
        ((EditText) form.findViewById(R.id.et_key_name)).setText("Office card");
        form.findViewById(R.id.tv_send_key).performClick();
        idle();
        AddICCardActivity add = enrol(choose);
        // After BleLock.press the enrolment completes: a permanent record (useType 1) named
        // "Office card" reaches the cloud, and the lock holds "02:1".
        BleLock.press(door);
        idle();
        assertEquals("Office card", UnlockModeApis.RECORDS.get(0).get("opModeName"));
        assertEquals(1, UnlockModeApis.RECORDS.get(0).get("useType"));
        assertTrue(BleLock.unlockModes(door).contains("02:1"));
        // The add screen returns to the manager only after a 2 second delay, so the looper is
        // advanced that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(OneLockICCardManagerActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void aLimitedCardEndsAfterItStartsAndKeepsItsTimesInSeconds() {
        OneLockICCardManagerActivity manager = openManager();
        manager.findViewById(R.id.btn_add).performClick();
        ICCardChooseTypeActivity choose = next(manager, ICCardChooseTypeActivity.class);
        View form = form(choose, 1);
        ((EditText) form.findViewById(R.id.et_key_name)).setText("Guest card");
        form.findViewById(R.id.tv_un_effect_time).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker before an end is chosen is refused with the toast saying the end
        // must be later than the start.
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals(choose.getString(R.string.ty_lock_ineffecttime_need_greater_than_effecttime), ShadowToast.getTextOfLatestToast());
        Calendar end = Calendar.getInstance();
        // The end is set two days ahead; Calendar months start at 0, so the month is passed to
        // onDateSelected plus one.
        end.add(Calendar.DAY_OF_MONTH, 2);
        ((DateTimePickerView) picker.findViewById(R.id.picker_date_time)).onDateSelected(
                end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.tv_confirm).performClick();
        form.findViewById(R.id.tv_send_key).performClick();
        idle();
        enrol(choose);
        BleLock.press(door);
        idle();
        Map<String, Object> record = UnlockModeApis.RECORDS.get(0);
        assertEquals(2, record.get("useType"));
        // gmtExpired is stored in seconds, so both sides are reduced to minutes: 120,000 ms gives
        // 2 on the left and 120 s gives 2 on the right.
        assertEquals(end.getTimeInMillis() / 60000, ((Number) record.get("gmtExpired")).longValue() / 60);
    }

    @Test
    public void anAddScreenOpenedWithoutALockLeavesWhenTheUserQuits() {
        // The add screen is built with an empty intent, so it has no lock to enrol on.
        ActivityController<AddICCardActivity> controller = Robolectric.buildActivity(AddICCardActivity.class, new Intent()).setup();
        controller.get().onBackPressed();
        idle();
        // Back first asks for confirmation, and the screen is finishing only after that dialog is
        // accepted.
        confirm();
        assertTrue(controller.get().isFinishing());
        // The controller is taken through the rest of its lifecycle so the activity is destroyed.
        controller.pause().stop().destroy();
    }

    @Test
    public void aLockBusyEnrollingShowsWhyAndRetriesFromTheGuide() {
        OneLockICCardManagerActivity manager = openManager();
        // a fingerprint enrolment runs on the lock
        new TuyaOneLockBleDevice(door).startUnlockModeStage(UnlockMethod.FINGERPRINT, 1, true, PnType.PERMANENT, null, null, null);
        manager.findViewById(R.id.btn_add).performClick();
        ICCardChooseTypeActivity choose = next(manager, ICCardChooseTypeActivity.class);
        View form = form(choose, 0);
        ((EditText) form.findViewById(R.id.et_key_name)).setText("Office card");
        form.findViewById(R.id.tv_send_key).performClick();
        idle();
        // The add screen opens the result screen instead of returning to the manager, and no cloud
        // record is written.
        ICCardResultActivity result = next(enrol(choose), ICCardResultActivity.class);
        assertEquals(result.getString(R.string.ty_lock_add_error_current_adding_fingerprint), text(result, R.id.tv_result_title));
        assertTrue(UnlockModeApis.RECORDS.isEmpty());
        result.findViewById(R.id.tv_btn_finish).performClick();
        Intent retry = shadowOf(result).getNextStartedActivity();
        assertEquals(AddCardSampleActivity.class.getName(), retry.getComponent().getClassName());
        // The retry starts the guide again and passes the typed name in the "ic card name" extra.
        assertEquals("Office card", retry.getStringExtra("ic card name"));
    }

    @Test
    public void detailRenamesThenDeletesOnTheLockAndInTheCloud() throws Exception {
        enrolled("Blue card", 1, 1, 0, 0);
        // Card times are in seconds, so the limited card runs from one hour before now to one day
        // after it.
        long now = System.currentTimeMillis() / 1000;
        enrolled("Red card", 2, 2, now - 3600, now + 86400);
        OneLockICCardManagerActivity manager = openManager();
        // Child 1 is the second seeded card, as the name checked below shows.
        FingerprintJobsTest.list(manager).getChildAt(1).performClick();
        // peek leaves the intent in the queue for next(), and it is kept so the detail's result
        // can be delivered back to the manager later.
        Intent toDetail = shadowOf(manager).peekNextStartedActivity();
        OneLockICCardDetailActivity detail = next(manager, OneLockICCardDetailActivity.class);
        assertEquals("Red card", text(detail, R.id.tv_pwd_name));
        detail.findViewById(R.id.ll_pwd_name_wrap).performClick();
        input("A name longer than twenty letters");
        // The overlong name is rejected and the label keeps the old name; the short name that
        // follows is accepted.
        assertEquals("Red card", text(detail, R.id.tv_pwd_name));
        input("Green card");
        assertEquals("Green card", text(detail, R.id.tv_pwd_name));
        detail.findViewById(R.id.iv_menu_right_1).performClick();
        confirm();
        // Deleting removes the record from the cloud and the "02:2" entry from the lock, and the
        // detail screen finishes after 2 seconds.
        assertEquals(1, UnlockModeApis.RECORDS.size());
        assertTrue(!BleLock.unlockModes(door).contains("02:2"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(detail.isFinishing());
        // Robolectric does not pass results back on its own, so the detail's result is replayed to
        // the manager, which then lists one card.
        shadowOf(manager).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(1, FingerprintJobsTest.list(manager).getAdapter().getItemCount());
    }

    @Test
    public void aCardTheLockDoesNotHoldStaysInTheCloud() throws Exception {
        enrolled("Blue card", 1, 1, 0, 0);
        // The lock is emptied, so it no longer holds the card the cloud still lists.
        BleLock.unlockModes(door).clear();
        OneLockICCardManagerActivity manager = openManager();
        FingerprintJobsTest.list(manager).getChildAt(0).performClick();
        OneLockICCardDetailActivity detail = next(manager, OneLockICCardDetailActivity.class);
        detail.findViewById(R.id.iv_menu_right_1).performClick();
        confirm();
        // When the lock refuses, the delete-fail toast shows, the cloud record stays and the
        // loading dialog is closed.
        assertEquals(detail.getString(R.string.ty_lock_delete_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(1, UnlockModeApis.RECORDS.size());
        assertTrue(!LoadingDialogUtils.isShowing());
    }

    @Test
    public void deletesAllCardsOnlyAfterTheRightPassword() throws Exception {
        // The account password is set in the cloud session, and delete-all checks the typed
        // password against it.
        Cloud.session.put("password", "secret1");
        for (int i = 1; i <= 3; i++) {
            enrolled("Card " + i, i, 1, 0, 0);
        }
        OneLockICCardManagerActivity manager = openManager();
        deleteAll(manager);
        input("wrong");
        // A wrong password shows the error toast and deletes nothing.
        assertEquals(manager.getString(R.string.ipc_errmsg_wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals(3, UnlockModeApis.RECORDS.size());
        deleteAll(manager);
        input("secret1");
        assertTrue(UnlockModeApis.RECORDS.isEmpty());
        assertTrue(BleLock.unlockModes(door).isEmpty());
        // Once all cards are gone from both the cloud and the lock, the manager shows its empty
        // view.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void deleteAllAfterACardTheLockRefusedGoesOnFromTheCardsLeft() throws Exception {
        Cloud.session.put("password", "secret1");
        for (int i = 1; i <= 3; i++) {
            enrolled("Card " + i, i, 1, 0, 0);
        }
        // Card 2 is missing from the lock, so the first delete-all cannot finish.
        BleLock.unlockModes(door).remove("02:2");
        OneLockICCardManagerActivity manager = openManager();
        deleteAll(manager);
        input("secret1");
        // After the first run two records remain; card 2 is then put back on the lock, and a
        // second delete-all empties the cloud.
        assertEquals(2, UnlockModeApis.RECORDS.size());
        BleLock.unlockModes(door).add("02:2");
        deleteAll(manager);
        input("secret1");
        assertTrue(UnlockModeApis.RECORDS.isEmpty());
    }
}
