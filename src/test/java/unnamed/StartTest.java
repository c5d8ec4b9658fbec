/*
 * Checks that the launcher sends a user with no session to the verify-code login screen. The test
 * then builds that screen from the same intent and prints the country line it shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tuya.onelock.login.activity.OneLockVerifyCodeLoginActivity;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginWhenNobodyIsLoggedIn() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // getNextStartedActivity removes and returns the intent the launcher recorded during
        // setup. If the launcher started nothing, this is null and the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OneLockVerifyCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        // the screen comes up with its layout (README: the start command prints where it lands)
        OneLockVerifyCodeLoginActivity login = Robolectric.buildActivity(OneLockVerifyCodeLoginActivity.class, next).setup().get();
        // The cast assumes tv_country_info is a TextView in the login layout; the text printed is
        // whatever the screen filled in during setup.
        System.out.println("Landed on " + login.getClass().getSimpleName() + ": "
                + ((android.widget.TextView) login.findViewById(R.id.tv_country_info)).getText());
    }
}
