/*
 * Robolectric tests that drive the merchant screens for rooms, houses, tenants, unlock records and
 * house passwords, each on a fresh in-memory data set. Every test builds its data through the Api
 * helpers (usually via makeRooms), starts the merchant home from the launcher's intent, taps
 * views, and idles the main looper so posted work runs. It then checks the screen text and the Api
 * maps (ROOMS, AUTHS, DEVICES, UNLOCKS, APPLIES). Routes that lead outside these screens are
 * captured in routed instead of opened. Activities that one screen starts are built by hand from
 * the intent Robolectric captured, so results between them are passed back explicitly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.house.manager.house.activity.HouseRoomManagerActivity;
import com.tuya.apartment.house.manager.house.activity.HousePasswordActivity;
import com.tuya.apartment.house.manager.room.activity.AddRoomActivity;
import com.tuya.apartment.house.manager.room.activity.ApartmentUnlockRecordActivity;
import com.tuya.apartment.house.manager.room.activity.ApartmentRoomDetailActivity;
import com.tuya.apartment.house.manager.room.activity.ApartmentRoomInfoActivity;
import com.tuya.apartment.house.manager.room.activity.ApartmentRoomRenameActivity;
import com.tuya.smart.manager.homepage.activity.SelectRoomActivity;
import com.tuya.smart.manager.houseresources.HousingResourcesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.Cloud;
import standin.HouseApis;
import standin.MerchantApis;
import standin.TenantApis;

@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {
    /**
     * Milliseconds in 24 hours; auth windows and the spans checked after picking calendar days are
     * built from it.
     */
    private static final long DAY = 86400000L;
    /**
     * Each entry is {target, bundle, requestCode} from a captured route; tests read index 0 for
     * the target and index 1 for the Bundle, in the order the routes fired.
     */
    private final List<Object[]> routed = new ArrayList<>();
    private String community;
    private String room;
    private String lock;

    @Before
    public void logIn() throws Exception {
        // Cloud.reset is called here and again after each test, so every test starts from whatever
        // state reset gives and the login runs on top of it.
        Cloud.reset();
        CloudLogin.login("86", "13800000000");
    }

    @After
    public void logOut() {
        Cloud.reset();
    }

    /** Routes of other areas are recorded here instead of opened. */
    private void recordRoutes(String... targets) {
        // The registered router appends instead of starting anything, so only the listed targets
        // are captured; a test that never calls this gets whatever routing RouteManager already
        // has.
        RouteManager.register(new ActivityRouter() {
            @Override
            public void route(Context context, String target, Bundle bundle, int requestCode) {
                routed.add(new Object[]{target, bundle, requestCode});
            }
        }, targets);
    }

    private static void idle() {
        // Robolectric's main looper is paused, so tasks posted by clicks and loads only run when
        // it is idled; skipping this would leave lists and toasts unfilled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MerchantHomeActivity startMerchantHome() {
        // The launcher has to be set up first: its next started intent is what the merchant home
        // is built with, so the home sees the same extras a real launch would pass.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MerchantHomeActivity home = Robolectric.buildActivity(MerchantHomeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        return home;
    }

    /** Shop A, community Block 1: house 101 (Room, with a lock and a gateway; Kitchen) and house 102 (Study). */
    private void makeRooms() {
        // addHouse returns the community id kept in the community field; the shop id from addShop
        // is used only here.
        community = MerchantApis.addHouse(MerchantApis.addShop("Shop A"), "Block 1", "Road 1");
        // Only the "Room" of house h101 keeps its id, because the lock, the auths and the unlock
        // records below all hang off it.
        room = HouseApis.addHouseRoom(community, "h101", "Room", "101", 1);
        HouseApis.addHouseRoom(community, "h101", "Kitchen", "101", 1);
        HouseApis.addHouseRoom(community, "h102", "Study", "102", 1);
        // The lock id is kept so tests can change this device's entry in DEVICES; the room then
        // holds two devices, the lock and the gateway.
        lock = MerchantApis.addDevice(room, "Lock 101", 2, 2, 1, "80%", null);
        MerchantApis.addDevice(room, "Gateway", 1, 1, 1, null, null);
    }

    /** The room detail of room 101, picked on the merchant home for the tile given. */
    private ApartmentRoomDetailActivity openRoomDetail(int tile) {
        MerchantHomeActivity home = startMerchantHome();
        // The tile chosen decides which flow SelectRoomActivity serves, while the room picked is
        // always the same.
        home.findViewById(tile).performClick();
        SelectRoomActivity select = Robolectric.buildActivity(SelectRoomActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView rooms = select.findViewById(R.id.rv_rooms);
        // The row at adapter position 1 is clicked; position 0 is never used here.
        // SelectRoomActivity starts the detail for a result, which is why its intent is read with
        // getNextStartedActivityForResult below.
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick();
        ApartmentRoomDetailActivity detail = Robolectric.buildActivity(ApartmentRoomDetailActivity.class,
                shadowOf(select).getNextStartedActivityForResult().intent).setup().get();
        idle();
        return detail;
    }

    private static String text(View parent, int id) {
        // Casts the found view to TextView, so a wrong id fails with ClassCastException and a
        // missing one with NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static View row(Activity activity, int list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // must lay out or scroll the list first or this throws.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirmLatestDialog() {
        // Uses the most recent AlertDialog only; if a click opened none, an earlier dialog's
        // button would be pressed. The idle lets the work posted by the positive button run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the days (from today) in the calendar dialog on screen, then its confirm. */
    private static void pickDays(int... fromToday) {
        Dialog calendar = ShadowDialog.getLatestDialog();
        // Idling before the lookups lets the dialog bind its month cells, so the tags exist when
        // findViewWithTag searches.
        idle();
        for (int offset : fromToday) {
            Calendar day = Calendar.getInstance();
            // Calendar.add rolls over month ends, so an offset of 3 on the 30th becomes the 2nd of
            // the next month; the cell is null, and the click throws, if that day is not in the
            // dialog's view.
            day.add(Calendar.DAY_OF_MONTH, offset);
            // findViewWithTag matches by equals, so this works only while CalendarDay equality
            // agrees with the tags the adapter puts on its cells.
            View cell = calendar.getWindow().getDecorView().findViewWithTag(new MonthAdapter.CalendarDay(day));
            cell.performClick();
            idle();
        }
        calendar.findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    @Test
    public void roomDetailShowsTheRoomTenantsAndDevicesAndOpensTheDoor() {
        // With checkActivities on, Robolectric throws when a started activity is not declared in
        // the manifest, so the ConfigAllDMSActivity start below is also checked for being
        // resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        makeRooms();
        // The window runs from one day before now to nine days after, so the auth counts as
        // current; only "Ann" is listed by name at first.
        String auth = HouseApis.addAuth(room, System.currentTimeMillis() - DAY, System.currentTimeMillis() + 9 * DAY,
                Arrays.asList("Ann"), 4, 2, 1, 3);
        String bob = TenantApis.addPerson(auth, "Bob", "");
        TenantApis.addPwd(bob, 4, 2);
        // Bob gets two passwords with different arguments; together they lead to the open-mode
        // text with "(updating)", the warning and the disabled check-out asserted below.
        TenantApis.addPwd(bob, 1, 1);
        recordRoutes("merchant_check_in_detail");
        ApartmentRoomDetailActivity detail = openRoomDetail(R.id.rl_open_door);
        assertEquals("101 - Room", text(detail, R.id.tv_room));
        assertEquals("Road 1Block 1", text(detail, R.id.tv_shop_location));
        View tenant = row(detail, R.id.recycl_tenant_list, 0);
        assertEquals("Ann | Bob", text(tenant, R.id.tv_tenant_name));
        assertEquals("Checked in", text(tenant, R.id.tv_status));
        assertEquals("Dynamic password、Online password(updating)", text(tenant, R.id.tv_open_mode));
        assertEquals(View.VISIBLE, tenant.findViewById(R.id.tv_open_mode_warning).getVisibility());
        assertTrue(!tenant.findViewById(R.id.tv_checked_out).isEnabled());
        // Two devices are expected: the lock and the gateway from makeRooms.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycl_device_list)).getAdapter().getItemCount());

        detail.findViewById(R.id.cv_item_open).performClick();
        idle();
        assertEquals("Door opened", ShadowToast.getTextOfLatestToast());
        // The unlock is recorded against the room id, not the lock id, under "empowerId".
        assertEquals(room, HouseApis.UNLOCKS.get(0).get("empowerId"));

        tenant.performClick();
        // Clicking the tenant row goes through the recorded "merchant_check_in_detail" route, and
        // its Bundle carries the auth id.
        assertEquals(auth, ((Bundle) routed.get(0)[1]).getString("merchant_auth_id"));

        detail.findViewById(R.id.tv_add).performClick();
        // Only the suffix of the class name is compared, so the package of ConfigAllDMSActivity is
        // not checked.
        assertTrue(shadowOf(detail).getNextStartedActivity().getComponent().getClassName().endsWith("ConfigAllDMSActivity"));
    }

    @Test
    public void roomDetailChecksInChangesTheRentDateAndChecksOut() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        makeRooms();
        String auth = HouseApis.addAuth(room, System.currentTimeMillis() - DAY, System.currentTimeMillis() + 9 * DAY,
                Arrays.asList("Ann"), 1, 2);
        recordRoutes("merchant_add_tenant");
        ApartmentRoomDetailActivity detail = openRoomDetail(R.id.fl_check_out);

        detail.findViewById(R.id.fl_bootom).performClick();
        // Days 1 and 3 from today; the route asserted next gets a span of 2 * DAY + 86399000 ms,
        // which is 1000 ms short of three whole days.
        pickDays(1, 3);
        Bundle checkIn = (Bundle) routed.get(0)[1];
        assertEquals("merchant_add_tenant", routed.get(0)[0]);
        // A new check-in sends an empty auth id rather than leaving the extra out.
        assertEquals("", checkIn.getString("merchant_auth_id"));
        assertEquals(2 * DAY + 86399000L, checkIn.getLong("merchant_end_time") - checkIn.getLong("merchant_start_time"));

        row(detail, R.id.recycl_tenant_list, 0).findViewById(R.id.tv_edit_date).performClick();
        pickDays(2, 5);
        // Editing the dates writes straight to the auth: days 2 to 5 give 3 * DAY + 86399000 ms
        // between its stored start and end times.
        assertEquals(3 * DAY + 86399000L, (Long) HouseApis.AUTHS.get(auth).get("endTime") - (Long) HouseApis.AUTHS.get(auth).get("startTime"));

        TenantApis.addPwd(TenantApis.addPerson(auth, "Bob", ""), 2, 2);
        // onResume is called by hand so the detail reloads and sees Bob's new password.
        detail.onResume();
        idle();
        row(detail, R.id.recycl_tenant_list, 0).findViewById(R.id.tv_checked_out).performClick();
        // While a tenant still holds a password, check-out is refused with this title before any
        // confirm dialog appears.
        assertEquals("Cannot do this now", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Clearing every password makes the next reload allow check-out through a confirm dialog.
        TenantApis.PWDS.clear();
        detail.onResume();
        idle();
        row(detail, R.id.recycl_tenant_list, 0).findViewById(R.id.tv_checked_out).performClick();
        confirmLatestDialog();
        assertEquals("Checked out", text(row(detail, R.id.recycl_tenant_list, 0), R.id.tv_status));
        // Once checked out, the row hides its check-out button (GONE) rather than only disabling
        // it.
        assertEquals(View.GONE, row(detail, R.id.recycl_tenant_list, 0).findViewById(R.id.tv_checked_out).getVisibility());
    }

    @Test
    public void activePasswordsOnAnOfflineLockBlockCheckOutAndDevicesOrTenantsBlockDeletingTheRoom() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        makeRooms();
        // Status 3 on the lock, together with the room's auth, is what makes check-out refused
        // below with "Cannot check out".
        MerchantApis.DEVICES.get(lock).put("deviceStatus", 3);
        String auth = HouseApis.addAuth(room, System.currentTimeMillis() - DAY, System.currentTimeMillis() + 9 * DAY,
                Arrays.asList("Ann"), 1, 2);
        ApartmentRoomDetailActivity detail = openRoomDetail(R.id.fl_check_out);
        row(detail, R.id.recycl_tenant_list, 0).findViewById(R.id.tv_checked_out).performClick();
        assertEquals("Cannot check out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The refusal leaves the auth untouched, which the stored checkedOut flag confirms.
        assertEquals(false, HouseApis.AUTHS.get(auth).get("checkedOut"));

        detail.findViewById(R.id.tv_right_color).performClick();
        idle();
        // Devices are checked before tenants: with both present the device message shows, and the
        // tenant message appears only after DEVICES is emptied.
        assertEquals("Remove the devices of Room first", ShadowToast.getTextOfLatestToast());
        MerchantApis.DEVICES.clear();
        detail.findViewById(R.id.tv_right_color).performClick();
        idle();
        assertEquals("Check the tenants of Room out first", ShadowToast.getTextOfLatestToast());

        // Marking the auth checked out directly clears the last block, so the next tap opens the
        // confirm dialog.
        HouseApis.AUTHS.get(auth).put("checkedOut", true);
        detail.findViewById(R.id.tv_right_color).performClick();
        idle();
        confirmLatestDialog();
        assertTrue(!MerchantApis.ROOMS.containsKey(room));
        // After deletion the room is gone from ROOMS and the detail finishes itself.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void roomInfoShowsTheRoomAndRenamesIt() {
        makeRooms();
        ApartmentRoomDetailActivity detail = openRoomDetail(R.id.fl_check_out);
        detail.findViewById(R.id.cv_item_room).performClick();
        ApartmentRoomInfoActivity info = Robolectric.buildActivity(ApartmentRoomInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        idle();
        // Menu rows are read by position: row 1 shows the house number, row 2 the room name, row 4
        // shop and community joined by "/".
        assertEquals("101", text(row(info, R.id.rlv_menu, 1), R.id.tv_sub_title));
        assertEquals("Shop A/Block 1", text(row(info, R.id.rlv_menu, 4), R.id.tv_sub_title));

        row(info, R.id.rlv_menu, 2).performClick();
        // The rename screen is started for a result, so the same intent is kept to hand the result
        // back below.
        Intent renameIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ApartmentRoomRenameActivity rename = Robolectric.buildActivity(ApartmentRoomRenameActivity.class, renameIntent).setup().get();
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("Room", name.getText().toString());
        name.setText("Kitchen");
        rename.findViewById(R.id.tv_right_color).performClick();
        idle();
        // "Kitchen" belongs to the same house, so the rename is rejected.
        assertEquals("The room name exists", ShadowToast.getTextOfLatestToast());
        name.setText(" Bedroom ");
        rename.findViewById(R.id.tv_right_color).performClick();
        idle();
        // Surrounding spaces are trimmed before saving.
        assertEquals("Bedroom", MerchantApis.ROOMS.get(room).get("roomName"));
        // Robolectric does not deliver results between activities built by hand, so the rename's
        // result is passed to the info screen explicitly, which makes row 2 refresh.
        shadowOf(info).receiveResult(renameIntent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        idle();
        assertEquals("Bedroom", text(row(info, R.id.rlv_menu, 2), R.id.tv_sub_title));
    }

    /** The housing tab of the merchant home, shown. */
    private static View housingTab(MerchantHomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.merchant_tab_bar)).getChildAt(1).performClick();
        // The tab switch is posted, so the looper is idled before looking for the fragment.
        idle();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof HousingResourcesFragment) {
                return page.getView();
            }
        }
        // Null when no HousingResourcesFragment exists; callers use the result directly and would
        // fail with NullPointerException.
        return null;
    }

    @Test
    public void aRecreatedMerchantHomeShowsEachPageOnce() {
        makeRooms();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MerchantHomeActivity home = Robolectric.buildActivity(MerchantHomeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().recreate().get();
        idle();
        assertTrue(housingTab(home).isShown());
        int pages = 0;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            // Only fragments hosted in merchant_tab_content are counted; expecting 2 after the
            // housing tab is shown fails if recreation left a duplicate page.
            pages += page.getId() == R.id.merchant_tab_content ? 1 : 0;
        }
        assertEquals(2, pages);
    }

    @Test
    public void aHouseIsAddedWithRoomsAndAPublicAreaAfterItsChecks() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        makeRooms();
        MerchantHomeActivity home = startMerchantHome();
        View tab = housingTab(home);
        tab.findViewById(R.id.tv_right_color).performClick();
        AddRoomActivity add = Robolectric.buildActivity(AddRoomActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.ll_room_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.cb_normal_room).performClick();
        types.findViewById(R.id.cb_public_room).performClick();
        types.findViewById(R.id.tv_confirm).performClick();
        // Both types were ticked, and the label lists them joined by "、" with the public area
        // first.
        assertEquals("Public area、Rooms", text(add, R.id.tv_select_room_type));

        add.findViewById(R.id.tv_right_color).performClick();
        // Saving without a community is rejected before any room name is checked.
        assertEquals("Select the community", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_community).performClick();
        idle();
        android.widget.ListView communities = ShadowDialog.getLatestDialog().findViewById(R.id.lv_community);
        shadowOf(communities).performItemClick(0);
        assertEquals("Shop A/Block 1", text(add, R.id.tv_select_community));

        ((EditText) add.findViewById(R.id.cet_house_num)).setText("103");
        // One normal room row exists already, so this click makes the second row filled below.
        add.findViewById(R.id.tv_add_normal_room).performClick();
        idle();
        ((EditText) row(add, R.id.nlv_normal_rooms, 0).findViewById(R.id.et_room_name)).setText("Bedroom");
        ((EditText) row(add, R.id.nlv_normal_rooms, 1).findViewById(R.id.et_room_name)).setText("Bedroom");
        // The public area row holds its names as EditText children of ll_rooms; at least three
        // exist, and all must be filled.
        ViewGroup publicNames = row(add, R.id.nlv_public_rooms, 0).findViewById(R.id.ll_rooms);
        ((EditText) publicNames.getChildAt(0)).setText("Lounge");
        ((EditText) publicNames.getChildAt(1)).setText("Gym");
        add.findViewById(R.id.tv_right_color).performClick();
        // Only two of the three public names are set, so saving stops here.
        assertEquals("Enter every room name", ShadowToast.getTextOfLatestToast());
        ((EditText) publicNames.getChildAt(2)).setText("Laundry");
        add.findViewById(R.id.tv_right_color).performClick();
        idle();
        // Two normal rooms named "Bedroom" in the same house are rejected.
        assertEquals("The room name exists", ShadowToast.getTextOfLatestToast());

        ((EditText) row(add, R.id.nlv_normal_rooms, 1).findViewById(R.id.et_room_name)).setText("Bath");
        add.findViewById(R.id.tv_right_color).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        RecyclerView houses = tab.findViewById(R.id.rv_rooms);
        // Laying the list out tall binds rows down to position 8, which would otherwise have no
        // holder.
        houses.layout(0, 0, 1000, 5000);
        assertEquals("Block 1 Lounge", text(houses.findViewHolderForAdapterPosition(8).itemView, R.id.tv_house_name));
        List<String> added = new ArrayList<>();
        for (Map<String, Object> r : MerchantApis.ROOMS.values()) {
            added.add(r.get("roomSourceNo") + ":" + r.get("roomName") + ":" + r.get("roomType"));
        }
        // This relies on ROOMS giving its values in the order they were added, skipping the three
        // made by makeRooms. The public area is stored with its first name as roomSourceNo, and
        // only that first name gets roomType 5.
        assertEquals(Arrays.asList("103:Bedroom:0", "103:Bath:0", "Lounge:Lounge:5", "Lounge:Gym:0", "Lounge:Laundry:0"),
                added.subList(3, 8));
    }

    @Test
    public void leavingAFilledFormAsksFirst() {
        MerchantHomeActivity home = startMerchantHome();
        // No routes are recorded in this test, so "merchant_add_room" is opened for real and its
        // intent is captured on the home.
        RouteManager.open(home, "merchant_add_room");
        AddRoomActivity add = Robolectric.buildActivity(AddRoomActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.ll_room_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.cb_normal_room).performClick();
        types.findViewById(R.id.tv_confirm).performClick();
        // Having chosen a room type counts as a filled form, so back asks first instead of
        // finishing.
        add.onBackPressed();
        assertTrue(!add.isFinishing());
        confirmLatestDialog();
        assertTrue(add.isFinishing());
    }

    private static void inputLatestDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aHousesRoomsAreAddedRenamedAndDeletedAndTheHouseRenumberedAndDeleted() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        makeRooms();
        // A second community with no houses in the same shop; its storeId is read back from the
        // first community's entry.
        MerchantApis.addHouse((String) MerchantApis.HOUSES.get(community).get("storeId"), "Block 2", "Road 2");
        MerchantHomeActivity home = startMerchantHome();
        RecyclerView houses = housingTab(home).findViewById(R.id.rv_rooms);
        // Only the first positions are bound at first, so the list is scrolled to bind position 5
        // and then back to 0 before its row is clicked.
        assertEquals("Block 1 102", text(houses.findViewHolderForAdapterPosition(3).itemView, R.id.tv_house_name));
        houses.scrollToPosition(5);
        idle();
        assertEquals("Block 2", text(houses.findViewHolderForAdapterPosition(5).itemView, R.id.tv_house_name));
        houses.scrollToPosition(0);
        idle();
        houses.findViewHolderForAdapterPosition(0).itemView.performClick();
        HouseRoomManagerActivity manager = Robolectric.buildActivity(HouseRoomManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The label uses a full-width colon, so it must match exactly.
        assertEquals("Community：Block 1", text(manager, R.id.tv_community));
        assertEquals("Kitchen", text(row(manager, R.id.nlv_normal_rooms, 1), R.id.tv_room_name));

        manager.findViewById(R.id.tv_add_normal_room).performClick();
        inputLatestDialog("Bath");
        assertEquals("Bath", text(row(manager, R.id.nlv_normal_rooms, 2), R.id.tv_room_name));
        row(manager, R.id.nlv_normal_rooms, 1).findViewById(R.id.tv_rename).performClick();
        inputLatestDialog("Pantry");
        // The renamed text appears only after a delayed task, so the looper runs two seconds of
        // clock rather than just idling.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("Pantry", text(row(manager, R.id.nlv_normal_rooms, 1), R.id.tv_room_name));
        manager.findViewById(R.id.iv_edit).performClick();
        inputLatestDialog("201");
        assertEquals("201", text(manager, R.id.tv_house_num));

        row(manager, R.id.nlv_normal_rooms, 1).findViewById(R.id.tv_delete).performClick();
        idle();
        confirmLatestDialog();
        // Row 1 (Pantry) was deleted, leaving Room and Bath.
        assertEquals(2, ((RecyclerView) manager.findViewById(R.id.nlv_normal_rooms)).getAdapter().getItemCount());

        manager.findViewById(R.id.ll_delete_shop).performClick();
        idle();
        // Deleting the house is refused while the room still has devices, with the reason shown as
        // a dialog message.
        assertEquals("Remove the devices of Room first", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        MerchantApis.DEVICES.clear();
        manager.findViewById(R.id.ll_delete_shop).performClick();
        idle();
        confirmLatestDialog();
        // Finishing comes after a delay of up to a second following the confirm.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(manager.isFinishing());
        List<Object> left = new ArrayList<>();
        for (Map<String, Object> r : MerchantApis.ROOMS.values()) {
            left.add(r.get("roomSourceNo") + ":" + r.get("roomName"));
        }
        // Only house 102's Study remains, so deleting the renumbered house removed all its rooms,
        // and Block 2 added none.
        assertEquals(Arrays.asList("102:Study"), left);
    }

    @Test
    public void unlockRecordsArePagedAndGroupedByDay() {
        makeRooms();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            // One unlock per hour, from User 0 at 24 hours ago to User 24 at now, so the newest is
            // User 24.
            HouseApis.addUnlock(room, "User " + i, now - (24 - i) * 3600000L);
        }
        MerchantHomeActivity home = startMerchantHome();
        ApartmentUnlockRecordActivity records = Robolectric.buildActivity(ApartmentUnlockRecordActivity.class,
                new Intent(home, ApartmentUnlockRecordActivity.class).putExtra("merchant_room_id", room)).setup().get();
        idle();
        RecyclerView list = (RecyclerView) ((ViewGroup) records.findViewById(R.id.swipe_layout_container)).getChildAt(0);
        // The first page is expected to hold 20 records (Users 5 to 24, the oldest 19 hours ago)
        // plus one header per calendar day they span; the date comparison decides whether that is
        // 1 or 2.
        int days = DateUtils.format(now, "yyyy.MM.dd").equals(DateUtils.format(now - 19 * 3600000L, "yyyy.MM.dd")) ? 1 : 2;
        assertEquals(20 + days, list.getAdapter().getItemCount());
        list.layout(0, 0, 1000, 5000);
        // Position 0 is the day header, so the newest record, User 24, sits at position 1.
        assertEquals("User 24", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title));

        ((com.tuya.smart.uispecs.component.SwipeToLoadLayout) records.findViewById(R.id.swipe_layout_container)).setLoadingMore(true);
        idle();
        // After loading more, all 25 records show; the headers now span 24 hours, so their count
        // is worked out again in the same way and taken off the total.
        assertEquals(25, list.getAdapter().getItemCount() - (DateUtils.format(now, "yyyy.MM.dd")
                .equals(DateUtils.format(now - 24 * 3600000L, "yyyy.MM.dd")) ? 1 : 2));
        // The load that reaches the end also shows "No more records".
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomWithoutRecordsShowsEmpty() {
        makeRooms();
        MerchantHomeActivity home = startMerchantHome();
        ApartmentUnlockRecordActivity records = Robolectric.buildActivity(ApartmentUnlockRecordActivity.class,
                new Intent(home, ApartmentUnlockRecordActivity.class).putExtra("merchant_room_id", room)).setup().get();
        idle();
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty_view).getVisibility());
        // a door opened since: the refresh shows it in place of the empty view
        HouseApis.addUnlock(room, "User", System.currentTimeMillis());
        ((com.tuya.smart.uispecs.component.SwipeToLoadLayout) records.findViewById(R.id.swipe_layout_container)).setRefreshing(true);
        idle();
        assertEquals(View.GONE, records.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aHousePasswordIsAuthorisedOnceEveryFieldIsFilled() {
        makeRooms();
        MerchantHomeActivity home = startMerchantHome();
        home.findViewById(R.id.rl_house_password).performClick();
        SelectRoomActivity select = Robolectric.buildActivity(SelectRoomActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        ((RecyclerView) select.findViewById(R.id.rv_rooms)).findViewHolderForAdapterPosition(1).itemView.performClick();
        HousePasswordActivity password = Robolectric.buildActivity(HousePasswordActivity.class,
                shadowOf(select).getNextStartedActivityForResult().intent).setup().get();
        idle();
        assertEquals("Road 1Block 1-101 Room", text(password, R.id.tv_house_address));

        password.findViewById(R.id.ll_identity_type).performClick();
        // The identity dialog offers two choices, and index 1 is "Tenant".
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        assertEquals("Tenant", text(password, R.id.tv_identity_type));
        ((EditText) password.findViewById(R.id.cet_name)).setText("Ann");
        password.findViewById(R.id.tv_confirm).performClick();
        // Name and identity alone are not enough; the mobile number is checked next.
        assertEquals("Enter the mobile number", ShadowToast.getTextOfLatestToast());

        password.findViewById(R.id.ll_am_country).performClick();
        Intent countries = shadowOf(password).getNextStartedActivityForResult().intent;
        // The country picker's result is faked with the PHONE_CODE and COUNTRY_NAME extras the
        // screen reads, shown as "+44 United Kingdom".
        shadowOf(password).receiveResult(countries, Activity.RESULT_OK,
                new Intent().putExtra("PHONE_CODE", "44").putExtra("COUNTRY_NAME", "United Kingdom"));
        assertEquals("+44 United Kingdom", text(password, R.id.tv_am_country));
        ((EditText) password.findViewById(R.id.cet_mobile)).setText("7700900");
        password.findViewById(R.id.tv_confirm).performClick();
        idle();
        // Only one apply exists in this test, so the first value is the one just made.
        Map<String, Object> apply = HouseApis.APPLIES.values().iterator().next();
        assertEquals("44-7700900", apply.get("phoneNumber"));
        // The role is stored as the String "2" for Tenant, not as a number.
        assertEquals("2", apply.get("role"));
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertTrue(password.isFinishing());
    }
}
