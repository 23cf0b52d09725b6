/*
 * Tracks flight-data listeners as FlightDataEventListenerDetails entries keyed by refId. Adding a
 * known refId merges its event ids into the existing entry. Removing strips event ids and drops
 * the entry once none remain. getListenerDetails(eventId) builds a fresh list of the entries
 * subscribed to one event, while the no-argument form and getSubscribedEventForListener return the
 * internal lists themselves. Every method synchronizes on the manager instance.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FlightDataEventManager handles callback registrations of flight data
 * listeners and other manager functions like getting the registered
 * callback objects for an event.
 * 
 * 
 * @hide
 *
 */
public class FlightDataEventManager
{
    private static final String LOGTAG = FlightDataEventManager.class.getName(); // Logger

    private ArrayList<FlightDataEventListenerDetails> listenerDetails =
            new ArrayList<FlightDataEventListenerDetails>();

    // to avoid external initialization
    protected FlightDataEventManager() {

    }

    /** add or update with the new registered Flight Data listener */
    protected void addFlightDataEventListener(int refId, List<Integer> events,
            IFlightDataEventCallback callback) {
        synchronized (this) {
            boolean listenerExists = false;
            // check if the listener exists in the local list then accumulate the events
            Log.v(LOGTAG, "Add flightdata manager details: " + String.valueOf(refId));
            // The loop visits every entry. A matching entry gets the new ids merged in, but the
            // callback argument is not applied to it, so the first registered callback stays.
            for (FlightDataEventListenerDetails flightDataListenerDetail : listenerDetails) {
                if (flightDataListenerDetail.getRefId() == refId) {
                    Log.d(LOGTAG, "Listener already exists." + "Update the event list");
                    flightDataListenerDetail.subscribeEvents((ArrayList<Integer>) events);
                    listenerExists = true;
                }
            }
            // Only a new refId creates an entry, and that entry keeps the caller's events list by
            // reference.
            if (listenerExists == false) {
                // listener is not yet registered. create a new object
                FlightDataEventListenerDetails flightEventdetails =
                        new FlightDataEventListenerDetails(refId, callback, events);
                if (listenerDetails != null) {
                    listenerDetails.add(flightEventdetails);
                }
            }
        }
    }

    /**
     * Removes only the given ids from the entry for refId and deletes the entry once its list is
     * empty. For example, with [1,2] subscribed, removing [1] leaves [2], and then removing [2]
     * drops the listener. An unknown refId changes nothing.
     */
    protected void removeFlightDataEventListener(int refId, ArrayList<Integer> events) {
        synchronized (this) {
            if (listenerDetails != null) {
                Iterator<FlightDataEventListenerDetails> iterator = listenerDetails.iterator();
                while (iterator.hasNext()) {
                    FlightDataEventListenerDetails flightDataListenerDetail = iterator.next();
                    if (flightDataListenerDetail != null) {
                        if (flightDataListenerDetail.getRefId() == refId) {
                            flightDataListenerDetail.getSubscribedEvents().removeAll(events);
                            if (flightDataListenerDetail.getSubscribedEvents().size() == 0) {
                                Log.v(LOGTAG, "Removing FlightData Listener: " + String.valueOf(refId));
                                // Removing through the iterator avoids the
                                // ConcurrentModificationException that removing from the list
                                // inside this loop would raise.
                                iterator.remove();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the internal list, not a copy; the lock covers only the return itself.
     */
    protected synchronized ArrayList<FlightDataEventListenerDetails> getListenerDetails() {
        return listenerDetails;
    }

    /** get the listener details subscribed to the specific event */
    protected ArrayList<FlightDataEventListenerDetails> getListenerDetails(int eventId) {
        synchronized (this) {
            Log.v(LOGTAG, "Getting details for event: " + String.valueOf(eventId));
            ArrayList<FlightDataEventListenerDetails> eventListenerDetails =
                    new ArrayList<FlightDataEventListenerDetails>();
            Log.v(LOGTAG, "mListenerDetails: " + String.valueOf(listenerDetails));
            for (FlightDataEventListenerDetails eventListenerDetail : listenerDetails) {
                ArrayList<Integer> eventlist = eventListenerDetail.getSubscribedEvents();
                Log.v(LOGTAG, "subscribedEvents: " + String.valueOf(eventlist));
                // Every subscribed id must be a valid index into FlightDataV2Info.values(), since
                // each one is looked up here for logging.
                for (int j : eventlist) {
                    Log.d(LOGTAG,
                            j + " " + "events info: " + String.valueOf(FlightDataV2Info.values()[j]));
                }
                // An entry is added once for each occurrence of eventId in its list.
                // subscribeEvents never adds a duplicate, but the list given to the constructor is
                // not checked.
                for (int j : eventlist) {
                    if (j == eventId) {
                        eventListenerDetails.add(eventListenerDetail);
                    }
                }
            }
            return eventListenerDetails;
        }
    }
    
    /**
     * Scans the whole list without stopping early and returns true if any entry has this refId.
     */
    protected boolean isListenerRegistered(int refId) {
        synchronized (this) {
            boolean ret = false;
            Iterator<FlightDataEventListenerDetails> iterator = listenerDetails.iterator();
            while(iterator.hasNext()) {
                FlightDataEventListenerDetails flightDataListenerDetail = iterator.next();
                if(refId == flightDataListenerDetail.getRefId()) {
                    Log.v(LOGTAG, "flight data listener registered active ");
                    ret = true;
                }
                
            }
            return ret;
        }
    }
    
    /**
     * Returns the live subscription list of the first entry with this refId, so changes by the
     * caller alter the registration. An unknown refId gives null.
     */
    protected ArrayList<Integer> getSubscribedEventForListener(int refId) {
        synchronized (this) {
            if (listenerDetails != null) {
                Iterator<FlightDataEventListenerDetails> iterator = listenerDetails
                        .iterator();
                while (iterator.hasNext()) {
                    FlightDataEventListenerDetails flightDataListenerDetail = iterator
                            .next();
                    if (flightDataListenerDetail != null) {
                        if (flightDataListenerDetail.getRefId() == refId) {
                            return flightDataListenerDetail.getSubscribedEvents();
                        }
                    }
                }
            }
            return null;
        }
    }
}
