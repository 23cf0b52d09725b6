package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.utils.RequestType;

//getting the available system services list from system service controller with listener
final class AvailableServicesRequest extends SystemServicesRequestBase {
	/**
	 * Requests the available services list, tagged REQUEST_AVAILABLE_SYSTEM_SERVICES.
	 */
	public AvailableServicesRequest(SystemServiceController controller,SystemServiceV1.AvailableServicesListReadyListener listener) {
		super(controller, RequestType.REQUEST_AVAILABLE_SYSTEM_SERVICES, listener);
	}
}
