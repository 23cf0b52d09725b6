/*
 * Base class for channel-keyed remote callback managers. The EventListener from getListener
 * forwards each event update to the subclass's triggerEvent and ignores errors. A subscription
 * maps a channel to one callback and registers it in mCallbacks; subclasses broadcast through that
 * list and filter on the map's values.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.data.listener.EventListener;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import java.util.HashMap;
import java.util.Map;

public abstract class CallbackManager<RemoteCallback extends IInterface> {
    protected Map<Integer, RemoteCallback> mReferenceCallbackMap = new HashMap<>();
    protected RemoteCallbackList<RemoteCallback> mCallbacks = new RemoteCallbackList();

    private final EventListener eventListener;

    protected abstract void triggerEvent(Event event);

    public CallbackManager() {
        eventListener = new EventListener() {
            @Override
            public void onEventUpdate(Event event) {
                triggerEvent(event);
            }

            @Override
            public void onError(final String message) {
            }
        };
    }

    public EventListener getListener() {
        return eventListener;
    }

    /**
     * A null callback is ignored. Resubscribing a channel replaces its map entry but leaves the
     * earlier callback registered.
     */
    public void subscribe(final int channel, final RemoteCallback callback) {
        if (callback == null) {
            return;
        }
        mReferenceCallbackMap.put(channel, callback);
        mCallbacks.register(callback);
    }

    /**
     * Re-registers the channel's stored callback, if there is one.
     */
    public void subscribe(final int channel) {
        if (mReferenceCallbackMap.containsKey(channel)) {
            subscribe(channel, (RemoteCallback) mReferenceCallbackMap.get(channel));
        }
    }

    /**
     * Removes the channel's entry and unregisters that callback; an unknown channel is a no-op.
     */
    public void unsubscribe(final int channel) {
        if (mReferenceCallbackMap.containsKey(channel)) {
            mCallbacks.unregister(mReferenceCallbackMap.remove(channel));
        }
    }
}
