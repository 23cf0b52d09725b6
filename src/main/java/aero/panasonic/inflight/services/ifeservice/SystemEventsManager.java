/*
 * Tracks system event listeners by reference id in one list guarded by the manager's lock.
 * addSystemEventListener creates or extends a listener, and removeSystemEventListener takes events
 * away and drops a listener once none are left. getListenerDetails(event) returns the listeners
 * subscribed to a given event id.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class SystemEventsManager {

    private static final String LOGTAG = SystemEventsManager.class.getCanonicalName();
    private ArrayList<SystemEventListenerDetails> listenerDetails;

    protected SystemEventsManager(){
        listenerDetails = new ArrayList<SystemEventListenerDetails>();
    }

    /**
     * For a known refId the events are merged without duplicates and the old callback is kept; the
     * cast requires events to be an ArrayList. A new listener stores the events list itself, not a
     * copy.
     */
    protected void addSystemEventListener(int refId, List<Integer> events, ISystemEventCallback callback){
        synchronized (this) {
            Log.v(LOGTAG, "Add system manager details: " + refId);
            boolean isPresent = false;
            if (listenerDetails != null) {
                for (SystemEventListenerDetails details : listenerDetails) {
                    if (details.getRefId() == refId) {
                        Log.d(LOGTAG, "Listener already exists.Update the event list");
                        details.subscribeEvents((ArrayList) events);
                        isPresent = true;
                    }
                }
                if(!isPresent){
                    SystemEventListenerDetails newDetails =
                            new SystemEventListenerDetails(refId, callback, events);
                    listenerDetails.add(newDetails);
                }
            }
        }

    }

    /**
     * Example: with listeners A (refId 1) and B (refId 2, events [5, 6]), removing [5, 6] for
     * refId 2 counts position up to 1 past A, sets index to 1 and drops B. Removing only [5]
     * leaves B registered with [6].
     */
    protected void removeSystemEventListener(int refId, ArrayList<Integer> eventList){
       synchronized (this) {
           if (listenerDetails != null) {
               int index = -1;
               // null entries are skipped without being counted
               int position = 0;
               for (SystemEventListenerDetails details : listenerDetails) {
                   if (details == null) {
                       continue;
                   }
                   if (details.getRefId() != refId) {
                       position++;
                       continue;
                   }
                   // only the first matching listener is handled; it is dropped once it has no events left
                   List sublist = details.getSubscribedEvents();
                   sublist.removeAll(eventList);
                   if (sublist.size() == 0) {
                       index = position;
                   }
                   break;
               }
               if (index >= 0) {
                   // index is an int, so this removes by position, not by object.
                   listenerDetails.remove(index);
               }
           }
       }
    }

    /**
     * Returns the live list rather than a copy.
     */
    protected synchronized ArrayList<SystemEventListenerDetails> getListenerDetails() {
        return listenerDetails;
    }

    /**
     * A listener is added once for each matching occurrence in its list. New listeners keep their
     * initial list as given, so a listener created with events [3, 3] appears twice for event 3.
     */
    protected ArrayList<SystemEventListenerDetails> getListenerDetails(int event) {
        synchronized (this) {
            Log.v(LOGTAG, "Getting details for event: " + event);
            ArrayList<SystemEventListenerDetails> details = new ArrayList<SystemEventListenerDetails>();
            Log.v(LOGTAG, "mListenerDetails: " + listenerDetails);
            for (SystemEventListenerDetails item : listenerDetails) {
                ArrayList<Integer> subscribedEvents = item.getSubscribedEvents();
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
     * Scans every entry without stopping early and returns true if any entry has refid.
     */
    protected boolean isListenerRegistered(int refid){
        synchronized (this) {
            boolean res = false;
            for (SystemEventListenerDetails apiListenerDetails : listenerDetails) {
                if (refid == apiListenerDetails.getRefId()) {
                    Log.v(LOGTAG, "listener registered active ");
                    res = true;
                }
            }
            return res;
        }
    }
}
