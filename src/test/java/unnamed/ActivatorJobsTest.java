/*
 * Robolectric tests of two activator screens. The merchant bind-success page uploads the paired
 * devices to the community home and closes. The Wi-Fi choice page asks for the location service
 * and closes on its close event. pair fills DeviceListCache from Cloud's activate call before a
 * screen opens. idle drains the main looper after each action, so posted callbacks and cloud
 * results have landed before the asserts run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.apartment.config.fragment.MerchantBleBindDeviceSuccessFragment;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.deviceconfig.base.activity.BindDeviceSuccessActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.Cloud;
import standin.HomeDeviceApis;

@RunWith(RobolectricTestRunner.class)
public class ActivatorJobsTest {

    @Before
    public void setUp() {
        // Called before every test, so no test depends on Cloud calls made by another.
        Cloud.reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper. Without it, callbacks posted by the screens
        // would not have run when the asserts read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pairs the nearby devices of the link modes (as the activator does) into the pairing cache. */
    private static List<String> pair(int... linkModes) throws Cloud.CloudException {
        List<DeviceBean> devices = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int linkMode : linkModes) {
            // Each link mode activates one nearby device. The returned map goes through JSON to
            // become a DeviceBean, and its devId is kept for later lookups.
            Object device = Cloud.call("tuya.m.device.activate", Collections.singletonMap("linkMode", linkMode));
            devices.add(JSON.parseObject(JSON.toJSONString(device), DeviceBean.class));
            ids.add((String) ((Map<?, ?>) device).get("devId"));
        }
        // The bind-success screen reads the paired devices from this cache, so the cache must be
        // filled before the activity is built.
        DeviceListCache.getInstance().setSelectedDevices(devices);
        return ids;
    }

    private static BindDeviceSuccessActivity openMerchantBindSuccess() {
        // The fragment class must be set before the activity is built, because setup creates the
        // screen with it.
        BindDeviceSuccessActivity.setFragmentClass(MerchantBleBindDeviceSuccessFragment.class);
        BindDeviceSuccessActivity activity = Robolectric.buildActivity(BindDeviceSuccessActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void merchantBindSuccessUploadsTheBleDevicesToTheHomeAndCloses() throws Exception {
        CloudLogin.login("1", "owner@example.com");
        PreferencesUtil.set("merchant_current_community_id", "7");
        // Link modes 9 and 21 pair the BLE lock and the Zigbee lock, which the screen lists one
        // per line in pairing order.
        List<String> ids = pair(9, 21);
        BindDeviceSuccessActivity activity = openMerchantBindSuccess();
        assertEquals("BLE lock\nZigbee lock", ((TextView) activity.findViewById(R.id.tv_bind_devices)).getText().toString());

        // Done binds every paired device to the home read from the merchant_current_community_id
        // preference (7 here), then sets RESULT_OK and finishes.
        activity.findViewById(R.id.tv_bind_done).performClick();
        idle();
        for (String id : ids) {
            assertEquals(7L, ((Number) HomeDeviceApis.DEVICES.get(id).get("homeId")).longValue());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void merchantBindSuccessWithoutAHomeShowsTheCloudErrorAndStays() throws Exception {
        CloudLogin.login("1", "owner@example.com");
        // No community preference is set, so the upload fails: the cloud's error text is toasted
        // and the screen stays open.
        pair(9);
        BindDeviceSuccessActivity activity = openMerchantBindSuccess();
        activity.findViewById(R.id.tv_bind_done).performClick();
        idle();
        assertEquals("no home is chosen", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wifiChoiceAsksForTheLocationServiceAndClosesOnItsCloseEvent() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager location = (LocationManager) from.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off before the screen starts, so the location check already
        // fails during setup.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        WifiChooseActivity.Companion.startChooseWifi(from, WifiChooseActivity.ChooseType.AUTO_SCAN, "", false, -1, 0, null);
        // The start is recorded on the origin activity, so the Wi-Fi screen is built from that
        // intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        WifiChooseActivity wifi = Robolectric.buildActivity(WifiChooseActivity.class, next).setup().get();
        idle();
        // no SSID can be read with the location service off: the screen asks to turn it on
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn on the location service to read the Wi-Fi name", shadowOf(dialog).getMessage().toString());
        // Declining the dialog leaves the Wi-Fi name field showing the permission hint instead of
        // a name.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Location access is needed to read the Wi-Fi name", ((TextView) wifi.findViewById(R.id.tv_wifi_current)).getText().toString());

        TuyaSdk.getEventBus().post(new CloseEventBean(Collections.singletonList("activity_all_dms"), null));
        // A close event naming another screen is ignored; only the one naming activity_wifi_choose
        // finishes this screen.
        assertFalse(wifi.isFinishing());
        TuyaSdk.getEventBus().post(new CloseEventBean(Collections.singletonList("activity_wifi_choose"), null));
        assertTrue(wifi.isFinishing());
    }
}
