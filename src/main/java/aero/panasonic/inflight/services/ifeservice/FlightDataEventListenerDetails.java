/*
 * Records one flight-data listener: its refId, its callback and the event ids it subscribes to.
 * subscribeEvents merges new ids into that list without duplicates.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Class encapsulates flight data listener details
 * 
 */
public class FlightDataEventListenerDetails {

    private int refId;

    private ArrayList<Integer> subscribedEvents;

    private IFlightDataEventCallback callback;

    // to avoid external initialization
    protected FlightDataEventListenerDetails(int refId, IFlightDataEventCallback callback,
            List<Integer> events) {
        this.refId = refId;
        this.callback = callback;
        // The list is kept by reference, not copied, and must be an ArrayList at runtime because
        // of the cast.
        subscribedEvents = (ArrayList<Integer>) events;
    }

    protected void addCallback(IFlightDataEventCallback callback) {
        this.callback = callback;
    }

    protected void subscribeEvents(ArrayList<Integer> events) {
        for (Integer eventId : events) {
            // Skips ids already present, so subscribing [1,2] and then [2,3] leaves [1,2,3].
            if (!subscribedEvents.contains(eventId))
                subscribedEvents.add(eventId);
        }
    }

    protected int getRefId() {
        return refId;
    }

    protected ArrayList<Integer> getSubscribedEvents() {
        return subscribedEvents;
    }

    protected IFlightDataEventCallback getCallback() {
        return callback;
    }
}
