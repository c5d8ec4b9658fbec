package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.onelock.android.panel.activity.BLEControlPanelActivity;
import com.tuya.onelock.iccard.activity.OneLockICCardDetailActivity;
import com.tuya.onelock.iccard.activity.OneLockICCardManagerActivity;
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
public class IcCardJobsTest {
    private String uid;
    private String door;

    @Before
    public void setUp() throws Exception {
        Cloud.reset();
        DataCacheUtil.reset();
        uid = CloudLogin.login("86", "13800000002");
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        door = HomeDeviceApis.addLock(uid, "Front door");
        BleLock.IN_REACH.add(door);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A card the user enrolled earlier: its record in the cloud and its unlock id in the lock. */
    void enrolled(String name, int unlockId, int useType, long start, long end) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("deviceId", door);
        p.put("useType", useType);
        p.put("opMode", "unlock_card");
        p.put("opModeName", name);
        p.put("opModeDetail", String.valueOf(unlockId));
        p.put("unlockId", unlockId);
        p.put("gmtStart", start);
        p.put("gmtExpired", end);
        Cloud.call("tuya.m.device.lock.open.mod.get", p);
        BleLock.unlockModes(door).add("02:" + unlockId);
    }

    /** From the launcher: home, the lock panel, its card tile. */
    ActivityController<OneLockICCardManagerActivity> openManager() {
        BLEControlPanelActivity panel = HomePanelJobsTest.openPanel().get();
        RecyclerView grid = panel.findViewById(R.id.rv_entrance);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(6).performClick();
        Intent next = shadowOf(panel).getNextStartedActivity();
        ActivityController<OneLockICCardManagerActivity> manager =
                Robolectric.buildActivity(OneLockICCardManagerActivity.class, next).setup();
        idle();
        return manager;
    }

    @Test
    public void listPagesAndOpensACard() throws Exception {
        for (int i = 1; i <= 25; i++) {
            enrolled("Card " + i, i, 1, 0, 0);
        }
        OneLockICCardManagerActivity manager = openManager().get();
        RecyclerView list = FingerprintJobsTest.list(manager);
        assertEquals(20, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        list = FingerprintJobsTest.list(manager);
        assertEquals(25, list.getAdapter().getItemCount());
        System.out.println("ROW0 " + ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText()
                + " / " + ((TextView) list.getChildAt(0).findViewById(R.id.tv_type_desc)).getText());
        list.scrollToPosition(0);
        FingerprintJobsTest.list(manager).getChildAt(0).performClick();
        Intent detail = shadowOf(manager).getNextStartedActivity();
        System.out.println("DETAIL " + detail.getComponent() + " " + detail.getExtras());
    }

    @Test
    public void detailRenamesAndDeletes() throws Exception {
        enrolled("Blue card", 1, 1, 0, 0);
        long now = System.currentTimeMillis() / 1000;
        enrolled("Red card", 2, 2, now - 3600, now + 86400);
        OneLockICCardManagerActivity manager = openManager().get();
        FingerprintJobsTest.list(manager).getChildAt(1).performClick();
        Intent toDetail = shadowOf(manager).getNextStartedActivity();
        ActivityController<OneLockICCardDetailActivity> c = Robolectric.buildActivity(OneLockICCardDetailActivity.class, toDetail).setup();
        OneLockICCardDetailActivity detail = c.get();
        idle();
        System.out.println("D " + HomePanelJobsTest.text(detail, R.id.tv_pwd_name) + " | " + HomePanelJobsTest.text(detail, R.id.tv_pwd_type) + " | " + HomePanelJobsTest.text(detail, R.id.tv_validity_form_to) + " | " + HomePanelJobsTest.text(detail, R.id.tv_send_name) + " | " + HomePanelJobsTest.text(detail, R.id.tv_send_time));
        detail.findViewById(R.id.ll_pwd_name_wrap).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("Green card");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        System.out.println("RENAMED " + HomePanelJobsTest.text(detail, R.id.tv_pwd_name) + " cloud " + standin.UnlockModeApis.RECORDS);
        detail.findViewById(R.id.iv_menu_right_1).performClick();
        idle();
        dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("CONFIRM? " + dialog.isShowing());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        System.out.println("AFTER " + standin.UnlockModeApis.RECORDS + " lock " + BleLock.unlockModes(door));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("FINISHING " + detail.isFinishing() + " " + shadowOf(detail).getResultCode() + " " + shadowOf(detail).getResultIntent().getExtras());
        shadowOf(manager).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        System.out.println("LIST " + FingerprintJobsTest.list(manager).getAdapter().getItemCount());
    }

    @Test
    public void addsAPermanentCard() throws Exception {
        OneLockICCardManagerActivity manager = openManager().get();
        System.out.println("EMPTY " + manager.findViewById(R.id.ll_empty).getVisibility() + " " + HomePanelJobsTest.text(manager, R.id.tv_tip));
        manager.findViewById(R.id.btn_add).performClick();
        Intent toChoose = shadowOf(manager).getNextStartedActivity();
        System.out.println("CHOOSE " + toChoose.getComponent().getShortClassName() + " " + toChoose.getExtras());
        com.tuya.onelock.iccard.activity.ICCardChooseTypeActivity choose = Robolectric.buildActivity(com.tuya.onelock.iccard.activity.ICCardChooseTypeActivity.class, toChoose).setup().get();
        idle();
        android.view.View page = choose.getSupportFragmentManager().getFragments().get(0).getView();
        System.out.println("TABS " + ((com.google.android.material.tabs.TabLayout) choose.findViewById(R.id.pt_send_key)).getTabCount());
        ((android.widget.EditText) page.findViewById(R.id.et_key_name)).setText("Office card");
        page.findViewById(R.id.tv_send_key).performClick();
        idle();
        Intent toGuide = shadowOf(choose).getNextStartedActivity();
        System.out.println("GUIDE " + toGuide.getComponent().getShortClassName() + " " + toGuide.getExtras());
        com.tuya.onelock.iccard.activity.AddCardSampleActivity guide = Robolectric.buildActivity(com.tuya.onelock.iccard.activity.AddCardSampleActivity.class, toGuide).setup().get();
        idle();
        guide.findViewById(R.id.tv_add).performClick();
        idle();
        Intent toAdd = shadowOf(guide).getNextStartedActivity();
        System.out.println("ADD " + toAdd);
        com.tuya.onelock.iccard.activity.AddICCardActivity add = Robolectric.buildActivity(com.tuya.onelock.iccard.activity.AddICCardActivity.class, toAdd).setup().get();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("COUNT " + HomePanelJobsTest.text(add, R.id.tv_cal));
        BleLock.press(door);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("CLOUD " + standin.UnlockModeApis.RECORDS + " lock " + BleLock.unlockModes(door));
        Intent back = shadowOf(add).getNextStartedActivity();
        System.out.println("BACK " + back + " " + (back == null ? "" : back.getExtras()));
    }

    @Test
    public void addsALimitedCard() throws Exception {
        OneLockICCardManagerActivity manager = openManager().get();
        manager.findViewById(R.id.btn_add).performClick();
        Intent toChoose = shadowOf(manager).getNextStartedActivity();
        com.tuya.onelock.iccard.activity.ICCardChooseTypeActivity choose = Robolectric.buildActivity(com.tuya.onelock.iccard.activity.ICCardChooseTypeActivity.class, toChoose).setup().get();
        ((androidx.viewpager.widget.ViewPager) choose.findViewById(R.id.viewpager_scroll)).setCurrentItem(1);
        idle();
        android.view.View page = choose.getSupportFragmentManager().getFragments().get(1).getView();
        ((android.widget.EditText) page.findViewById(R.id.et_key_name)).setText("Guest card");
        System.out.println("START " + ((TextView) page.findViewById(R.id.tv_effect_time)).getText() + " clickable " + page.findViewById(R.id.tv_send_key).isClickable());
        page.findViewById(R.id.tv_un_effect_time).performClick();
        idle();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_confirm).performClick();
        idle();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        com.tuya.onelock.uicomponet.share.picker.DateTimePickerView wheels = picker.findViewById(R.id.picker_date_time);
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.DAY_OF_MONTH, 2);
        wheels.onDateSelected(next.get(java.util.Calendar.YEAR), next.get(java.util.Calendar.MONTH) + 1, next.get(java.util.Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.tv_confirm).performClick();
        idle();
        System.out.println("END " + ((TextView) page.findViewById(R.id.tv_un_effect_time)).getText() + " showing " + picker.isShowing() + " clickable " + page.findViewById(R.id.tv_send_key).isClickable());
        page.findViewById(R.id.tv_send_key).performClick();
        idle();
        Intent toGuide = shadowOf(choose).getNextStartedActivity();
        System.out.println("GUIDE " + toGuide.getExtras());
        com.tuya.onelock.iccard.activity.AddCardSampleActivity guide = Robolectric.buildActivity(com.tuya.onelock.iccard.activity.AddCardSampleActivity.class, toGuide).setup().get();
        guide.findViewById(R.id.tv_add).performClick();
        idle();
        com.tuya.onelock.iccard.activity.AddICCardActivity add = Robolectric.buildActivity(com.tuya.onelock.iccard.activity.AddICCardActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        idle();
        BleLock.press(door);
        idle();
        System.out.println("CLOUD " + standin.UnlockModeApis.RECORDS);
    }
}
