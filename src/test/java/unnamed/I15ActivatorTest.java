package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.apartment.config.fragment.MerchantBleBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.activity.BindDeviceSuccessActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.Cloud;
import standin.HomeDeviceApis;

@RunWith(RobolectricTestRunner.class)
public class I15ActivatorTest {

    @Before
    public void setUp() {
        Cloud.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pairs the nearby devices of the link modes (as the activator does) into the pairing cache. */
    private static List<String> pair(int... linkModes) throws Cloud.CloudException {
        List<DeviceBean> devices = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int linkMode : linkModes) {
            Object device = Cloud.call("tuya.m.device.activate", Collections.singletonMap("linkMode", linkMode));
            devices.add(JSON.parseObject(JSON.toJSONString(device), DeviceBean.class));
            ids.add((String) ((Map<?, ?>) device).get("devId"));
        }
        DeviceListCache.getInstance().setSelectedDevices(devices);
        return ids;
    }

    private static BindDeviceSuccessActivity openMerchantBindSuccess() {
        BindDeviceSuccessActivity.setFragmentClass(MerchantBleBindDeviceSuccessFragment.class);
        BindDeviceSuccessActivity activity = Robolectric.buildActivity(BindDeviceSuccessActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void merchantBindSuccessUploadsTheBleDevicesToTheHomeAndCloses() throws Exception {
        CloudLogin.login("1", "owner@example.com");
        DataCacheUtil.setGid(7);
        List<String> ids = pair(9, 21);
        BindDeviceSuccessActivity activity = openMerchantBindSuccess();
        assertEquals("BLE lock\nZigbee lock", ((TextView) activity.findViewById(R.id.tv_bind_devices)).getText().toString());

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
        DataCacheUtil.setGid(0);
        pair(9);
        BindDeviceSuccessActivity activity = openMerchantBindSuccess();
        activity.findViewById(R.id.tv_bind_done).performClick();
        idle();
        assertEquals("no home is chosen", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
