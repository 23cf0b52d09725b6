/*
 * Event detail for decompression that tags itself with SystemV1Events.DECOMPRESSION and exposes a
 * boolean state.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

public class FlightDataDecompressionEventDetail extends EventDetail {
    private static final long serialVersionUID = -4498575848885769122L;

    /** State of decompression event */
    protected boolean state;

    public FlightDataDecompressionEventDetail() {
        super();
        // The inherited event id is set here, so every instance identifies as a decompression
        // event; state stays false until assigned.
        myEventId = SystemV1Events.DECOMPRESSION;
    }

    /** Returns decompression state */
    public boolean getState() {
        return state;
    }
}
