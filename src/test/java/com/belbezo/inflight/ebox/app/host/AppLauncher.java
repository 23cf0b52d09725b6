/*
 * Boots the app's three services under Robolectric and then takes one of two paths. If the app.uri
 * system property is set, it plays that URI; otherwise it builds LandingActivity, gives it focus,
 * polls for the connected state and prints whichever state view shows. Nothing is asserted and all
 * results go to standard output. play() prints media player events through an Events subclass and
 * advances the looper clock with Await.playUntil until the activity starts a browser intent.
 */
package com.belbezo.inflight.ebox.app.host;

import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.InFlightAPIConstants;
import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbezo.inflight.ebox.app.activity.LandingActivity;
import com.belbezo.inflight.ebox.app.activity.MediaPlayerIntentLaunchActivity;
import com.belbezo.inflight.ebox.app.rack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric: hosts its services, builds the launcher activity, gives it
 * focus, waits a few seconds for service discovery and prints what the screen shows. Not a test
 * (surefire's default patterns skip it); run it with
 * mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Real milliseconds the landing screen gets to reach connected. The loop below idles and then
     * sleeps 50 ms per round, which comes to about 100 rounds.
     */
    private static final long SETTLE_MILLIS = 5000;
    /**
     * Wall-clock limit for play(). Each playUntil round moves the looper clock 0.5 s but sleeps
     * only 10 ms, so the playback time simulated can run well past 60 s.
     */
    private static final long PLAY_MILLIS = 60000;

    @Test
    public void start() throws Exception {
        // The services are hosted before any activity is built, so the bindService calls made
        // during setup already find a binder.
        ServiceHost.host(RuntimeEnvironment.getApplication(), IfeService.REMOTE_SERVICE_ACTION,
                IfeAodService.AOD_SERVICE_ACTION, ServiceUtil.DATA_SERVICE_ACTION);
        if (System.getProperty("app.uri") != null) {
            play(System.getProperty("app.uri"));
            return;
        }
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).setup();
        controller.windowFocusChanged(true);
        Activity activity = controller.get();
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        // Only the connected state ends the loop early. Needs-provisioning or disconnected waits
        // out the full SETTLE_MILLIS, because either can still change to connected.
        while (System.currentTimeMillis() < end && !shown(activity, R.id.info_connected)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The checks run in this order, so if more than one view is visible, the first one listed
        // is the one printed.
        if (shown(activity, R.id.info_needprovision)) {
            print("needs provisioning", ((TextView) activity.findViewById(R.id.info_needprovision)).getText());
        } else if (shown(activity, R.id.info_connected)) {
            LinearLayout connected = (LinearLayout) activity.findViewById(R.id.info_connected);
            // Casts the connected layout's first child to a TextView; a different first child
            // would throw ClassCastException here.
            print("connected", ((TextView) connected.getChildAt(0)).getText());
            System.out.println("Button: " + ((Button) activity.findViewById(R.id.bAccessPortal)).getText());
        } else if (shown(activity, R.id.info_disconnected)) {
            print("disconnected", ((TextView) activity.findViewById(R.id.info_disconnected)).getText());
        } else {
            System.out.println("LandingActivity shows no state");
        }
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void print(String state, CharSequence text) {
        System.out.println("LandingActivity: " + state + " - \"" + text + "\"");
    }

    /**
     * Starts MediaPlayerIntentLaunchActivity with an inflight-player:// URI as its intent's data
     * and lets the playback time pass, giving the player's video views their surfaces, until the
     * activity sends the browser to its return URL or PLAY_MILLIS have passed. Prints each item
     * as it plays, the player's errors and that browser intent.
     */
    private static void play(String uri) throws Exception {
        final ActivityController<MediaPlayerIntentLaunchActivity> controller = Robolectric.buildActivity(
                MediaPlayerIntentLaunchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        // This onReceive does not call super, so the inherited names and data lists stay empty;
        // the receiver only prints.
        new Events() {
            private String playing;

            @Override
            public void onReceive(Context context, Intent intent) {
                String event = intent.getStringExtra("eventName");
                if ("PLAYING".equals(event)) {
                    // The player fragment is looked up by its tag on every PLAYING event, and its
                    // bookmark's media URI names the current item.
                    MediaPlayerV1 player = (MediaPlayerV1) controller.get().getFragmentManager()
                            .findFragmentByTag("MediaPlayerV1AVOD");
                    String item = player.createBookmark().getMediaUri();
                    // Prints only when the item changes. The first PLAYING event always prints,
                    // because playing starts out null.
                    if (!item.equals(playing)) {
                        System.out.println("Playing: " + item);
                    }
                    playing = item;
                } else if ("ERROR".equals(event)) {
                    Bundle data = intent.getBundleExtra("data");
                    // The code falls back to -1 when the event has no data bundle.
                    System.out.println("Player error: " + (data != null ? data.getInt("code") : -1)
                            + " (is the on-board server stand-in running?)");
                } else if ("PLAYLIST_END".equals(event)) {
                    System.out.println("Playlist end");
                }
            }
        }.register(RuntimeEnvironment.getApplication(), InFlightAPIConstants.ACTION_MEDIAPLAYER_EVENT);
        final Activity activity = controller.setup().get();
        // A one-element array lets the anonymous Condition hand the intent it finds back to this
        // method.
        final Intent[] browser = new Intent[1];
        if (Await.playUntil(PLAY_MILLIS, activity.getWindow().getDecorView(), new Await.Condition() {
            @Override
            public boolean holds() {
                // Robolectric takes the intent off its started-activities queue here, so it is
                // kept in browser[0] for the print below.
                browser[0] = shadowOf(activity).getNextStartedActivity();
                return browser[0] != null;
            }
        })) {
            System.out.println("MediaPlayerIntentLaunchActivity: browser " + browser[0].getData());
        } else {
            // With PLAY_MILLIS at 60000, this prints 60 s.
            System.out.println("MediaPlayerIntentLaunchActivity: no return to the browser within "
                    + PLAY_MILLIS / 1000 + " s (is the on-board server stand-in running?)");
        }
    }
}
