/*
 * Keeps a singleton registry of flight map image listeners, one FlightMapImageEventListenerDetails
 * per refId, each with an active flag. initInstance must run before getInstance returns anything
 * but null. Listeners are added when their refId is new, removed by refId, and have their active
 * flag set through updateFlightMapImageState. Every lookup and change synchronizes on the
 * instance. getListenerDetails returns the internal list, which the activation handler iterates
 * and edits.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  EventManager handles callback registrations and other manager
 *  functions like getting the registered callback object and update
 *  its active state.
 *  FlightMapImageEventManager handles callback registration of Flight Map Image
 *
 * @hide
 */

public class FlightMapImageEventManager {
    private static final String LOGTAG = FlightMapImageEventManager.class.getName(); // Logger

    private ArrayList<FlightMapImageEventListenerDetails> listenerDetails =
            new ArrayList<FlightMapImageEventListenerDetails>();
    // Make this a singleton class
    private static FlightMapImageEventManager instance = null;

    /** Constructor */
    private FlightMapImageEventManager() {
    }

    /**
     * Static Initializer
     */
    protected static synchronized void initInstance() {
        // Creates the instance only once; later calls keep the existing one.
        if (instance == null)
            instance = new FlightMapImageEventManager();
    }

    /**
     * Get FlightMapImageEventManager instance
     *
     * @return FlightMapImageEventManager the FlightMapImageEventManager instance
     *
     */
    public static synchronized FlightMapImageEventManager getInstance() {
        // Returns null until initInstance has run.
        return instance;
    }

    /** add the new registered Flight Map Image listener */
    protected void addFlightMapImageEventListener(int refId, IFlightMapImageEventCallback callback) {
        synchronized (this) {
            boolean listenerExists = false;
            // check if the listener already exists in the local list
            Log.v(LOGTAG, "Add flightMapImage manager details: " + String.valueOf(refId));
            if (listenerDetails != null) {
                Iterator<FlightMapImageEventListenerDetails> iterator = listenerDetails.iterator();
                while (iterator.hasNext()) {
                    FlightMapImageEventListenerDetails flightMapImageListenerDetail = iterator
                            .next();
                // Every entry is checked. A known refId keeps its original callback, because the
                // callback argument is used only when a new entry is created.
                if(flightMapImageListenerDetail.getRefId()==refId){
                Log.d(LOGTAG, "Listener already exists.");
                listenerExists = true;
                }
                }
            }
            if (listenerExists == false) {
                // listener is not yet registered. create a new object
                FlightMapImageEventListenerDetails flightMapImageEventdetails = new FlightMapImageEventListenerDetails(
                        refId, callback);
                // New entries start inactive.
                if (listenerDetails != null) {
                    listenerDetails.add(flightMapImageEventdetails);
                }
            }
        }
    }

    /**
     * Removes the first entry with this refId; an unknown refId leaves the list unchanged.
     */
    protected void removeFlightMapImageEventListener(int refId) {
        synchronized (this) {
            if (listenerDetails != null) {
                Iterator<FlightMapImageEventListenerDetails> iterator = listenerDetails
                        .iterator();
                while (iterator.hasNext()) {
                FlightMapImageEventListenerDetails flightMapImageListenerDetail = iterator
                        .next();
                    if (flightMapImageListenerDetail != null) {
                        if (flightMapImageListenerDetail.getRefId() == refId) {
                            Log.v(LOGTAG, "Removing FlightData Listener: " + String.valueOf(refId));
                            // Removing through the iterator keeps the iteration valid, and the
                            // break then ends the scan.
                            iterator.remove();
                            break;
                        }
                    }
                }
            } 
        }
    }

    /**
     * Returns the live list, not a copy, so callers can see and alter registrations.
     */
    protected synchronized ArrayList<FlightMapImageEventListenerDetails> getListenerDetails() {
        return listenerDetails;
    }
    
    /**
     * Scans every entry and returns true if any has this refId.
     */
    protected boolean isListenerRegistered(int refId) {
        synchronized (this) {
            boolean ret = false;
            Iterator<FlightMapImageEventListenerDetails> iterator = listenerDetails.iterator();
            while(iterator.hasNext()) {
                FlightMapImageEventListenerDetails flightMapImageEventListenerDetail = iterator.next();
                if(refId == flightMapImageEventListenerDetail.getRefId()) {
                    Log.v(LOGTAG, "flight Map Image listener registered active ");
                    ret = true;
                }
                
            }
            return ret;
        }
    }
    
    /**
     * Sets the active flag of the first entry with this refId and ignores an unknown refId. For
     * example, updateFlightMapImageState(5, true) marks listener 5 active and leaves the others as
     * they were.
     */
    protected void updateFlightMapImageState(int refId,boolean active){
        synchronized (this) {
            if (listenerDetails != null) {
                Iterator<FlightMapImageEventListenerDetails> iterator = listenerDetails
                        .iterator();
                while (iterator.hasNext()) {
                    FlightMapImageEventListenerDetails flightMapImageEventListenerDetail = iterator
                            .next();           
                    if (flightMapImageEventListenerDetail != null) {
                        if (flightMapImageEventListenerDetail.getRefId() == refId) {
                            Log.v(LOGTAG,
                                    "Before updating FlightMapImage state: "+String.valueOf(flightMapImageEventListenerDetail.isActive()));
                            flightMapImageEventListenerDetail.setActive(active);
                            Log.v(LOGTAG,
                                    "After updating FlightMapImage state: "+String.valueOf(flightMapImageEventListenerDetail.isActive()));
                            break;
                        }
                    }
                }
            }
        }
    }
}
