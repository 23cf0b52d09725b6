/*
 * Fans out settings changes (capsense state, seat rating, accessibility mode, fallback, VLS
 * fallback, streamers and redundancy status) to remote ISettingsEventCallback subscribers kept by
 * reference id. The inner listener receives each change and calls the matching trigger method,
 * which loops over the subscribers and calls the same-named remote method. subscribe stores the
 * callback in the map and registers it with the RemoteCallbackList using the refId as cookie;
 * unsubscribe, clear and onCallbackDied remove it from both. kill unregisters everything and
 * empties the map.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.settings.SettingsEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsEventCallbackManager extends RemoteCallbackList<ISettingsEventCallback> {

    private static final String TAG = SettingsEventCallbackManager.class.getSimpleName();
    /**
     * Obtained through getSettingsEventListener by the code that produces settings changes;
     * onError does nothing, so errors reach no subscriber.
     */
    private final SettingsEventListener listener = new SettingsEventListener() {

        @Override
        public final void onCapsenseStateChanged(boolean state) {
            triggerCapsenseStateChanged(state);
        }

        @Override
        public final void onSeatRatingSettingChanged() {
            triggerSeatRatingChanged();

        }

        @Override
        public final void onAccessibilityModeChanged() {
            triggerAccessibilityModeChanged();

        }

        @Override
        public final void onFallbackStatusChanged() {
            triggerFallbackStatusChanged();
        }

        @Override
        public final void onVlsFallbackStatusChanged() {
            triggerVlsFallbackStatusChanged();
        }

        @Override
        public final void onStreamersStatusChanged() {
            triggerStreamersStatusChanged();
        }

        @Override
        public final void onRedundancyStatusChanged() {
            triggerRedundancyStatusChanged();
        }

        @Override
        public final void onError(String errorMessage) {
        }
    };

    /**
     * Reference id to remote callback; one callback per id, so a later subscribe with the same id
     * replaces the map entry.
     */
    private HashMap<Integer, ISettingsEventCallback> callbacks;

    public SettingsEventCallbackManager() {
        callbacks = new HashMap<>();
    }

    public void subscribe(int refId, ISettingsEventCallback callback) {
        // The count logged is the size before this subscription is added.
        Log.v(TAG, "subscribe() refId = " + refId + ", count: " + callbacks.size());
        callbacks.put(refId, callback);
        register(callback, refId);
    }

    public void unsubscribe(int refId) {
        Log.v(TAG, "unsubscribe() refId = " + refId);
        // Unsubscribing a refId that is not in the map does nothing.
        if (callbacks.containsKey(refId)) {
            unregister(callbacks.remove(refId));
        }
    }

    final void triggerCapsenseStateChanged(boolean enabled) {
        Log.v(TAG, "triggerCapsenseStateChangedEvents() " + enabled);
        // Walks a copy of the key set because clear inside the catch removes entries from the map
        // during the loop.
        for (Integer refId : new ArrayList<>(callbacks.keySet())) {
            ISettingsEventCallback callback = callbacks.get(refId);
            try {
                // Each subscriber is tried on its own; a RemoteException only drops that
                // subscriber and the rest still get the event.
                callback.onCapsenseStateChanged(enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerSeatRatingChanged() {
        Log.v(TAG, "triggerSeatRatingChangedEvents() ");
        // Same pattern as the capsense trigger, but the remote call carries no value.
        for (Integer refId : new ArrayList<>(callbacks.keySet())) {
            ISettingsEventCallback callback = callbacks.get(refId);
            try {
                callback.onSeatRatingSettingChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerAccessibilityModeChanged() {
        Log.v(TAG, "triggerAccessibilityModeChangedEvents() ");
        for (Integer refId : new ArrayList<>(callbacks.keySet())) {
            ISettingsEventCallback callback = callbacks.get(refId);
            try {
                callback.onAccessibilityModeChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerFallbackStatusChanged() {
        Log.v(TAG, "triggerFallbackStatusChangedEvents() ");
        for (Integer refId : new ArrayList<>(callbacks.keySet())) {
            ISettingsEventCallback callback = callbacks.get(refId);
            try {
                callback.onFallbackStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerRedundancyStatusChanged() {
        Log.v(TAG, "triggerRedundancyStatusChangedEvents() ");
        for (Integer refId : new ArrayList<>(callbacks.keySet())) {
            ISettingsEventCallback callback = callbacks.get(refId);
            try {
                callback.onRedundancyStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerStreamersStatusChanged() {
        Log.v(TAG, "triggerStreamersStatusChangedEvents() ");
        for (Integer refId : new ArrayList<>(callbacks.keySet())) {
            ISettingsEventCallback callback = callbacks.get(refId);
            try {
                callback.onStreamersStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerVlsFallbackStatusChanged() {
        Log.v(TAG, "triggerVlsFallbackStatusChangedEvents() ");
        for (Integer refId : new ArrayList<>(callbacks.keySet())) {
            ISettingsEventCallback callback = callbacks.get(refId);
            try {
                callback.onVlsFallbackStatusChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    /**
     * Shared by the trigger failures and onCallbackDied; a refId already removed is ignored, so a
     * callback dying after it was unsubscribed changes nothing.
     */
    private void clear(int refId) {
        Log.i(TAG, "clear() " + refId);
        if (callbacks.containsKey(refId)) {
            unregister(callbacks.remove(refId));
        }
    }

    @Override
    public void onCallbackDied(ISettingsEventCallback callback, Object cookie) {
        super.onCallbackDied(callback, cookie);
        // The cookie is the Integer refId given to register, unboxed here to find the map entry.
        clear((int) cookie);
    }

    @Override
    public void kill() {
        // super.kill unregisters all callbacks in the RemoteCallbackList and makes later register
        // calls fail; clearing the map keeps it matching.
        super.kill();
        callbacks.clear();
    }

    public SettingsEventListener getSettingsEventListener() {
        return listener;
    }
}
