package aero.panasonic.inflight.services.systemevents;

import aero.panasonic.inflight.services.InFlight;

/**
 * Callback interface for the SystemV1 service initialization
 *
 * 
 */
public interface ISystemV1EventsCallback {

	/**
	 * Notifies the successful initialization
	 *
	 * @param systemV1 - Object representing a SystemV1
	 * @param serviceName - Name of the service
	 */
	public void systemEventsInitServiceComplete(SystemV1 systemV1, String serviceName);

	/**
	 * Notifies a failure during init
	 *
	 * @param serviceName name of the service
	 * @param error - Error cause
	 */
	public void systemEventsInitServiceFailed(String serviceName, InFlight.Error error);
}
