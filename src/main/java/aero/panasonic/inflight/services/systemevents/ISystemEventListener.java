package aero.panasonic.inflight.services.systemevents;

import android.os.Parcelable;

/**
 * Listener interface to get notifications from the SystemEventsController
 * 
 *
 */
public interface ISystemEventListener {

	/**
	 * Listener interface to get notifications from the SystemEventsController
	 * 
	 * @param eventName - Name of the system event a client subscribed listens to
	 * @param o object representing the latest system event update
	 */
	void onSystemEventUpdate(String eventName, Parcelable o);
}
