package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.Cloud;
import standin.WebApis;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Before
    public void setUp() {
        Cloud.reset();
    }

    @Test
    public void agreeingToTheTermsFetchesAndCachesTheWhiteList() {
        WebApis.DOMAINS.add("help.example.org");
        // another event fetches nothing
        RouteManager.sendEvent("event_other", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(WhiteListCache.loadWhiteList().domainWhiteList);

        RouteManager.sendEvent("event_user_agree_terms", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("localhost", "help.example.org"), WhiteListCache.loadWhiteList().domainWhiteList);
    }
}
