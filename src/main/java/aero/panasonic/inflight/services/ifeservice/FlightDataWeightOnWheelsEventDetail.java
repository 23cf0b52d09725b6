/*
 * Event detail for weight on wheels, tagged with SystemV1Events.WEIGHT_ON_WHEELS. It carries an
 * int state that the static factory sets.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

public class FlightDataWeightOnWheelsEventDetail extends EventDetail {

    private static final long serialVersionUID = 4498575848885769999L;

    /** Aircraft state */
    protected int state;

    public FlightDataWeightOnWheelsEventDetail() {
        super();
        // The event id is set in the constructor, so both the factory and direct construction give
        // a tagged detail.
        myEventId = SystemV1Events.WEIGHT_ON_WHEELS;
    }

    /** Creates a detail with the given aircraft state */
    public static FlightDataWeightOnWheelsEventDetail getFlightDataWeightOnWheelsEventDetail(
            int state) {
        FlightDataWeightOnWheelsEventDetail detail = new FlightDataWeightOnWheelsEventDetail();
        // Any int is accepted and stored; no range is enforced.
        detail.state = state;
        return detail;
    }

    /** Returns aircraft state */
    public int getState() {
        return state;
    }
}
