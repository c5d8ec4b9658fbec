/*
 * Robolectric tests of the add-device flow: the category grid, the gateway picker, the reset and
 * bind-success screens, and the room, device-list and device-detail screens that lead to them or
 * show the result. Each test logs in or fills Cloud, ConfigApis and MerchantApis, and sets
 * preferences such as the community id or one-lock mode and DataCacheUtil's home id. It then
 * drives the screens by clicks. Screens are opened through RouteManager or built from the intent
 * the previous screen started. idle drains the main looper after each step, and nextStarted
 * consumes started intents in order, so the first-visit guide intent must be taken before a later
 * start can be read.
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
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.apartment.config.activity.SelectGatewayActivity;
import com.tuya.apartment.device.activity.AmDeviceListActivity;
import com.tuya.apartment.device.activity.MerchantDeviceDetailActivity;
import com.tuya.apartment.house.manager.room.activity.ApartmentRoomDetailActivity;
import com.tuya.onelock.config.activity.ConfigAllDMSActivity;
import com.tuya.smart.activator.device.list.guide.ui.DeviceConfigGuideActivity;
import com.tuya.smart.activator.device.list.search.view.SearchViewLayout;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.deviceconfig.base.activity.BindDeviceSuccessActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.Cloud;
import standin.ConfigApis;
import standin.MerchantApis;

@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest {

    @Before
    public void setUp() {
        // Called before each test, so every test fills in its own users, devices and handlers.
        Cloud.reset();
    }

    /** Logs a user in at the stand-in cloud. */
    private static void logIn() throws Cloud.CloudException {
        // Country code 1 with an email account takes CloudLogin's email code-login path.
        CloudLogin.login("1", "owner@example.com");
    }

    /** Pairs the nearby device of the link mode and binds it to the home; returns its id. */
    private static String pairAndBind(int linkMode, long homeId) throws Cloud.CloudException {
        Map<String, Object> p = new HashMap<>();
        p.put("linkMode", linkMode);
        // Activation and binding are separate calls. The map gains homeId and devIds only for the
        // sub.add call, which puts the device in that home.
        String devId = (String) ((Map<?, ?>) Cloud.call("tuya.m.device.activate", p)).get("devId");
        p.put("homeId", homeId);
        p.put("devIds", Collections.singletonList(devId));
        Cloud.call("tuya.m.device.sub.add", p);
        return devId;
    }

    private static void idle() {
        // Runs the queued main-looper tasks, so posted UI work and cloud callbacks finish before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the route from a screen of the program, as RouteManager hands it to the registered route class. */
    private static <T extends Activity> T open(String route, Class<T> type, Intent extras) {
        // A plain activity acts as the origin, because RouteManager starts the target from a
        // context and the start is then read from the origin's shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouteManager.open(RouteManager.build(from, route, extras == null ? null : extras.getExtras()));
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early with a class-name mismatch if the route maps to another screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup drives create, start and resume, and idle then lets the screen's first load
        // finish.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView grid(Activity activity) {
        // RecyclerView creates child views only after measure and layout. The 4000-pixel height
        // fits every row, so getChildAt can reach all of them.
        RecyclerView grid = activity.findViewById(R.id.rv_config_all_dms_rv_right);
        grid.measure(1080, 4000);
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    /** The grid row whose text is text. */
    private static View row(RecyclerView grid, String text) {
        // Searches only laid-out children, so grid must be called first. Throwing instead of
        // returning null makes a missing row fail the test by itself.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (text.equals(((TextView) child.findViewById(R.id.tv_grid_text)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static Intent nextStarted(Activity activity) {
        // Takes the head of the application-wide queue of started activities, so each start is
        // seen once and in order. It gives null when nothing was started.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void addDeviceShowsTheCloudCategoriesAndStartsPairingOfAPickedOne() {
        ConfigAllDMSActivity config = open("config", ConfigAllDMSActivity.class, null);
        RecyclerView grid = grid(config);
        // 3 group headers and 8 categories of the stand-in cloud; manual and auto-scan tabs
        assertEquals(11, grid.getAdapter().getItemCount());
        assertEquals(2, config.pagerAdapter.getCount());
        // The FAQ text of the cloud config is stored in preferences when the page loads.
        assertEquals(Cloud.CONFIG.get("faq"), PreferencesUtil.getString("common_config_faq"));
        // the guide of the first visit
        Intent guide = nextStarted(config);
        assertEquals(DeviceConfigGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("guide_data").contains("Power on the device"));

        // Tapping a category starts its reset page with the category's link mode and caches the
        // chosen category.
        row(grid, "BLE lock").performClick();
        idle();
        Intent reset = nextStarted(config);
        assertEquals(DeviceResetActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(9, reset.getIntExtra("linkMode", 0));
        assertEquals("ble_ms", ActivatorConfigCache.getLevelThirdBean().getCategory());
    }

    @Test
    public void merchantAddDeviceRoutesSubDevicesByLinkMode() {
        ConfigAllDMSActivity config = open("merchant_config", ConfigAllDMSActivity.class, null);
        RecyclerView grid = grid(config);
        // Drains the first-visit guide intent, so the next read sees the category's own start.
        nextStarted(config);
        // a Zigbee lock in a home without a Zigbee gateway: choose which gateway to add first
        row(grid, "Zigbee lock").performClick();
        idle();
        // In the merchant flow the missing gateway is asked for first; choosing the first item
        // starts that gateway's pairing with link mode 7.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cable gateway", shadowOf(chooser).getItems()[0]);
        shadowOf(chooser).clickOnItem(0);
        idle();
        assertEquals(7, nextStarted(config).getIntExtra("linkMode", 0));
        // a 433 sub-device picks its gateway
        row(grid, "433 door sensor").performClick();
        idle();
        // The 433 sensor goes to the gateway picker with config type 3, not straight to a reset
        // page.
        Intent select = nextStarted(config);
        assertEquals(SelectGatewayActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(3, select.getIntExtra("extra_device_config_type", 0));
        // a category not on sale only shows its notice
        row(grid, "Camera").performClick();
        idle();
        // A null intent proves that no screen was started; only the notice dialog opens.
        assertNull(nextStarted(config));
        assertEquals("Not on sale in your region",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_notice_content)).getText().toString());
    }

    @Test
    public void withALockAddedTheLockGroupIsANoticeAndALoadErrorIsShown() {
        // The isLockDevice extra marks that a lock already exists, which changes the lock group of
        // the grid.
        Intent extras = new Intent().putExtra("isLockDevice", true);
        RecyclerView grid = grid(open("config", ConfigAllDMSActivity.class, extras));
        // the three locks are replaced by one notice row
        assertEquals(9, grid.getAdapter().getItemCount());
        // row throws if the notice is absent, so this call is itself the check.
        row(grid, "A lock is already added; only one lock can be added");

        // Replaces the category-list handler for the rest of this test with one that fails, so the
        // next open goes down the error path.
        Cloud.register("tuya.m.device.category.list", p -> {
            throw new Cloud.CloudException("NETWORK", "the network is down");
        });
        grid = grid(open("config", ConfigAllDMSActivity.class, null));
        // On failure the grid stays empty and the cloud's message is shown in an alert.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals("the network is down", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void searchHidesTheTabsListsTheMatchesAndACloseEventEndsTheFlow() {
        // With this on, starting an activity that no manifest entry resolves throws, so every
        // start in the flow is checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ConfigAllDMSActivity config = open("config", ConfigAllDMSActivity.class, null);
        SearchViewLayout search = config.findViewById(R.id.search_view_container);
        // The tab row is checked through the parent of tab_layout, the container that search
        // hides.
        View tabs = (View) config.findViewById(R.id.tab_layout).getParent();
        assertEquals(View.VISIBLE, search.getVisibility());
        // A down touch on the input switches the page into search mode and hides the tabs.
        search.getInput().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, tabs.getVisibility());
        search.getInput().setText("gate");
        // The matches are the children of the search view's second child; the query gate is
        // expected to give three of them.
        ViewGroup found = (ViewGroup) search.getChildAt(1);
        assertEquals(3, found.getChildCount());
        assertEquals("Cable gateway", ((TextView) found.getChildAt(1)).getText().toString());
        found.getChildAt(1).performClick();
        idle();
        // Picking a match acts like a grid tap: the reset page starts with link mode 7 and the
        // category is cached.
        assertEquals(7, nextStarted(config).getIntExtra("linkMode", 0));
        assertEquals("ca_zig_wg2", ActivatorConfigCache.getLevelThirdBean().getCategory());
        // A close event naming activity_all_dms finishes the add-device page.
        TuyaSdk.getEventBus().post(new CloseEventBean(Collections.singletonList("activity_all_dms"), null));
        idle();
        assertTrue(config.isFinishing());
    }

    private static RecyclerView gateways(Activity activity) {
        // Same measure-and-layout step as grid, so the gateway rows exist as children.
        RecyclerView list = activity.findViewById(R.id.rlv_gateway_list);
        list.measure(1080, 2000);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static String gatewayName(RecyclerView list, int i) {
        // Reads the name label of the child at index i; it is valid only after gateways has laid
        // the list out.
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_gateway_name)).getText().toString();
    }

    private static String subDeviceCount(RecyclerView list, int i) {
        // Reads the sub-device count label, for example 0 sub-devices for a gateway with none.
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_subdevice_count)).getText().toString();
    }

    @Test
    public void chooseAGatewayOfTheCommunityForASubDevice() throws Exception {
        logIn();
        // Link modes 1, 7 and 10 give a Wi-Fi gateway, a cable gateway and a BLE gateway, all
        // bound into home 7.
        String wifiGateway = pairAndBind(1, 7);
        pairAndBind(7, 7);
        pairAndBind(10, 7);
        // The picker lists the gateways of the community read from this preference, which is the
        // home the gateways were bound to.
        PreferencesUtil.set("merchant_current_community_id", "7");
        SelectGatewayActivity select = open("select_gateway", SelectGatewayActivity.class,
                new Intent().putExtra("extra_device_config_type", 21));
        // the Zigbee gateways of the community, not the BLE one
        RecyclerView list = gateways(select);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Wi-Fi gateway", gatewayName(list, 0));
        assertEquals("0 sub-devices", subDeviceCount(list, 0));
        list.getChildAt(0).performClick();
        // Choosing a gateway starts the reset page with the intent's config type as link mode (21
        // in, 21 out) and caches the gateway's id.
        Intent reset = nextStarted(select);
        assertEquals(DeviceResetActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(21, reset.getIntExtra("linkMode", 0));
        assertEquals(wifiGateway, ActivatorConfigCache.getGatewayId());
    }

    @Test
    public void inOneLockBleModeTheChosenGatewayGoesBackToTheCaller() throws Exception {
        logIn();
        pairAndBind(1, 7);
        String bleGateway = pairAndBind(10, 7);
        // One-lock mode together with type_is_ble makes the picker list only the BLE gateway and
        // return it to the caller instead of starting pairing.
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        SelectGatewayActivity select = open("select_gateway", SelectGatewayActivity.class,
                new Intent().putExtra("type_is_ble", true));
        RecyclerView list = gateways(select);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // The result carries the gateway's id and name under key_deviceId and key_deviceName.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(bleGateway, shadowOf(select).getResultIntent().getStringExtra("key_deviceId"));
        assertEquals("BLE gateway", shadowOf(select).getResultIntent().getStringExtra("key_deviceName"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void withoutGatewaysTheListIsEmptyAndAddingOneStartsItsPairing() throws Exception {
        logIn();
        ConfigAllDMSActivity config = open("config", ConfigAllDMSActivity.class, null);
        nextStarted(config);
        // the 433 sensor opens the gateway list, which is empty
        row(grid(config), "433 door sensor").performClick();
        // The picker is built straight from the intent the grid started.
        SelectGatewayActivity select = Robolectric.buildActivity(SelectGatewayActivity.class, nextStarted(config)).setup().get();
        idle();
        assertEquals(View.VISIBLE, select.findViewById(R.id.rl_list_empty).getVisibility());
        assertEquals("+ Add gateway", ((TextView) select.findViewById(R.id.tv_add_gateway)).getText().toString());
        select.findViewById(R.id.tv_add_gateway).performClick();
        // Item 1 of the add-gateway dialog is the Wi-Fi gateway, as the category checked below
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        // the Wi-Fi gateway pairs by EZ
        Intent reset = nextStarted(select);
        assertEquals(1, reset.getIntExtra("linkMode", 0));
        assertEquals("wf_zig_wg2", ActivatorConfigCache.getLevelThirdBean().getCategory());
    }

    @Test
    public void inBleModeAGatewayAddedBeforeAnyGatewayTypeIsKnownStartsNothing() throws Exception {
        logIn();
        SelectGatewayActivity select = open("select_gateway", SelectGatewayActivity.class,
                new Intent().putExtra("type_is_ble", true));
        // In BLE mode with no known gateway type, tapping add gateway neither starts a screen nor
        // closes the picker.
        select.findViewById(R.id.tv_add_gateway).performClick();
        idle();
        assertNull(nextStarted(select));
        assertFalse(select.isFinishing());
    }

    @Test
    public void aGatewayListErrorIsShown() {
        // nobody is logged in at the cloud
        SelectGatewayActivity select = open("select_gateway", SelectGatewayActivity.class, null);
        // The gateway list's login error is toasted, and the loading dialog is hidden again.
        assertEquals("please log in", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(LoadingDialogUtils.isShowing());
        assertEquals(0, gateways(select).getAdapter().getItemCount());
    }

    /** From the add-device page: picks the category and pairs it; returns the bind-success screen. */
    private static BindDeviceSuccessActivity pairFromConfig(ConfigAllDMSActivity config, String category) {
        // Taps the category, then button1 on the reset page, which leads straight to the
        // bind-success screen.
        row(grid(config), category).performClick();
        idle();
        DeviceResetActivity reset = Robolectric.buildActivity(DeviceResetActivity.class, nextStarted(config)).setup().get();
        reset.findViewById(android.R.id.button1).performClick();
        Intent success = nextStarted(reset);
        // The class check makes a flow that ends elsewhere fail here rather than at setup.
        assertEquals(BindDeviceSuccessActivity.class.getName(), success.getComponent().getClassName());
        BindDeviceSuccessActivity activity = Robolectric.buildActivity(BindDeviceSuccessActivity.class, success).setup().get();
        idle();
        return activity;
    }

    private static String names(List<DeviceBean> devices) {
        StringBuilder names = new StringBuilder();
        for (DeviceBean device : devices) {
            // Each name is followed by a semicolon, so an empty list gives an empty string and a
            // single lock gives BLE lock; with the semicolon.
            names.append(device.getName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void finishBindingPutsThePairedLockInTheHomeAndClosesTheFlow() throws Exception {
        logIn();
        // Home id 7 is the home that Done binds into and whose device list is read afterwards.
        DataCacheUtil.setGid(7);
        ConfigAllDMSActivity config = open("config", ConfigAllDMSActivity.class, null);
        nextStarted(config);
        BindDeviceSuccessActivity success = pairFromConfig(config, "BLE lock");
        assertEquals("BLE lock", ((TextView) success.findViewById(R.id.tv_bind_devices)).getText().toString());
        // Before Done the gateway row is visible and the home holds no device yet.
        assertEquals(View.VISIBLE, success.findViewById(R.id.rl_ble_bind_gateway).getVisibility());
        assertEquals("", names(TuyaHomeSdk.getDataInstance().getHomeDeviceList(7)));

        success.findViewById(R.id.tv_bind_done).performClick();
        idle();
        assertEquals("BLE lock;", names(TuyaHomeSdk.getDataInstance().getHomeDeviceList(7)));
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        assertTrue(success.isFinishing());
        // Done finishes both the bind-success screen and the add-device page behind it, and
        // empties DeviceListCache.
        assertTrue(config.isFinishing());
        assertTrue(DeviceListCache.getInstance().getDevices().isEmpty());
    }

    @Test
    public void aLockBoundThroughAChosenGatewayJoinsItsMesh() throws Exception {
        logIn();
        DataCacheUtil.setGid(7);
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        // The BLE gateway is bound first, so it is device 0 of the home and the lock becomes
        // device 1.
        String gateway = pairAndBind(10, 7);
        ConfigAllDMSActivity config = open("config", ConfigAllDMSActivity.class, null);
        nextStarted(config);
        BindDeviceSuccessActivity success = pairFromConfig(config, "BLE lock");
        // The add-gateway icon starts the picker for a result, with type_is_ble set.
        success.findViewById(R.id.iv_add_gateway).performClick();
        Intent pick = shadowOf(success).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra("type_is_ble", false));
        SelectGatewayActivity select = Robolectric.buildActivity(SelectGatewayActivity.class, pick).setup().get();
        idle();
        gateways(select).getChildAt(0).performClick();
        // Activities built apart in Robolectric pass no results to each other, so the picker's
        // result is delivered to the bind screen here.
        shadowOf(success).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("BLE gateway", ((TextView) success.findViewById(R.id.tv_device_name)).getText().toString());

        success.findViewById(R.id.tv_bind_done).performClick();
        idle();
        DeviceBean lock = TuyaHomeSdk.getDataInstance().getHomeDeviceList(7).get(1);
        assertEquals("BLE lock", lock.getName());
        // Binding through the chosen gateway sets both gwId and meshGwId of the lock to that
        // gateway.
        assertEquals(gateway, standin.ConfigApis.DEVICES.get(lock.getDevId()).get("gwId"));
        assertEquals(gateway, standin.ConfigApis.DEVICES.get(lock.getDevId()).get("meshGwId"));
        assertTrue(success.isFinishing());
    }

    /** The add-device screen, opened from the room detail of a new room of the house. */
    private static ConfigAllDMSActivity addFromRoom(String house) {
        // Creates a new room in the given house and opens its detail with both ids in the intent.
        ApartmentRoomDetailActivity room = open("merchant_room_detail", ApartmentRoomDetailActivity.class, new Intent()
                .putExtra("merchant_home_id", house).putExtra("merchant_room_id", MerchantApis.addRoom(house, "Room", "101", 1)));
        // tv_add starts the add-device page from the room, and that page then binds into the
        // room's home.
        room.findViewById(R.id.tv_add).performClick();
        ConfigAllDMSActivity config = Robolectric.buildActivity(ConfigAllDMSActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        idle();
        // Drains the first-visit guide intent.
        nextStarted(config);
        return config;
    }

    /** On the add-device page: the 433 sensor, through the gateway listed at index, and "Next" on its reset page. */
    private static DeviceResetActivity sensorThroughGateway(ConfigAllDMSActivity config, int index) {
        row(grid(config), "433 door sensor").performClick();
        SelectGatewayActivity select = Robolectric.buildActivity(SelectGatewayActivity.class, nextStarted(config)).setup().get();
        idle();
        // index picks which listed gateway the sensor pairs through, and the reset page's button1
        // then runs activation.
        gateways(select).getChildAt(index).performClick();
        DeviceResetActivity reset = Robolectric.buildActivity(DeviceResetActivity.class, nextStarted(select)).setup().get();
        reset.findViewById(android.R.id.button1).performClick();
        return reset;
    }

    /** The 433 sensor paired through the gateway listed at index and bound ("Done"); returns the bind-success screen. */
    private static BindDeviceSuccessActivity bindSensorThroughGateway(ConfigAllDMSActivity config, int index) {
        DeviceResetActivity reset = sensorThroughGateway(config, index);
        // Activation started the bind-success screen, and Done binds the sensor.
        BindDeviceSuccessActivity success = Robolectric.buildActivity(BindDeviceSuccessActivity.class, nextStarted(reset)).setup().get();
        idle();
        success.findViewById(R.id.tv_bind_done).performClick();
        idle();
        return success;
    }

    /** The row at position of the merchant's device list, tapped, opens the device's detail. */
    private static MerchantDeviceDetailActivity deviceDetail(RecyclerView devices, int position) {
        // The list must be laid out for findViewHolderForAdapterPosition to return a holder. The
        // tap starts the detail from the list's own activity.
        devices.findViewHolderForAdapterPosition(position).itemView.performClick();
        MerchantDeviceDetailActivity detail = Robolectric.buildActivity(MerchantDeviceDetailActivity.class,
                shadowOf((Activity) devices.getContext()).getNextStartedActivity()).setup().get();
        idle();
        return detail;
    }

    private static String deviceName(View row) {
        return ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString();
    }

    @Test
    public void fromARoomASubDevicePairsThroughTheChosenGatewayIntoTheRoomsHome() throws Exception {
        // Needed because the Bluetooth enable request below must resolve to a registered activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        logIn();
        String house = MerchantApis.addHouse(MerchantApis.addShop("Birch Lets"), "Fir Court", "Road 1");
        String den = MerchantApis.addRoom(house, "Den", "2B", 1);
        // A merchant hub with a lock under it, created in MerchantApis, appears in the gateway
        // picker beside the paired gateways.
        String hub = MerchantApis.addDevice(den, "Den hub", 1, 1, 1, null, null);
        MerchantApis.addDevice(den, "Den lock", 2, 1, 1, "90%", hub);
        String gateway = pairAndBind(1, Long.parseLong(house));
        ConfigAllDMSActivity config = addFromRoom(house);
        // the merchant's hub is offered first, the paired gateway second
        BindDeviceSuccessActivity success = bindSensorThroughGateway(config, 1);

        // DeviceResetActivity.lastActivated holds the device activated last, so its devId finds
        // the sensor's record.
        Map<String, Object> sensor = ConfigApis.DEVICES.get(DeviceResetActivity.lastActivated.get("devId"));
        assertEquals(Long.parseLong(house), ((Number) sensor.get("homeId")).longValue());
        assertEquals(gateway, sensor.get("gwId"));
        assertTrue(success.isFinishing());
        // A BLE lock is paired into the house afterwards, so it shows in the device list.
        pairAndBind(9, Long.parseLong(house));

        // the devices screen lists the paired gateway, the sensor and the BLE lock under the community
        AmDeviceListActivity list = open("merchant_device_list", AmDeviceListActivity.class, null);
        RecyclerView devices = list.findViewById(R.id.recycl_device_list);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(6, devices.getAdapter().getItemCount());
        // The list is laid out again after the tap, so holders exist for the rows the tap added.
        devices.measure(1080, 4000);
        devices.layout(0, 0, 1080, 4000);
        assertEquals("Wi-Fi gateway", deviceName(devices.findViewHolderForAdapterPosition(3).itemView));
        // the paired BLE lock is offline (the phone is not connected to it): its status row reconnects,
        // which asks to turn Bluetooth on
        MerchantDeviceDetailActivity lockDetail = deviceDetail(devices, 5);
        assertEquals("Offline", MerchantJobsTest.menuValue(lockDetail, 2));
        assertEquals("Bluetooth", MerchantJobsTest.menuValue(lockDetail, 3));
        // With activity checks on, the request-enable intent must resolve, so a settings activity
        // with that action and the default category is registered.
        ComponentName settings = new ComponentName("com.android.settings", "RequestEnable");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter enable = new IntentFilter(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enable.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(settings, enable);
        ((RecyclerView) lockDetail.findViewById(R.id.rlv_menu)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(lockDetail).getNextStartedActivity().getAction());
        // The Wi-Fi gateway's detail lists the sensor paired through it as its only sub-device.
        MerchantDeviceDetailActivity detail = deviceDetail(devices, 3);
        assertEquals("Online", MerchantJobsTest.menuValue(detail, 2));
        assertEquals("Wi-Fi", MerchantJobsTest.menuValue(detail, 3));
        RecyclerView rows = MerchantJobsTest.subDeviceRows(detail);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("433 door sensor", deviceName(rows.findViewHolderForAdapterPosition(0).itemView));

        // the sensor is deleted from its detail: the gateway's count goes down; the hub counts its lock
        MerchantDeviceDetailActivity sensorDetail = deviceDetail(devices, 4);
        assertEquals("Sub-device", MerchantJobsTest.menuValue(sensorDetail, 3));
        // Deleting needs the confirm dialog's positive button, after which the detail finishes.
        sensorDetail.findViewById(R.id.tv_delete_device).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(sensorDetail.isFinishing());
        SelectGatewayActivity select = open("select_gateway", SelectGatewayActivity.class,
                new Intent().putExtra("extra_device_config_type", 21));
        RecyclerView gateways = gateways(select);
        // The hub stays first. Its count of 1 is the lock created under it, and the Wi-Fi gateway
        // drops to 0.
        assertEquals("Den hub", gatewayName(gateways, 0));
        assertEquals("1 sub-devices", subDeviceCount(gateways, 0));
        assertEquals("0 sub-devices", subDeviceCount(gateways, 1));
    }

    @Test
    public void inOneLockModeASubDeviceStaysUnderTheChosenGateway() throws Exception {
        logIn();
        DataCacheUtil.setGid(7);
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        pairAndBind(1, 7);
        // Link mode 7 adds a second gateway, so the picker shows two gateways and index 1 is this
        // one.
        String second = pairAndBind(7, 7);
        ConfigAllDMSActivity config = open("config", ConfigAllDMSActivity.class, null);
        nextStarted(config);
        BindDeviceSuccessActivity success = bindSensorThroughGateway(config, 1);
        assertEquals(second, ConfigApis.DEVICES.get(DeviceResetActivity.lastActivated.get("devId")).get("gwId"));
        assertTrue(success.isFinishing());
        // the picker counts the sensor under the second gateway
        RecyclerView list = gateways(open("select_gateway", SelectGatewayActivity.class, null));
        assertEquals("0 sub-devices", subDeviceCount(list, 0));
        assertEquals("1 sub-devices", subDeviceCount(list, 1));
    }

    @Test
    public void aGatewayChosenForAPairingThatFoundNothingIsNotCarriedOver() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        logIn();
        String house = MerchantApis.addHouse(MerchantApis.addShop("Shop A"), "Block 1", "Road 1");
        pairAndBind(1, Long.parseLong(house));
        // Removing every nearby mcs_433 device makes the sensor's activation find nothing.
        ConfigApis.NEARBY.removeIf(device -> "mcs_433".equals(device.get("category")));
        ConfigAllDMSActivity config = addFromRoom(house);
        sensorThroughGateway(config, 0);
        assertEquals("no device in pairing mode was found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The next pairing, a BLE lock picked from the grid, must bind with no gateway: gwId is
        // empty, not the gateway chosen before.
        BindDeviceSuccessActivity success = pairFromConfig(config, "BLE lock");
        success.findViewById(R.id.tv_bind_done).performClick();
        idle();
        Map<String, Object> lock = ConfigApis.DEVICES.get(DeviceResetActivity.lastActivated.get("devId"));
        assertEquals(Long.parseLong(house), ((Number) lock.get("homeId")).longValue());
        assertEquals("", lock.get("gwId"));
    }

    @Test
    public void fromARoomAFreeScanBindsTheFoundDeviceIntoTheRoomsHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        logIn();
        String house = MerchantApis.addHouse(MerchantApis.addShop("Shop A"), "Block 1", "Road 1");
        ConfigAllDMSActivity config = addFromRoom(house);
        ((ViewPager) config.findViewById(R.id.viewpager_scroll)).setCurrentItem(1);
        idle();
        ViewGroup found = (ViewGroup) config.pagerAdapter.getFragment(1).requireView();
        assertEquals("BLE lock", ((TextView) found.getChildAt(0)).getText().toString());
        // A found device skips the reset page and starts bind-success directly.
        found.getChildAt(0).performClick();
        BindDeviceSuccessActivity success = Robolectric.buildActivity(BindDeviceSuccessActivity.class, nextStarted(config)).setup().get();
        idle();
        success.findViewById(R.id.tv_bind_done).performClick();
        idle();
        Map<String, Object> lock = ConfigApis.DEVICES.get(DeviceResetActivity.lastActivated.get("devId"));
        assertEquals(Long.parseLong(house), ((Number) lock.get("homeId")).longValue());
        // The free-scan path finishes with result code 211002 instead of RESULT_OK.
        assertEquals(211002, shadowOf(success).getResultCode());
        assertTrue(success.isFinishing());
    }

    @Test
    public void aBindErrorIsShownAndTheScreenStays() throws Exception {
        logIn();
        // no home is chosen
        DataCacheUtil.setGid(0);
        ConfigAllDMSActivity config = open("config", ConfigAllDMSActivity.class, null);
        nextStarted(config);
        BindDeviceSuccessActivity success = pairFromConfig(config, "BLE lock");
        success.findViewById(R.id.tv_bind_done).performClick();
        idle();
        // The bind fails and its error is toasted, and neither the bind-success screen nor the
        // add-device screen finishes.
        assertEquals("no home is chosen", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(success.isFinishing());
        assertFalse(config.isFinishing());
    }
}
