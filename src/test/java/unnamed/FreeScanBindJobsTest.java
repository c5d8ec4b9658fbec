/*
 * One Robolectric test of the merchant free-scan bind-success flow. Two devices are activated
 * through Cloud and turned into DeviceBeans by a fastjson round trip, then selected in
 * DeviceListCache. BindDeviceSuccessActivity is set to host the merchant fragment, and its done
 * button is clicked. The test checks that each device is bound under the home given by the
 * community id preference, and that the activity finishes with the devices' ids.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.apartment.config.fragment.MerchantFreeScanBindSuccessFragment;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.deviceconfig.base.activity.BindDeviceSuccessActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Cloud;
import standin.HomeDeviceApis;

@RunWith(RobolectricTestRunner.class)
public class FreeScanBindJobsTest {

    /**
     * Only Cloud is reset here; this test does not touch DataCacheUtil.
     */
    @Before
    public void setUp() {
        Cloud.reset();
    }

    @Test
    public void freeScanBindSuccessBindsTheFoundDevicesToTheHomeAndHandsTheirIdsBack() throws Exception {
        CloudLogin.login("1", "owner@example.com");
        // This id is what the done step binds to: each device's homeId is later asserted to be 7.
        PreferencesUtil.set("merchant_current_community_id", "7");
        List<DeviceBean> devices = new ArrayList<>();
        // Two activations with different linkMode values; each activated device is added to the
        // list in order.
        for (int linkMode : new int[]{21, 9}) {
            Object device = Cloud.call("tuya.m.device.activate", Collections.singletonMap("linkMode", linkMode));
            // Serialising and parsing again turns the raw Cloud result into a DeviceBean.
            devices.add(JSON.parseObject(JSON.toJSONString(device), DeviceBean.class));
        }
        DeviceListCache.getInstance().setSelectedDevices(devices);
        // Must run before the activity is built, so the activity creates this fragment.
        BindDeviceSuccessActivity.setFragmentClass(MerchantFreeScanBindSuccessFragment.class);
        BindDeviceSuccessActivity activity = Robolectric.buildActivity(BindDeviceSuccessActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.tv_bind_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        for (DeviceBean device : devices) {
            ids.add(device.getDevId());
            assertEquals(7L, ((Number) HomeDeviceApis.DEVICES.get(device.getDevId()).get("homeId")).longValue());
        }
        // The result list must hold the ids in the same order the devices were selected.
        assertEquals(211002, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(ids, result.getStringArrayListExtra("config_success_id_list"));
        assertTrue(activity.isFinishing());
    }
}
