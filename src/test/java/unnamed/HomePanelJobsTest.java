/*
 * Robolectric tests for the one-lock home, the lock control panel, its more page, and the merchant
 * device cache. setUp leaves a logged-in user with the privacy notice confirmed, one-lock mode
 * set, location granted and Bluetooth on. Locks are added per test through HomeDeviceApis. Static
 * helpers replay the launcher, then home, then panel path by taking each started Intent and
 * building the next activity from it; FingerprintJobsTest reuses openPanel. The main looper is
 * idled after each step because the screens post their results there. Several tests change Cloud
 * records mid-test and check how the screens already running react.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.KeyEvent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.apartment.apartmentmerchantbase.devicemanager.DeviceListCacheManager;
import com.tuya.onelock.android.panel.activity.BLEControlPanelActivity;
import com.tuya.onelock.android.panel.api.IBluetoothManager;
import com.tuya.onelock.android.panel.api.IDPControlManager;
import com.tuya.onelock.android.panel.api.IDpStatusListener;
import com.tuya.onelock.control.panel.api.AbsControlPanelService;
import com.tuya.onelock.home.activity.OneLockHomeActivity;
import com.tuya.onelock.panel.middleware.AbsPanelCallerService;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.BleLock;
import standin.Cloud;
import standin.ConfigApis;
import standin.HomeDeviceApis;
import standin.MerchantApis;

/**
 * Most tests need a lock added before startHome, because the home picks its current lock while it
 * loads.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePanelJobsTest {
    /**
     * User id of the login in setUp. Locks added under it are owned by this user; locks added
     * under "owner" are reached through keys given to this uid.
     */
    private String uid;

    /**
     * Cloud and DataCacheUtil are reset before the login so one test's devices and current lock do
     * not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        Cloud.reset();
        DataCacheUtil.reset();
        uid = login("13800000001");
        // the user has confirmed the privacy notice that the lock panel otherwise opens
        Cloud.call("tuya.m.app.notice.confirm", new HashMap<>(Collections.singletonMap("noticeId", 1L)));
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Country code 86 is fixed for every login made from these tests.
     */
    static String login(String phone) throws Exception {
        return CloudLogin.login("86", phone);
    }

    /** The launcher opens the one-lock home of a logged-in user. */
    static ActivityController<OneLockHomeActivity> startHome() {
        // For a logged-in user the launcher must start OneLockHomeActivity. The home is built from
        // that Intent and idled, so its device loading has finished before the test looks at it.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OneLockHomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<OneLockHomeActivity> home = Robolectric.buildActivity(OneLockHomeActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** From the start: the home opens the first lock's panel (route ble_panel). */
    static ActivityController<BLEControlPanelActivity> openPanel() {
        // Takes whatever the home started next, so it needs at least one lock added beforehand.
        Intent toPanel = shadowOf(startHome().get()).getNextStartedActivity();
        assertEquals(BLEControlPanelActivity.class.getName(), toPanel.getComponent().getClassName());
        ActivityController<BLEControlPanelActivity> panel = Robolectric.buildActivity(BLEControlPanelActivity.class, toPanel).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    /**
     * Same cast-and-read helper as in FingerprintJobsTest, kept here for the static helpers.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The lock added first becomes the current device. Both locks are loaded, so the add-device
     * view is hidden.
     */
    @Test
    public void homeShowsTheFirstLockOrTheAddDeviceView() {
        String front = HomeDeviceApis.addLock(uid, "Front door");
        HomeDeviceApis.addLock(uid, "Back door");
        OneLockHomeActivity home = startHome().get();
        assertEquals(front, DataCacheUtil.getCurrentDevId());
        assertEquals(2, OneLockManagers.getLockDataManager().getDeviceList().size());
        assertEquals(View.GONE, home.findViewById(R.id.ll_add_device).getVisibility());
    }

    /**
     * With no locks the add-device view shows. The cloud reports version 2.0 at upgradeLevel 2, so
     * a dialog titled "2.0" opens and UPDATE_DIALOG_SHOWED is stored.
     */
    @Test
    public void homeWithoutLocksShowsAddDeviceAndTheCloudsUpdatePromptOnce() {
        ConfigApis.LATEST_APP.put("version", "2.0");
        ConfigApis.LATEST_APP.put("upgradeLevel", 2);
        ConfigApis.LATEST_APP.put("desc", "new");
        OneLockHomeActivity home = startHome().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_add_device).getVisibility());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2.0", shadowOf(prompt).getTitle().toString());
        assertTrue(PreferencesUtil.getBoolean("UPDATE_DIALOG_SHOWED"));
    }

    /**
     * With a latest version of 1.0 at the same level, no dialog appears.
     */
    @Test
    public void theCloudsLatestVersionIsNotPromptedWhenItIsNotNewerThanTheApps() {
        ConfigApis.LATEST_APP.put("version", "1.0");
        ConfigApis.LATEST_APP.put("upgradeLevel", 2);
        startHome();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A stored wrapper at upgradeLevel 1 for 2.0 brings up no dialog when nothing else is set.
     */
    @Test
    public void updateLevelOneIsShownOnlyWithTheNewVersionFlag() {
        PreferencesUtil.set("updateDOWrapper", "{\"updateBean\":{\"upgradeLevel\":1,\"version\":\"2.0\"}}");
        startHome();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The first back press only shows the exit hint; startsWith allows extra text after it. The
     * second press, with no delay between, finishes the home.
     */
    @Test
    public void backTwiceExits() {
        OneLockHomeActivity home = startHome().get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.action_tips_exit_hint)));
        assertEquals(false, home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /**
     * The drawer lists both locks. Choosing the second closes the drawer and starts the home with
     * fromSlideBar. Passing that Intent to the running home through newIntent makes the back door
     * current and keeps one-lock mode.
     */
    @Test
    public void drawerListsTheLocksAndSwitchesTheCurrentOne() {
        HomeDeviceApis.addLock(uid, "Front door");
        String back = HomeDeviceApis.addLock(uid, "Back door");
        ActivityController<OneLockHomeActivity> home = startHome();
        home.get().findViewById(R.id.iv_menu_left_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DrawerDialog drawer = (DrawerDialog) ShadowDialog.getLatestDialog();
        assertEquals("13800000001", ((TextView) drawer.findViewById(R.id.tv_account)).getText().toString());
        RecyclerView devices = drawer.findViewById(R.id.rl_devices);
        devices.measure(0, 0);
        devices.layout(0, 0, 800, 1600);
        assertEquals(2, devices.getAdapter().getItemCount());
        devices.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!drawer.isShowing());
        Intent toHome = shadowOf(home.get()).getNextStartedActivity();
        assertTrue(toHome.getBooleanExtra("fromSlideBar", false));
        home.newIntent(toHome);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(back, DataCacheUtil.getCurrentDevId());
        assertEquals("local_current_mode_onelock", PreferencesUtil.getString("local_current_mode"));
    }

    /**
     * The user holds a key on another owner's lock, so the panel shows the more row instead of the
     * grid. Battery reads 80%, and the key's expiry (3, "day") shows as the 3-day tip. Because the
     * lock is in reach, a long press unlocks it. Back must be pressed twice to finish.
     */
    @Test
    public void panelConnectsShowsBatteryAndExpiryAndUnlocksOnLongPress() {
        String door = HomeDeviceApis.addLock("owner", "Front door");
        HomeDeviceApis.addKey(door, uid, 2, 1, 3, "day");
        BleLock.IN_REACH.add(door);
        BLEControlPanelActivity panel = openPanel().get();
        assertEquals("Front door", panel.getTitle().toString());
        assertEquals("80%", text(panel, R.id.tv_battery));
        assertEquals("Your key expires in 3 days", text(panel, R.id.tv_tip));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rl_more).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.rv_entrance).getVisibility());
        assertEquals(panel.getString(R.string.ty_lock_long_press_unlock), text(panel, R.id.tv_lock_info));
        panel.findViewById(R.id.fl_lock).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(panel.getString(R.string.ty_lock_already_unlock), text(panel, R.id.tv_lock_info));
        panel.onBackPressed();
        assertEquals(false, panel.isFinishing());
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
    }

    /**
     * With the battery dp removed from the device record, the panel shows 100%.
     */
    @Test
    public void aLockThatHasReportedNoBatteryShowsItFull() {
        String door = HomeDeviceApis.addLock(uid, "Back door");
        ((Map<?, ?>) HomeDeviceApis.DEVICES.get(door).get("dps")).remove(String.valueOf(BleLock.DP_BATTERY));
        assertEquals("100%", text(openPanel().get(), R.id.tv_battery));
    }

    /**
     * The lock was never added to IN_REACH, so the panel shows disconnected and a long press
     * changes nothing. An owner's grid has 8 tiles.
     */
    @Test
    public void outOfReachLockShowsDisconnectedAndOwnerGridHasEveryFeature() {
        HomeDeviceApis.addLock(uid, "Back door");
        BLEControlPanelActivity panel = openPanel().get();
        assertEquals(panel.getString(R.string.ty_lock_bluetooth_disconnect), text(panel, R.id.tv_lock_info));
        assertEquals(View.GONE, panel.findViewById(R.id.rl_tips).getVisibility());
        RecyclerView grid = panel.findViewById(R.id.rv_entrance);
        assertEquals(8, grid.getAdapter().getItemCount());
        panel.findViewById(R.id.fl_lock).performLongClick();
        assertEquals(panel.getString(R.string.ty_lock_bluetooth_disconnect), text(panel, R.id.tv_lock_info));
    }

    /**
     * A key added with 1 instead of 2 gives a 7-tile grid.
     */
    @Test
    public void adminGridLacksTheAuthorizationTile() {
        String door = HomeDeviceApis.addLock("owner", "Front door");
        HomeDeviceApis.addKey(door, uid, 1, 0, null, null);
        RecyclerView grid = openPanel().get().findViewById(R.id.rv_entrance);
        assertEquals(7, grid.getAdapter().getItemCount());
    }

    /**
     * Replacing the key shows the covered dialog, and its button starts the home with the new key
     * and the lock. Removing that key shows the removed dialog and starts the home without a
     * devId. After a SelfRemoveEvent on the SDK event bus, expiring a key shows no dialog and
     * starts nothing.
     */
    @Test
    public void keyChangesShowTheirDialogThenGoHomeButNotDuringSelfRemoval() {
        String door = HomeDeviceApis.addLock("owner", "Front door");
        long key = HomeDeviceApis.addKey(door, uid, 2, 0, null, null);
        BLEControlPanelActivity panel = openPanel().get();
        long admin = HomeDeviceApis.replaceKey(key, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(panel.getString(R.string.ty_lock_key_manager_has_covered), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toHome = shadowOf(panel).getNextStartedActivity();
        assertEquals(admin, toHome.getLongExtra("keyId", 0));
        assertEquals(door, toHome.getStringExtra("devId"));

        HomeDeviceApis.removeKey(admin);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(panel.getString(R.string.ty_lock_key_manager_has_removed), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(panel).getNextStartedActivity().getStringExtra("devId"));

        long again = HomeDeviceApis.addKey(door, uid, 2, 0, null, null);
        DataCacheUtil.saveKeyId(again);
        TuyaSmartSdk.getEventBus().post(new SelfRemoveEvent());
        // Clears the tracked dialog so the null check that follows proves no new dialog was shown.
        ShadowAlertDialog.reset();
        HomeDeviceApis.expireKey(again);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(panel).getNextStartedActivity());
    }

    /**
     * The service is fetched by class name from ServiceManager and reports that the lock needs a
     * publish. The lock is put in reach only after the manager is created but before connect. A
     * listener collects every dp update, so publishing bluetooth_unlock is checked by an
     * unlockSuccess value of 1.
     */
    @Test
    public void controlPanelServiceConnectsPublishesAndKeepsTheLockSync() {
        String door = HomeDeviceApis.addLock(uid, "Front door");
        BLEControlPanelActivity panel = openPanel().get();
        AbsControlPanelService service = ServiceManager.getInstance().getService(AbsControlPanelService.class.getName());
        assertTrue(service.getLockSyncInfo(door).isNeedPublish());
        IBluetoothManager ble = service.createBluetoothManager(panel, door, 1, 2);
        BleLock.IN_REACH.add(door);
        ble.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ble.isConnected());
        IDPControlManager dps = service.createDpControlManager(door);
        Map<String, Object> reported = new HashMap<>();
        dps.setStatusListener(new IDpStatusListener() {
            @Override
            public void onDpUpdate(Map<String, ?> update) {
                reported.putAll(update);
            }

            @Override
            public void onDpError(String code) {
            }
        });
        Map<String, Object> unlock = new HashMap<>();
        unlock.put("bluetooth_unlock", HexUtils.toHex(1) + HexUtils.toHex(1));
        dps.publishDps(unlock);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reported.get(DpCodes.unlockSuccess));
    }

    /** Opens the panel's "more" page (route panelMore) from the given view of the panel. */
    static PanelMoreActivity openMore(BLEControlPanelActivity panel, View more) {
        // Works for any view of the panel that starts the more page, such as a grid tile or the
        // more row, since it reads the panel's next started Intent.
        more.performClick();
        Intent toMore = shadowOf(panel).getNextStartedActivity();
        return Robolectric.buildActivity(PanelMoreActivity.class, toMore).setup().get();
    }

    /**
     * Acts on whichever AlertDialog was shown last, then idles so the button's work completes.
     */
    static void tapDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The owner's eighth tile (index 7) opens a more page with two items, the first being
     * equipment information. The second item opens a list dialog; picking item 1 and confirming
     * removes the device and every key, including the guest's, and starts the home with selfRemove
     * and the devId.
     */
    @Test
    public void ownerUnbindsAndClearsTheLockFromTheMorePage() {
        String door = HomeDeviceApis.addLock(uid, "Front door");
        long member = HomeDeviceApis.addKey(door, "guest", 2, 0, null, null);
        BLEControlPanelActivity panel = openPanel().get();
        RecyclerView grid = panel.findViewById(R.id.rv_entrance);
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 1600);
        PanelMoreActivity more = openMore(panel, grid.getChildAt(7));
        assertEquals(2, more.items.getChildCount());
        assertEquals(panel.getString(R.string.ty_equipment_information), ((TextView) more.items.getChildAt(0)).getText().toString());
        more.items.getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(!HomeDeviceApis.DEVICES.containsKey(door));
        assertTrue(HomeDeviceApis.KEYS.isEmpty());
        Intent toHome = shadowOf(more).getNextStartedActivity();
        assertTrue(toHome.getBooleanExtra("selfRemove", false));
        assertEquals(door, toHome.getStringExtra("devId"));
    }

    /**
     * A member's more page has one item. Unbinding leaves one key in KEYS, and the latest dialog
     * is still the confirm dialog, so no key-removed dialog followed and the panel started
     * nothing.
     */
    @Test
    public void memberUnbindsFromTheMorePageWithoutTheKeyRemovedDialog() {
        String door = HomeDeviceApis.addLock("owner", "Front door");
        HomeDeviceApis.addKey(door, uid, 2, 0, null, null);
        BLEControlPanelActivity panel = openPanel().get();
        PanelMoreActivity more = openMore(panel, panel.findViewById(R.id.rl_more));
        assertEquals(1, more.items.getChildCount());
        more.items.getChildAt(0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, HomeDeviceApis.KEYS.size());
        assertTrue(shadowOf(more).getNextStartedActivity().getBooleanExtra("selfRemove", false));
        assertEquals(confirm, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, shadowOf(panel).getNextStartedActivity());
    }

    /** The next started activity of the given class (others started before it are skipped). */
    static Intent nextStarted(Class<?> type) {
        // Drains the application's queue of started Intents, discarding any of other classes. It
        // returns null once the queue is empty, and the skipped Intents are gone for later calls.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** The landlord places the locks in a room (the merchant device list holds them). */
    static void placeLocks(String... locks) {
        // Builds a shop, then a house, then a room, and writes the room and its own id into each
        // lock's record so the merchant device list picks the lock up.
        String room = MerchantApis.addRoom(MerchantApis.addHouse(MerchantApis.addShop("Shop"), "Block 1", "Road 1"), "Room", "101", 1);
        for (String lock : locks) {
            HomeDeviceApis.DEVICES.get(lock).put("roomId", room);
            HomeDeviceApis.DEVICES.get(lock).put("deviceId", lock);
        }
    }

    /** A pairing reports the devices added, as the bind-success screens do; the cache started by the home refreshes. */
    static DeviceListCacheManager reportAdded(String devId) {
        // The device service is fetched by class name. After the idle, the shared
        // DeviceListCacheManager instance has reloaded.
        AbsDeviceService devices = ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        devices.onDevicesAdded(Collections.singletonList(devId), false);
        shadowOf(Looper.getMainLooper()).idle();
        return DeviceListCacheManager.getInstance();
    }

    /**
     * Idles so the cache and any running screen can react to the removal.
     */
    static void removeAtTheCloud(String devId) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("devId", devId);
        Cloud.call("tuya.m.device.remove", p);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The home stores the current device id. Reporting the back door brings the cache to 2.
     * Removing the front door starts the home with device_removed, clears that id and leaves 1 in
     * the cache; a new home then selects the back door. Logging out empties the cache.
     */
    @Test
    public void deviceCacheRefreshesOnAddedDevicesAndReopensTheHomeWhenOneIsRemoved() throws Exception {
        String front = HomeDeviceApis.addLock(uid, "Front door");
        placeLocks(front);
        startHome();
        assertEquals(front, PreferencesUtil.getString("local_current_device_id"));
        String back = HomeDeviceApis.addLock(uid, "Back door");
        placeLocks(back);
        DeviceListCacheManager cache = reportAdded(back);
        assertEquals(2, cache.getDeviceList().size());
        removeAtTheCloud(front);
        Intent toHome = nextStarted(OneLockHomeActivity.class);
        assertTrue(toHome.getBooleanExtra("device_removed", false));
        assertEquals(null, PreferencesUtil.getString("local_current_device_id"));
        assertEquals(1, cache.getDeviceList().size());
        Robolectric.buildActivity(OneLockHomeActivity.class, toHome).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(back, DataCacheUtil.getCurrentDevId());
        AbsLoginEventService login = ServiceManager.getInstance().getService(AbsLoginEventService.class.getName());
        login.onLogout(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cache.getDeviceList().isEmpty());
    }

    /**
     * The removal's home Intent is delivered to the running home, which moves to the back door
     * with the error view hidden.
     */
    @Test
    public void aLockRemovedAtTheCloudMovesTheRunningHomeToTheNextLock() throws Exception {
        String front = HomeDeviceApis.addLock(uid, "Front door");
        String back = HomeDeviceApis.addLock(uid, "Back door");
        placeLocks(front, back);
        ActivityController<OneLockHomeActivity> home = startHome();
        assertEquals(2, DeviceListCacheManager.getInstance().getDeviceList().size());
        removeAtTheCloud(front);
        home.newIntent(nextStarted(OneLockHomeActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(back, DataCacheUtil.getCurrentDevId());
        assertEquals(View.GONE, home.get().findViewById(R.id.ll_error).getVisibility());
    }

    /**
     * Shed has no room, so the cache ignores its removal. After switching to merchant mode,
     * removing the front door starts no home, and the cache keeps 2. clearCache empties the shared
     * instance so later tests do not inherit it.
     */
    @Test
    public void deviceCacheIgnoresRemovalsOutsideOneLockModeAndOfDevicesItDoesNotHold() throws Exception {
        String front = HomeDeviceApis.addLock(uid, "Front door");
        String back = HomeDeviceApis.addLock(uid, "Back door");
        String shed = HomeDeviceApis.addLock(uid, "Shed");
        placeLocks(front, back);
        HomeDeviceApis.DEVICES.get(shed).put("ownerId", uid);
        HomeDeviceApis.DEVICES.get(shed).put("deviceId", shed);
        startHome();
        DeviceListCacheManager cache = reportAdded(back);
        removeAtTheCloud(shed);
        PreferencesUtil.set("local_current_mode", "local_current_mode_merchant");
        removeAtTheCloud(front);
        assertEquals(null, nextStarted(OneLockHomeActivity.class));
        assertEquals(2, cache.getDeviceList().size());
        cache.clearCache();
    }

    /**
     * The listener is registered before the home opens. The home's automatic opening records the
     * front door; choosing the back door in the drawer and delivering the Intent records it next,
     * so the order is checked.
     */
    @Test
    public void choosingALockOpensItsPanelAndTellsThePanelOpenListenersAlsoAfterTheDrawer() {
        String front = HomeDeviceApis.addLock(uid, "Front door");
        String back = HomeDeviceApis.addLock(uid, "Back door");
        List<String> opened = new ArrayList<>();
        AbsPanelCallerService caller = ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName());
        caller.registerListener(opened::add);
        ActivityController<OneLockHomeActivity> home = startHome();
        home.get().findViewById(R.id.iv_menu_left_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView devices = ShadowDialog.getLatestDialog().findViewById(R.id.rl_devices);
        devices.measure(0, 0);
        devices.layout(0, 0, 800, 1600);
        devices.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.newIntent(nextStarted(OneLockHomeActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(front, back), opened);
    }
}
