package aero.panasonic.inflight.services.ifeservice.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * EPG events of the event server. The id sent to IEPGEventCallback is the ordinal.
 */
public enum EPGEvent {

	EX_TV_DATA_CHANGE("core.extv.data_change");

	/**
	 * This is filled once at class load. Two constants with the same server name would leave only
	 * the later one findable.
	 */
	private static Map<String, EPGEvent> EVENT_MAP = new HashMap<String, EPGEvent>();
	static {
		for (EPGEvent event : values()) {
			EVENT_MAP.put(event.mServerEvent, event);
		}
	}

	private String mServerEvent;

	private EPGEvent(String serverEvent) {
		mServerEvent = serverEvent;
	}

	public String getServerEvent() {
		return mServerEvent;
	}

	/**
	 * Returns null for a name that is not an EPG event.
	 */
	public static EPGEvent getEPGEventByServerEvent(final String serverEvent) {
		return EVENT_MAP.get(serverEvent);
	}

	public static int getEPGEventId(final EPGEvent event) {
		// The ordinal is the id, so reordering or inserting constants changes the ids receivers
		// see.
		return event.ordinal();
	}
}
