/*
 * Exercises the merchant screens: home, room picker, device list and detail, rename, sub-devices
 * and account log-off. The @Before logs in as 86-13800000000 and the @After resets Cloud. Each
 * test fills MerchantApis and Cloud before opening the home, then moves between screens by
 * clicking a view and building the activity from the next intent the previous screen started.
 * Routes owned by other areas are captured by recordRoutes into routed instead of being opened, so
 * a test can check the target, bundle and request code a click produced. idle() runs the main
 * looper after each action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tuya.apartment.device.activity.AmDeviceListActivity;
import com.tuya.apartment.device.activity.DeviceRenameActivity;
import com.tuya.apartment.device.activity.MerchantDeviceDetailActivity;
import com.tuya.apartment.device.activity.SubDeviceListActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.loginapi.LoginService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LogoffUserActivity;
import com.tuya.smart.manager.homepage.activity.SelectRoomActivity;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BleLock;
import standin.Cloud;
import standin.MerchantApis;

@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {
    /**
     * Each entry is {target, bundle, requestCode} exactly as route() received them. JUnit creates
     * a fresh instance for each test, so the list starts empty every time.
     */
    private final List<Object[]> routed = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        Cloud.reset();
        // The account key used later in ACCOUNTS is therefore 86-13800000000, and the phone number
        // is also the name the home shows.
        CloudLogin.login("86", "13800000000");
    }

    @After
    public void logOut() {
        // Resetting after the test as well keeps this session from reaching a later test class.
        Cloud.reset();
    }

    /** Routes that belong to other areas are recorded here instead of opened. */
    private void recordRoutes(String... targets) {
        // The router passed in only stores its arguments, so any of the given targets starts
        // nothing and leaves the current screen in place.
        RouteManager.register(new ActivityRouter() {
            @Override
            public void route(Context context, String target, Bundle bundle, int requestCode) {
                routed.add(new Object[]{target, bundle, requestCode});
            }
        }, targets);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MerchantHomeActivity startMerchantHome() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Because the @Before logged in, the launcher's next start is expected to be the merchant
        // home. The following idle lets the home's posted loads finish before any assertion.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MerchantHomeActivity home = Robolectric.buildActivity(MerchantHomeActivity.class, next).setup().get();
        idle();
        return home;
    }

    private SelectRoomActivity pickRoomFrom(MerchantHomeActivity home, int tile) {
        // The tile clicked decides the action the picker carries, which later appears in the
        // routed bundle.
        home.findViewById(tile).performClick();
        SelectRoomActivity select = Robolectric.buildActivity(SelectRoomActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return select;
    }

    private static TextView row(RecyclerView list, int position) {
        // Room rows are plain TextViews. findViewHolderForAdapterPosition returns null for a row
        // that is not laid out, which would throw here.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void merchantHomeShowsTheThreeTabsAndTheTiles() {
        MerchantHomeActivity home = startMerchantHome();
        ViewGroup bar = home.findViewById(R.id.merchant_tab_bar);
        // The bar has three tabs and the first one is selected when the home opens.
        assertEquals(3, bar.getChildCount());
        assertTrue(bar.getChildAt(0).isSelected());
        // The third space-separated word of tv_date is expected to be the weekday DateUtils gives
        // for the current time.
        assertEquals(DateUtils.getWeekDay(System.currentTimeMillis()),
                ((TextView) home.findViewById(R.id.tv_date)).getText().toString().split(" ")[2]);
        // Opening the merchant home records the merchant mode and turns the open-door setting on
        // in preferences.
        assertEquals("local_current_mode_merchant", PreferencesUtil.getString("local_current_mode"));
        assertTrue(PreferencesUtil.getBoolean("setting_open_door_state"));

        home.findViewById(R.id.rl_open_door).performClick();
        // The open-door tile is expected to start a screen whose merchant_action_type extra is
        // 111.
        assertEquals(111, shadowOf(home).getNextStartedActivity().getIntExtra("merchant_action_type", -1));

        bar.getChildAt(2).performClick();
        assertTrue(bar.getChildAt(2).isSelected());
        TextView name = home.findViewById(R.id.tv_user_name);
        // Selecting the third tab shows the user name, which here is the phone number the account
        // was created with.
        assertEquals("13800000000", name.getText().toString());
    }

    @Test
    public void aLogOffLeavesTheDeletionPendingAndTheHomeShowsItAtTheNextLogIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        startMerchantHome();
        // Before any log-off there is no pending deletion, so the home shows no dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        LauncherActivity host = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // LoginService is looked up from ServiceManager by class name. openLogoff gets a
        // NativeComponentContext wrapping a launcher, and that launcher's next start is the
        // log-off screen.
        ServiceManager.getInstance().<LoginService>getService(LoginService.class.getName())
                .openLogoff(new NativeComponentContext(host));
        LogoffUserActivity logoff = Robolectric.buildActivity(LogoffUserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) logoff.findViewById(android.R.id.edit)).setText(Cloud.SENT_CODES.values().iterator().next());
        logoff.findViewById(android.R.id.button1).performClick();
        idle();
        assertTrue(logoff.isFinishing());
        // A correct code finishes the log-off screen and ends the session.
        assertTrue(!TuyaHomeSdk.getUserInstance().isLogin());

        CloudLogin.login("86", "13800000000");
        startMerchantHome();
        // After logging in again, the home's dialog must contain the time of the deletion job:
        // gmtDelJobCreate from the account's extras, formatted as yyyy/MM/dd HH:mm:ss.
        Map<?, ?> extras = (Map<?, ?>) Cloud.ACCOUNTS.get("86-13800000000").get("extras");
        String time = DateUtils.format((Long) extras.get("gmtDelJobCreate"), "yyyy/MM/dd HH:mm:ss");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(time));
    }

    @Test
    public void pickingARoomPagesTheShopsRoomsForTheTilesAction() {
        String shopA = MerchantApis.addShop("Shop A");
        MerchantApis.addShop("Shop B");
        String house = MerchantApis.addHouse(shopA, "Block 1", "Road 1");
        String room = MerchantApis.addRoom(house, "Room", "101", 1);
        // Two shops and one house with two rooms, all in Shop A. The id of room 101 is kept to
        // compare against the routed bundle.
        MerchantApis.addRoom(house, "Room", "102", 1);
        recordRoutes("merchant_room_detail", "merchant_house_password");
        MerchantHomeActivity home = startMerchantHome();

        SelectRoomActivity select = pickRoomFrom(home, R.id.fl_check_out);
        TabLayout tabs = select.findViewById(R.id.tab_shops);
        assertEquals(2, tabs.getTabCount());
        // Tab 1 holds Shop B, the second shop added.
        assertEquals("Shop B", tabs.getTabAt(1).getText().toString());
        RecyclerView rooms = select.findViewById(R.id.rv_rooms);
        assertEquals("Block 1", row(rooms, 0).getText().toString());
        // The first shop's rows are the house (Block 1) followed by rooms labelled number-name, so
        // position 1 is room 101 and position 2 is 102-Room.
        assertEquals("102-Room", row(rooms, 2).getText().toString());

        row(rooms, 1).performClick();
        Object[] route = routed.get(0);
        assertEquals("merchant_room_detail", route[0]);
        assertEquals(room, ((Bundle) route[1]).getString("merchant_room_id"));
        assertEquals(666, ((Bundle) route[1]).getInt("merchant_action_type"));
        // Clicking room 101 routes to merchant_room_detail with that room's id, action type 666
        // and request code 88.
        assertEquals(88, route[2]);
        select.onActivityResult(88, android.app.Activity.RESULT_OK, null);
        // A RESULT_OK answer to request 88 is what makes the picker finish.
        assertTrue(select.isFinishing());

        SelectRoomActivity password = pickRoomFrom(home, R.id.rl_house_password);
        row((RecyclerView) password.findViewById(R.id.rv_rooms), 2).performClick();
        // The house-password tile opens the same picker. Its room click is recorded as the second
        // route, this time to merchant_house_password.
        assertEquals("merchant_house_password", routed.get(1)[0]);
    }

    @Test
    public void roomPickerShowsEmptyWithoutShopsAndTheCloudErrorWhenLoggedOut() {
        MerchantHomeActivity home = startMerchantHome();
        SelectRoomActivity select = pickRoomFrom(home, R.id.fl_check_in);
        // With no shops added, the picker shows rl_empty instead of tabs.
        assertEquals(View.VISIBLE, select.findViewById(R.id.rl_empty).getVisibility());

        Cloud.session = null;
        SelectRoomActivity again = pickRoomFrom(home, R.id.fl_change_rent_date);
        // With the session null, loading the shops fails. The cloud's error text reaches a toast
        // and the loading dialog must already be closed.
        assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(!LoadingDialogUtils.isShowing());
    }

    /**
     * Device ids stored by openDeviceList for the tests that later act on those devices.
     */
    private String gateway;
    private String lock;
    private String hallLock;

    /** Shop A: Block 1 (room 101: a gateway with a lock on it) and Block 2; Shop B: one lock. */
    private AmDeviceListActivity openDeviceList() {
        // Shop A gets Block 1, holding room 101 with a gateway and Lock 101, and Block 2, holding
        // Lock hall. Shop B gets one lock. Lock 101's last argument is the gateway id, which is
        // what lists it under the gateway. The numeric arguments of addDevice are used as they
        // stand.
        String shopA = MerchantApis.addShop("Shop A");
        String shopB = MerchantApis.addShop("Shop B");
        String room = MerchantApis.addRoom(MerchantApis.addHouse(shopA, "Block 1", "Road 1"), "Room", "101", 1);
        String hall = MerchantApis.addRoom(MerchantApis.addHouse(shopA, "Block 2", "Road 2"), "Hall", "1", 5);
        gateway = MerchantApis.addDevice(room, "Gateway", 1, 1, 1, null, null);
        lock = MerchantApis.addDevice(room, "Lock 101", 2, 4, 2, "20%", gateway);
        hallLock = MerchantApis.addDevice(hall, "Lock hall", 2, 3, 3, "80%", null);
        MerchantApis.addDevice(MerchantApis.addRoom(MerchantApis.addHouse(shopB, "Block B", "Road B"), "Room", "201", 1),
                "Lock B", 2, 3, 1, "90%", null);
        MerchantHomeActivity home = startMerchantHome();
        home.findViewById(R.id.fl_device).performClick();
        AmDeviceListActivity list = Robolectric.buildActivity(AmDeviceListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return list;
    }

    private MerchantDeviceDetailActivity openGatewayDetail(AmDeviceListActivity list) {
        RecyclerView devices = list.findViewById(R.id.recycl_device_list);
        // Row 0 is the collapsed Block 1. Expanding it puts the gateway at row 1, and clicking
        // that row starts its detail.
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        MerchantDeviceDetailActivity detail = Robolectric.buildActivity(MerchantDeviceDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        return detail;
    }

    static String menuValue(MerchantDeviceDetailActivity detail, int position) {
        RecyclerView menu = detail.findViewById(R.id.rlv_menu);
        // Reads the value column, tv_sub_title, of one menu row. The tests use row 1 for the name,
        // 2 for the online state, 3 for the protocol, 5 for the room and 6 for sub-devices.
        return ((TextView) menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_sub_title)).getText().toString();
    }

    @Test
    public void devicesAreGroupedByShopAndHouseAndOpenTheirDetail() {
        AmDeviceListActivity list = openDeviceList();
        TabLayout tabs = list.findViewById(R.id.tab_shops);
        assertEquals("Shop B", tabs.getTabAt(1).getText().toString());
        RecyclerView devices = list.findViewById(R.id.recycl_device_list);
        // Shop A has two houses, so it first shows two collapsed rows.
        assertEquals(2, devices.getAdapter().getItemCount());
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Expanding Block 1 adds its two devices: 2 + 2 = 4 rows, with the gateway at 1 and Lock
        // 101 at 2.
        assertEquals(4, devices.getAdapter().getItemCount());
        View lockRow = devices.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Lock 101", ((TextView) lockRow.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("101-Room", ((TextView) lockRow.findViewById(R.id.tv_room)).getText().toString());
        // Lock rows show the room and a battery area, which the gateway row is not checked for.
        assertEquals(View.VISIBLE, lockRow.findViewById(R.id.ll_battery).getVisibility());

        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        MerchantDeviceDetailActivity detail = Robolectric.buildActivity(MerchantDeviceDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Gateway", menuValue(detail, 1));
        assertEquals("Online", menuValue(detail, 2));
        assertEquals("Zigbee", menuValue(detail, 3));
        // The gateway's detail shows its name, an online state, Zigbee as protocol and its room.
        assertEquals("101-Room", menuValue(detail, 5));
    }

    @Test
    public void anOfflineBleLockConnectsFromItsDetailOnceLocationIsAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Bluetooth is switched on so the connect path gets as far as asking for location.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the system's permission prompt, as a device has it
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Robolectric has no permission prompt. With checkActivities on, the request would fail to
        // start, so an activity answering ACTION_REQUEST_PERMISSIONS is registered under the
        // permission controller's package.
        ComponentName prompt = new ComponentName(packages.getPermissionControllerPackageName(), "GrantPermissionsActivity");
        shadowOf(packages).addActivityIfNotPresent(prompt);
        IntentFilter ask = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        ask.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packages).addIntentFilterForActivity(prompt, ask);
        RecyclerView devices = openDeviceList().findViewById(R.id.recycl_device_list);
        // Row 1 is the collapsed Block 2. Expanding it puts Lock hall at row 2.
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        devices.findViewHolderForAdapterPosition(2).itemView.performClick();
        MerchantDeviceDetailActivity detail = Robolectric.buildActivity(MerchantDeviceDetailActivity.class,
                shadowOf((Activity) devices.getContext()).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Offline", menuValue(detail, 2));
        // Adding the lock's id to BleLock.IN_REACH is what lets the connection attempt find it.
        BleLock.IN_REACH.add(hallLock);
        ((RecyclerView) detail.findViewById(R.id.rlv_menu)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping the state row asks for location. Robolectric does not answer such a request, so
        // the permission is granted in the shadow and onRequestPermissionsResult is called with
        // the recorded request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Once the permission is given, the offline lock must connect and show Online.
        assertEquals("Online", menuValue(detail, 2));
    }

    @Test
    public void pullToRefreshReloadsTheDevicesAndOfflineOnlyStops() {
        AmDeviceListActivity list = openDeviceList();
        SwipeToLoadLayout swipe = list.findViewById(R.id.swipe_layout_container);
        MerchantApis.addShop("Shop C");
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Shop C is added while the active network is null, so the refresh must not reload: the
        // tab count stays at 2 and the refresh indicator still has to stop.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        swipe.setRefreshing(true);
        idle();
        assertEquals(2, ((TabLayout) list.findViewById(R.id.tab_shops)).getTabCount());
        assertTrue(!swipe.isRefreshing());

        // Block 2 is open when its only device goes: the reloaded shop has one house
        RecyclerView devices = list.findViewById(R.id.recycl_device_list);
        // Block 2 is expanded before its only device is removed from DEVICES, so the reload
        // happens while that house is open.
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        MerchantApis.DEVICES.remove(hallLock);
        // Now connected over Wi-Fi, the refresh reloads and shows Shop C as a third tab.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        swipe.setRefreshing(true);
        idle();
        assertEquals(3, ((TabLayout) list.findViewById(R.id.tab_shops)).getTabCount());
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Block 2 no longer has devices, so the reloaded Shop A lists only Block 1. Expanding it
        // gives 1 + 2 = 3 rows, with nothing left of the Block 2 that was open.
        assertEquals(3, devices.getAdapter().getItemCount());
    }

    @Test
    public void aDeviceIsRenamedAndAnEmptyNameIsRefused() {
        MerchantDeviceDetailActivity detail = openGatewayDetail(openDeviceList());
        ((RecyclerView) detail.findViewById(R.id.rlv_menu)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The name row starts the rename screen for a result. The same intent is kept so the
        // result can be delivered back to the detail by hand.
        Intent renameIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        DeviceRenameActivity rename = Robolectric.buildActivity(DeviceRenameActivity.class, renameIntent).setup().get();
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("Gateway", name.getText().toString());

        name.setText(" ");
        rename.findViewById(R.id.tv_right_color).performClick();
        idle();
        assertEquals("the name is empty", ShadowToast.getTextOfLatestToast());
        // A name made only of spaces counts as empty: a toast appears and the rename screen stays
        // open.
        assertTrue(!rename.isFinishing());

        name.setText("Hub ");
        rename.findViewById(R.id.tv_right_color).performClick();
        idle();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(rename).getResultCode());
        // Trailing spaces are trimmed, so "Hub " is returned as Hub in merchant_device_name with
        // RESULT_OK.
        assertEquals("Hub", shadowOf(rename).getResultIntent().getStringExtra("merchant_device_name"));
        assertTrue(!LoadingDialogUtils.isShowing());
        // receiveResult hands the rename result to the detail, which must then show the new name
        // in row 1.
        shadowOf(detail).receiveResult(renameIntent, android.app.Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        idle();
        assertEquals("Hub", menuValue(detail, 1));
    }

    /** Opens a gateway's sub-device screen from its detail's row; returns the screen's rows. */
    static RecyclerView subDeviceRows(MerchantDeviceDetailActivity detail) {
        ((RecyclerView) detail.findViewById(R.id.rlv_menu)).findViewHolderForAdapterPosition(6).itemView.performClick();
        // Row 6 of the gateway's menu starts its sub-device list.
        SubDeviceListActivity subDevices = Robolectric.buildActivity(SubDeviceListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        idle();
        return subDevices.findViewById(R.id.rv_sub_device);
    }

    @Test
    public void aGatewayListsItsSubDevicesAndIsDeleted() {
        MerchantDeviceDetailActivity detail = openGatewayDetail(openDeviceList());
        RecyclerView rows = subDeviceRows(detail);
        // Only Lock 101 was given the gateway's id, so it is the single sub-device listed.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Lock 101", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_device_name)).getText().toString());

        detail.findViewById(R.id.tv_delete_device).performClick();
        // Deleting takes a confirmation, and the dialog's positive button carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(detail.isFinishing());
        assertTrue(!MerchantApis.DEVICES.containsKey(gateway));
        // The gateway is removed from DEVICES, and its lock stays but has its gatewayId cleared to
        // null.
        assertEquals(null, MerchantApis.DEVICES.get(lock).get("gatewayId"));
    }
}
