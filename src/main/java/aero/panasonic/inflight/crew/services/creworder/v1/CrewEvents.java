package aero.panasonic.inflight.crew.services.creworder.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class represents the Inflight Crew event names for Crew services.
 * 
 *
 */
public enum CrewEvents {

	/**
	 * An event that's triggered whenever the status of an order changes.
	 * 
	 */
	ORDER_STATUS_CHANGE("core.cmi.shopping.orders.status_change"),

	/**
	 * An event that's triggered whenever a new order is placed.
	 * 
	 */
	NEW_ORDER_ADDED("core.cmi.shopping.orders.new_order"),

	/**
	 * An event that's triggered whenever an order is updated.
	 * 
	 */
	ORDER_UPDATED("core.cmi.shopping.orders.update"),
	
	/**
	 * Event name will be set to an empty string.
	 * 
	 */
	INVALID("");
	/**
	 * Only the three real events are mapped; INVALID is left out, so its empty name never becomes
	 * a key and is never reported in the server event set.
	 */
	static Map<String, CrewEvents> EVENT_MAP = new HashMap<String, CrewEvents>();
	static {
		// Keys are the server event names returned by toString, so a new constant must be added
		// here or lookups by name will resolve it to INVALID.
		EVENT_MAP.put(ORDER_STATUS_CHANGE.toString(), ORDER_STATUS_CHANGE);
		EVENT_MAP.put(NEW_ORDER_ADDED.toString(), NEW_ORDER_ADDED);
		EVENT_MAP.put(ORDER_UPDATED.toString(), ORDER_UPDATED);
	}

	/**
	 * Provides event name as string.
	 * 
	 * @return event name of this instance.
	 */
	@Override
	public final String toString() {
		// The server event name is returned here, not the constant name, so valueOf(toString())
		// does not round-trip.
		return mEventName;
	}
	private String mEventName;

	/**
	 * Constructor
	 * 
	 * @param eventName to instantiate
	 */
	private CrewEvents(String eventName) {
		mEventName = eventName;
	}

	/**
	 * Get the CrewEvent Object according to provided event name.
	 * 
	 * @param eventName server event name.
	 * @return CrewEvents.
	 */
	public static CrewEvents getCrewOrderEventByServerEvent(final String eventName) {
		// A null or unknown name misses the HashMap and falls through to INVALID instead of
		// returning null.
		CrewEvents type = EVENT_MAP.get(eventName);
		type = (type != null) ? type : INVALID;
		return type;
	}

	/**
	 * Get the CrewEvents object for supplied id.
	 * 
	 * @param id for which CrewEvents to get.
	 * @return CrewEvents object.
	 */
	public static CrewEvents getCrewEventsById(final int id) {
		// These ids match declaration order, which is the same as ordinal() in getCrewEventsId;
		// reordering the constants breaks that pairing. Any other id, including INVALID's ordinal
		// 3, maps to INVALID.
		switch (id) {
		case 0:
			return ORDER_STATUS_CHANGE;
		case 1:
			return NEW_ORDER_ADDED;
		case 2:
			return ORDER_UPDATED;
		default:
			return INVALID;
		}
	}

	/**
	 * Get the unique integer id for CrewEvents Object.
	 * 
	 * @param crewEvents for which id to get.
	 * @return integer id for CrewEvents.
	 */
	public static int getCrewEventsId(final CrewEvents crewEvents) {
		// A null argument throws NullPointerException here.
		return crewEvents.ordinal();
	}
	
	/**
	 * Provide the set of server events supported by CrewEvents.
	 * 
	 * @return Set<String> of server events.
	 */
	public static Set<String> getServerEventSet(){
		// This is the live key view of the shared mutable map, not a copy, so changes to it write
		// through to the lookup table.
		return EVENT_MAP.keySet();
	}
}
