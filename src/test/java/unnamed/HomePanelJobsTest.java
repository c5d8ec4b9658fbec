package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tuya.onelock.home.activity.OneLockHomeActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import standin.Cloud;
import standin.HomeDeviceApis;

@RunWith(RobolectricTestRunner.class)
public class HomePanelJobsTest {
    private String uid;

    @Before
    public void setUp() throws Exception {
        Cloud.reset();
        DataCacheUtil.reset();
        uid = login("13800000001");
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
    }

    static String login(String phone) throws Exception {
        return CloudLogin.login("86", phone);
    }

    /** The launcher opens the one-lock home of a logged-in user. */
    static ActivityController<OneLockHomeActivity> startHome() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OneLockHomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<OneLockHomeActivity> home = Robolectric.buildActivity(OneLockHomeActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void homeShowsTheFirstLockOrTheAddDeviceView() {
        String front = HomeDeviceApis.addLock(uid, "Front door");
        HomeDeviceApis.addLock(uid, "Back door");
        OneLockHomeActivity home = startHome().get();
        assertEquals(front, DataCacheUtil.getCurrentDevId());
        assertEquals(2, OneLockManagers.getLockDataManager().getDeviceList().size());
        assertEquals(View.GONE, home.findViewById(R.id.ll_add_device).getVisibility());
    }
}
