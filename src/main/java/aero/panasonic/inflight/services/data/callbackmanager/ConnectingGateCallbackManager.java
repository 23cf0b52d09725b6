/*
 * Broadcasts each connecting gate event to the subscribed remote callbacks, passing the event's
 * data string unchanged.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

public class ConnectingGateCallbackManager extends CallbackManager<IConnectingGateInfoChangedCallback> {

    /**
     * Names of the two connecting gate events, filled once when the class loads.
     */
    public static Set<String> CONNECTING_GATE_EVENTS = new HashSet();

    static {
        CONNECTING_GATE_EVENTS.add("core.connecting_gate.data_update");
        CONNECTING_GATE_EVENTS.add("core.connecting_gate.data_clear");
    }

    @Override
    protected void triggerEvent(Event event) {
        final int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IConnectingGateInfoChangedCallback callback = mCallbacks.getBroadcastItem(i);
            // Only callbacks still mapped to some channel are called; one that was replaced on its
            // channel stays registered but is skipped.
            if (mReferenceCallbackMap.containsValue(callback)) {
                try {
                    callback.onConnectingGateInfoChangedEvent(event.getData());
                } catch (RemoteException e) {
                    // The failed callback is dropped from the list; the loop continues over the
                    // snapshot.
                    mCallbacks.unregister(callback);
                    Log.exception(e);
                }
            }
        }
        mCallbacks.finishBroadcast();
    }
}
