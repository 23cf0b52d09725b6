/*
 * Broadcasts ExConnect events to callbacks still mapped to a channel. The event name is translated
 * through EX_CONNECT_EVENTS into an ExConnectEvent, whose ordinal goes out with the event's data
 * string.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class ExConnectCallbackManager extends CallbackManager<IExConnectEventCallback> {

    /**
     * Maps three event names to ExConnectEvent values; names outside this map cannot be
     * translated.
     */
    public static Map<String, ExConnectEvent> EX_CONNECT_EVENTS = new HashMap<String, ExConnectEvent>();

    static {
        EX_CONNECT_EVENTS.put("core.exconnect.global_conn_enabled_change", ExConnectEvent.GLOBAL_CONNECTIVITY_STATUS);
        EX_CONNECT_EVENTS.put("core.exconnect.total_coverage_remaining_change", ExConnectEvent.TOTAL_COVERAGE_REMAINING);
        EX_CONNECT_EVENTS.put("core.exconnect.time_until_coverage_change_change", ExConnectEvent.TIME_UNTIL_COVERAGE_CHANGE);
    }

    @Override
    protected void triggerEvent(final Event event) {
        final int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IExConnectEventCallback callback = mCallbacks.getBroadcastItem(i);
            // A callback replaced on its channel stays registered but fails this check, so it gets
            // nothing.
            if (mReferenceCallbackMap.containsValue(callback)) {
                try {
                    // For example, core.exconnect.total_coverage_remaining_change becomes
                    // TOTAL_COVERAGE_REMAINING, and that constant's ordinal is the id sent. A name
                    // missing from the map makes get return null and ordinal() throw
                    // NullPointerException.
                    callback.onExConnectEventUpdate(EX_CONNECT_EVENTS.get(event.getEventName()).ordinal(), event.getData());
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    e.printStackTrace();
                }
            }
        }
        mCallbacks.finishBroadcast();
    }

}
