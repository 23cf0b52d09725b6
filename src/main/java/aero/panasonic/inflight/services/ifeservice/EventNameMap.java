package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.crew.services.creworder.v1.CrewEvents;
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info;
import aero.panasonic.inflight.services.ifeservice.internal.EPGEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ShoppingEventType;
import aero.panasonic.inflight.services.seatpairing.SeatEvents;
import aero.panasonic.inflight.services.surveys.SurveyEvents;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;

/**
 *
 * This class contains map between flight data event and names.
 *
 */
final class EventNameMap {

	/**
	 * Map of system event names -> String
	 */
	private static EnumMap<SystemV1Events, String> systemEventNames = new EnumMap<SystemV1Events, String>(SystemV1Events.class);

	/**
	 * Map of flight data info -> String
	 */
	private static EnumMap<FlightDataV1Info, String> flightDataNames = new EnumMap<FlightDataV1Info, String>(FlightDataV1Info.class);

	/**
	 * Map of seat data info -> String
	 */
	private static EnumMap<SeatEvents, String> seatEventNames = new EnumMap<SeatEvents, String>(SeatEvents.class);

	/**
	 * Map of survey data info -> String
	 */
	private static EnumMap<SurveyEvents, String> surveyEventNames = new EnumMap<SurveyEvents, String>(SurveyEvents.class);

	/**
	 * Constructs map of events.
	 * Enum -> String
	 */
	EventNameMap() {
		// The maps are static but filled here, so every lookup below returns nothing until an
		// instance has been constructed once; constructing again only overwrites the same entries.
		systemEventNames.put(SystemV1Events.PA, "core.flightdata.td_id_x2_pa_state");
		systemEventNames.put(SystemV1Events.DECOMPRESSION, "core.flightdata.td_id_decompression");
		systemEventNames.put(SystemV1Events.LOCAL_NETWORK_AVAILABILITY, "local.network.available");
		systemEventNames.put(SystemV1Events.NO_OP, "core.event_server.nop");
		systemEventNames.put(SystemV1Events.WEIGHT_ON_WHEELS, "core.flightdata.td_id_weight_on_wheels");

		flightDataNames.put(FlightDataV1Info.TAIL_NUMBER, "core.flightdata.tail_number");
		flightDataNames.put(FlightDataV1Info.ALTITUDE, "core.flightdata.altitude_feet");
		flightDataNames.put(FlightDataV1Info.DEPARTURE_IATA, "core.flightdata.departure_iata");
		flightDataNames.put(FlightDataV1Info.DEPARTURE_ICAO, "core.flightdata.departure_icao");
		flightDataNames.put(FlightDataV1Info.DESTINATION_IATA, "core.flightdata.destination_iata");
		flightDataNames.put(FlightDataV1Info.DESTINATION_ICAO, "core.flightdata.destination_icao");
		flightDataNames.put(FlightDataV1Info.DISTANCE_FROM_DEPARTURE, "core.flightdata.distance_from_departure_nautical_miles");
		flightDataNames.put(FlightDataV1Info.DISTANCE_TO_DESTINATION, "core.flightdata.distance_to_destination_nautical_miles");
		flightDataNames.put(FlightDataV1Info.FLIGHT_NUMBER, "core.flightdata.flight_number");
		flightDataNames.put(FlightDataV1Info.GROUND_SPEED, "core.flightdata.ground_speed_knots");
		flightDataNames.put(FlightDataV1Info.DEPARTURE_COORDINATES, "core.flightdata.departure_coordinates");
		flightDataNames.put(FlightDataV1Info.CURRENT_COORDINATES, "core.flightdata.current_coordinates");
		flightDataNames.put(FlightDataV1Info.DESTINATION_COORDINATES, "core.flightdata.destination_coordinates");
		flightDataNames.put(FlightDataV1Info.OUTSIDE_AIR_TEMP, "core.flightdata.outside_air_temp_celsius");
		flightDataNames.put(FlightDataV1Info.TIME_TO_DESTINATION, "core.flightdata.time_to_destination_minutes");
		flightDataNames.put(FlightDataV1Info.TRUE_HEADING, "core.flightdata.true_heading_degree");
		flightDataNames.put(FlightDataV1Info.WIND_DIRECTION, "core.flightdata.wind_direction_degree");
		flightDataNames.put(FlightDataV1Info.WIND_SPEED, "core.flightdata.wind_speed_knots");
		flightDataNames.put(FlightDataV1Info.HEAD_WIND_SPEED, "core.flightdata.head_wind_speed_knots");
		flightDataNames.put(FlightDataV1Info.DESTINATION_UTC_OFFSET, "core.flightdata.destination_utc_offset_minutes");
		flightDataNames.put(FlightDataV1Info.DEPARTURE_UTC_OFFSET, "core.flightdata.departure_utc_offset_minutes");

		flightDataNames.put(FlightDataV1Info.ESTIMATED_ARRIVAL_TIME, "core.flightdata.estimated_arrival_time_utc");
		flightDataNames.put(FlightDataV1Info.TIME_AT_TAKEOFF, "core.flightdata.takeoff_time_utc");
		flightDataNames.put(FlightDataV1Info.TIME_AT_ORIGIN, "core.flightdata.time_at_origin");
		flightDataNames.put(FlightDataV1Info.TIME_AT_DESTINATION, "core.flightdata.time_at_destination");
		flightDataNames.put(FlightDataV1Info.MACH, "core.flightdata.flight_speed_mach");
		flightDataNames.put(FlightDataV1Info.FLIGHT_PHASE, "core.flightdata.flight_phase");
		flightDataNames.put(FlightDataV1Info.OPEN_FLIGHT, "core.route_control.open_flight_complete");
		flightDataNames.put(FlightDataV1Info.CLOSE_FLIGHT, "core.route_control.close_flight_complete");

		flightDataNames.put(FlightDataV1Info.DISTANCE_COVERED_PERCENTAGE, "core.flightdata.distance_covered_percentage");
	    flightDataNames.put(FlightDataV1Info.CURRENT_UTC_DATE, "core.flightdata.current_utc_date");
	    flightDataNames.put(FlightDataV1Info.AIRCRAFT_TYPE, "core.flightdata.aircraft_type");

		// seat events
		seatEventNames.put(SeatEvents.S_SEAT_EVENTS_NOTIFY, "core.remote_comm.message");

		// survey events
		surveyEventNames.put(SurveyEvents.SHOW, "core.surveys.show");
	}

	/**
	 * Returns the event type for given event
	 * @param eventName
	 * @return the event type for the given event name
	 */
	static EventType getEventType(String eventName) {
		//Returns the event if the eventName is mapped for SYSTEM event
		if (systemEventNames.containsValue(eventName)) {
			// Order matters: a name found in more than one table or set is classified by the first
			// branch that matches, and system names are checked before flight data.
			return EventType.SYSTEM;
		} else if (flightDataNames.containsValue(eventName)
				|| "core.flightdata.current_utc_time".equalsIgnoreCase(eventName)) {   //Returns the event if the eventName is mapped for FLIGHT_DATA event
			return EventType.FLIGHT_DATA;
		} else if (seatEventNames.containsValue(eventName)) {   //Returns the event if the eventName is mapped for a seat event
			return EventType.SEAT_PAIRING;
		} else if (eventName.equalsIgnoreCase("core.maps.map_update")) {   //Returns the event if the eventName is mapped for a maps event
			 return EventType.BROADCAST_MAPS;
		} else if (eventName.equalsIgnoreCase("core.service_control.service_change")) {
			return EventType.SYSTEM_SERVICE;
		} else if (eventName.equalsIgnoreCase("core.logging.set")) {
			return EventType.PAC_INTERNAL;
		} else if (eventName.equalsIgnoreCase("cmi.shopping.inventory.item_adjustment")) {
			return EventType.INVT_ADJST;
		} else if (eventName.equalsIgnoreCase("cmi.service_discovery.service_state_change")) {
			return EventType.SERVICE_DISCOVERY;
		} else if (eventName.equalsIgnoreCase("core.lms.package_load_status")) {
			return EventType.CMNT_ACTIVATION;
		} else if (eventName.equalsIgnoreCase("core.flightdata.td_id_ltn_last_update_time")) {
			return EventType.LTN_UPDATE;
		} else if (eventName.equalsIgnoreCase("core.extv_metadata.stations_changed")) {
			return EventType.STN_LISTING_CHANGED;
		} else if (eventName.equalsIgnoreCase("core.connecting_gate.data_update") || eventName.equalsIgnoreCase("core.connecting_gate.data_clear")) {
			return EventType.CG_UPDATE;
		} else if (ShoppingEventType.getServerEventSet().contains(eventName)) {
			return EventType.SHOPPING_AVAILABILITY;
		} else if (ExConnectEvent.getServerEventSet().contains(eventName)) {
			return EventType.EX_CONNECT;
		} else if (surveyEventNames.containsValue(eventName)) {
			return EventType.SURVEYS;
		} else if (CrewEvents.getServerEventSet().contains(eventName)) {
			return EventType.CREW_ORDER;
		}
		// Null means the name belongs to no known group, and callers must handle it.
		return null;
	}

	/**
	 * Returns the system name for given enum event
	 * @param event
	 * @return the system event String
	 */
	static String getSystemEventName(SystemV1Events event) {
		if (systemEventNames.containsKey(event)) {
			return systemEventNames.get(event);
		}
		// An unmapped enum gives an empty string rather than null.
		return "";
	}

	/**
	 * Returns the system name for given enum events
	 * @param events
	 * @return the system event String
	 */
	static ArrayList getSystemEventNames(ArrayList events) {
		ArrayList<String> result = new ArrayList<String>();
		Iterator iterator = events.iterator();
		while (iterator.hasNext()) {
			// Elements are enum ordinals boxed as Integer; any other element type throws
			// ClassCastException.
			Integer eventId = (Integer) iterator.next();
			String placeHolderString = "";
			// Ordinals at or above the enum size are dropped silently, so the result can be
			// shorter than the input; a negative ordinal still throws
			// ArrayIndexOutOfBoundsException.
			if (eventId.intValue() < SystemV1Events.values().length ) {
				SystemV1Events event  = SystemV1Events.values()[eventId.intValue()];
				placeHolderString = (systemEventNames.containsKey(event))?
						systemEventNames.get(event) : "";
				// An in-range but unmapped ordinal adds an empty string, keeping its slot.
				result.add(placeHolderString);
			}
		}
		return result;
	}

	/**
	 * Returns the flight data names for given flight data enum events
	 * @param events
	 * @return the flight data key String
	 */
	static ArrayList getFlightDataNames(ArrayList events) {
		ArrayList<String> result = new ArrayList<String>();
		Iterator iterator = events.iterator();
		while (iterator.hasNext()) {
			Integer eventId = (Integer) iterator.next();
			String placeHolderString = "";

			if (eventId.intValue() < FlightDataV1Info.values().length) {
				FlightDataV1Info event  = FlightDataV1Info.values()[eventId
						.intValue()];

				placeHolderString = (flightDataNames.containsKey(event)) ? flightDataNames
						.get(event) : "";
				result.add(placeHolderString);
				// Asking for CURRENT_UTC_DATE also asks for the time key, so one ordinal yields
				// two names; for example, input [CURRENT_UTC_DATE] gives two strings.
				if (FlightDataV1Info.values()[eventId.intValue()] == FlightDataV1Info.CURRENT_UTC_DATE) {
                    result.add("core.flightdata.current_utc_time");
                }
            }
        }
		return result;
	}

	/**
	 * Returns the shopping availability event name
	 * @param event
	 * @return the shopping availability event name
	 */
	static String getShoppingEventName(ShoppingEventType event) {
		return event.getServerEvent();
	}

	/**
	 * Returns the exconnect event name
	 * @param event
	 * @return the exconnect event name
	 */
	static String getExConnectEventName(ExConnectEvent event) {
		return event.getServerEvent();
	}

	/**
	 * Returns the EPG event name
	 * @param event
	 * @return the EPG event name
	 */
	static String getEpgEventName(EPGEvent event) {
		return event.getServerEvent();
	};

	/**
	 * Returns the crew event name
	 * @param event
	 * @return the crew order event name
	 */
	static String getCrewEventName(CrewEvents event) {
		// Crew events use toString as their server name, unlike the other groups, which call
		// getServerEvent.
		return event.toString();
	}

	/**
	 * Returns the crew event names
	 * @param events
	 * @return the crew order event names
	 */
	static ArrayList getCrewEventNames(ArrayList events) {
		ArrayList<String> result = new ArrayList<String>();
		Iterator iterator = events.iterator();
		while (iterator.hasNext()) {
			CrewEvents event  = (CrewEvents) iterator.next();
			result.add(event.toString());
		}
		return result;
	}

	/**
	 * Returns the system event for given system name
	 * @param event
	 * @return the system event
	 */
	static SystemV1Events getSystemEvent(String event) {
		// Linear reverse lookup; the first key in enum order wins if two keys share a name.
		for (SystemV1Events eventTemp : systemEventNames.keySet()) {
			if (systemEventNames.get(eventTemp).equals(event)) {
				return eventTemp;
			}
		}
		// Null when no mapping has that name, including before the maps are filled.
		return null;
	}

	/**
	 * Returns the survey name for given enum event
	 * @param event
	 * @return the survey event String
	 */
	static String getSurveyEventName(SurveyEvents event) {
		if (surveyEventNames.containsKey(event)) {
			return surveyEventNames.get(event);
		}
		return "";
	}

	/**
	 * @param events
	 * @return ArrayList of String assigned with survey key
	 */
	static ArrayList getSurveyEventNames(List events) {
		ArrayList<String> result = new ArrayList<String>();
		Iterator iterator = events.iterator();
		while (iterator.hasNext()) {
			Integer eventId = (Integer) iterator.next();
			String placeHolderString = "";
			if (eventId.intValue() < SurveyEvents.values().length ) {
				SurveyEvents event  = SurveyEvents.values()[eventId.intValue()];
				placeHolderString = (surveyEventNames.containsKey(event))?
						surveyEventNames.get(event) : "";
				result.add(placeHolderString);
			}
		}
		return result;
	}

	/**
	 * Returns the flight data info for given flight data key
	 * @param eventName
	 * @return the flightData
	 */
	static FlightDataV1Info getFlightDataInfo(String eventName) {
		for (FlightDataV1Info event : flightDataNames.keySet()) {
			// A null eventName never matches here, but the next check calls equalsIgnoreCase on it
			// and throws.
			if (flightDataNames.get(event).equals(eventName)) {
				return event;
			} else if(eventName.equalsIgnoreCase("core.flightdata.current_utc_time")){
                return FlightDataV1Info.CURRENT_UTC_DATE;
            }
		}

		return null;
	}

	/**
	 * Returns the seat event names for given seat data enum events
	 * @param events
	 * @return the seat data key String
	 */
	static ArrayList getSeatEventNames(ArrayList events) {
		ArrayList<String> result = new ArrayList<String>();
		Iterator iterator = events.iterator();
		while (iterator.hasNext()) {
			Integer eventId = (Integer) iterator.next();
			String placeHolderString = "";
			if (eventId.intValue() < SeatEvents.values().length ) {
				SeatEvents event  = SeatEvents.values()[eventId.intValue()];
				placeHolderString = (seatEventNames.containsKey(event))?
						seatEventNames.get(event) : "core.remote_comm.message";
				result.add(placeHolderString);
			}
		}
		return result;
	}

	/**
	 * Returns the seat event for given seat event String
	 * @param event
	 * @return the seat event
	 */
	static SeatEvents getSeatEvent(String event) {
		for (SeatEvents eventTemp : seatEventNames.keySet()) {
			if (seatEventNames.get(eventTemp).equals(event)) {
				return eventTemp;
			}
		}
		// Unknown names map to the notify event instead of null, so callers always get a value.
		return SeatEvents.S_SEAT_EVENTS_NOTIFY;
	}

	/**
	 * Returns map update key
	 * @return map update key
	 */
	static String getMapUpdateEventName() {
		return "core.maps.map_update";
	}

	/**
	 * Gets the eventName String for service_change message.
	 * @return eventName for service_change message
	 */
	static String getServiceChangeEventName() {
		return "core.service_control.service_change";
	}

	/**
	 * Gets the eventName String for logger settings
	 * @return eventName for logger settings
	 */
	static String getLoggingSetEventName() {
		return "core.logging.set";
	}

	/**
	 * Gets the eventName String for cmi item adjustment
	 * @return eventName for cmi item adjustment
	 */
	static String getItemAdjustmentEventName() {
		return "cmi.shopping.inventory.item_adjustment";
	}

	/**
	 * Gets the eventName String for cmi service state change
	 * @return eventName for cmi service state change
	 */
	static String getServiceStateChangeEventName() {
		return "cmi.service_discovery.service_state_change";
	}

	/**
	 * Gets the eventName String for load package status
	 * @return eventName for load package status
	 */
	static String getPackageLoadStatusEventName() {
		return "core.lms.package_load_status";
	}

	/**
	 * Gets the eventName String for LTN update
	 * @return eventName for ltn update
	 */
	static String getLtnUpdateEventName() {
		return "core.flightdata.td_id_ltn_last_update_time";
	}

	/**
	 * Gets the eventName String for LTN station listing changed event
	 * @return eventName for ltn station listing changed event
	 */
	static String getStationsChangedEventName() {
		return "core.extv_metadata.stations_changed";
	}

	/**
	 * Gets the eventName String for connecting gate data update event
	 */
	static String getDataUpdateEventName() {
		return "core.connecting_gate.data_update";
	}

	/**
	 * Gets the eventName String for connecting gate data clear event
	 */
	static String getDataClearEventName() {
		return "core.connecting_gate.data_clear";
	}

}
