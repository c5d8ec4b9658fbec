package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.onelock.home.activity.OneLockHomeActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void homeWithoutLocksShowsAddDeviceAndTheStoredUpdatePromptOnce() {
        PreferencesUtil.set("updateDOWrapper", "{\"updateBean\":{\"upgradeLevel\":2,\"version\":\"2.0\",\"desc\":\"new\"}}");
        OneLockHomeActivity home = startHome().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_add_device).getVisibility());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2.0", shadowOf(prompt).getTitle().toString());
        assertTrue(PreferencesUtil.getBoolean("UPDATE_DIALOG_SHOWED"));
    }

    @Test
    public void updateLevelOneIsShownOnlyWithTheNewVersionFlag() {
        PreferencesUtil.set("updateDOWrapper", "{\"updateBean\":{\"upgradeLevel\":1,\"version\":\"2.0\"}}");
        startHome();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backTwiceExits() {
        OneLockHomeActivity home = startHome().get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.action_tips_exit_hint)));
        assertEquals(false, home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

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
}
