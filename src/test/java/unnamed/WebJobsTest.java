/*
 * Robolectric tests drive the app's web and start-up jobs from outside: the whitelist fetch on
 * agreeing to the terms, the network-diagnosis targets set at start, a camera-panel route, and the
 * hybrid bridge, through which a page calls native handlers and gets its answer back as evaluated
 * JavaScript. The private helpers build a fresh page, or the agreement page reached from the
 * launcher. They push a bridge URL through the reflected JavascriptInterface and poll the main
 * looper until a new script or a toast appears. Tests that change static state (auth checks, the
 * location, system properties, the cache manager) restore or rebuild it, often in finally blocks,
 * so the order of tests does not matter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.tuya.netdiagnosis.NetDiagnosisConfig;
import com.tuya.netdiagnosis.model.DomainPort;
import com.tuya.onelock.login.activity.OneLockVerifyCodeLoginActivity;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.login.base.activity.NotReceiveCodeActivity;
import com.tuya.smart.ipc.panel.activity.IpcCameraPanelActivity;
import com.tuya.smart.netdiagnosis.AppStartPipeLine;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.location.LocationService;
import com.tuyasmart.stencil.component.webview.jsbridge.JSAPIAuthCheck;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import standin.Cloud;
import standin.WebApis;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Before
    public void setUp() {
        // Cloud is reset before each test because tests below register handlers on it, such as the
        // failing whitelist call.
        Cloud.reset();
    }

    @Test
    public void agreeingToTheTermsFetchesAndCachesTheWhiteList() {
        // After agreeing, the cached list is expected to hold localhost followed by this added
        // domain.
        WebApis.DOMAINS.add("help.example.org");
        // another event fetches nothing
        RouteManager.sendEvent("event_other", null);
        // Runs the work the event posted to the main thread before the cache is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A null list shows that nothing was fetched or cached for the other event.
        assertNull(WhiteListCache.loadWhiteList().domainWhiteList);

        RouteManager.sendEvent("event_user_agree_terms", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("localhost", "help.example.org"), WhiteListCache.loadWhiteList().domainWhiteList);
        // the help page loads a page of a stored host
        String url = "https://help.example.org/code.html";
        // The help screen takes the page to open from the url extra.
        Activity help = Robolectric.buildActivity(NotReceiveCodeActivity.class, new Intent().putExtra("url", url)).setup().get();
        // The page was loaded as given, so a host in the cached list is accepted.
        assertEquals(url, shadowOf((TuyaWebView) help.findViewById(R.id.tuya_browser)).getLastLoadedUrl());

        // a failed request keeps the list cached before
        Cloud.register("app.domain.whitelist", p -> {
            throw new Cloud.CloudException("SERVICE_DOWN", "down");
        });
        RouteManager.sendEvent("event_user_agree_terms", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier list survives the failed refresh and is not cleared.
        assertEquals(Arrays.asList("localhost", "help.example.org"), WhiteListCache.loadWhiteList().domainWhiteList);
    }

    /**
     * Formats each target as name=domain:port, adds " http" when httpCheck is set, and ends it
     * with ';'; for example, ("localhost", "API Domain", 80, http on) gives "API
     * Domain=localhost:80 http;". Ping and port checks are not printed.
     */
    private static String targets() {
        StringBuilder b = new StringBuilder();
        for (DomainPort d : NetDiagnosisConfig.getUrls()) {
            b.append(d.name).append('=').append(d.domain).append(':').append(d.port).append(d.httpCheck ? " http" : "").append(';');
        }
        return b.toString();
    }

    @Test
    public void startSetsTheDiagnosisTargetsFromTheSettings() {
        // set by the program's start from the default settings (this machine)
        assertEquals("MQTT Domain0=localhost:8883;API Domain=localhost:80 http;", targets());
        assertEquals(Color.parseColor("#303030"), NetDiagnosisConfig.getSystemBarColor());
        assertFalse(NetDiagnosisConfig.isSupportSendEmail());
    }

    @Test
    public void anApiHostThatIsNoUrlIsKeptAsItIs() {
        // The start pipeline reads its hosts from these properties: the comma list yields one MQTT
        // target per host, named from 0 upward on port 8883, and an API value without a scheme
        // becomes the host itself on port 80.
        System.setProperty("standin.mqtt.hosts", "mq1.local,mq2.local");
        System.setProperty("standin.api.url", "api.local");
        try {
            new AppStartPipeLine().run();
        } finally {
            // Cleared even when run fails, so later tests see the default settings again.
            System.clearProperty("standin.mqtt.hosts");
            System.clearProperty("standin.api.url");
        }
        assertEquals("MQTT Domain0=mq1.local:8883;MQTT Domain1=mq2.local:8883;API Domain=api.local:80 http;", targets());
    }

    @Test
    public void cameraPanelRouteOpensThePanelScreenWithTheExtras() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // open returns true only when the route was handled; the devId extra must reach the
        // started intent.
        assertTrue(RouteManager.open(RouteManager.build(host, "ipc_camera_panel_3").putString("devId", "cam1")));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(IpcCameraPanelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cam1", started.getStringExtra("devId"));
        // The panel screen stays open when it is given a devId.
        assertFalse(Robolectric.buildActivity(IpcCameraPanelActivity.class, started).setup().get().isFinishing());
    }

    /** A page's call through the bridge's entry, in a fresh page on screen; returns the answer script. */
    private static String call(String url) throws Exception {
        // Each call gets a new page, so no answer from an earlier call can be mistaken for this
        // one.
        return call(page(), url);
    }

    private static TuyaWebView page() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TuyaWebView page = new TuyaWebView(host);
        host.setContentView(page);
        // Gives the page a current localhost URL before any bridge call reaches it.
        page.loadUrl("http://localhost/page.html");
        return page;
    }

    /** Calls the bridge the way the page does: window.HybridBridge.callMethod(url). */
    private static void send(TuyaWebView page, String url) throws Exception {
        // The object the page reaches as window.HybridBridge.
        Object bridge = shadowOf(page).getJavascriptInterface("HybridBridge");
        Method callMethod = bridge.getClass().getMethod("callMethod", String.class);
        // On current Android only annotated methods can be called from page JavaScript, so a
        // missing annotation would break real pages even though reflection still works here.
        assertTrue(callMethod.isAnnotationPresent(JavascriptInterface.class));
        callMethod.invoke(bridge, url);
    }

    private static String call(TuyaWebView page, String url) throws Exception {
        // Kept so that an answer already shown from an earlier call is not taken as the answer to
        // this one.
        String before = shadowOf(page).getLastEvaluatedJavascript();
        send(page, url);
        // Polls up to 300 times, 10 ms apart (about 3 s), idling the main looper each round
        // because handlers may answer from another thread by posting back. It returns the new
        // script, or the current one as soon as any toast exists. On time-out it returns null. A
        // toast left over from an earlier call ends the wait at once, which is why a test resets
        // ShadowToast between toast calls.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(page).getLastEvaluatedJavascript();
            if ((js != null && !js.equals(before)) || ShadowToast.getLatestToast() != null) {
                return js;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The service agreement in the browser screen, opened from the log-in screen the launcher lands on. */
    private static TuyaWebView agreementPage() {
        // Makes starting an activity that the manifest does not declare fail, so the
        // launcher-to-login-to-browser chain is checked against the real manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The log-in screen is built from the intent the launcher started, not from a new one.
        Activity login = Robolectric.buildActivity(OneLockVerifyCodeLoginActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        TextView links = login.findViewById(R.id.tv_login_tips);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        shadowOf(Looper.getMainLooper()).idle();
        Activity screen = Robolectric.buildActivity(WebViewActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The browser screen's web view is the first child of its content frame.
        return (TuyaWebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theBrowserScreensPageCallsTheBridgeAndGetsTheAnswer() throws Exception {
        TuyaWebView page = agreementPage();
        assertEquals("file:///android_asset/web/service.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("window.TuyaWebView.onSuccess(1,'{\"os\":\"android\",\"version\":\"1.0.0\",\"ret\":\"TY_SUCCESS\"}');",
                call(page, "hybrid://Base:1/isTuyaWebViewSDK"));
    }

    @Test
    public void aPageShowsAndHidesTheLoadingOverlayAndAFailedLoadShowsTheError() throws Exception {
        TuyaWebView page = agreementPage();
        ViewGroup screen = (ViewGroup) page.getParent();
        // Parameters follow the '?' as JSON; here the overlay text is set to Wait.
        call(page, "hybrid://Loading:1/showLoading?{\"title\":\"Wait\"}");
        TextView text = screen.findViewById(R.id.ty_hb_loading_text);
        assertEquals("Wait", text.getText().toString());
        assertTrue(text.isShown());
        call(page, "hybrid://Loading:2/hideLoading");
        assertFalse(text.isShown());

        // Every method of this proxy answers a Boolean that is true only for isForMainFrame. The
        // error is therefore taken as a main-frame failure, and a method returning another type
        // would throw a ClassCastException.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame"));
        shadowOf(page).getWebViewClient().onReceivedError(page, mainFrame, null);
        // The error view is the last child the screen holds after the failure.
        TextView error = (TextView) screen.getChildAt(screen.getChildCount() - 1);
        assertEquals(page.getContext().getString(R.string.web_page_error), error.getText().toString());
        assertTrue(error.isShown());
        // Starting a new load hides the error again.
        shadowOf(page).getWebViewClient().onPageStarted(page, "file:///android_asset/web/service.html", null);
        assertFalse(error.isShown());
    }

    @Test
    public void pageCallsReachTheirHandlersAndGetAnswers() throws Exception {
        // Each key maps to a package per platform and answers "1" or "0": "self" names this app's
        // package and is found, while no.such.app is not.
        assertEquals("window.TuyaWebView.onSuccess(5,'{\"self\":\"1\",\"none\":\"0\",\"ret\":\"TY_SUCCESS\"}');",
                call("hybrid://Base:5/isAppsInstalled?{\"self\":{\"android\":\"unnamed.app\"},\"none\":{\"android\":\"no.such.app\"}}"));
        assertEquals("window.TuyaWebView.onSuccess(6,'{\"ret\":\"TY_SUCCESS\"}');", call("hybrid://Loading:6/showLoading?{\"title\":\"Wait\"}"));
        // a toast has no answer
        assertNull(call("hybrid://UIToast:7/toast?{\"message\":\"Saved\",\"duration\":0}"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // a bare '%' is no escape: the message shows as the page wrote it
        ShadowToast.reset();
        assertNull(call("hybrid://UIToast:8/toast?{\"message\":\"50%\",\"duration\":0}"));
        assertEquals("50%", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callsWithNoHandlerOrNoPermissionAreRefused() throws Exception {
        // An unknown plugin (Nobody) and a known plugin with an unknown method (Loading/spin) both
        // answer TY_NO_HANDLER with their own callback id.
        assertEquals("window.TuyaWebView.onFailure(1,'{\"ret\":\"TY_NO_HANDLER\"}');", call("hybrid://Nobody:1/toast?{}"));
        assertEquals("window.TuyaWebView.onFailure(2,'{\"ret\":\"TY_NO_HANDLER\"}');", call("hybrid://Loading:2/spin"));
        // This check passes only calls to the Loading plugin, so the Base call below is refused
        // with TY_NO_PERMISSION.
        JSAPIAuthCheck onlyLoading = (url, plugin, method, param) -> "Loading".equals(plugin);
        AuthCheckRegistry.getSyncChecks().add(onlyLoading);
        try {
            assertEquals("window.TuyaWebView.onFailure(3,'{\"ret\":\"TY_NO_PERMISSION\"}');", call("hybrid://Base:3/isTuyaWebViewSDK"));
        } finally {
            // The sync check list is shared and static, so the check is removed even when the
            // assertion fails.
            AuthCheckRegistry.getSyncChecks().remove(onlyLoading);
        }
    }

    @Test
    public void aPageThatCalledTheLifecycleHandlerHearsTheAppLeaveAndComeBack() throws Exception {
        TuyaWebView page = page();
        // claims the call without an answer
        assertNull(call(page, "hybrid://AppLifecycle:4/listen"));
        // Pausing the page makes the listening page receive the Background event, and resuming it
        // the Active event; each needs a looper idle before the script shows up.
        page.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("fireEvent('TY.Event.APP.Background', '{}'"));
        page.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("fireEvent('TY.Event.APP.Active', '{}'"));
    }

    @Test
    public void aPageAsksForTheLocationAndGetsThePlaceOnceThereIsAFix() throws Exception {
        // With neither a stored place nor a GPS fix, the call fails with "location is empty".
        assertEquals("window.TuyaWebView.onFailure(1,'{\"ret\":\"TY_FAILURE\",\"error\":\"location is empty\"}');",
                call("hybrid://Location:1/getLocation"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(8.5);
        fix.setLatitude(47.25);
        // With only a last known GPS fix, the answer carries its coordinates (8.5, 47.25) and an
        // empty address.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertEquals("window.TuyaWebView.onSuccess(9,'{\"coords\":{\"longitude\":8.5,\"latitude\":47.25},\"address\":{},\"ret\":\"TY_SUCCESS\"}');",
                call("hybrid://Location:9/getLocation"));
        LocationBean place = new LocationBean();
        place.setLon(120.5);
        place.setLat(30.25);
        place.setCityName("Hangzhou");
        place.setCityCode("0571");
        place.setAddress("1 Lake Rd");
        // A place set on LocationService is used instead of the GPS fix, and its city, city code
        // and address fill the address object.
        LocationService.setLocation(place);
        try {
            assertEquals("window.TuyaWebView.onSuccess(2,'{\"coords\":{\"longitude\":120.5,\"latitude\":30.25},"
                    + "\"address\":{\"city\":\"Hangzhou\",\"cityCode\":\"0571\",\"address\":\"1 Lake Rd\"},\"ret\":\"TY_SUCCESS\"}');",
                    call("hybrid://Location:2/getLocation"));
            // a place at 0,0 is no fix
            place.setLon(0);
            place.setLat(0);
            // The GPS fix is still set, yet the call fails, so a stored place at 0,0 is not
            // replaced by the fix.
            assertTrue(call("hybrid://Location:3/getLocation").startsWith("window.TuyaWebView.onFailure(3,"));
        } finally {
            // Cleared in finally, because LocationService holds the place statically for later
            // tests.
            LocationService.setLocation(null);
        }
    }

    /** The web cache as the start makes it, in this test's app directory (the manager outlives tests). */
    private static void freshWebCache() throws Exception {
        // Dropping the singleton makes getInstance build a new manager on this test's application.
        CacheManager.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        CacheManager.getInstance().init(app, new File(app.getCacheDir(), "web").getPath(), 10);
        // Initialisation finishes off the calling thread, so this waits for it; there is no
        // time-out if it never finishes.
        while (CacheManager.getInstance().isNotInitialized()) {
            Thread.sleep(10);
        }
    }

    private static ShadowActivity.IntentForResult started(TuyaWebView page) {
        // Takes the request off Robolectric's queue, so a second call returns the next request, or
        // null when there is none.
        return shadowOf((Activity) page.getContext()).getNextStartedActivityForResult();
    }

    @Test
    public void aPageTakesAPhotoFromTheMenuOrPicksOne() throws Exception {
        freshWebCache();
        TuyaWebView page = page();
        // takePhoto without a mode answers nothing and shows a choice dialog instead.
        assertNull(call(page, "hybrid://Camera:1/takePhoto?{}"));
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = started(page);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        assertEquals(4001, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra("output");
        // The camera writes into the web cache through the app's FileProvider, under the web_image
        // folder.
        assertTrue(output.toString().startsWith("content://unnamed.app.fileprovider/web/web_image/"));

        page = page();
        assertNull(call(page, "hybrid://Camera:2/takePhoto?{\"mode\":\"photo\"}"));
        // The mode "photo" opens its request at once, with no dialog in between.
        assertEquals(4002, started(page).requestCode);
    }

    @Test
    public void photoCallsTooSoonOrWithBadParamsOpenNothing() throws Exception {
        freshWebCache();
        TuyaWebView page = page();
        send(page, "hybrid://Camera:1/takePhoto?{\"mode\":\"photo\"}");
        // Waits until the first request has actually been started, so the next call counts as
        // within a second of it.
        while (shadowOf((Activity) page.getContext()).peekNextStartedActivityForResult() == null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // within a second of the last
        call(page, "hybrid://Camera:2/takePhoto?{\"mode\":\"camera\"}");
        assertEquals(4002, started(page).requestCode);
        // The second, too-early call opened nothing.
        assertNull(started(page));

        page = page();
        // Parameters that are not JSON give TY_PARAM_ERR, and no activity is started.
        assertEquals("window.TuyaWebView.onFailure(3,'{\"ret\":\"TY_PARAM_ERR\"}');", call(page, "hybrid://Camera:3/takePhoto?mode=camera"));
        assertNull(started(page));
        assertEquals("window.TuyaWebView.onFailure(4,'{\"ret\":\"TY_PARAM_ERR\"}');",
                call("hybrid://Camera:4/confirmUploadPhoto?{\"path\":\"/sdcard/a.jpg\"}"));
    }
}
