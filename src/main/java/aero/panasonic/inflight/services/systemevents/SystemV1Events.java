package aero.panasonic.inflight.services.systemevents;

/**
 * Ordinals are the ids sent to the server and used to filter events, so new constants must be
 * added at the end only.
 */
public enum SystemV1Events {
	/**
	 * Represents the event for the system PA state
	 */
	PA,

	/**
	 * Represents the event for System state for decompression
	 */
	DECOMPRESSION,

	/**
	 * Represents the event for State of network availability inside the plane
	 */
	LOCAL_NETWORK_AVAILABILITY,

	/**
	 * No-op event.
	 */
	NO_OP,

	/**
	 * Represents the event for the weight on wheels state
	 */
	WEIGHT_ON_WHEELS;

	/**
	 * This method returns the name of a SystemV1Events value
	 * @param systemV1Events - SystemV1Events enum
	 * @return String which is the name of the SystemV1Events
	 */
	public static String getSystemV1EventName(SystemV1Events systemV1Events) {
		String event;
		// Throws NullPointerException for a null argument; the default branch cannot be reached
		// with the current constants.
		switch (systemV1Events) {
		case PA:
			event = SystemV1EventName.S_PA.toString();
			break;
		case DECOMPRESSION:
			event = SystemV1EventName.S_DECOMPRESSION.toString();
			break;
		case LOCAL_NETWORK_AVAILABILITY:
			event = SystemV1EventName.S_LOCAL_NETWORK_AVAILABILITY.toString();
			break;
		case NO_OP:
			event = SystemV1EventName.S_NO_OP.toString();
			break;
		case WEIGHT_ON_WHEELS:
			event = SystemV1EventName.S_WEIGHT_ON_WHEELS.toString();
			break;
		default:
			event = null;
			break;
		}

		return event;
	}

	/**
	 * This method is used to get a number mapping for the corresponding system event
	 * @param systemV1Events - SystemV1Events enum
	 * @return ordinal number for the concrete enumeration
	 */
	public static int getSystemV1EventNum(SystemV1Events systemV1Events) {
		// Same value as ordinal() for every current constant; 0 is also PA's number, so the
		// default cannot be told apart.
		int eventMap = 0;

		switch (systemV1Events) {
		case PA:
			eventMap = PA.ordinal();
			break;
		case DECOMPRESSION:
			eventMap = DECOMPRESSION.ordinal();
			break;
		case LOCAL_NETWORK_AVAILABILITY:
			eventMap = LOCAL_NETWORK_AVAILABILITY.ordinal();
			break;
		case NO_OP:
			eventMap = NO_OP.ordinal();
			break;
		case WEIGHT_ON_WHEELS:
			eventMap = WEIGHT_ON_WHEELS.ordinal();
			break;
		default:
			break;
		}

		return eventMap;
	}

	enum SystemV1EventName {
		/**
		 * These strings match the constant names, and event dispatch compares them without regard
		 * to case.
		 */
		S_PA("PA"),
		S_DECOMPRESSION("DECOMPRESSION"),
		S_LOCAL_NETWORK_AVAILABILITY("LOCAL_NETWORK_AVAILABILITY"),
		S_NO_OP("NO_OP"),
		S_WEIGHT_ON_WHEELS("WEIGHT_ON_WHEELS");

		private String mEventName;

		SystemV1EventName(String fName) {
			mEventName = fName;
		}

		@Override
		public final String toString() {
			return mEventName;
		}
	}
}
