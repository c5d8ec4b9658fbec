package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tuya.onelock.home.activity.OneLockHomeActivity;
import com.tuya.onelock.message.activity.MessageCenterActivity;

import com.tuya.onelock.personalcenter.activity.PersonalInfoActivity;
import com.tuya.onelock.personalcenter.activity.SettingActivity;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.Cloud;
import standin.HomeDeviceApis;
import standin.PersonalMessageApis;

@RunWith(RobolectricTestRunner.class)
public class PersonalMessageJobsTest {
    /**
     * The uid returned by the log-in. The camera test expects it as the head-picture file name,
     * and the message tests look the home up by it.
     */
    private String uid;

    @Before
    public void logIn() throws Exception {
        Cloud.reset();
        // DataCacheUtil is reset as well, so a home id set by one test cannot leak into another.
        DataCacheUtil.reset();
        uid = CloudLogin.login("1", "ann@example.com");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the route from a screen, as the program registered it; returns the screen opened. */
    static <T extends Activity> T open(String route, Class<T> type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // RouteManager.open must report that the route is known. The started screen's class is
        // checked before it is built, and idle lets its loads finish.
        assertTrue(RouteManager.open(host, route));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen that activity started for a result, of the type given, or null. */
    static Intent startedForResult(Activity activity, Class<?> type) {
        // Drains the for-result queue, discarding every entry of another class until a match is
        // found. Each call therefore uses up the entries it skipped, and a later call cannot see
        // them.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            Intent intent = next.intent;
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    static String rows(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each laid-out child of the list adds a '|' and then every TextView inside it adds
            // its text and a ';'. Rows that are not laid out are missed, and empty TextViews still
            // add ';', which is why "|Clear cache;300KB;;;" ends with several.
            text.append('|');
            collect(list.getChildAt(i), text);
        }
        return text.toString();
    }

    static void collect(View view, StringBuilder text) {
        // EditText and Button are TextView subclasses and so count as text too. Views that are
        // neither a TextView nor a ViewGroup add nothing.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(';');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart (about 2 s of real time), running the looper each
        // time, so work done on another thread can post back. A timeout does not fail, so callers
        // check the condition again.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Moving the looper clock one second further runs tasks that were posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void enterNickname(String name) {
        AlertDialog d = dialog();
        // The nickname dialog's view is taken to be its EditText, and the positive button submits
        // what was typed.
        EditText input = (EditText) shadowOf(d).getView();
        input.setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void settingsShowTheRowsClearTheCacheAndLogOut() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // 300 * 1024 bytes in the cache dir, which the cache row is expected to show as 300KB.
        Files.write(junk.toPath(), new byte[300 * 1024]);
        SettingActivity setting = open("onelock_setting", SettingActivity.class);
        RecyclerView list = setting.findViewById(R.id.recycler_setting_feedback);
        assertEquals("|Current version;1.0.0;;;|Clear cache;300KB;;;|About;;;;|Privacy settings;;;;", rows(list));

        list.getChildAt(1).performClick();
        // Clearing is awaited with waitFor, which gives other threads real time. The file is then
        // checked to be gone and the row to read 0KB.
        waitFor(() -> rows(list).contains("|Clear cache;0KB;"));
        assertFalse(junk.exists());
        assertTrue(rows(list).contains("|Clear cache;0KB;"));

        // A one-element array, so the anonymous callback can count logouts.
        int[] logouts = {0};
        ((AbsLoginEventService) ServiceManager.getInstance().getService(AbsLoginEventService.class.getName()))
                .registerLoginEventCallback(new AbsLoginEventService.LoginEventCallback() {
                    @Override public void onLogin() { }
                    @Override public void onLogout() { logouts[0]++; }
                });
        setting.findViewById(R.id.btn_logout).performClick();
        idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(1, logouts[0]);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Logging out must fire the callback exactly once, show no toast and close the settings
        // screen.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void personalInfoEditsNicknameTemperatureUnitAndTimeZone() {
        PersonalInfoActivity info = open("onelock_personal_info", PersonalInfoActivity.class);
        RecyclerView list = info.findViewById(R.id.recycler_personal_info);
        // The fourth child adds only '|' because it holds no TextView, so the temperature row is
        // child 4 and the time-zone row is child 5, the indexes clicked below. The unit starts as
        // ℉.
        assertEquals("|Avatar;|Nickname;ann@example.com;|Account and security;||Temperature unit;℉;|Time zone;Not set;", rows(list));

        list.getChildAt(1).performClick();
        enterNickname("  ");
        // A nickname made only of spaces is refused with a toast, and the old nickname stays.
        assertEquals("the nickname is empty", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        enterNickname("Bob");
        list.getChildAt(4).performClick();
        shadowOf(dialog()).clickOnItem(0);
        idle();
        assertEquals("|Avatar;|Nickname;Bob;|Account and security;||Temperature unit;℃;|Time zone;Not set;", rows(list));
        // Item 0 of the unit dialog switches to ℃, which is stored on the SDK user as temp unit 1.
        assertEquals(1, TuyaHomeSdk.getUserInstance().getUser().getTempUnit());

        list.getChildAt(5).performClick();
        // The time-zone request is found by class, and any other for-result starts queued before
        // it are discarded.
        Intent request = startedForResult(info, ChooseTimeZoneActivity.class);
        ChooseTimeZoneActivity chooser = Robolectric.buildActivity(ChooseTimeZoneActivity.class, request).setup().get();
        idle();
        // The chooser's content view is its ListView. Each entry whose text ends in Europe/Berlin
        // is clicked.
        ListView zones = (ListView) shadowOf(chooser).getContentView();
        for (int i = 0; i < zones.getCount(); i++) {
            if (String.valueOf(zones.getItemAtPosition(i)).endsWith("Europe/Berlin")) {
                shadowOf(zones).performItemClick(i);
            }
        }
        idle();
        // The result is handed back with the chooser's code and no data intent, so the info screen
        // has to find the chosen zone somewhere other than the result intent.
        shadowOf(info).receiveResult(request, shadowOf(chooser).getResultCode(), null);
        idle();
        assertTrue(rows(list).endsWith("|Time zone;GMT+01:00 Europe/Berlin;"));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploadedOncePermissionIsGiven() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        // A 120 x 80 red PNG in the files dir serves as the picture picked from the gallery.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PersonalInfoActivity info = open("onelock_personal_info", PersonalInfoActivity.class);
        RecyclerView list = info.findViewById(R.id.recycler_personal_info);
        list.getChildAt(0).performClick();
        // Item 0 of the avatar dialog picks the gallery.
        shadowOf(dialog()).clickOnItem(0);
        idle();
        // no storage permission yet: it is asked for, and the crop screen waits for the answer
        assertEquals(6, shadowOf(info).getLastRequestedPermission().requestCode);
        assertEquals(null, startedForResult(info, CropActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        info.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The grant makes the info screen start the crop screen for a result. The crop screen in
        // turn starts a picker, whose result carries the file's Uri, and the crop result is then
        // passed back to the info screen.
        Intent crop = startedForResult(info, CropActivity.class);
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();

        String headPic = TuyaHomeSdk.getUserInstance().getUser().getHeadPic();
        // The head picture is a file URI. Decoded, it must be 50 x 50, so the 120 x 80 picture
        // does not reach the SDK user at its original size.
        Bitmap uploaded = BitmapFactory.decodeFile(new File(URI.create(headPic)).getPath());
        assertEquals(50, uploaded.getWidth());
        assertEquals(50, uploaded.getHeight());
    }

    /** FileProvider keeps each authority's folders in a static cache, and each test has its own data folder. */
    static void forgetFileProviderFolders() throws Exception {
        // The field is private, so it is read by reflection. If FileProvider had no field of this
        // name, this would throw NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void avatarFromTheCameraIsWrittenThroughTheAppsFileProviderAndCropped() throws Exception {
        // Cleared both before and after this test, so neither it nor the next test resolves paths
        // against another test's data folder.
        forgetFileProviderFolders();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A camera activity with an ACTION_IMAGE_CAPTURE filter lets the capture intent resolve
        // while checkActivities is on. Camera and storage permissions are granted beforehand, so
        // no request interrupts the flow.
        ComponentName camera = new ComponentName("phone.camera", "phone.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capturing);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalInfoActivity info = open("onelock_personal_info", PersonalInfoActivity.class);
        // Answering request 13 for the camera is enough to start the capture.
        info.onRequestPermissionsResult(13, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT is a content Uri from the app's file provider, under headpic and named by
        // the uid.
        assertEquals("content://unnamed.app.fileprovider/headpic/" + uid, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        // A RESULT_OK capture with no data is enough: the crop screen is started on the same
        // headpic file.
        assertTrue(startedForResult(info, CropActivity.class).getData().getPath().endsWith("/headpic/" + uid));
        forgetFileProviderFolders();
    }

    /** Today (0), yesterday (1) ... at the time given, in ms. */
    static long at(int daysAgo, int hour, int minute) {
        // Steps back whole days and then sets the hour and minute with seconds at 0. Milliseconds
        // keep their current value. For example, at(1, 20, 5) is 20:05:00 yesterday.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis();
    }

    /** The list of the message center's tab, once shown. */
    static RecyclerView tab(ViewPager pager, int index) {
        // The page is selected and the looper run so that its fragment has a view. requireView
        // throws if that has not happened.
        pager.setCurrentItem(index);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).requireView().findViewById(R.id.swipe_target);
    }

    /** The group titles of the list's rows, loaded or not yet shown. */
    static String titles(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        // Reads the adapter's data rather than the views, so titles that were never laid out are
        // counted. Only items of type groupTitle add their dateDesc.
        for (Object item : ((ThemeElementList) list.getAdapter()).getData()) {
            if ("groupTitle".equals(((HistoryRecordItem) item).getType())) {
                text.append(((HistoryRecordItem) item).getDateDesc()).append(';');
            }
        }
        return text.toString();
    }

    static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last item, then advances the looper 5 s so the scroll can end and any
        // next-page load it triggers can run.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void messageCenterFromTheHomeShowsTheHomesAlarmsAndRecordsByDayRefreshesAndPages() {
        HomeDeviceApis.addLock(uid, "Front door");
        long gid = HomeDeviceApis.HOMES.get(uid);
        // Today's alarms are a wrong password at 10:00 and an offline clear at 09:30. Three days
        // ago there is a power off. Yesterday gets 20 low-battery alarms from 20:00 to 20:19, and
        // 20 card unlocks by Bob from 12:00 to 12:19 with the last flag false.
        PersonalMessageApis.report(gid, "Front door", "alarm_lock", "wrong_password", at(0, 10, 0), null, true);
        PersonalMessageApis.report(gid, "Front door", "unlock_offline_clear_single", "1", at(0, 9, 30), null, true);
        for (int i = 0; i < 20; i++) {
            PersonalMessageApis.report(gid, "Back door", "alarm_lock", "low_battery", at(1, 20, i), null, true);
            PersonalMessageApis.report(gid, "Back door", "unlock_card", "2", at(1, 12, i), "Bob", false);
        }
        PersonalMessageApis.report(gid, "Front door", "alarm_lock", "power_off", at(3, 8, 0), null, true);
        // Ann's Bluetooth unlock at 08:15 today is the only record with the flag true. The gid + 1
        // alarm belongs to another home and must never show.
        PersonalMessageApis.report(gid, "Front door", "unlock_ble", "1", at(0, 8, 15), "Ann", true);
        PersonalMessageApis.report(gid + 1, "Elsewhere", "alarm_lock", "too_hot", at(0, 11, 0), null, true);
        // With this mode stored, the launcher is expected to start that home rather than the
        // merchant home.
        PreferencesUtil.set("local_current_mode", "local_current_mode_onelock");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        OneLockHomeActivity home = Robolectric.buildActivity(OneLockHomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        idle();
        ViewGroup bar = home.findViewById(R.id.toolbar_top_view);
        // The last child of the toolbar opens the message center.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ViewPager pager = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get().findViewById(R.id.viewpager_scroll);
        idle();

        RecyclerView alarms = tab(pager, 0);
        assertEquals("Alarms", pager.getAdapter().getPageTitle(0));
        // Groups run from the newest day, with the newest alarm first inside each group, so
        // Yesterday starts at 20:19.
        assertTrue(rows(alarms).startsWith("|Today;|Wrong password;Front door;10:00;|An offline password was cleared;Front door;09:30;|Yesterday;|Low battery;Back door;20:19;"));
        // pull to refresh: a new alarm comes first
        PersonalMessageApis.report(gid, "Front door", "alarm_lock", "wrong_finger", at(0, 11, 0), null, true);
        // A press and a 290-pixel drag down on the list's parent are what set off pull to refresh.
        View swipe = (View) alarms.getParent();
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        idle();
        assertTrue(rows(alarms).startsWith("|Today;|Wrong fingerprint;Front door;11:00;|Wrong password;"));
        // a page of 20 alarms; the next page at the end of the list goes on under the last day's title
        assertEquals(3 + 17 + 2, alarms.getAdapter().getItemCount());
        scrollToEnd(alarms);
        // The third title is the date of three days ago in yyyy/mm/dd (weekday) form, using US
        // names.
        String third = String.format(Locale.US, "%1$tY/%1$tm/%1$td (%1$tA)", at(3, 8, 0));
        assertEquals("Today;Yesterday;" + third + ";", titles(alarms));
        // The second page adds yesterday's last 3 alarms to the Yesterday group without a new
        // title, then a title and the power-off alarm. That makes 3 titles + 20 yesterday + 1 + 3
        // today = 27.
        assertEquals(3 + 20 + 1 + 3, alarms.getAdapter().getItemCount());
        scrollToEnd(alarms);
        // Nothing further loads, so the count stays at 27.
        assertEquals(27, alarms.getAdapter().getItemCount());

        // records: 10 of each kind (admin, common) a page
        RecyclerView records = tab(pager, 1);
        assertEquals("Door openings", pager.getAdapter().getPageTitle(1));
        assertTrue(rows(records).startsWith(String.format(Locale.US,
                "|Today;|Ann unlocked by Bluetooth;Front door;%1$tY/%1$tm/%1$td 08:15;|Yesterday;|unlocked;Back door;", at(0, 8, 15))));
        // The first page takes up to 10 records of each flag: Ann's single record and 10 of Bob's,
        // plus 2 titles, gives 13. The second page adds Bob's other 10 to Yesterday, giving 23.
        assertEquals(2 + 11, records.getAdapter().getItemCount());
        scrollToEnd(records);
        assertEquals(2 + 21, records.getAdapter().getItemCount());
        assertEquals("Today;Yesterday;", titles(records));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndReloadShowsTheEmptyList() throws Exception {
        HomeDeviceApis.addLock(uid, "Front door");
        // No home screen runs in this test, so the home id is set in DataCacheUtil directly.
        DataCacheUtil.setGid(HomeDeviceApis.HOMES.get(uid));
        Cloud.session = null;
        MessageCenterActivity center = open("onelock_message_center", MessageCenterActivity.class);
        View alarms = ((ViewPager) center.findViewById(R.id.viewpager_scroll)).getChildAt(0);
        TextView error = alarms.findViewById(R.id.tv_error);
        // With no session, loading the alarms fails. The error text and a toast both show the
        // cloud's message, and the empty layout stays hidden.
        assertEquals("not logged in", error.getText().toString());
        assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
        View empty = alarms.findViewById(R.id.layout_empty);
        assertEquals(View.GONE, empty.getVisibility());

        CloudLogin.login("1", "ann@example.com");
        alarms.findViewById(R.id.tv_reload).performClick();
        idle();
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());
        // After logging in again, reload hides the error's container and shows the empty layout,
        // since this home has no messages.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
