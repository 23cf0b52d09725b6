package com.belbezo.inflight.ebox.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.InFlightAPIConstants;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerType;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.Events;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MediaPlayerIntentLaunchActivity started with an inflight-player:// URI, its items looked up at
 * the on-board server stand-in's media manager (mm/items.json) and played by the ExoPlayer
 * stand-in from their playlists (media/101.m3u8 and media/102.m3u8, 4 s each), with the native
 * skin from the app's assets. The player's events are the local broadcasts the app receives.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerIntentLaunchActivityTest {

    /**
     * The prefix ends in "data=" so that returnData can cut off exactly this text; the tests
     * append a {response} or {response_base64} placeholder for the activity to fill in.
     */
    private static final String RETURN_URL = "http://api.portal-host.example/return.html?data=";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The media URIs of the items that started playing, in order, with one entry for each run of
     * PLAYING events on the same item.
     */
    private final List<String> played = new CopyOnWriteArrayList<String>();
    private final Events events = new Events() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The base receiver handles the event first, so its own bookkeeping still sees every
            // broadcast.
            super.onReceive(context, intent);
            if ("PLAYING".equals(intent.getStringExtra("eventName"))) {
                // The item that is playing now is read from the bookmark of the current player.
                String item = player().createBookmark().getMediaUri();
                // Consecutive duplicates are dropped: PLAYING for 101, 101 and then 102 gives
                // [101, 102]. A later return to 101 would be added again.
                if (played.isEmpty() || !played.get(played.size() - 1).equals(item)) {
                    played.add(item);
                }
            }
        }
    };
    /**
     * Null when there is no activity left to tear down, which tells tearDown to skip its wait for
     * REMOVE.
     */
    private ActivityController<MediaPlayerIntentLaunchActivity> controller;

    @Before
    public void setUp() throws Exception {
        // the event connection (the network is there) and the media manager
        OnboardStandIn.events();
        OnboardStandIn.start();
        ServiceHost.host(app, IfeService.REMOTE_SERVICE_ACTION, IfeAodService.AOD_SERVICE_ACTION);
        // Registered before any test starts the activity, so the player's first broadcasts reach
        // the receiver.
        events.register(app, InFlightAPIConstants.ACTION_MEDIAPLAYER_EVENT);
    }

    /**
     * The activity goes away, and with it the player, which gives back its bandwidth.
     */
    @After
    public void tearDown() throws Exception {
        // Undoes the DEBUG level that a test may have set, so later tests log at the default
        // level.
        Log.setLogLevel(Log.getDefaultLogLevel());
        if (controller != null) {
            controller.pause().stop().destroy();
            // Waiting for REMOVE makes sure the player is gone before the next test starts its
            // own.
            playUntil("REMOVE");
        }
        events.unregister();
    }

    /**
     * Both items play, and at the playlist's end the browser goes to return_url with result code 0
     * and the bookmark, which is then the list's first item at 0 s. A subtitle code without a
     * soundtrack code leaves the soundtrack empty in the media manager request (not "null").
     */
    @Test
    public void playsBothItemsAndReturnsAtThePlaylistEnd() throws Exception {
        // At DEBUG the request URLs are written to the log, and the loop below scans them.
        Log.setLogLevel(Log.LOG_LEVEL.DEBUG);
        start("{\"media_uris\":[\"101\",\"102\"],\"subtitle_code\":\"fra\",\"player_type\":\"vod\","
                + "\"return_url\":\"" + RETURN_URL + "{response}\"}");
        playUntil("PLAYLIST_END");
        // Both items must appear, in order and once each, so no item was skipped or restarted.
        assertEquals(Arrays.asList("101", "102"), played);

        JSONObject result = new JSONObject(returnData());
        assertEquals(0, result.getInt("result_code"));
        assertEquals("101", result.getJSONObject("bookmark").getString("media_uri"));
        assertEquals(0, result.getJSONObject("bookmark").getLong("elapsed_time"));
        assertTrue(controller.get().isFinishing());

        List<String> starts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only media manager requests that start an item carry the soundtrack parameter
            // checked below.
            if (item.msg.startsWith("Request URL") && item.msg.contains("fn=start")) {
                starts.add(item.msg);
            }
        }
        // Without at least one start request the loop below would pass without checking anything.
        assertFalse(starts.isEmpty());
        for (String start : starts) {
            // An empty value between the separators; a missing code turned into text would show up
            // here as "null".
            assertTrue(start, start.contains("&soundtrack_lang=&"));
        }
    }

    /**
     * Back while the first item plays sends the browser to return_url ({response_base64}, on one
     * line) with result code 0 and the bookmark of the item at its current time.
     */
    @Test
    public void backDuringPlaybackReturnsWithTheBookmark() throws Exception {
        start("{\"media_uris\":[\"101\",\"102\"],\"player_type\":\"vod\","
                + "\"return_url\":\"" + RETURN_URL + "{response_base64}\"}");
        playUntil("PLAYING");
        // Advances the main clock by 2 s inside the 4 s first item, so the bookmark time is past
        // zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The player threads pass on the time updates that getCurrentTime reads from.
        idlePlayerThreads();
        long now = player().getCurrentTime();
        controller.get().onBackPressed();

        String data = returnData();
        // Base64 output that wrapped its lines would break the URL, so the data must be a single
        // line.
        assertFalse(data, data.contains("\n"));
        JSONObject result = new JSONObject(new String(Base64.decode(data, Base64.URL_SAFE), "UTF-8"));
        assertEquals(0, result.getInt("result_code"));
        assertEquals("101", result.getJSONObject("bookmark").getString("media_uri"));
        assertEquals(now, result.getJSONObject("bookmark").getLong("elapsed_time"));
        // Keeps the equality check above from passing on a bookmark that is simply zero.
        assertTrue(now > 0);
        assertTrue(controller.get().isFinishing());
    }

    /**
     * A URI without app-data gives an empty session: the player starts as a VOD player with the
     * native skin and an empty list, nothing loads, and the activity waits.
     */
    @Test
    public void uriWithoutAppDataStartsThePlayerWithAnEmptySession() throws Exception {
        start(Uri.parse("inflight-player://player"));
        // Polls the view tree for up to 20000 until the native skin view is attached anywhere
        // under the decor view.
        Await.until("the native skin", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return shows(controller.get().getWindow().getDecorView(), "NativeSkinView");
            }
        });
        assertEquals(MediaPlayerType.VOD, player().getMediaPlayerType());
        assertTrue(player().playlistGetInfo().isEmpty());
        // An empty session must not open the browser.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
    }

    /**
     * Started without a link (as after a restart) there is no return_url: back just ends the
     * activity. It loaded no player, so none is removed after it.
     */
    @Test
    public void backWithoutALinkFinishesWithoutOpeningABrowser() throws Exception {
        // An intent without data stands for a start without a link, so there is no app-data and no
        // return_url.
        controller = Robolectric.buildActivity(MediaPlayerIntentLaunchActivity.class, new Intent());
        controller.setup();
        controller.get().onBackPressed();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
        // Tears down here and clears controller, so tearDown does not wait for a REMOVE event from
        // a player that was never loaded.
        controller.pause().stop().destroy();
        controller = null;
    }

    /**
     * The player's time comes from time updates that its own threads pass on when the clock has
     * moved; this runs them (twice, as one thread hands on to the next) before the time is read.
     */
    private static void idlePlayerThreads() {
        // Two passes, because an update that one thread runs may queue work on another thread.
        for (int pass = 0; pass < 2; pass++) {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only live HandlerThreads have a looper that can be idled this way.
                if (thread instanceof HandlerThread && thread.isAlive()) {
                    ShadowPausedLooper looper = Shadow.extract(((HandlerThread) thread).getLooper());
                    looper.idle();
                }
            }
        }
    }

    private void start(String appData) {
        start(new Uri.Builder().scheme("inflight-player").authority("player")
                .appendQueryParameter("app-data", appData).build());
    }

    /**
     * The activity is at hand before it is set up: its player can play before setup returns.
     */
    private void start(Uri uri) {
        // ACTION_VIEW with the URI matches the way the browser hands over the link.
        controller = Robolectric.buildActivity(MediaPlayerIntentLaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, uri));
        controller.setup();
    }

    /**
     * A depth-first search by simple class name that stops at the first view that matches.
     */
    private static boolean shows(View view, String type) {
        if (view.getClass().getSimpleName().equals(type)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private MediaPlayerV1 player() {
        // The player fragment is looked up by its tag; this gives null when no fragment has that
        // tag yet.
        return (MediaPlayerV1) controller.get().getFragmentManager().findFragmentByTag("MediaPlayerV1AVOD");
    }

    /**
     * What the browser intent the activity started carries after return_url's "data=".
     */
    private String returnData() {
        // The first activity the test activity started must be the browser, opened with
        // ACTION_VIEW.
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getData().toString();
        assertTrue(url, url.startsWith(RETURN_URL));
        // Returns only the filled-in placeholder: RETURN_URL followed by "abc" gives "abc".
        return url.substring(RETURN_URL.length());
    }

    /**
     * Lets the playback time pass, giving the player's video views their surfaces, until the event
     * has come.
     */
    private void playUntil(String event) throws Exception {
        // The decor view is handed over so that the player's video views under it can be given
        // their surfaces.
        events.playUntil(event, 1, controller.get().getWindow().getDecorView());
    }
}
