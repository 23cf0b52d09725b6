/*
 * Event detail for the PA state, tagged with SystemV1Events.PA. The factory
 * getFlightDataPAEventDetail builds one with a given state.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

public class FlightDataPAEventDetail extends EventDetail {
    private static final long serialVersionUID = 4300217957887218048L;

    /** Possible PA states */
    public static final int STATE_OFF = 0;
    /**
     * Apart from STATE_OFF, the state constants are distinct powers of two: 1, 2, 4 and 8.
     */
    public static final int STATE_AUDIO = 1;
    public static final int STATE_VIDEO = 2;
    public static final int STATE_VIDEO_ANNOUNCEMENT = 4;
    public static final int STATE_OTHER = 8;

    /** Current PA state */
    protected int state;

    public FlightDataPAEventDetail() {
        super();
        myEventId = SystemV1Events.PA;
    }

    /** Creates a detail with the given PA state */
    public static FlightDataPAEventDetail getFlightDataPAEventDetail(int state) {
        FlightDataPAEventDetail detail = new FlightDataPAEventDetail();
        // The state is stored as given, with no check against the STATE_ constants.
        detail.state = state;
        return detail;
    }

    /** Returns PA state */
    public int getState() {
        return state;
    }
}
