/*
 * Handles media player registration, bandwidth and activation requests on this handler's thread,
 * picking the action from the message's what code and working on the player listener cache held by
 * the ListManagerThread passed in. Registering (4001) adds a listener with its callback and sets
 * its bandwidth state to 1, 4005 sets it to 0, and 4003 removes the listener. Activation takes two
 * steps: 4002 deactivates every other active player and records the requester in lastActiveRefId,
 * and 4004 later sends activatePlayerDone to that recorded player. If 4002 finds no player to
 * deactivate, it activates the requester at once. A player whose callback throws RemoteException
 * is removed from the list being walked.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>
 * This class is used to handle the register and deregister requests from the
 * MediaPlayer
 * </p>
 * 
 * @hide
 */
class MediaPlayerHandler extends Handler {
    private static final String LOGTAG = "aero.panasonic.inflight.services.ifeservice.c";
    private ListManagerThread service = null;
    /**
     * Reloaded from the cache at the start of each activation message. Entries whose remote
     * callback failed are removed through this list's iterator.
     */
    private ArrayList<MediaPlayerEntry> playerEntries;
    /**
     * Reference id of the player that asked for activation in the last 4002 message, read by 4004.
     * It stays 0 until a 4002 message has been handled.
     */
    private int lastActiveRefId;

    /**
     * 
     * @param service
     *            ListManagerThread
     */
    MediaPlayerHandler(ListManagerThread service) {
        // The no-argument Handler constructor binds to the Looper of the thread that builds this
        // object, so that thread needs a Looper and messages run there one at a time, in order.
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 4001:
            Log.v(LOGTAG, "Received MSG_REGISTER_MEDIAPLAYER_CLIENT");
            IMediaPlayerCallback callback = (IMediaPlayerCallback) msg.obj;
            Log.v(LOGTAG, "Callback received is: " + callback);
            Log.v(LOGTAG, "Registering Mediacontroller: " + msg.arg1);
            // arg1 is the player's reference id, which the unregister, bandwidth and activation
            // messages match against later; arg2 and the callback go along with it.
            service.cache.addMediaPlayerListener(msg.arg1, msg.arg2, callback);
            service.cache.updateBandwidthState(msg.arg1, 1);
            break;

        case 4003:
            Log.v(LOGTAG, "Received MSG_UNREGISTER_MEDIAPLAYER_CLIENT: "
                            + msg.arg1);
            service.cache.removeMediaPlayerListener(msg.arg1);
            break;

        case 4005:
            Log.v(LOGTAG,
                    "Received MSG_UPDATE_MEDIAPLAYER_CLIENT_BW for: "
                            + msg.arg1);
            service.cache.updateBandwidthState(msg.arg1, 0);
            break;

        case 4004:
            Log.d(LOGTAG, "Received MSG_ACTIVATE_CURRENT_MEDIAPLAYER_CLIENT");
            playerEntries = service.cache.getListenerDetails();
            if (playerEntries != null) {
                Iterator<MediaPlayerEntry> iterator = playerEntries.iterator();
                MediaPlayerEntry entry;

                while (iterator.hasNext()) {
                    entry = iterator.next();

                    // Only the player recorded by the last 4002 is activated; before any 4002,
                    // lastActiveRefId is 0 and only a player with reference id 0 would match.
                    if (entry.getRefId() == lastActiveRefId) {
                        Log.v(LOGTAG, "Send activate player done");
                        try {
                            // State 1 is recorded before the callback is called, so a
                            // RemoteException that follows still removes an entry already marked
                            // active.
                            service.cache.updatePlayerState(entry.getRefId(), 1);
                            Log.v(LOGTAG,
                                    "VIEWPORT: activate done sent to: "
                                            + entry.getCallback());
                            Log.d(LOGTAG,
                                    "VIEWPORT: activate done sent to: "
                                            + entry.getRefId());
                            Log.d(LOGTAG,
                                    "VIEWPORT: activate done sent to: "
                                            + entry.getViewportId());
                            // A null callback still gets state 1 but no notification.
                            if (null!=entry.getCallback())
                            {
                                entry.getCallback().activatePlayerDone();
                            }
                        } catch (RemoteException re) {
                            Log.exception(re);
                            Log.v(LOGTAG, "Removing MediaPlayer "
                                            + entry.getRefId());
                            iterator.remove();
                        }
                    }
                }
            }
            break;

        case 4002:
            // Becomes true only when deactivatePlayer was actually called; an active player with a
            // null callback still drops to state 0 but leaves this false.
            boolean sent = false;
            Log.d(LOGTAG, "Received MSG_DEACTIVATE_OTHER_MEDIAPLAYER_CLIENT");
            playerEntries = service.cache.getListenerDetails();
            if (playerEntries != null) {
                Iterator<MediaPlayerEntry> iterator = playerEntries.iterator();
                MediaPlayerEntry mediaplayer;

                while (iterator.hasNext()) {
                    mediaplayer = iterator.next();
                    Log.v(LOGTAG, "mediaplayer.getRefId(): "
                            + mediaplayer.getRefId());
                    Log.v(LOGTAG, "msg.arg1: " + msg.arg1);
                    Log.v(LOGTAG,
                            "mediaplayer.getPlayerState(): "
                                    + mediaplayer.getPlayerState());

                    // Example: ref 1 in state 1 and ref 2 in state 0, arg1 = 2. Ref 1 is set to 0
                    // and told deactivatePlayer, so sent is true; ref 2 takes the else branch,
                    // lastActiveRefId becomes 2, the second loop is skipped, and ref 2 waits for
                    // 4004.
                    if (mediaplayer.getRefId() != msg.arg1
                            && mediaplayer.getPlayerState() == 1) {
                        Log.d(LOGTAG, "Send deactivate player ");
                        try {
                            service.cache.updatePlayerState(mediaplayer.getRefId(), 0);
                            Log.v(LOGTAG,
                                    "VIEWPORT: Deactivate sent to: "
                                            + mediaplayer.getCallback());
                            Log.d(LOGTAG,
                                    "VIEWPORT: Deactivate sent to: "
                                            + mediaplayer.getRefId());
                            Log.d(LOGTAG,
                                    "VIEWPORT: Deactivate sent to: "
                                            + mediaplayer.getViewportId());
                            if (null != mediaplayer.getCallback()) {
                                mediaplayer.getCallback().deactivatePlayer();
                                sent = true;
                            }
                        } catch (RemoteException re) {
                            Log.exception(re);
                            Log.v(LOGTAG, "Removing MediaPlayer "
                                            + mediaplayer.getRefId());
                            iterator.remove();
                        }
                    } else {
                        // Runs for every entry that is not deactivated, inactive others included,
                        // and each time stores arg1, so lastActiveRefId becomes arg1 whenever at
                        // least one entry is skipped.
                        lastActiveRefId = msg.arg1;
                    }
                }
            }

            // With nobody deactivated there is nothing to wait for, so the requester is activated
            // here instead of by 4004. Example: only ref 2 registered, in state 0, arg1 = 2; the
            // first loop skips it, sent stays false, and ref 2 gets state 1 and
            // activatePlayerDone.
            if (!sent) {
                Iterator<MediaPlayerEntry> iterator = playerEntries.iterator();
                MediaPlayerEntry mediaplayer;

                while (iterator.hasNext()) {
                    mediaplayer = iterator.next();
                    Log.v(LOGTAG, "mediaplayer.getRefId(): "
                            + mediaplayer.getRefId());
                    Log.v(LOGTAG, "msg.arg1: " + msg.arg1);

                    if (mediaplayer.getRefId() == msg.arg1) {
                        Log.d(LOGTAG, "Send activate player done");

                        try {
                            service.cache.updatePlayerState(mediaplayer.getRefId(), 1);
                            Log.v(LOGTAG, "VIEWPORT: activate sent to: "
                                    + mediaplayer.getCallback());
                            Log.d(LOGTAG, "VIEWPORT: activate sent to: "
                                    + mediaplayer.getRefId());
                            Log.d(LOGTAG, "VIEWPORT: activate sent to: "
                                    + mediaplayer.getViewportId());
                            if (null != mediaplayer.getCallback()) {
                                mediaplayer.getCallback().activatePlayerDone();
                            }
                        } catch (RemoteException re) {
                            Log.v(LOGTAG, "Removing MediaPlayer "
                                            + mediaplayer.getRefId());
                            iterator.remove();
                            Log.exception(re);
                        }
                    }
                }
            }
            break;

        // Unknown what codes are only logged; no reply is sent.
        default:
            Log.d(LOGTAG, "Received Unknown msg");
            break;
        }
    }
}
