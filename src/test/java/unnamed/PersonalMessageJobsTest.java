package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.onelock.personalcenter.activity.PersonalInfoActivity;
import com.tuya.onelock.personalcenter.activity.SettingActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class PersonalMessageJobsTest {

    @Before
    public void logIn() throws Exception {
        Cloud.reset();
        Map<String, Object> p = new HashMap<>();
        p.put("countryCode", "1");
        p.put("username", "ann@example.com");
        p.put("type", 2);
        Cloud.call("user.code.send", p);
        p.put("code", Cloud.SENT_CODES.get(Cloud.key("1", "ann@example.com")));
        Cloud.call("user.login.code", p);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the route from a screen, as the program registered it; returns the screen opened. */
    static <T extends Activity> T open(String route, Class<T> type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(RouteManager.open(host, route));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static String rows(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append('|');
            collect(list.getChildAt(i), text);
        }
        return text.toString();
    }

    static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(';');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void explore() {
        SettingActivity setting = open("onelock_setting", SettingActivity.class);
        System.out.println("SETTINGS " + rows(setting.findViewById(R.id.recycler_setting_feedback)));
        PersonalInfoActivity info = open("onelock_personal_info", PersonalInfoActivity.class);
        System.out.println("INFO " + rows(info.findViewById(R.id.recycler_personal_info)));
    }
}
