/*
 * Delivers PA status and decompression status changes to the remote ISystemEventCallback
 * subscribers that asked for that event. Two maps share the reference ids: callbacks holds one
 * remote callback per refId, and eventSubscribers holds, for each event number, the set of refIds
 * subscribed to it. The inner listener calls the trigger methods, which look up the event's set
 * and call each subscriber's callback. A refId's callback stays registered with the
 * RemoteCallbackList while any event set still holds it; clear and onCallbackDied drop it from
 * everything.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.SystemEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SystemEventCallbackManager extends RemoteCallbackList<ISystemEventCallback> {

    private static final String TAG = SystemEventCallbackManager.class.getSimpleName();
    private final SystemEventListener listener = new SystemEventListener() {
        @Override
        public final void onPaStatusChanged(int mPaStatus) {
            triggerPaEvent(mPaStatus);
        }

        @Override
        public final void onDecompressionStatusChanged(boolean mDecompressionStatus) {
            triggerDecompressionChangedEvent(mDecompressionStatus);

        }

        @Override
        public final void onError(String errorMessage) {
        }
    };

    private HashMap<Integer, ISystemEventCallback> callbacks;
    /**
     * Keys are SystemV1Events ordinals, matched against the Integers passed to subscribe and
     * unsubscribe.
     */
    private HashMap<Integer, Set<Integer>> eventSubscribers;

    public SystemEventCallbackManager() {
        callbacks = new HashMap<>();
        eventSubscribers = new HashMap<>();
    }

    public void subscribe(int refId, List<Integer> events, ISystemEventCallback callback) {
        Log.v(TAG, "subscribe() refId = " + refId + ", events = " + events.toString());
        // Creates a set the first time an event is asked for; adding a refId already in the set
        // changes nothing.
        for (Integer event : events) {
            if (!eventSubscribers.containsKey(event)) {
                eventSubscribers.put(event, new HashSet<Integer>());
            }
            eventSubscribers.get(event).add(refId);
        }

        callbacks.put(refId, callback);
        register(callback, refId);
    }

    public void unsubscribe(int refId, List<Integer> events, ISystemEventCallback callback) {
        Log.v(TAG, "unsubscribe() refId = " + refId + ", events = " + events.toString());
        for (Integer event : events) {
            if (eventSubscribers.containsKey(event)) {
                eventSubscribers.get(event).remove(refId);

                // Removes the event's entry once its last subscriber leaves.
                if (eventSubscribers.get(event).isEmpty()) {
                    eventSubscribers.remove(event);
                }
            }
        }
        // Example: after subscribe(5, [PA, DECOMPRESSION]), unsubscribe(5, [PA]) leaves 5 in the
        // DECOMPRESSION set, so the callback stays registered; a later unsubscribe(5,
        // [DECOMPRESSION]) removes it.
        unregisterIfUnused(refId);

        // The confirmation goes to the callback passed in, not the stored one, and is skipped when
        // it is null; a failed confirmation is just logged.
        if (callback != null) {
            try {
                callback.onUnsubscribeDone();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    private void unregisterIfUnused(int refId) {
        for (Set<Integer> ids : eventSubscribers.values()) {
            if (ids.contains(refId)) {
                return;
            }
        }
        if (callbacks.containsKey(refId)) {
            unregister(callbacks.remove(refId));
        }
    }

    final void triggerPaEvent(int paStatus) {
        Log.v(TAG, "triggerPaEvent() " + paStatus);
        // No entry for the event means nobody subscribed to it, so nothing is sent.
        if (!eventSubscribers.containsKey(SystemV1Events.PA.ordinal()) ||
                (eventSubscribers.get(SystemV1Events.PA.ordinal())) == null) {
            return;
        }

        Set<Integer> subscribers = eventSubscribers.get(SystemV1Events.PA.ordinal());
        // Copies the set because clear removes the refId from it when a call fails.
        for (Integer refId : new ArrayList<>(subscribers)) {
            ISystemEventCallback callback = callbacks.get(refId);
            try {
                callback.onPaStatusChanged(paStatus);
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerDecompressionChangedEvent(boolean state) {
        Log.v(TAG, "triggerDecompressionChangedEvent() " + state);
        if (!eventSubscribers.containsKey(SystemV1Events.DECOMPRESSION.ordinal()) ||
                (eventSubscribers.get(SystemV1Events.DECOMPRESSION.ordinal())) == null) {
            return;
        }

        Set<Integer> subscribers = eventSubscribers.get(SystemV1Events.DECOMPRESSION.ordinal());
        for (Integer refId : new ArrayList<>(subscribers)) {
            ISystemEventCallback callback = callbacks.get(refId);
            try {
                callback.onDecompressionStatusChanged(state);
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    private void clear(int refId) {
        Log.i(TAG, "clear() " + refId);
        if (callbacks.containsKey(refId)) {
            unregister(callbacks.remove(refId));
        }
        // Unlike unsubscribe, this leaves emptied sets in eventSubscribers; a trigger then finds
        // an empty set and sends nothing.
        for (Set<Integer> ids : eventSubscribers.values()) {
            ids.remove(refId);
        }
    }

    @Override
    public void onCallbackDied(ISystemEventCallback callback, Object cookie) {
        super.onCallbackDied(callback, cookie);
        clear((int) cookie);
    }

    @Override
    public void kill() {
        super.kill();
        callbacks.clear();
        eventSubscribers.clear();
    }

    public SystemEventListener getSystemEventListener() {
        return listener;
    }
}
