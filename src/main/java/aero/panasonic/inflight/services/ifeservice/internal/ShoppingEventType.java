package aero.panasonic.inflight.services.ifeservice.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Shopping availability events of the event server: catalog and ordering switched on or off by
 * the crew. The status sent to ICatalogStatusUpdateCallback is the ordinal.
 */
public enum ShoppingEventType {

	/**
	 * Constant order fixes ordinal(): CATALOG_ENABLED is 0 and ORDERING_DISABLED is 3. Reordering
	 * changes those values.
	 */
	CATALOG_ENABLED("cmi.shopping.catalog.enabled"),

	CATALOG_DISABLED("cmi.shopping.catalog.disabled"),

	ORDERING_ENABLED("cmi.shopping.ordering.enabled"),

	ORDERING_DISABLED("cmi.shopping.ordering.disabled");

	/**
	 * Filled once at class load. Each server name must be unique, or a later constant replaces an
	 * earlier one.
	 */
	private static Map<String, ShoppingEventType> EVENT_MAP = new HashMap<String, ShoppingEventType>();
	static {
		for (ShoppingEventType event : values()) {
			EVENT_MAP.put(event.mServerEvent, event);
		}
	}

	private String mServerEvent;

	private ShoppingEventType(String serverEvent) {
		mServerEvent = serverEvent;
	}

	public String getServerEvent() {
		return mServerEvent;
	}

	/**
	 * Returns null for a name that is not a shopping event.
	 */
	public static ShoppingEventType getShoppingEventByServerEvent(final String serverEvent) {
		return EVENT_MAP.get(serverEvent);
	}

	public static Set<String> getServerEventSet() {
		// This is a live view of the lookup map, not a copy. Removing a name through it makes that
		// event unknown.
		return EVENT_MAP.keySet();
	}
}
