/*
 * Plain stand-in for ExoPlayer's DefaultDrmSessionManager (the outside media engine library, not
 * part of this build), with only the members this project calls.
 */
package aero.panasonic.inflight.services.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

/**
 * Decrypts nothing and makes no key request, so no session opens: each one fails, and the error
 * is reported to the listener on its handler.
 */
public class DefaultDrmSessionManager<T> implements DrmSessionManager<T> {

    public interface EventListener {

        void onDrmKeysLoaded();

        void onDrmSessionManagerError(Exception e);

        void onDrmKeysRestored();

        void onDrmKeysRemoved();
    }

    private final Handler eventHandler;
    private final EventListener eventListener;

    public DefaultDrmSessionManager(UUID uuid, ExoMediaDrm<T> mediaDrm, MediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler,
            EventListener eventListener, boolean multiSession) {
        // The DRM scheme, callback, parameters and multiSession are ignored here; ExoPlayer's
        // manager uses them.
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public void acquireSession() throws Exception {
        final Exception error = new Exception("no licence: the stand-in decrypts nothing");
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onDrmSessionManagerError(error);
                }
            });
        }
        throw error;
    }
}
