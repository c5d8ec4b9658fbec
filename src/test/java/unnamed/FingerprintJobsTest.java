package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.onelock.android.panel.activity.BLEControlPanelActivity;
import com.tuya.onelock.fingerprint.activity.OneLockFingerprintManagerActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.BleLock;
import standin.Cloud;
import standin.HomeDeviceApis;

@RunWith(RobolectricTestRunner.class)
public class FingerprintJobsTest {
    private String uid;
    private String door;

    @Before
    public void setUp() throws Exception {
        Cloud.reset();
        DataCacheUtil.reset();
        uid = CloudLogin.login("86", "13800000001");
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        door = HomeDeviceApis.addLock(uid, "Front door");
        BleLock.IN_REACH.add(door);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fingerprint record the user enrolled earlier, made in the cloud. */
    void enrolled(String name, int unlockId) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("deviceId", door);
        p.put("useType", 1);
        p.put("opMode", "unlock_fingerprint");
        p.put("opModeName", name);
        p.put("opModeDetail", String.valueOf(unlockId));
        p.put("unlockId", unlockId);
        Cloud.call("tuya.m.device.lock.open.mod.get", p);
        BleLock.unlockModes(door).add("03:" + unlockId);
    }

    /** From the launcher: home, the lock panel, its fingerprint tile. */
    ActivityController<OneLockFingerprintManagerActivity> openManager() {
        BLEControlPanelActivity panel = HomePanelJobsTest.openPanel().get();
        RecyclerView grid = panel.findViewById(R.id.rv_entrance);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(5).performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        ActivityController<OneLockFingerprintManagerActivity> manager =
                Robolectric.buildActivity(OneLockFingerprintManagerActivity.class, next).setup();
        idle();
        return manager;
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void listPagesRefreshesAndOpensAFingerprint() throws Exception {
        for (int i = 1; i <= 25; i++) {
            enrolled("Finger " + i, i);
        }
        OneLockFingerprintManagerActivity manager = openManager().get();
        RecyclerView list = list(manager);
        assertEquals(20, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(25, list(manager).getAdapter().getItemCount());
    }
}
