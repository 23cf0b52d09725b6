package aero.panasonic.inflight.services.shellapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.InFlightAPIConstants;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.Events;
import com.belbezo.inflight.ebox.app.host.HostActivity;
import com.belbezo.inflight.ebox.app.host.InitResult;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ShellAppV1 in a host activity with the stand-in's portal page (portal/index.html). Robolectric's
 * web view runs no JavaScript and fetches nothing: the test fetches the page from the stand-in,
 * tells the web view client of the load as a web view does, calls the bridge the code registers
 * as the page does (BridgeInterface.call), and reads what the code sends back to the page from
 * the javascript: URLs it loads. The portal's player plays item 101 of the media manager
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShellAppV1Test.RecordingWebView.class)
public class ShellAppV1Test {

    private static final String PORTAL = "https://onboard-host.example/portal/index.html";
    private static final String PLAYER = "portal-player";
    private static final String PA = "core.flightdata.td_id_x2_pa_state";
    private static final Pattern AVOD_EVENT =
            Pattern.compile("^javascript:window\\.InFlight\\.AVOD\\.dispatchEvent\\((.*)\\);$");

    /**
     * Keeps every URL a web view is given, javascript: URLs included (the shadow keeps the last).
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> loaded = new CopyOnWriteArrayList<String>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            loaded.add(url);
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private Events events;
    private ActivityController<HostActivity> host;
    private ShellAppV1 shell;

    @Before
    public void setUp() throws Exception {
        // the event connection (the network is there), the portal page and the media manager
        OnboardStandIn.events();
        OnboardStandIn.start();
        ServiceHost.host(app, "aero.panasonic.inflight.remote.service", IfeAodService.AOD_SERVICE_ACTION);
        events = new Events().register(app, InFlightAPIConstants.ACTION_SHELLAPP_EVENT);
        startShell();
    }

    private void startShell() throws Exception {
        host = Robolectric.buildActivity(HostActivity.class).setup();
        InitResult init = new InitResult();
        ShellAppV1.initService(host.get(), "ShellAppV1Test", init, null);
        shell = init.await(ShellAppV1.class);
    }

    /**
     * The host goes away, and with it the portal and its bridge.
     */
    @After
    public void tearDown() {
        host.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        events.unregister();
    }

    @Test
    public void loadsThePortalPageAndBroadcastsItsLoading() throws Exception {
        shell.load(PORTAL, host.get().container);
        PortalWebView webView = portalWebView();
        assertEquals(Arrays.asList(PORTAL), pages(webView));
        // the web view was told the app is awake when it was made
        assertTrue(loaded(webView).get(0).startsWith(
                "javascript:window.InFlight.dispatchEvent(\"inflight.app.wakeup\""));

        String page = loadPage(webView);
        assertTrue(page.contains("BridgeInterface.call"));
        assertEquals(Arrays.asList("PORTAL_LOADING_STARTED", "PORTAL_LOADING_COMPLETE"), events.names);
        assertEquals(PORTAL, events.data.get(0).getString("url"));
        assertEquals(PORTAL, events.data.get(1).getString("url"));

        // a finished load cancels the 10 s load timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(events.names.contains("PORTAL_LOADING_ERROR"));

        // a link to the portal's host opens beside the bridge; one to any other host opens outside
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String help = "https://onboard-host.example/portal/help.html";
        assertTrue(client.shouldOverrideUrlLoading(webView, help));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/"));
        assertEquals(Arrays.asList(PORTAL, help), pages(webView));
        assertEquals("https://elsewhere.example/", shadowOf(host.get()).getNextStartedActivity().getDataString());
    }

    /**
     * With the wait for the portal's ACK set, the page load is not complete until the page reports
     * its version (ifapi.portal.notification); the page also asks which features the app has. A
     * portal host that went before in the process has no say in this one's load nor in the system
     * events its page gets.
     */
    @Test
    public void bridgeAnswersFeatureSupportAndThePortalNotificationCompletesTheLoad() throws Exception {
        shell.load(PORTAL, host.get().container);
        awaitPaSubscribed(true);
        host.pause().stop().destroy();
        awaitPaSubscribed(false);
        startShell();

        shell.setWaitForPortalACK(true);
        shell.load(PORTAL, host.get().container);
        final PortalWebView webView = portalWebView();
        loadPage(webView);
        assertEquals(Arrays.asList("PORTAL_LOADING_STARTED"), events.names);

        assertEquals("true", call(webView, "ifapi.hasFeatureSupport",
                "{\"name\":\"inflight.app.feature.avod.fixed_position\"}"));
        assertEquals("false", call(webView, "ifapi.hasFeatureSupport", "{\"name\":\"inflight.app.feature.other\"}"));

        assertNull(call(webView, "ifapi.portal.notification",
                "{\"message\":\"ifapi.portal.version\",\"value\":\"1.0.0\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("PORTAL_LOADING_STARTED", "PORTAL_NOTIFICATION", "PORTAL_VERSION",
                "PORTAL_LOADING_COMPLETE"), events.names);
        assertEquals("ifapi.portal.version", events.data.get(1).getString("message"));
        assertEquals("1.0.0", events.data.get(1).getString("value"));

        // a PA event reaches the page once (besides the state it is given on connecting, which
        // comes once its own subscription is made): PA on and then off again (IfeService keeps the
        // last state for the process) are two dispatches
        Await.until("the PA state the page is given on connecting", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !appEvents(webView, "inflight.app.pa_state").isEmpty();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        awaitPaSubscribed(true);
        final int before = appEvents(webView, "inflight.app.pa_state").size();
        OnboardStandIn.events().push(PA, new JSONObject().put("param1", 1));
        Await.until("PA on at the page", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return appEvents(webView, "inflight.app.pa_state").size() > before;
            }
        });
        OnboardStandIn.events().push(PA, new JSONObject().put("param1", 0));
        Await.until("PA off at the page", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                List<String> states = appEvents(webView, "inflight.app.pa_state");
                return states.size() > before + 1
                        && states.get(states.size() - 1).contains("\\\"pa_state\\\":false");
            }
        });
        assertEquals(before + 2, appEvents(webView, "inflight.app.pa_state").size());
    }

    /**
     * The page loads item 101 into a player, plays it once the player is ready (as the page's
     * dispatcher does) and removes it; the player's events reach the page's AVOD dispatcher.
     */
    @Test
    public void avodCallsPlayAnItemAndItsEventsReachThePage() throws Exception {
        shell.load(PORTAL, host.get().container);
        final PortalWebView webView = portalWebView();
        loadPage(webView);

        assertNull(call(webView, "ifapi.avod.load", "{\"player_id\":\"" + PLAYER + "\",\"mediaURIs\":[\"101\"],"
                + "\"viewport\":[0,0,640,360],\"mediaPlayerType\":\"vod\",\"autoplay\":false}"));
        awaitPlayerEvent(webView, "MEDIA_PLAYER_READY");
        assertFalse(playerEvents(webView).contains("MEDIA_PLAYER_PLAYING"));

        call(webView, "ifapi.avod.play", "{\"player_id\":\"" + PLAYER + "\"}");
        awaitPlayerEvent(webView, "MEDIA_PLAYER_PLAYING");
        assertEquals("[\"101\"]", call(webView, "ifapi.avod.playlistGetInfo", "{\"player_id\":\"" + PLAYER + "\"}"));
        assertEquals("4", call(webView, "ifapi.avod.getDuration", "{\"player_id\":\"" + PLAYER + "\"}"));

        call(webView, "ifapi.avod.remove", "{\"player_id\":\"" + PLAYER + "\"}");
        awaitPlayerEvent(webView, "MEDIA_PLAYER_REMOVED");
        List<String> types = playerEvents(webView);
        assertTrue(types.indexOf("MEDIA_PLAYER_READY") < types.indexOf("MEDIA_PLAYER_PLAYING"));
        assertEquals("MEDIA_PLAYER_REMOVED", types.get(types.size() - 1));
        // the events' data go with them
        assertEquals(4, playerEventData(webView, "MEDIA_PLAYER_DURATION_CHANGED").getLong("duration"));
    }

    /**
     * A call the bridge cannot read, or whose arguments it cannot read, is answered with null; no
     * callback goes to the page.
     */
    @Test
    public void badJsonCallsAreAnsweredWithNull() throws Exception {
        shell.load(PORTAL, host.get().container);
        PortalWebView webView = portalWebView();
        loadPage(webView);
        Object bridge = shadowOf(webView).getJavascriptInterface("BridgeInterface");

        assertNull(((BridgeDispatcher) bridge).call("{\"method\":\"ifapi.hasFeatureSupport\""));
        assertNull(call(webView, "ifapi.hasFeatureSupport", "{\"name\":"));
        shadowOf(Looper.getMainLooper()).idle();
        for (String url : loaded(webView)) {
            assertFalse(url, url.startsWith("javascript:InFlight.SDK.V1.AppBridge.callback"));
        }
    }

    private PortalWebView portalWebView() {
        shadowOf(Looper.getMainLooper()).idle();
        View portalView = host.get().findViewById(99994);
        return (PortalWebView) ((ViewGroup) portalView).getChildAt(0);
    }

    /**
     * What a web view does on loading the page the code gave it: the stand-in answers it, and the
     * client hears of the start and the end.
     */
    private String loadPage(PortalWebView webView) throws Exception {
        List<String> pages = pages(webView);
        String url = pages.get(pages.size() - 1);
        String page = fetch(url);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("text/html", connection.getContentType());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * A bridge call as the page makes it.
     */
    private static String call(PortalWebView webView, String method, String arguments) throws Exception {
        JSONObject request = new JSONObject();
        request.put("method", method);
        request.put("method_arguments", arguments);
        request.put("uid", "1");
        request.put("webview_object", false);
        Object bridge = shadowOf(webView).getJavascriptInterface("BridgeInterface");
        return ((BridgeDispatcher) bridge).call(request.toString());
    }

    private static List<String> loaded(WebView webView) {
        return ((RecordingWebView) Shadow.extract(webView)).loaded;
    }

    /**
     * The pages the web view was given, without the javascript: URLs.
     */
    private static List<String> pages(WebView webView) {
        List<String> pages = new ArrayList<String>();
        for (String url : loaded(webView)) {
            if (!url.startsWith("javascript:")) {
                pages.add(url);
            }
        }
        return pages;
    }

    /**
     * The code's dispatches of the app event to the page, in order.
     */
    private static List<String> appEvents(WebView webView, String name) {
        List<String> dispatched = new ArrayList<String>();
        for (String url : loaded(webView)) {
            if (url.startsWith("javascript:window.InFlight.dispatchEvent(\"" + name + "\"")) {
                dispatched.add(url);
            }
        }
        return dispatched;
    }

    /**
     * The portal's subscription to the system events has reached the event server, or its
     * unsubscription has.
     */
    private static void awaitPaSubscribed(final boolean subscribed) throws Exception {
        Await.until("PA " + (subscribed ? "subscribed" : "unsubscribed") + " at the event server", 5000,
                new Await.Condition() {
            @Override
            public boolean holds() throws Exception {
                return OnboardStandIn.events().getSubscriptions().contains(PA) == subscribed;
            }
        });
    }

    /**
     * The events the code dispatched to the page for the portal's player ({"type","data"}), in
     * order.
     */
    private static List<JSONObject> playerPayloads(WebView webView) throws Exception {
        List<JSONObject> payloads = new ArrayList<JSONObject>();
        for (String url : loaded(webView)) {
            Matcher m = AVOD_EVENT.matcher(url);
            if (m.matches()) {
                JSONArray args = new JSONArray("[" + m.group(1) + "]");
                if (PLAYER.equals(args.getString(0))) {
                    payloads.add(new JSONObject(args.getString(1)));
                }
            }
        }
        return payloads;
    }

    private static List<String> playerEvents(WebView webView) throws Exception {
        List<String> types = new ArrayList<String>();
        for (JSONObject payload : playerPayloads(webView)) {
            types.add(payload.getString("type"));
        }
        return types;
    }

    private static JSONObject playerEventData(WebView webView, String type) throws Exception {
        for (JSONObject payload : playerPayloads(webView)) {
            if (type.equals(payload.getString("type"))) {
                return payload.getJSONObject("data");
            }
        }
        throw new AssertionError("no " + type);
    }

    private static void awaitPlayerEvent(final WebView webView, final String type) throws Exception {
        Await.until(type, 20000, new Await.Condition() {
            @Override
            public boolean holds() throws Exception {
                return playerEvents(webView).contains(type);
            }
        });
    }
}
