package aero.panasonic.inflight.services.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.InFlightAPIConstants;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;

import com.belbezo.inflight.ebox.app.host.Events;
import com.belbezo.inflight.ebox.app.host.HostActivity;
import com.belbezo.inflight.ebox.app.host.InitResult;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MediaPlayerV1 in a host activity, without a skin (MediaControlWidgets), its items looked up at
 * the on-board server stand-in's media manager (mm/items.json) and played by the ExoPlayer
 * stand-in from their playlists (media/101.m3u8, media/102.m3u8 and media/103.m3u8, 4 s each). The
 * player's events are the local broadcasts a caller receives.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerV1Test {

    private final Application app = RuntimeEnvironment.getApplication();
    private Events events;
    private ActivityController<HostActivity> host;
    private MediaPlayerV1 player;

    @Before
    public void setUp() throws Exception {
        // the event connection (the network is there) and the media manager
        OnboardStandIn.events();
        OnboardStandIn.start();
        ServiceHost.host(app, "aero.panasonic.inflight.remote.service", IfeAodService.AOD_SERVICE_ACTION);
        events = new Events().register(app, InFlightAPIConstants.ACTION_MEDIAPLAYER_EVENT);
        host = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = host.get();
        InitResult init = new InitResult();
        MediaPlayerV1.initService(activity, "MediaPlayerV1Test", init, null);
        player = init.await(MediaPlayerV1.class);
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
        events.await("REMOVE", 1);
        events.unregister();
    }

    @Test
    public void playsTwoItemsToThePlaylistEnd() throws Exception {
        player.loadMedia(new ArrayList<String>(Arrays.asList("101", "102")), autoPlay());
        events.await("PLAYING", 1);
        assertEquals(Arrays.asList("101", "102"), player.playlistGetInfo());
        assertEquals(0, player.playlistGetCurrentItemIndex());
        assertEquals(4, player.getDuration());

        events.playUntil("ENDED", 1, null);
        events.await("PLAYING", 2);
        assertEquals(1, player.playlistGetCurrentItemIndex());

        events.playUntil("PLAYLIST_END", 1, null);
        assertEquals(Arrays.asList("READY", "PLAYING", "ENDED", "PLAYING", "PLAYLIST_END", "ENDED"),
                events.only("READY", "PLAYING", "ENDED", "PLAYLIST_END"));
    }

    @Test
    public void pauseSeekAndStopChangeTheStateAndFireTheirEvents() throws Exception {
        player.loadMedia(new ArrayList<String>(Arrays.asList("101")), autoPlay());
        events.await("PLAYING", 1);
        assertFalse(player.paused());

        player.pause();
        events.await("PAUSE", 1);
        assertTrue(player.paused());

        player.seek(2);
        events.await("SEEK_COMPLETE", 1);
        // the position is the one of the last TIME_UPDATE, which follows PLAYING
        int timeUpdates = events.only("TIME_UPDATE").size();
        player.play();
        events.await("PLAYING", 2);
        events.await("TIME_UPDATE", timeUpdates + 1);
        assertEquals(2, player.getCurrentTime());

        player.stop();
        events.await("STOP", 1);
        assertTrue(player.paused());
        assertEquals(Arrays.asList("PLAYING", "PAUSE", "SEEKING", "SEEK_COMPLETE", "PLAYING", "PAUSE",
                "STOP"), events.only("PLAYING", "PAUSE", "SEEKING", "SEEK_COMPLETE", "STOP"));
    }

    /**
     * Item 103's playlist (media/103.m3u8) declares an English and a French soundtrack and German
     * subtitles: it starts with the first soundtrack and no subtitles. setSubtitle and
     * setSoundTrack switch the track; each change reaches the caller once, as its event carrying
     * the new track, and the getters answer it.
     */
    @Test
    public void subtitleAndSoundtrackSwitchFireTheirEventsAndTheGettersAnswer() throws Exception {
        player.loadMedia(new ArrayList<String>(Arrays.asList("103")), autoPlay());
        events.await("PLAYING", 1);
        assertEquals("eng", player.getSoundTrack());
        assertNull(player.getSubtitle());

        player.setSubtitle("deu");
        events.await("SUBTITLE_CHANGE", 1);
        assertEquals("deu", player.getSubtitle());
        assertEquals("eng", player.getSoundTrack());

        player.setSoundTrack("fra");
        events.await("SOUNDTRACK_CHANGE", 2);
        assertEquals("fra", player.getSoundTrack());
        assertEquals("deu", player.getSubtitle());

        assertEquals(Arrays.asList("SOUNDTRACK_CHANGE eng", "SUBTITLE_CHANGE deu", "SOUNDTRACK_CHANGE fra"),
                trackChanges());
    }

    /**
     * An unknown item alone ends in an error; in a list with a known item it is a warning.
     */
    @Test
    public void itemUnknownToTheMediaManagerEndsInError() throws Exception {
        player.loadMedia(new ArrayList<String>(Arrays.asList("999")), autoPlay());
        events.await("ERROR", 1);
        // the media manager's 502 (the items are invalid)
        assertEquals(1002, events.data.get(events.names.indexOf("ERROR")).getInt("code"));
        assertFalse(events.names.contains("READY"));

        // beside a known item, the unknown one is only a warning, and the known one plays
        player.loadMedia(new ArrayList<String>(Arrays.asList("101", "999")), autoPlay());
        events.await("WARNING", 1);
        assertEquals(2003, events.data.get(events.names.indexOf("WARNING")).getInt("code"));
        events.await("PLAYING", 1);
    }

    /**
     * Items moved toward the front go before the item at toIndex, as items moved toward the end do;
     * the same item elsewhere in the list stays.
     */
    @Test
    public void reorderMovesItemsTowardTheFrontAndTowardTheEnd() throws Exception {
        player.loadMedia(new ArrayList<String>(Arrays.asList("101", "102", "103", "101")), autoPlay());
        events.await("PLAYING", 1);
        player.playlistItemReorderByIndex(2, 1, 0);
        assertEquals(Arrays.asList("103", "101", "102", "101"), player.playlistGetInfo());
        assertEquals(1, player.playlistGetCurrentItemIndex());
        player.playlistItemReorderByIndex(1, 1, 4);
        assertEquals(Arrays.asList("103", "102", "101", "101"), player.playlistGetInfo());
    }

    /**
     * A video player goes on remove() also while the AOD service is not connected.
     */
    @Test
    public void removeTakesAVideoPlayerAwayWhileTheAodServiceIsNotConnected() throws Exception {
        IfeAodServiceConnection aod = IfeAodServiceConnection.getInstance();
        aod.onServiceDisconnected(null);
        try {
            player.remove();
            events.await("REMOVE", 1);
        } finally {
            Intent intent = new Intent(IfeAodService.AOD_SERVICE_ACTION);
            IBinder binder = Robolectric.buildService(IfeAodService.class, intent).create().get().onBind(intent);
            aod.onServiceConnected(null, binder);
        }
    }

    /**
     * The soundtrack and subtitle change events so far, each with the track it carries.
     */
    private List<String> trackChanges() {
        List<String> changes = new ArrayList<String>();
        for (int i = 0; i < events.names.size(); i++) {
            String name = events.names.get(i);
            if (name.equals("SOUNDTRACK_CHANGE")) {
                changes.add(name + " " + events.data.get(i).getString("soundtrack"));
            } else if (name.equals("SUBTITLE_CHANGE")) {
                changes.add(name + " " + events.data.get(i).getString("subtitle"));
            }
        }
        return changes;
    }

    private static MediaPlayerV1CustomAttrib autoPlay() {
        MediaPlayerV1CustomAttrib attrib = new MediaPlayerV1CustomAttrib();
        attrib.mAutoPlay = true;
        return attrib;
    }
}
