/*
 * Tracks seat pairing listeners by reference id in one list guarded by the manager's lock. Each
 * listener carries a callback and the event ids it subscribed to. addSeatPairingEventListener adds
 * a listener or extends one, unsubscribe trims its events, and removeSeatPairingEventListener or
 * unregisterSeatPairingEventListener drops it. getListenerDetails(event) returns the listeners
 * subscribed to one event id.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class SeatPairingEventManager {

    private static final String LOGTAG = SeatPairingEventManager.class.getCanonicalName();
    private ArrayList<SeatPairingEventListenerDetails> listenerDetails;

    protected SeatPairingEventManager(){
        listenerDetails = new ArrayList<SeatPairingEventListenerDetails>();
    }

    /**
     * The events list is cast to ArrayList, so it must be one. For a known refId the new ids are
     * merged in and the stored callback is kept, not replaced. The scan covers every entry, so
     * each entry with that refId is extended.
     */
    protected void addSeatPairingEventListener(int refId, List<Integer> events, ISeatEventCallback callback){
        synchronized (this) {
            Log.v(LOGTAG, "Add SeatPairing manager details: " + refId);
            boolean isPresent = false;
            if (listenerDetails != null) {
                for (SeatPairingEventListenerDetails details : listenerDetails) {
                    if (details.getRefId() == refId) {
                        Log.d(LOGTAG, "Listener already exists.Update the event list");
                        details.subscribeEvents((ArrayList) events);
                        isPresent = true;
                    }
                }
                if(!isPresent){
                    SeatPairingEventListenerDetails newDetails =
                            new SeatPairingEventListenerDetails(refId, callback);
                    newDetails.subscribeEvents((ArrayList) events);
                    listenerDetails.add(newDetails);
                }
            }
        }

    }

    /**
     * Takes the given events out of the first listener with this refId, then removes that listener
     * entirely, whatever events remain. The break right after the removal ends iteration before
     * the changed list is walked any further.
     */
    protected void removeSeatPairingEventListener(int refId, ArrayList<Integer> eventList){
       synchronized (this) {
           if (listenerDetails != null) {
               for (SeatPairingEventListenerDetails details : listenerDetails) {
                   if (details!= null && details.getRefId() == refId) {
                       Log.v(LOGTAG, "Removing SeatPairing Listener: " + refId);
                       List sublist = details.getSubscribedEvents();
                       sublist.removeAll(eventList);
                       listenerDetails.remove(details);
                       break;
                   }
               }
           }
       }
    }

    /**
     * Works like removeSeatPairingEventListener but keeps the listener, even when its event list
     * ends up empty, so isListenerRegistered still reports it.
     */
    protected void unsubscribe(int refId, ArrayList<Integer> events){
        synchronized (this) {
            if (listenerDetails != null) {
                for (SeatPairingEventListenerDetails details : listenerDetails) {
                    if (details!= null && details.getRefId() == refId) {
                        Log.v(LOGTAG, "Removing SeatPairing Listener: " + refId);
                        List sublist = details.getSubscribedEvents();
                        sublist.removeAll(events);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drops the first listener with this refId regardless of its events. Nothing happens when no
     * listener matches.
     */
    protected void unregisterSeatPairingEventListener(int refId){
        synchronized (this) {
            Log.v(LOGTAG, "Remove seatpairing manager details: " + refId);
            if (listenerDetails != null) {
                for (SeatPairingEventListenerDetails details : listenerDetails) {
                    if (details!= null && details.getRefId() == refId) {
                        Log.v(LOGTAG, "Removing SeatPairing Listener: " + refId);
                        listenerDetails.remove(details);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    protected synchronized ArrayList<SeatPairingEventListenerDetails> getListenerDetails() {
        return listenerDetails;
    }

    /**
     * Collects the listeners whose subscriptions contain the event id, unboxing each Integer for
     * the comparison. A listener is added once for each matching occurrence in its list.
     */
    protected ArrayList<SeatPairingEventListenerDetails> getListenerDetails(int event) {
        synchronized (this) {
            Log.v(LOGTAG, "Getting details for event: " + event);
            ArrayList<SeatPairingEventListenerDetails> details = new ArrayList<SeatPairingEventListenerDetails>();
            Log.v(LOGTAG, "mListenerDetails: " + listenerDetails);
            for (SeatPairingEventListenerDetails item : listenerDetails) {
                ArrayList<Integer> subscribedEvents = (ArrayList<Integer>) item.getSubscribedEvents();
                Log.v(LOGTAG, "subscribedEvents: " + subscribedEvents);
                for (Integer value : subscribedEvents) {
                    if (value == event) {
                        details.add(item);
                    }
                }
            }
            return details;
        }
    }


    /**
     * Scans every entry without stopping early and returns true if any entry carries refid.
     */
    protected boolean isListenerRegistered(int refid){
        synchronized (this) {
            boolean res = false;
            for (SeatPairingEventListenerDetails apiListenerDetails : listenerDetails) {
                if (refid == apiListenerDetails.getRefId()) {
                    Log.v(LOGTAG, "flight data listener registered active ");
                    res = true;
                }
            }
            return res;
        }
    }

    /**
     * Returns the listener's live event list, or null when no listener has this refId, so callers
     * must check for null.
     */
    protected List<Integer> getSubscribedEventForListener(int refId) {
        synchronized (this) {
            if (listenerDetails != null) {
                for (SeatPairingEventListenerDetails details : listenerDetails) {
                    if (details!= null && details.getRefId() == refId) {
                        return details.getSubscribedEvents();
                    }
                }
            }
            return null;
        }

    }

}
