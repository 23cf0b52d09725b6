/*
 * Delivers flight data updates to remote callbacks, per FlightDataV2Info entry. Typed updates from
 * the listener and generic events (translated through FLIGHT_DATA_EVENTS_MAP) both end in
 * triggerFlightDataInfoUpdate. subscribersByInfo holds one set per enum value, prefilled in the
 * constructor. A callback receives an info only when it is registered in mCallbacks and also in
 * that info's set. callbacksByChannel lets channel-based unsubscribes find the callback.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.data.listener.FlightDataEventListener;
import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlightDataCallbackManager {
    private static final String TAG = FlightDataCallbackManager.class.getSimpleName();
    private RemoteCallbackList<IFlightDataEventCallback> mCallbacks;
    private final FlightDataEventListener flightDataListener;

    /**
     * Raw maps: Integer channel to callback, and FlightDataV2Info to a Set of callbacks.
     */
    private HashMap callbacksByChannel;
    private HashMap subscribersByInfo;

    /**
     * Translates event names to infos for generic events; core.flightdata.flight_id is the only
     * entry.
     */
    public static Map<String, FlightDataV2Info> FLIGHT_DATA_EVENTS_MAP = new HashMap();

    static {
        FLIGHT_DATA_EVENTS_MAP.put("core.flightdata.flight_id", FlightDataV2Info.FLIGHT_ID);
    }


    public FlightDataCallbackManager() {

        flightDataListener = new FlightDataEventListener() {
            @Override
            public void onFlightDataInfoUpdate(FlightDataV2Info info, String data) {
                Log.d(TAG, "onFlightDataInfoUpdate() " + info.name());
                triggerFlightDataInfoUpdate(info, data);
            }

            @Override
            public void onEventUpdate(Event event) {
                triggerFlightDataEvent(event);
            }

            @Override
            public void onError(String message) {
            }
        };


        callbacksByChannel = new HashMap();
        subscribersByInfo = new HashMap();
        // Prefilling every enum value means lookups by a real info never return null.
        for (FlightDataV2Info flightDataV2Info : FlightDataV2Info.values()) {
            subscribersByInfo.put(flightDataV2Info, new HashSet());
        }
        mCallbacks = new RemoteCallbackList();
    }

    public FlightDataEventListener getFlightDataEventListener() {
        return flightDataListener;
    }

// subscribe flight data

    public void subscribe(List<Integer> flightDataElements, final int subscriberChannel, IFlightDataEventCallback callback) {
        // Each id indexes FlightDataV2Info.values(). An id outside 0 to values().length - 1 throws
        // ArrayIndexOutOfBoundsException after the callback is already registered and mapped.
        // Duplicate ids are harmless, since sets ignore repeats.
        mCallbacks.register(callback);
        callbacksByChannel.put(subscriberChannel, callback);
        for (int infoId : flightDataElements) {
            FlightDataV2Info info = FlightDataV2Info.values()[infoId];
            ((Set) subscribersByInfo.get(info)).add(callback);
        }
    }

    /**
     * Unregistering stops every info for this callback, because the broadcast only walks
     * registered callbacks.
     */
    public void unsubscribe(final int subscriberChannel) {
        if (callbacksByChannel.containsKey(subscriberChannel)) {
            mCallbacks.unregister((IFlightDataEventCallback) callbacksByChannel.remove(subscriberChannel));
        }
    }

    /**
     * Removes the channel's callback from the listed infos only; an unknown channel is a no-op.
     * The callback stays registered and keeps its other infos.
     */
    public void unsubscribe(List<Integer> infoIds, final int subscriberChannel) {
        if (callbacksByChannel.containsKey(subscriberChannel)) {
            IFlightDataEventCallback callback = ((IFlightDataEventCallback) callbacksByChannel.get(subscriberChannel));
            for (int infoId : infoIds) {
                FlightDataV2Info info = FlightDataV2Info.values()[infoId];
                ((Set)subscribersByInfo.get(info)).remove(callback);
            }
        }
    }

    /**
     * Only names in FLIGHT_DATA_EVENTS_MAP resolve to an info; for example,
     * core.flightdata.flight_id becomes FLIGHT_ID and the event's data is forwarded.
     */
    public void triggerFlightDataEvent(Event event) {
        triggerFlightDataInfoUpdate(FLIGHT_DATA_EVENTS_MAP.get(event.getEventName()), event.getData());
    }

    /**
     * Fetches the info's subscriber set once, then walks the broadcast snapshot, calling only the
     * callbacks in that set. It passes info.ordinal(), the same index subscribe used: a callback
     * that subscribed with id k receives onFlightDataEventUpdate(k, data) for values()[k].
     */
    public void triggerFlightDataInfoUpdate(FlightDataV2Info info, String data) {
        Log.d(TAG, "triggerFlightDataInfoUpdate");
        Set callbacks = (Set) subscribersByInfo.get(info);
        int N = this.mCallbacks.beginBroadcast();

        for (int i = 0; i < N; ++i) {
            IFlightDataEventCallback callback = (IFlightDataEventCallback) this.mCallbacks.getBroadcastItem(i);
            if (callbacks.contains(callback)) {
                try {
                    callback.onFlightDataEventUpdate(info.ordinal(), data);
                } catch (RemoteException e) {
                    // The failed callback is unregistered but stays in the per-info sets; it is no
                    // longer reached because it is gone from the list.
                    mCallbacks.unregister(callback);
                    Log.exception(e);
                    Log.e(TAG, "flight data callback error " + callback.toString());
                }
            }
        }
        this.mCallbacks.finishBroadcast();
    }

}
