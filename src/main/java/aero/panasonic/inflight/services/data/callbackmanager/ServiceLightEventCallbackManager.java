/*
 * Keeps remote IPesEventCallback subscribers keyed by reference id and forwards reading light and
 * attendant call changes to them. The inner listener is the entry point: its methods call the
 * trigger methods, which walk the map and call each remote callback. Each callback is also
 * registered with the RemoteCallbackList using its refId as cookie, so when its process dies
 * onCallbackDied can find and drop the map entry. A callback whose call throws RemoteException is
 * removed the same way through clear.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.Servicelights.ServiceLightEventListener;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Manages subscriptions for service light events: reading lights and attendant calls
 */
public class ServiceLightEventCallbackManager extends RemoteCallbackList<IPesEventCallback> {
    private static final String TAG = ServiceLightEventCallbackManager.class.getSimpleName();
    /**
     * Handed out by getServiceLightEventListener; errors reported through onError reach no
     * subscriber.
     */
    private final ServiceLightEventListener listener = new ServiceLightEventListener() {
        @Override
        public final void onPesReadingLightChanged(List<Integer> mReadingLightStatus) {
            triggerReadingLightsChanged(mReadingLightStatus);
        }

        @Override
        public final void onPesAttendantCallChanged(int callStatus) {
            triggerAttendantCallChanged(callStatus);
        }

        @Override
        public final void onError(String errorMsg) {
        }
    };
    /**
     * Reference id to callback; unsubscribe and clear remove from this map and the
     * RemoteCallbackList together so the two stay in step.
     */
    private HashMap<Integer, IPesEventCallback> callbacks;

    public ServiceLightEventCallbackManager() {
        callbacks = new HashMap<>();
    }

    public void subscribe(int refId, IPesEventCallback callback) {
        Log.v(TAG, "subscribe() refId = " + refId);
        callbacks.put(refId, callback);
        register(callback, refId);
    }

    public void unsubscribe(int refId) {
        Log.v(TAG, "unsubscribe() refId = " + refId);
        if (callbacks.containsKey(refId)) {
            unregister(callbacks.remove(refId));
        }
    }

    final void triggerAttendantCallChanged(int callStatus) {
        Log.v(TAG, "triggerAttendantCallChangedEvents() : " + callbacks.size());
        // Iterates over a copy of the keys because clear may remove entries from the map inside
        // the loop, which would otherwise throw ConcurrentModificationException.
        for (Integer refId : new ArrayList<>(callbacks.keySet())) {
            IPesEventCallback callback = callbacks.get(refId);
            try {
                callback.onPesAttendantCallChanged(callStatus);
            } catch (RemoteException e) {
                e.printStackTrace();
                clear(refId);
            }
        }
    }

    final void triggerReadingLightsChanged(List<Integer> readingLights) {
        Log.v(TAG, "triggerReadingLightsChangedEvents(): " + callbacks.size());
        for (Integer refId : new ArrayList<>(callbacks.keySet())) {
            IPesEventCallback callback = callbacks.get(refId);
            try {
                // Only the first status in the list is sent; an empty list throws
                // IndexOutOfBoundsException, which is not caught here.
                callback.onPesReadingLightChanged(readingLights.get(0));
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
    }

    @Override
    public void onCallbackDied(IPesEventCallback callback, Object cookie) {
        super.onCallbackDied(callback, cookie);
        // The cookie is the boxed refId passed to register in subscribe, so it maps back to the
        // map key.
        clear((int) cookie);
    }

    @Override
    public void kill() {
        super.kill();
        callbacks.clear();
    }

    public ServiceLightEventListener getServiceLightEventListener() {
        return listener;
    }
}
