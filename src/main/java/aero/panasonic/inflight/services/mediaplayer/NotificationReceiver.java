/*
 * Receives broadcasts that name an event and a service instance id. It looks up that instance's
 * MediaPlayerController through the IfeAodServiceConnection singleton and runs the matching play,
 * pause, next, previous, seek or stop call. Event names are matched case-insensitively against
 * BackgroundAodIntentExtras constant names. Intents missing either extra, ids with no controller
 * and unrecognised events are ignored; any exception from a command is logged and not rethrown.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "NotificationReceiver.onReceive() " + intent);
        if (intent.hasExtra(InFlightIntentExtras.EVENT_NAME.getKeyName())
                && intent.hasExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName())) {
            String eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
            String serviceInstanceId = intent.getStringExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName());
            Log.d(TAG, "NotificationReceiver.onReceive() " + eventName +" : "+serviceInstanceId);
            // The controller is fetched again for every call below, so each call goes to whatever
            // the service returns at that moment.
            if (IfeAodServiceConnection.getInstance().getController(serviceInstanceId, null) != null) {
                if (eventName.equalsIgnoreCase(BackgroundAodIntentExtras.REQUEST_PLAY.name())) {
                    try {
                        IfeAodServiceConnection.getInstance().getController(serviceInstanceId, null).play();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while play(): " + e.getMessage());
                    }
                } else if (eventName.equalsIgnoreCase(BackgroundAodIntentExtras.REQUEST_PAUSE
                        .name())) {
                    try {
                        IfeAodServiceConnection.getInstance().getController(serviceInstanceId, null).pause();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while pause(): " + e.getMessage());
                    }
                } else if (eventName.equalsIgnoreCase(BackgroundAodIntentExtras
                        .REQUEST_PLAYLIST_PLAY_NEXT.name())) {
                    try {
                        // Next is requested only when the playlist reports that there is one, so
                        // at the end of the list the request is dropped without an error.
                        if (IfeAodServiceConnection.getInstance().getController(serviceInstanceId, null).playlistHasNext()) {
                            IfeAodServiceConnection.getInstance().getController(serviceInstanceId, null).playlistPlayNext();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while playNext(): " + e.getMessage());
                    }
                } else if (eventName.equalsIgnoreCase(BackgroundAodIntentExtras
                        .REQUEST_PLAYLIST_PLAY_PREVIOUS.name())) {
                    try {
                        // Previous is requested only when the playlist reports that there is one,
                        // so at the start of the list the request is dropped.
                        if (IfeAodServiceConnection.getInstance().getController(serviceInstanceId, null).playlistHasPrevious()) {
                            IfeAodServiceConnection.getInstance().getController(serviceInstanceId, null).playlistPlayPrevious();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while playPrevious(): " + e.getMessage());
                    }
                } else if (eventName.equalsIgnoreCase(BackgroundAodIntentExtras.REQUEST_SEEK
                        .name())) {
                    try {
                        // A seek request without SEEK_RANGE_INFO is ignored rather than seeking to
                        // 0.
                        if (intent.hasExtra(InFlightIntentExtras.SEEK_RANGE_INFO.getKeyName())) {
                            int seekPosition = intent.getIntExtra(InFlightIntentExtras.SEEK_RANGE_INFO
                                    .getKeyName(), 0);
                            IfeAodServiceConnection.getInstance().getController(serviceInstanceId, null).seek
                                    (seekPosition);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while seek(): " + e.getMessage());
                    }
                } else if (eventName.equalsIgnoreCase(BackgroundAodIntentExtras.REQUEST_STOP
                        .name())) {
                    try {
                        // Like the other commands, any exception thrown by stop is only logged.
                        IfeAodServiceConnection.getInstance().getController(serviceInstanceId, null).stop();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception while stop(): " + e.getMessage());
                    }

                }

            }
        }
    }
}
