package aero.panasonic.inflight.services.seatpairing;

/**
 * Seat pairing events. The ordinal is the event id sent to ISeatEventCallback; the server names
 * are kept in EventNameMap.
 */
public enum SeatEvents {

	/**
	 * Its event id is ordinal 0; reordering the constants changes the ids.
	 */
	S_SEAT_EVENTS_NOTIFY
}
