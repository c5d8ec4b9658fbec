package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tuya.onelock.login.activity.OneLockVerifyCodeLoginActivity;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Cloud;

@RunWith(RobolectricTestRunner.class)
public class LoginExtraJobsTest {

    @Before
    public void setUp() {
        Cloud.reset();
    }

    /** The screen the launcher opens first: the code-login screen. */
    private static Activity startLogin() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(OneLockVerifyCodeLoginActivity.class, next).setup().get();
    }

    /** Clicks link number index of the text view and returns the screen it opened. */
    private static Intent clickLink(Activity activity, int viewId, int index) {
        TextView view = activity.findViewById(viewId);
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[index].onClick(view);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void codeLoginLinksOpenTheAgreementPagesOfTheCloud() {
        Activity login = startLogin();
        Intent page = clickLink(login, R.id.tv_login_tips, 0);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/web/service.html", page.getStringExtra("Uri"));
        assertEquals(login.getString(R.string.service_agreement), page.getStringExtra("Title"));
        assertEquals("file:///android_asset/web/privacy.html", clickLink(login, R.id.tv_login_tips, 1).getStringExtra("Uri"));
    }
}
