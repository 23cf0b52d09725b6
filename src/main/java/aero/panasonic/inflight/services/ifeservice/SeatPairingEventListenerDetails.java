/*
 * Holds one seat pairing listener: its reference id, its callback, and the event ids it follows,
 * which subscribeEvents keeps free of duplicates.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;

import java.util.ArrayList;
import java.util.List;

public class SeatPairingEventListenerDetails {

    private int refId;
    private ArrayList subscribedEvents = new ArrayList();
    private ISeatEventCallback callback;

    protected SeatPairingEventListenerDetails(int refId, ISeatEventCallback callback){
        this.refId = refId;
        this.callback = callback;
    }

    protected void addCallback(ISeatEventCallback callback){
        this.callback = callback;
    }

    /**
     * Appends only ids that are not yet present, so subscribing [1, 2] and then [2, 3] leaves [1,
     * 2, 3].
     */
    protected void subscribeEvents(ArrayList<Integer> events){
        for(Integer item: events){
            if(!subscribedEvents.contains(item)){
                subscribedEvents.add(item);
            }
        }
    }

    protected int getRefId() {
        return refId;
    }

    /**
     * Returns the stored list itself, so a caller that removes from it changes this listener's
     * subscriptions.
     */
    protected List<Integer> getSubscribedEvents() {
        return subscribedEvents;
    }

    protected ISeatEventCallback getCallback(){
        return this.callback;
    }
}
