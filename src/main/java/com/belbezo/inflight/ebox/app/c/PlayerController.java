/*
 * Wraps an in-flight media player service. The constructor registers a broadcast receiver and asks
 * for a player asynchronously. When the service arrives, a skin file is downloaded if the config
 * names one; otherwise the bundled native_skin.json asset is read. Either completion stores its
 * result as the config's alias and calls loadMedia, which sets up the player in the config's view
 * and loads the media. Player and system events come in through EventReceiver and go to the
 * PlaybackListener. onPause unregisters the receiver, and onDestroy releases the player and clears
 * the references.
 */
package com.belbezo.inflight.ebox.app.c;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.belbezo.inflight.ebox.app.b.TextReaderTask;
import com.belbezo.inflight.ebox.app.d.DownloadTask;
import com.belbezo.inflight.ebox.app.e.PlayerAttributes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Controls the player for the  AVOD assets
 */

public class PlayerController implements TextReaderTask.ReadListener, DownloadTask.DownloadListener2 {


    private static final String TAG = "b";

    /**
     * Null until onInitServiceComplete delivers a MediaPlayerV1, and null again after onDestroy;
     * getBookmark and loadMedia check for this.
     */
    private MediaPlayerV1 player;
    private PlayerAttributes config;
    private PlaybackListener listener;
    /**
     * Created by registerReceiver and cleared by onPause and onDestroy; registered records whether
     * it is currently registered with LocalBroadcastManager.
     */
    private BroadcastReceiver eventReceiver = null;
    private Activity activity;
    private boolean registered = false;

    public PlayerController(Activity activity, PlaybackListener listener, PlayerAttributes config) {
        this.activity = activity;
        this.listener = listener;
        this.config = config;
        requestPlayer();
    }

    /**
     * Registration is synchronous and happens before the service request, so the receiver is in
     * place before the asynchronous callback runs.
     */
    private void requestPlayer() {
        Log.v(TAG, "requestMediaPlayer(): " + config);

        if (!registered) {
            registerReceiver();
        }

        //Request an instance of the MediaPlayer from the system
        MediaPlayerV1.initService(activity, "MediaPlayerV1AVOD", new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object serviceInstance, String serviceID) {
                Log.v(TAG, "onInitServiceComplete: " + serviceID);
                // Any other instance type is ignored, which leaves player null and loads no media.
                if (serviceInstance instanceof MediaPlayerV1) {
                    player = (MediaPlayerV1) serviceInstance;

                    // A non-empty skin value is downloaded, and DownloadTask reports back through
                    // onDownloaded.
                    if (config != null && config.getPlayerSkin() != null && !config.getPlayerSkin().isEmpty()) {
                        Log.v(TAG, "Download file player");

                        DownloadTask task = new DownloadTask();
                        task.addListener(PlayerController.this);
                        task.execute(new String[]{config.getPlayerSkin()});
                    } else if (config!= null && (config.getPlayerSkin() == null || config.getPlayerSkin().isEmpty())){
                        Log.v(TAG, "Use native skin");
                        TextReaderTask task = new TextReaderTask();
                        task.addListener(PlayerController.this);
                        try {
                            // If the asset cannot be opened, the exception is only printed and
                            // loadMedia is never reached.
                            task.execute(activity.getAssets().open("native_skin.json"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onInitServiceFailed(String serviceID, InFlight.Error error) {
                // Failure is only logged; player stays null, so getBookmark then returns null.
                Log.e(TAG, "onInitServiceFailed: " + serviceID);
            }

        }, new InFlight());
    }

    /**
     * Returns null until the player has been delivered, and after onDestroy.
     */
    public MediaPlayerV1.Bookmark getBookmark() {
        if (player != null ) {
            return player.createBookmark();
        }
        return null;
    }


    //Attach the media player to the specified view and load the media
    private void loadMedia() {
        // Any exception from setup or loading, including one caused by a null config, is logged
        // and not rethrown.
        try {
            if (player != null) {
                // The alias set by onDownloaded or onReadComplete is passed here, together with
                // the player type, bounds and target view from config.
                player.initialize(config.getMediaPlayerType(),config.getBounds(activity), null, config.getAlias(), (ViewGroup) config.getView());
                player.requestFullScreen();

                Log.v(TAG, "MediaUrL " + config.getMediaUris());
                // With category ids, each URI is paired with the id at the same index. For
                // example, uris [u0,u1] and ids [c0,c1] give items (u0,c0) and (u1,c1). The loop
                // runs over the URI count.
                if (config.getCategoryIds() != null && !config.getCategoryIds().isEmpty()) {
                    List<MediaItemBase> mediaItemList = new ArrayList<>();
                    for (int i = 0; i < config.getMediaUris().size(); i++) {
                        mediaItemList.add(new MediaItemBase(config.getMediaUris().get(i), config.getCategoryIds().get(i)));
                    }
                    Log.v(TAG, "Load with mediaItemList");
                    player.loadMedia(mediaItemList, config.buildCustomAttrib());
                } else {
                    // Without category ids, the plain URI list is loaded.
                    player.loadMedia(config.getMediaUris(), config.buildCustomAttrib());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error:" + e.getMessage());
            Log.exception(e);
        }

    }

    //Register the broadcast receiver for MediaPlayer and system events
    protected void registerReceiver() {

        // Both checks keep a repeated call from registering a second receiver. One receiver is
        // registered twice, with one filter for media player events and one for system events.
        if (eventReceiver == null) {
            eventReceiver = new EventReceiver();

            if (!registered) {
                Log.v(TAG, "Registering reciever. " + eventReceiver);
                LocalBroadcastManager.getInstance(activity).registerReceiver(eventReceiver,
                        new IntentFilter(InFlightIntentActions.ACTION_MEDIAPLAYER_EVENT.getIntentAction()));
                LocalBroadcastManager.getInstance(activity).registerReceiver(eventReceiver,
                        new IntentFilter(InFlightIntentActions.ACTION_SYSTEM_EVENT.getIntentAction()));
                registered = true;
            }

        }

    }

    /**
     * registered is reset here and eventReceiver is cleared, so registerReceiver can register again
     * on this instance.
     */
    public void onPause() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(eventReceiver);
        // Clearing the field and the flag together lets a later registerReceiver call register a
        // fresh receiver on this instance.
        eventReceiver = null;
        registered = false;
    }

    public void onDestroy() {
        //Return the MediaPlayer to the system to release any resources it is using
        try {
            // Any exception from remove is ignored, so the references below are still cleared.
            if (player != null)
                player.remove();
        } catch (Exception e) {
        }
        player = null;
        config = null;
        listener = null;
        eventReceiver = null;
    }

    @Override
    public void onDownloaded(String localPath) {
        if (config != null) config.setAlias(localPath);
        loadMedia();
    }

    @Override
    public void onReadComplete(String string) {
        if (config != null) config.setAlias(string);
        loadMedia();
    }

    /**
     * Maps the event name of each local broadcast to a PlaybackListener call; names it does not
     * recognize are ignored.
     */
    private class EventReceiver extends BroadcastReceiver {
        //Handle MediaPlayer events
        @Override
        public void onReceive(Context context, Intent intent) {
            String eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
            // playerId is only logged, so events from any player instance are handled the same
            // way.
            String playerId = intent.getStringExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName());

            Log.i(TAG, "Event received " + eventName + " PlayerId  : " + playerId + " Custom View: " + this);

            // PAUSE and PLAYING share this branch, but only PLAYING reaches the listener.
            if (eventName.equals(MediaPlayerV1Events.PAUSE.toString()) || eventName.equals(MediaPlayerV1Events.PLAYING.toString())) {

                if (eventName.equals(MediaPlayerV1Events.PLAYING.toString())) {
                    Log.v(TAG, "Event playing");
                    listener.onPlaying();
                }

            } else if (eventName.equals(MediaPlayerV1Events.STOP.toString())) {
                Log.v(TAG, "Stopped ");
                listener.onStopped();
            }else if (eventName.equals(MediaPlayerV1Events.ERROR.toString())) {
                Bundle data = intent.getBundleExtra("data");
                Log.v(TAG, "Data is: " + data);
                // -1 marks an error broadcast that has no data bundle. With a bundle, getInt
                // yields 0 if the code key is absent.
                int code = -1;
                if(data != null) {
                    code = data.getInt("code");
                }
                Log.v(TAG, "Error code is: " + code);
                listener.onError(code);

            } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_END.toString())) {
                Log.v(TAG, "Playlist end: ");
                listener.onPlaylistEnd();
            }  else if (eventName.equals(SystemV1Events.getSystemV1EventName(SystemV1Events.PA))) {
                // For the PA system event, the state is read from the EVENT_DATA bundle and
                // logged.
                Bundle eventData = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());

                Log.d(TAG, "PA_STATE " );
                Log.d(TAG, "getState(): " + eventData.getInt(InFlightIntentExtras.STATE.getKeyName()));

                if (eventData.getInt(InFlightIntentExtras.STATE.getKeyName()) == 1) {
                    Log.i(TAG, "Calling show() from PA");

                }
            }
        }
    }
}
