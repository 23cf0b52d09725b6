/*
 * Adds a callback that delivers flight data together with its flight id string.
 */
package aero.panasonic.inflight.services.data.listener;

import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;

public interface FlightDataEventListener extends EventListener {
    void onFlightDataInfoUpdate(FlightDataV2Info flightInfo, String flightId);
}
