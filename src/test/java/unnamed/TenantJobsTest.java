/*
 * Drives the merchant tenant screens end to end under Robolectric, against the in-memory Cloud,
 * MerchantApis and TenantApis backends. Before each test, logIn wipes the Cloud, logs in and seeds
 * one shop, house, room and lock; logOut wipes it again, so tests share no records. Each test
 * seeds check-ins, opens the merchant home through the launcher, then moves screen to screen by
 * clicking and building each started activity from its recorded intent. It idles the main looper
 * so posted loads and callbacks finish before asserting on views and on the backend maps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.apartment.house.manager.room.activity.ApartmentRoomDetailActivity;
import com.tuya.apartment.tenant.activity.TenantAuthRecordActivity;
import com.tuya.apartment.tenant.activity.TenantManagementActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentAddTenantActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentOpenModeActivity;
import com.tuya.smart.manager.addtenant.activity.ApartmentTemporaryOnlinePasswordActivity;
import com.tuya.smart.manager.checkin.detail.activity.ApartmentCheckInDetailActivity;
import com.tuya.smart.manager.checkin.detail.activity.ChangePersonInfoActivity;
import com.tuya.smart.manager.checkin.record.activity.ApartmentCheckInRecordActivity;
import com.tuya.smart.manager.homepage.activity.SelectRoomActivity;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import standin.Cloud;
import standin.MerchantApis;
import standin.TenantApis;

@RunWith(RobolectricTestRunner.class)
public class TenantJobsTest {
    /**
     * Milliseconds in one day, used to place check-in windows relative to the current clock.
     */
    private static final long DAY = 86400000L;
    /**
     * Ids returned while seeding in logIn; every seeded check-in belongs to room, and lock is the
     * device id passed to the check-in detail route.
     */
    private String house;
    private String room;
    private String lock;

    @Before
    public void logIn() throws Exception {
        // Resetting before login as well as after means a test left dirty by an earlier failure
        // cannot leak a session or records.
        Cloud.reset();
        CloudLogin.login("86", "13800000000");
        house = MerchantApis.addHouse(MerchantApis.addShop("Shop A"), "Block 1", "Road 1");
        room = MerchantApis.addRoom(house, "Room", "101", 1);
        lock = MerchantApis.addDevice(room, "Lock 101", 2, 1, 1, "80%", null);
    }

    @After
    public void logOut() {
        Cloud.reset();
    }

    /**
     * Runs the tasks already posted to the main looper, so work started by a click or by setup has
     * taken effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the intent that `from` started and fails if it names another class. It then creates,
     * starts and resumes the target with that intent, and idles so its first load lands. If
     * nothing was started, the intent is null and getComponent throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * With the session from logIn, the launcher starts the merchant home. Unlike next, this builds
     * from that intent without checking its class.
     */
    private MerchantHomeActivity startMerchantHome() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MerchantHomeActivity home = Robolectric.buildActivity(MerchantHomeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        return home;
    }

    /**
     * A row that is not bound yet has no view holder. Measuring and laying the list out at 1000 by
     * 4000 binds the rows that fit, and a position still beyond them makes the final line throw.
     */
    private static TextView text(RecyclerView list, int position, int id) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Wall-clock time, so check-in windows are placed around the moment the test runs.
     */
    private long now() {
        return System.currentTimeMillis();
    }

    @Test
    public void tenantsArePagedSearchedWithTheMatchHighlightedAndOpenTheirCheckIns() {
        // Seeds eleven current check-ins for tenants A to K, one more than the first page holds.
        for (int i = 0; i < 11; i++) {
            TenantApis.addCheckIn(room, now() - DAY, now() + DAY, "Tenant " + (char) ('A' + i), "1390000000" + i);
        }
        // A second, past check-in for tenant B with the same name and phone, so that tenant shows
        // two check-ins in the search result.
        TenantApis.addCheckIn(room, now() - 9 * DAY, now() - 8 * DAY, "Tenant B", "13900000001");
        MerchantHomeActivity home = startMerchantHome();
        home.findViewById(R.id.fl_tenant).performClick();
        TenantManagementActivity tenants = next(home, TenantManagementActivity.class);
        SwipeToLoadLayout swipe = tenants.findViewById(R.id.swipe_layout_container);
        RecyclerView list = (RecyclerView) swipe.getChildAt(0);
        // First page is 10 rows. One load-more brings the 11th, and a second load-more finds
        // nothing and shows the toast.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        swipe.setLoadingMore(true);
        idle();
        assertEquals(11, list.getAdapter().getItemCount());
        swipe.setLoadingMore(true);
        idle();
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());

        // Only the name of tenant B contains the letter B, so the search yields one row.
        tenants.findViewById(R.id.ll_search_collapsed).performClick();
        ((EditText) tenants.findViewById(R.id.et_search)).setText("B");
        idle();
        RecyclerView found = (RecyclerView) ((SwipeToLoadLayout) tenants.findViewById(R.id.fl_search_result)
                .findViewById(R.id.swipe_layout_container)).getChildAt(0);
        assertEquals(1, found.getAdapter().getItemCount());
        TextView name = text(found, 0, R.id.tv_tenant_name);
        assertEquals("Tenant B", name.getText().toString());
        Spanned spanned = (Spanned) name.getText();
        // In "Tenant B" the B sits at index 7 (T0 e1 n2 a3 n4 t5 space6 B7), which is where the
        // highlight span must start.
        ForegroundColorSpan span = spanned.getSpans(0, 8, ForegroundColorSpan.class)[0];
        assertEquals(7, spanned.getSpanStart(span));
        assertEquals("Check-ins: 2", text(found, 0, R.id.tv_check_in_count).getText().toString());

        // The two records are the current one first ("Checked in") and the one that ended eight
        // days ago without a check-out ("Overdue").
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        TenantAuthRecordActivity records = next(tenants, TenantAuthRecordActivity.class);
        RecyclerView rows = (RecyclerView) ((SwipeToLoadLayout) records.findViewById(R.id.swipe_layout_container)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Checked in", text(rows, 0, R.id.tv_status).getText().toString());
        assertEquals("Overdue", text(rows, 1, R.id.tv_status).getText().toString());
        // The room label is the house name "Block 1" followed by room number "101", then " - " and
        // the room name "Room".
        assertEquals("Block 1101 - Room", text(rows, 0, R.id.tv_room_name).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ApartmentCheckInDetailActivity detail = next(records, ApartmentCheckInDetailActivity.class);
        assertEquals("Tenant B", ((TextView) detail.findViewById(R.id.tv_am_name)).getText().toString());
    }

    /** Check-in tile, room 101 on the room picker, its room page, check-in from today for the days given. */
    private ApartmentAddTenantActivity openAddTenant(MerchantHomeActivity home, int... fromToday) {
        // The room page is started for a result, so its intent is read from the for-result queue
        // rather than through next.
        home.findViewById(R.id.fl_check_in).performClick();
        SelectRoomActivity select = next(home, SelectRoomActivity.class);
        ((RecyclerView) select.findViewById(R.id.rv_rooms)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ApartmentRoomDetailActivity detail = Robolectric.buildActivity(ApartmentRoomDetailActivity.class,
                shadowOf(select).getNextStartedActivityForResult().intent).setup().get();
        idle();
        detail.findViewById(R.id.fl_bootom).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        idle();
        // Each offset selects the day that many days from today by finding the cell tagged with an
        // equal CalendarDay. An offset whose day is not shown in the dialog leaves the lookup null
        // and the click throws.
        for (int offset : fromToday) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, offset);
            calendar.getWindow().getDecorView().findViewWithTag(new MonthAdapter.CalendarDay(day)).performClick();
            idle();
        }
        calendar.findViewById(R.id.tv_confirm).performClick();
        idle();
        ApartmentAddTenantActivity add = Robolectric.buildActivity(ApartmentAddTenantActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Advancing the clock 50 ms also runs tasks posted with a short delay, which idle alone
        // would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return add;
    }

    /**
     * Unlike text, this has no layout fallback, so the row must already be bound.
     */
    private static void type(RecyclerView list, int position, int id, String value) {
        ((EditText) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).setText(value);
    }

    @Test
    public void aTenantIsCheckedInWithARandomOnlinePassword() {
        MerchantHomeActivity home = startMerchantHome();
        ApartmentAddTenantActivity add = openAddTenant(home, 0, 30);
        RecyclerView rows = add.findViewById(R.id.recycle_check_in);
        assertEquals("Next", ((TextView) add.findViewById(R.id.tv_next)).getText().toString());
        // tv_right_color adds a second tenant row, which is then deleted to check that rows can be
        // removed down to one.
        add.findViewById(R.id.tv_right_color).performClick();
        idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_tenant_delete).performClick();
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        add.findViewById(R.id.tv_next).performClick();
        // Next with an empty name is refused with a toast and nothing is started.
        assertEquals("Enter the tenant's name", ShadowToast.getTextOfLatestToast());

        type(rows, 0, R.id.cet_tenant_name, "Ann");
        type(rows, 0, R.id.cet_tenant_mobile, "13900000001");
        // With name and mobile typed, back asks for confirmation. The negative button closes the
        // dialog and the flow continues on the same page.
        add.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        add.findViewById(R.id.tv_next).performClick();
        idle();
        Intent modesIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        ApartmentOpenModeActivity modes = Robolectric.buildActivity(ApartmentOpenModeActivity.class, modesIntent).setup().get();
        idle();
        RecyclerView list = modes.findViewById(R.id.recycle_mode);
        // Five open modes are listed, with the online password first and still unset.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Online password", text(list, 0, R.id.tv_open_title).getText().toString());
        assertEquals("Not set", text(list, 0, R.id.tv_open_state).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pwdIntent = shadowOf(modes).getNextStartedActivityForResult().intent;
        ApartmentTemporaryOnlinePasswordActivity pwd = Robolectric.buildActivity(
                ApartmentTemporaryOnlinePasswordActivity.class, pwdIntent).setup().get();
        RecyclerView persons = pwd.findViewById(R.id.rv_open_mode);
        persons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_random).performClick();
        String password = ((EditText) persons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_password))
                .getText().toString();
        // The random button fills in six digits whose first digit is never 0.
        assertTrue(password.matches("[1-9]\\d{5}"));
        pwd.findViewById(R.id.tv_right_color).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        // Robolectric does not pass results between activities built separately, so the password
        // page's result is handed to the mode list by hand.
        modes.onActivityResult(1, Activity.RESULT_OK, shadowOf(pwd).getResultIntent());
        idle();
        assertEquals("Set", text(list, 0, R.id.tv_open_state).getText().toString());
        modes.findViewById(R.id.tv_complete).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(modes).getResultCode());
        // The mode list's completion is likewise delivered by hand; receiving it makes the add
        // page finish.
        add.onActivityResult(99, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());

        // The backend now holds the person under an auth for this room, plus one granted password
        // of type 1 whose params key "1" holds the generated value.
        Map<String, Object> person = TenantApis.PERSONS.values().iterator().next();
        assertEquals("Ann", person.get("name"));
        assertEquals(room, TenantApis.AUTHS.get(person.get("authId")).get("roomId"));
        Map<String, Object> granted = TenantApis.PWDS.values().iterator().next();
        assertEquals(1, granted.get("pwdType"));
        assertEquals(password, ((Map<?, ?>) granted.get("params")).get("1"));
    }

    @Test
    public void checkInAndCheckOutRecordsAreGroupedOnTheirTabsAndOpenTheDetail() {
        // Four check-ins: one current, one past and never checked out, one starting tomorrow, and
        // one already checked out.
        TenantApis.addCheckIn(room, now() - DAY, now() + DAY, "Ann", "13900000001");
        TenantApis.addCheckIn(room, now() - 9 * DAY, now() - 8 * DAY, "Bob", "13900000002");
        TenantApis.addCheckIn(room, now() + DAY, now() + 9 * DAY, "Cat", "13900000003");
        TenantApis.checkOut(TenantApis.addCheckIn(room, now() - 20 * DAY, now() - 10 * DAY, "Dan", "13900000004"));
        MerchantHomeActivity home = startMerchantHome();
        // Opening the route by name starts the record screen without going through a home tile.
        RouteManager.open(home, "merchant_check_in_record");
        ApartmentCheckInRecordActivity records = next(home, ApartmentCheckInRecordActivity.class);
        ViewPager pager = records.findViewById(R.id.viewpager);
        RecyclerView checkIns = (RecyclerView) ((SwipeToLoadLayout) pager.getChildAt(0)
                .findViewById(R.id.swipe_layout_container)).getChildAt(0);
        // Five rows: a "Checked in (2)" header with the current and the overdue record, then a
        // "Not checked in (1)" header with the future one. The checked-out record is left off this
        // tab.
        assertEquals(5, checkIns.getAdapter().getItemCount());
        assertEquals("Checked in (2)", text(checkIns, 0, R.id.tv_title).getText().toString());
        assertEquals("Overdue", text(checkIns, 2, R.id.tv_status).getText().toString());
        assertEquals("Not checked in (1)", text(checkIns, 3, R.id.tv_title).getText().toString());
        assertEquals("Cat", text(checkIns, 4, R.id.tv_persons).getText().toString());

        // Selecting the second tab and idling lets its list load the check-out records, here only
        // the checked-out one.
        pager.setCurrentItem(1);
        idle();
        RecyclerView checkOuts = (RecyclerView) ((SwipeToLoadLayout) pager.getChildAt(1)
                .findViewById(R.id.swipe_layout_container)).getChildAt(0);
        assertEquals(1, checkOuts.getAdapter().getItemCount());
        assertEquals("Dan", text(checkOuts, 0, R.id.tv_persons).getText().toString());
        checkOuts.findViewHolderForAdapterPosition(0).itemView.performClick();
        ApartmentCheckInDetailActivity detail = next(records, ApartmentCheckInDetailActivity.class);
        assertEquals("Checked out", ((TextView) detail.findViewById(R.id.tv_checkin_status)).getText().toString());
    }

    @Test
    public void aCheckInPageThatFailedToLoadIsAskedForAgain() {
        // Twenty-five current check-ins. A first page of 21 rows that grows to 26 means one header
        // row over 25 records, so the first page carried 20 of them.
        for (int i = 0; i < 25; i++) {
            TenantApis.addCheckIn(room, now() - DAY, now() + DAY, "Tenant " + i, "139000000" + (10 + i));
        }
        MerchantHomeActivity home = startMerchantHome();
        RouteManager.open(home, "merchant_check_in_record");
        ApartmentCheckInRecordActivity records = next(home, ApartmentCheckInRecordActivity.class);
        SwipeToLoadLayout swipe = ((ViewPager) records.findViewById(R.id.viewpager)).getChildAt(0)
                .findViewById(R.id.swipe_layout_container);
        RecyclerView checkIns = (RecyclerView) swipe.getChildAt(0);
        assertEquals(21, checkIns.getAdapter().getItemCount());
        // A tall layout binds the rows so the list can be loaded further.
        checkIns.layout(0, 0, 1000, 20000);
        // the session lapses while the second page loads, then the user is back
        Map<String, Object> session = Cloud.session;
        Cloud.session = null;
        swipe.setLoadingMore(true);
        idle();
        // With the session restored, the next load-more must ask again for the page that failed.
        // Had the failed page counted as loaded, the request would skip to an empty page and the
        // count would stay at 21.
        Cloud.session = session;
        swipe.setLoadingMore(true);
        idle();
        assertEquals(26, checkIns.getAdapter().getItemCount());
    }

    @Test
    public void aTenantOfACheckInIsRenamedAndAnotherDeleted() {
        String auth = TenantApis.addCheckIn(room, now() - DAY, now() + DAY, "Ann", "13900000001");
        TenantApis.addPerson(auth, "Bob", "13900000002");
        MerchantHomeActivity home = startMerchantHome();
        Bundle bundle = new Bundle();
        bundle.putString("merchant_auth_id", auth);
        bundle.putString("merchant_device_id", lock);
        // The detail screen opens through a route built with the auth id and lock id in its
        // bundle.
        RouteManager.open(RouteManager.build(home, "merchant_check_in_detail", bundle));
        ApartmentCheckInDetailActivity detail = next(home, ApartmentCheckInDetailActivity.class);
        // Both tenants of the auth are counted, and the same five open modes are listed as on the
        // add flow.
        assertEquals("Tenants: 2", ((TextView) detail.findViewById(R.id.tv_person_count)).getText().toString());
        RecyclerView modes = detail.findViewById(R.id.recycle_mode);
        assertEquals(5, modes.getAdapter().getItemCount());

        detail.findViewById(R.id.tv_am_name).performClick();
        ChangePersonInfoActivity change = next(detail, ChangePersonInfoActivity.class);
        EditText name = change.findViewById(R.id.cet_tenant_name);
        assertEquals("Ann", name.getText().toString());
        // A name that is only a space leaves save disabled, so blank names cannot be submitted.
        name.setText(" ");
        assertTrue(!change.findViewById(R.id.tv_right_color).isEnabled());
        name.setText("Anna");
        change.findViewById(R.id.tv_right_color).performClick();
        idle();
        // Saving returns the new name in the result intent and also updates the backend record.
        assertEquals("Anna", shadowOf(change).getResultIntent().getStringExtra("merchant_person_name"));
        assertEquals("Anna", TenantApis.PERSONS.values().iterator().next().get("name"));

        // Deleting needs the positive button of the confirm dialog. Afterwards the remaining
        // tenant is shown, and the delete button is hidden once only one tenant is left.
        detail.findViewById(R.id.tv_delete_tenant).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Tenants: 1", ((TextView) detail.findViewById(R.id.tv_person_count)).getText().toString());
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.tv_am_name)).getText().toString());
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.tv_delete_tenant).getVisibility());
        assertEquals(1, TenantApis.PERSONS.size());
    }
}
