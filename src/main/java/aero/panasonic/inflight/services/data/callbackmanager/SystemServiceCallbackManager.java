/*
 * Sends a system service change event's data to the remote ISystemServiceEventCallback objects
 * registered with the inherited CallbackManager, skipping those not held in its reference map and
 * unregistering any whose remote call fails.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;

import android.os.RemoteException;

public class SystemServiceCallbackManager extends CallbackManager<ISystemServiceEventCallback>{

    public static final String SERVER_SYSTEM_SERVICE_UPDATE = "core.service_control.service_change";

    protected void triggerEvent(Event event) {
        int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            ISystemServiceEventCallback broadcastItem = mCallbacks.getBroadcastItem(i);
            if (!mReferenceCallbackMap.containsValue(broadcastItem)) {
                continue;
            }
            try {
                broadcastItem.onSystemServiceEventUpdate(event.getData());
            } catch (RemoteException e) {
                // The failed callback is dropped from the broadcast list only; its reference map
                // entry stays, and the loop continues with the rest.
                mCallbacks.unregister(broadcastItem);
                e.printStackTrace();
            }
        }
        mCallbacks.finishBroadcast();
    }
}
