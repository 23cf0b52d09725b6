package aero.panasonic.inflight.services;

/**
 * This interface has callbacks which the SDK uses to inform the application
 * about the initialization has Succeeded or Failed .
 * 
 * 
 */

public interface IInFlightCallback {

	/**
	 * Indicates a successful initialization. <br>
	 * The SDK calls this callback to indicate successful initialization.
	 * 
	 * @param activity
	 *            The activity which tries to access In-Flight Services
	 * @param serviceName
	 *            The In-Flight service name. See the list of supported services
	 *            from {@link InFlightServices}
	 */
	public void onInitServiceComplete(Object activity, String serviceName);

	/**
	 * Indicates unsuccessful initialization. <br>
	 * The SDK calls this callback to indicate any of the initialization
	 * failures.
	 * 
	 * @param serviceName
	 *            In-Flight service name. See the list of supported services
	 *            from {@link InFlightServices}
	 * @param error
	 *            In-Flight error enumeration. See the list of error enums from
	 *            {@link InFlight.Error}
	 */
	public void onInitServiceFailed(String serviceName, InFlight.Error error);

}
