package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.utils.RequestType;

//get the seat services list from system service controller with listener
final class SeatServicesRequest extends SystemServicesRequestBase {
	/**
	 * Requests the seat services list, tagged REQUEST_SEAT_SERVICES_LIST.
	 */
	public SeatServicesRequest(SystemServiceController controller,SystemServiceV1.AvailableServicesListReadyListener listener) {
		super(controller, RequestType.REQUEST_SEAT_SERVICES_LIST, listener);
	}
}
