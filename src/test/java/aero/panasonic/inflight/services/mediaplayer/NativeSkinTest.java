package aero.panasonic.inflight.services.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.InFlightAPIConstants;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;

import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;

import com.belbezo.inflight.ebox.app.d.DownloadTask;
import com.belbezo.inflight.ebox.app.host.Await;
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
import java.util.Set;

/**
 * The player's native skin: the controls SkinManager, SkinParser and SkinRenderer build into
 * NativeSkinView from a skin JSON (the bundled assets/native_skin.json, or one fetched from the
 * on-board server stand-in), and the player calls their clicks make. The player is set up as in
 * MediaPlayerV1Test; what the clicks do is read from the player and its events.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeSkinTest {

    /**
     * The system events the player and its skin subscribe to at the event server. tearDown waits
     * until both are given back.
     */
    private static final String PA = "core.flightdata.td_id_x2_pa_state";
    private static final String DECOMPRESSION = "core.flightdata.td_id_decompression";

    private final Application app = RuntimeEnvironment.getApplication();
    private Events events;
    private ActivityController<HostActivity> host;
    private MediaPlayerV1 player;

    @Before
    public void setUp() throws Exception {
        OnboardStandIn.events();
        OnboardStandIn.start();
        ServiceHost.host(app, "aero.panasonic.inflight.remote.service", IfeAodService.AOD_SERVICE_ACTION);
        events = new Events().register(app, InFlightAPIConstants.ACTION_MEDIAPLAYER_EVENT);
        // The player is not created here, because each test initializes it with a different skin:
        // the bundled one or the one fetched.
        host = Robolectric.buildActivity(HostActivity.class).setup();
    }

    /**
     * The host goes away, and with it the player and its skin, which give back their system event
     * subscriptions (PA and decompression) at the event server.
     */
    @After
    public void tearDown() throws Exception {
        host.pause().stop().destroy();
        events.await("REMOVE", 1);
        // The unsubscriptions reach the server after REMOVE, so they are polled for up to 5000 ms.
        Await.until("PA and decompression unsubscribed at the server", 5000, new Await.Condition() {
            @Override
            public boolean holds() throws Exception {
                Set<String> subscribed = OnboardStandIn.events().getSubscriptions();
                return !subscribed.contains(PA) && !subscribed.contains(DECOMPRESSION);
            }
        });
        events.unregister();
    }

    /**
     * initialize without a skin view or skin JSON renders the bundled skin: its play, stop,
     * soundtrack and subtitle buttons, time labels and scrub bar, and nothing it does not list.
     * Each control's click reaches the player.
     */
    @Test
    public void defaultSkinShowsItsControlsAndEachClickReachesThePlayer() throws Exception {
        HostActivity activity = host.get();
        player = initService(activity);
        player.initialize(MediaPlayerType.VOD, new Rect(0, 0, 640, 360), null, null, activity.container);
        NativeSkinView skin = awaitSkin();
        // 12 below the top of the bar, which is 64 high at the bottom of the player
        assertEquals(skin.getHeight() - 64 + 12, top(skin.getPlayButton()) - top(skin));

        for (View control : Arrays.asList(skin.getPlayButton(), skin.getPauseButton(), skin.getStopButton(),
                skin.getSeekBar(), skin.getCurrentTimeText(), skin.getDurationText(),
                skin.getSoundtrackButton(), skin.getSubtitleButton())) {
            // within checks ancestry only. A control the skin does not list can still exist as a
            // view, just outside the skin.
            assertTrue(control + " in the skin", within(control, skin));
        }
        for (View control : Arrays.asList(skin.getNextButton(), skin.getPreviousButton(),
                skin.getFullscreenButton(), skin.getRemainingTimeText(), skin.getVolumeSeekBar(),
                skin.getAudioSubtitleButton())) {
            assertFalse(control + " not in the skin", within(control, skin));
        }
        // one item with one soundtrack and no subtitles: nothing to choose
        assertEquals(View.INVISIBLE, skin.getSoundtrackButton().getVisibility());
        assertEquals(View.INVISIBLE, skin.getSubtitleButton().getVisibility());

        player.loadMedia(new ArrayList<String>(Arrays.asList("101")), autoPlay());
        events.await("PLAYING", 1);
        // Play and pause share one slot: only one of them is shown at a time.
        assertShownInsteadOf(skin.getPauseButton(), skin.getPlayButton());

        click(skin.getPauseButton());
        events.await("PAUSE", 1);
        assertTrue(player.paused());
        assertShownInsteadOf(skin.getPlayButton(), skin.getPauseButton());

        SeekBar scrubBar = (SeekBar) skin.getSeekBar();
        assertTrue(scrubBar.isShown());
        // The scrub bar's max is the 4 s duration, so progress 2 means 2 s, shown as "00:02".
        assertEquals(4, scrubBar.getMax());
        // Driven as a user drag: start tracking, move, stop tracking. A bare setProgress is not
        // the gesture the skin listens to.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(scrubBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(scrubBar);
        scrubBar.setProgress(2);
        drag.onStopTrackingTouch(scrubBar);
        events.await("SEEK_COMPLETE", 1);
        assertEquals("00:02", skin.getCurrentTimeText().getText().toString());
        assertEquals("00:04", skin.getDurationText().getText().toString());

        // the position is the one of the last TIME_UPDATE, which follows PLAYING
        int timeUpdates = events.only("TIME_UPDATE").size();
        click(skin.getPlayButton());
        events.await("PLAYING", 2);
        events.await("TIME_UPDATE", timeUpdates + 1);
        assertFalse(player.paused());
        assertEquals(2, player.getCurrentTime());
        assertShownInsteadOf(skin.getPauseButton(), skin.getPlayButton());

        click(skin.getStopButton());
        events.await("STOP", 1);
        assertTrue(player.paused());
        assertEquals(Arrays.asList("PLAYING", "PAUSE", "SEEKING", "SEEK_COMPLETE", "PLAYING", "PAUSE", "STOP"),
                events.only("PLAYING", "PAUSE", "SEEKING", "SEEK_COMPLETE", "STOP"));
    }

    /**
     * A skin the app downloads from the stand-in (skins/top_bar.json: a bar at the top with
     * previous, next, remaining time, a combined soundtrack and subtitle button and an exit
     * fullscreen button, no stop) is rendered instead of the bundled one, where it places its
     * controls, and its next button moves the player to the next item, which plays.
     */
    @Test
    public void skinFetchedFromTheStandInIsUsedInsteadOfTheDefault() throws Exception {
        HostActivity activity = host.get();
        player = initService(activity);
        // A one-element array, so the anonymous listener can hand back the JSON.
        final String[] fetched = new String[1];
        DownloadTask download = new DownloadTask();
        download.addListener(new DownloadTask.DownloadListener2() {
            @Override
            public void onDownloaded(String json) {
                fetched[0] = json;
            }
        });
        // as the app passes it: the URL in a String[]
        download.execute(new String[] {"http://onboard-host.example/skins/top_bar.json"});
        Await.until("the skin download", 10000, new Await.Condition() {
            @Override
            public boolean holds() {
                return fetched[0] != null;
            }
        });
        // The downloaded JSON goes in as the skin JSON, where the bundled-skin test passes null.
        player.initialize(MediaPlayerType.VOD, new Rect(0, 0, 640, 360), null, fetched[0], activity.container);
        NativeSkinView skin = awaitSkin();

        for (View control : Arrays.asList(skin.getPreviousButton(), skin.getPlayButton(), skin.getPauseButton(),
                skin.getNextButton(), skin.getSeekBar(), skin.getRemainingTimeText(),
                skin.getAudioSubtitleButton(), skin.getExitFullscreenButton())) {
            assertTrue(control + " in the skin", within(control, skin));
        }
        for (View control : Arrays.asList(skin.getStopButton(), skin.getCurrentTimeText(), skin.getDurationText(),
                skin.getSoundtrackButton(), skin.getSubtitleButton())) {
            assertFalse(control + " not in the skin", within(control, skin));
        }
        // 12 below the top of the bar, which is at the top of the player
        assertEquals(12, top(skin.getPlayButton()) - top(skin));

        player.loadMedia(new ArrayList<String>(Arrays.asList("101", "102")), autoPlay());
        events.await("PLAYING", 1);
        // enabled once the skin has heard of the second item
        click(skin.getNextButton());
        events.await("PLAYLIST_INDEX_CHANGE", 1);
        assertEquals(1, player.playlistGetCurrentItemIndex());
        // LOAD_START 2 is the load of item 102.
        events.await("LOAD_START", 2);
        events.await("PLAYING", 2);
    }

    private static int top(View view) {
        int[] at = new int[2];
        // Window coordinates put the skin and a control nested inside it in one frame.
        view.getLocationInWindow(at);
        return at[1];
    }

    private static MediaPlayerV1 initService(HostActivity activity) throws Exception {
        InitResult init = new InitResult();
        MediaPlayerV1.initService(activity, "NativeSkinTest", init, null);
        return init.await(MediaPlayerV1.class);
    }

    private NativeSkinView awaitSkin() throws Exception {
        final NativeSkinView[] found = new NativeSkinView[1];
        // The skin can be attached before its controls are built, so the wait is for children too.
        // The idle then lets layout run, so sizes and positions are set.
        Await.until("the native skin", 10000, new Await.Condition() {
            @Override
            public boolean holds() {
                found[0] = find(host.get().getWindow().getDecorView());
                return found[0] != null && found[0].getChildCount() > 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return found[0];
    }

    /**
     * Depth-first; the first NativeSkinView found is returned.
     */
    private static NativeSkinView find(View view) {
        if (view instanceof NativeSkinView) {
            return (NativeSkinView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NativeSkinView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean within(View view, View ancestor) {
        // Starts at the parent, so a view is never its own ancestor. Visibility is not checked.
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static void assertShownInsteadOf(View shown, View hidden) {
        // Visibility changes posted to the main looper must run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown + " shown", shown.isShown());
        assertFalse(hidden + " hidden", hidden.isShown());
    }

    /** A click as a user makes it: only on a control that is shown and enabled. */
    private static void click(View control) {
        // checkedPerformClick returns false for a hidden or disabled control, and that becomes an
        // assertion failure. The idle runs the work the click posts.
        assertTrue(control + " clicked", shadowOf(control).checkedPerformClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MediaPlayerV1CustomAttrib autoPlay() {
        MediaPlayerV1CustomAttrib attrib = new MediaPlayerV1CustomAttrib();
        attrib.mAutoPlay = true;
        return attrib;
    }
}
