package aero.panasonic.inflight.services.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightAPIConstants;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MediaPlayerV1 in a host activity, without a skin (MediaControlWidgets), its items looked up at
 * the on-board server stand-in's media manager (mm/items.json) and played by the ExoPlayer
 * stand-in from their playlists (media/101.m3u8 and media/102.m3u8, 4 s each). The player's
 * events are the local broadcasts a caller receives.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerV1Test {

    public static class HostActivity extends Activity {
        FrameLayout container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container = new FrameLayout(this);
            container.setId(1);
            setContentView(container);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final List<Bundle> eventData = new CopyOnWriteArrayList<Bundle>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            events.add(intent.getStringExtra("eventName"));
            eventData.add(intent.getBundleExtra("data"));
        }
    };
    private ActivityController<HostActivity> host;
    private MediaPlayerV1 player;

    @Before
    public void setUp() throws Exception {
        // the event connection (the network is there) and the media manager
        OnboardStandIn.events();
        OnboardStandIn.start();
        ServiceHost.host(app, "aero.panasonic.inflight.remote.service", IfeAodService.AOD_SERVICE_ACTION);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new IntentFilter(InFlightAPIConstants.ACTION_MEDIAPLAYER_EVENT));
        host = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = host.get();
        MediaPlayerV1.initService(activity, "MediaPlayerV1Test", new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                player = (MediaPlayerV1) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        Await.until("the player fragment", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return player != null;
            }
        });
        player.initialize(MediaPlayerType.VOD, new Rect(0, 0, 640, 360), null, activity.container);
        // lets IfeService connect before the load
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The host goes away, and with it the player, which gives back its bandwidth and system event
     * subscriptions.
     */
    @After
    public void tearDown() throws Exception {
        host.pause().stop().destroy();
        awaitEvent("REMOVE", 1);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    @Test
    public void playsTwoItemsToThePlaylistEnd() throws Exception {
        player.loadMedia(new ArrayList<String>(Arrays.asList("101", "102")), autoPlay());
        awaitEvent("PLAYING", 1);
        assertEquals(Arrays.asList("101", "102"), player.playlistGetInfo());
        assertEquals(0, player.playlistGetCurrentItemIndex());
        assertEquals(4, player.getDuration());

        playUntil("ENDED", 1);
        awaitEvent("PLAYING", 2);
        assertEquals(1, player.playlistGetCurrentItemIndex());

        playUntil("PLAYLIST_END", 1);
        assertEquals(Arrays.asList("READY", "PLAYING", "ENDED", "PLAYING", "PLAYLIST_END", "ENDED"),
                only("READY", "PLAYING", "ENDED", "PLAYLIST_END"));
    }

    @Test
    public void pauseSeekAndStopChangeTheStateAndFireTheirEvents() throws Exception {
        player.loadMedia(new ArrayList<String>(Arrays.asList("101")), autoPlay());
        awaitEvent("PLAYING", 1);
        assertFalse(player.paused());

        player.pause();
        awaitEvent("PAUSE", 1);
        assertTrue(player.paused());

        player.seek(2);
        awaitEvent("SEEK_COMPLETE", 1);
        player.play();
        awaitEvent("PLAYING", 2);
        assertEquals(2, player.getCurrentTime());

        player.stop();
        awaitEvent("STOP", 1);
        assertTrue(player.paused());
        assertEquals(Arrays.asList("PLAYING", "PAUSE", "SEEKING", "SEEK_COMPLETE", "PLAYING", "PAUSE",
                "STOP"), only("PLAYING", "PAUSE", "SEEKING", "SEEK_COMPLETE", "STOP"));
    }

    @Test
    public void itemUnknownToTheMediaManagerEndsInError() throws Exception {
        player.loadMedia(new ArrayList<String>(Arrays.asList("999")), autoPlay());
        awaitEvent("ERROR", 1);
        // the media manager's 502 (the items are invalid)
        assertEquals(1002, eventData.get(events.indexOf("ERROR")).getInt("code"));
        assertFalse(events.contains("READY"));
    }

    private void awaitEvent(final String name, final int count) throws Exception {
        Await.until(name + " x" + count, 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return only(name).size() >= count;
            }
        });
    }

    /**
     * Lets the playback time pass (the clock the player stand-in plays by) until the event has
     * come the given number of times.
     */
    private void playUntil(String name, int count) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (only(name).size() < count) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + name + " x" + count + " in " + events);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    private List<String> only(String... names) {
        List<String> kept = new ArrayList<String>();
        for (String event : events) {
            if (Arrays.asList(names).contains(event)) {
                kept.add(event);
            }
        }
        return kept;
    }

    private static MediaPlayerV1CustomAttrib autoPlay() {
        MediaPlayerV1CustomAttrib attrib = new MediaPlayerV1CustomAttrib();
        attrib.mAutoPlay = true;
        return attrib;
    }
}
