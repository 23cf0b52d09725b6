/*
 * Holds one flight map image listener: its refId, its callback and an active flag switched through
 * setActive.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;

/**
 * Class encapsulates flight map image listener details
 */
public class FlightMapImageEventListenerDetails {

    private int refId;

    private IFlightMapImageEventCallback callback;

    protected boolean isActive() {
        return active;
    }

    /**
     * Starts false. The activation handler sets it true for the requesting listener and false for
     * the active ones it deactivates.
     */
    private boolean active;

    // to avoid external initialization
    protected FlightMapImageEventListenerDetails(int refId, IFlightMapImageEventCallback callback) {
        this.refId = refId;
        this.callback = callback;
    }

    /**
     * Replaces only the callback; refId and the active flag are unchanged.
     */
    protected void addCallback(IFlightMapImageEventCallback callback) {
        this.callback = callback;
    }

    protected int getRefId() {
        return refId;
    }

    protected IFlightMapImageEventCallback getCallback() {
        return callback;
    }
    
    protected void setActive(boolean activate) {
        active = activate;
    }
}
