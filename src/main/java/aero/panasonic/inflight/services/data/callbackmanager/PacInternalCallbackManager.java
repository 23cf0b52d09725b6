/*
 * Sends an internal event's data to the remote IPacInternalEventCallback objects registered with
 * the inherited CallbackManager, calling only those also held in its reference map and
 * unregistering any whose remote call fails.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;

import android.os.RemoteException;

public class PacInternalCallbackManager extends CallbackManager<IPacInternalEventCallback>{

    public static final String SERVER_LOGGING_SET = "core.logging.set";

    protected void triggerEvent(Event event) {
        int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IPacInternalEventCallback broadcastItem = mCallbacks.getBroadcastItem(i);
            if (!mReferenceCallbackMap.containsValue(broadcastItem)) {
                continue;
            }
            try {
                broadcastItem.onPacInternalEventUpdate(event.getData());
            } catch (RemoteException e) {
                // A failed remote call unregisters that callback from the broadcast list and the
                // loop goes on to the rest; its reference map entry is left as it is.
                mCallbacks.unregister(broadcastItem);
                e.printStackTrace();
            }
        }
        mCallbacks.finishBroadcast();
    }
}
