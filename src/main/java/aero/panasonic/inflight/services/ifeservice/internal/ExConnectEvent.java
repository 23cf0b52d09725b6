package aero.panasonic.inflight.services.ifeservice.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * ExConnect events of the event server. The id sent to IExConnectEventCallback is the ordinal.
 */
public enum ExConnectEvent {

	GLOBAL_CONNECTIVITY_STATUS("core.exconnect.global_conn_enabled_change"),

	TOTAL_COVERAGE_REMAINING("core.exconnect.total_coverage_remaining_change"),

	TIME_UNTIL_COVERAGE_CHANGE("core.exconnect.time_until_coverage_change_change");

	/**
	 * This is built once from values(). Server names must be unique, or a later constant hides an
	 * earlier one.
	 */
	private static Map<String, ExConnectEvent> EVENT_MAP = new HashMap<String, ExConnectEvent>();
	static {
		for (ExConnectEvent event : values()) {
			EVENT_MAP.put(event.mServerEvent, event);
		}
	}

	private String mServerEvent;

	private ExConnectEvent(String serverEvent) {
		mServerEvent = serverEvent;
	}

	public String getServerEvent() {
		return mServerEvent;
	}

	/**
	 * Returns null for a name that is not an ExConnect event.
	 */
	public static ExConnectEvent getExConnectionEventByServerEvent(final String serverEvent) {
		return EVENT_MAP.get(serverEvent);
	}

	public static int getExConnectEventId(final ExConnectEvent event) {
		// The ordinal is the id: GLOBAL_CONNECTIVITY_STATUS is 0 and TIME_UNTIL_COVERAGE_CHANGE is
		// 2, so the constant order must stay fixed.
		return event.ordinal();
	}

	public static Set<String> getServerEventSet() {
		// The key set is a live view of the map, so removing a name from it also stops that event
		// being found by name.
		return EVENT_MAP.keySet();
	}
}
