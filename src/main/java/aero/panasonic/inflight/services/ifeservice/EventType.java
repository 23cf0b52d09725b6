/*
 * Names the event categories. Ordinals follow declaration order, so inserting a constant shifts
 * the ordinal of every later one, including UNKNOWN.
 */
package aero.panasonic.inflight.services.ifeservice;

/**
 * List of Event types
 */

public enum EventType {

	SYSTEM,
	FLIGHT_DATA,
	BROADCAST_MAPS,
	SEAT_PAIRING,
	SYSTEM_SERVICE,
	PAC_INTERNAL,
	INVT_ADJST,
	SERVICE_DISCOVERY,
	CMNT_ACTIVATION,
	STN_LISTING_CHANGED,
	LTN_UPDATE,
	CG_UPDATE,
	SHOPPING_AVAILABILITY,
	EX_CONNECT,
	CREW_ORDER,
	SURVEYS,
	EPG,
	UNKNOWN

}
