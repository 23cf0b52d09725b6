/*
 * Holds one system event listener: its reference id, its callback, and the list of event ids it
 * subscribed to.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;

import java.util.ArrayList;
import java.util.List;

final class SystemEventListenerDetails {

    private int refId;
    private ArrayList<Integer> subscribedEvents;
    private ISystemEventCallback callback;

    /**
     * Keeps the caller's list object itself, since the cast copies nothing. Later subscribeEvents
     * calls therefore append to that same list, and any duplicates already in it stay.
     */
    protected SystemEventListenerDetails(int refId,
                                         ISystemEventCallback callback,
                                         List<Integer> events){
        this.refId = refId;
        this.callback = callback;
        this.subscribedEvents = (ArrayList)events;
    }

    /**
     * Adds only ids not already present, so the list stays duplicate-free only if it began that
     * way.
     */
    protected final void subscribeEvents(ArrayList<Integer> events){
        for(Integer item: events){
            if(!subscribedEvents.contains(item)){
                subscribedEvents.add(item);
            }
        }
    }

    protected final int getRefId(){
        return refId;
    }

    protected final ArrayList<Integer> getSubscribedEvents() {
        return subscribedEvents;
    }

    protected final ISystemEventCallback getCallback(){
        return this.callback;
    }
}
