package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.onelock.home.activity.OneLockHomeActivity;
import com.tuya.onelock.key.manager.activity.KeyDetailActivity;
import com.tuya.onelock.key.manager.activity.KeyManagerActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Cloud;
import standin.HomeDeviceApis;

@RunWith(RobolectricTestRunner.class)
public class KeysJobsTest {
    private String owner;
    private String lock;
    private OneLockHomeActivity home;

    @Before
    public void setUp() throws Exception {
        Cloud.reset();
        DataCacheUtil.reset();
        CloudLogin.login("86", "13800000002");
        CloudLogin.login("1", "ann@example.com");
        owner = CloudLogin.login("86", "13800000001");
        Cloud.session.put("password", "secret1");
        lock = HomeDeviceApis.addLock(owner, "Front door");
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        home = HomePanelJobsTest.startHome().get();
    }

    static String uidOf(String key) {
        return (String) Cloud.ACCOUNTS.get(key).get("uid");
    }

    /** Opens a route of the program from the home with the lock's devId; returns the started screen. */
    <T extends Activity> T open(String route, Class<T> type) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", lock);
        RouteManager.open(RouteManager.build(home, route, bundle));
        return started(home, type);
    }

    static Intent next;

    static <T extends Activity> T started(Activity from, Class<T> type) {
        next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rc_list);
        list.measure(0, 0);
        list.layout(0, 0, 800, 1600);
        return list;
    }

    @Test
    public void keyListDetailRenameDeleteAndResetAll() {
        HomeDeviceApis.addKey(lock, uidOf("86-13800000002"), 2, 0, null, null);
        HomeDeviceApis.addKey(lock, uidOf("1-ann@example.com"), 1, 0, null, null);
        HomeDeviceApis.addKey(lock, uidOf("1-ann@example.com"), 2, 0, null, null);
        KeyManagerActivity keys = open("onelock_key_manager", KeyManagerActivity.class);
        RecyclerView list = list(keys);
        assertEquals(3, list.getAdapter().getItemCount());
        // detail: rename, then delete; the list drops the row
        list.getChildAt(0).performClick();
        KeyDetailActivity detail = started(keys, KeyDetailActivity.class);
        Intent toDetail = next;
        detail.findViewById(R.id.ll_key_name_wrap).performClick();
        save(ShadowAlertDialog.getLatestAlertDialog(), "Bob's key");
        assertEquals("Bob's key", ((TextView) detail.findViewById(R.id.tv_key_name)).getText().toString());
        assertEquals("Bob's key", HomeDeviceApis.KEYS.get(1).get("keyName"));
        toolbarAction(detail).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertEquals(3, HomeDeviceApis.KEYS.size());
        shadowOf(keys).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(2, list.getAdapter().getItemCount());
        // reset all keys: a wrong account password keeps them, the right one takes them back
        resetWith(keys, R.id.ll_menu_reset_key, "wrong");
        assertEquals(keys.getString(R.string.ipc_errmsg_wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals(3, HomeDeviceApis.KEYS.size());
        resetWith(keys, R.id.ll_menu_reset_key, "secret1");
        assertEquals(1, HomeDeviceApis.KEYS.size());
        assertEquals(android.view.View.GONE, list.getVisibility());
        assertEquals(keys.getString(R.string.ty_lock_empty_key), ((TextView) keys.findViewById(R.id.tv_tips)).getText().toString());
    }

    /** Menu, reset item, confirm, then the account password. */
    static void resetWith(Activity screen, int item, String password) {
        toolbarAction(screen).performClick();
        android.widget.PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        save(ShadowAlertDialog.getLatestAlertDialog(), password);
    }

    static android.view.View toolbarAction(Activity activity) {
        androidx.appcompat.widget.Toolbar bar = activity.findViewById(R.id.toolbar_top_view);
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    /** Types text into the input dialog and confirms it. */
    static void save(AlertDialog dialog, String text) {
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
