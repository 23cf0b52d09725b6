/*
 * Broadcasts EPG events to callbacks still mapped to a channel. The event name is translated
 * through EPG_EVENT into an EPGEvent, whose ordinal is sent with the event's data string.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.internal.EPGEvent;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class EPGCallbackManager extends CallbackManager<IEPGEventCallback> {

    /**
     * Maps event names to EPGEvent values; core.extv.data_change is the only entry.
     */
    public static Map<String, EPGEvent> EPG_EVENT = new HashMap();

    static {
        EPG_EVENT.put("core.extv.data_change", EPGEvent.EX_TV_DATA_CHANGE);
    }

    @Override
    protected void triggerEvent(Event event) {
        final int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IEPGEventCallback callback = mCallbacks.getBroadcastItem(i);
            if (mReferenceCallbackMap.containsValue(callback)) {
                try {
                    // The event name must be a key of EPG_EVENT. Otherwise get returns null and
                    // ordinal() throws NullPointerException, which the RemoteException catch does
                    // not handle.
                    callback.onEPGEventUpdate(EPG_EVENT.get(event.getEventName()).ordinal(), event.getData());
                } catch (RemoteException e) {
                    mCallbacks.unregister(callback);
                    Log.exception(e);
                }
            }
        }
        mCallbacks.finishBroadcast();
    }
}
