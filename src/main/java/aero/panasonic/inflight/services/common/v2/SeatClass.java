package aero.panasonic.inflight.services.common.v2;

import aero.panasonic.inflight.services.utils.Log;

/**
 * The Class SeatClass. This class contains constants and only static methods to
 * check whether a known seat class is supported or not.
 */
public final class SeatClass {

    /** The Constant TAG. */
    private static final String TAG = "SeatClass";

    /** Value for all travel classes. */
    public static final String ALL = "all";
    /** Value for economy class travellers. */
    public static final String ECONOMY = "economy";
    /** Value for premium economy class travellers. */
    public static final String PREMIUM_ECONOMY = "premium_economy";
    /** Value for business class travellers. */
    public static final String BUSINESS = "business";
    /** Value for first class travellers. */
    public static final String FIRST = "first";
    /** Value for PED setups. */
    public static final String PED = "ped";


    /**
     * Checks if is a known valid class.
     *
     * @param seatClass the class
     * @return true, if is valid class
     */
    public static final boolean isValidClass(String seatClass) {
        // The match ignores case, so "Economy" is accepted. A null argument throws
        // NullPointerException before any case is tried.
        switch (seatClass.toLowerCase()) {
        case ALL:
        case FIRST:
        case BUSINESS:
        case ECONOMY:
        case PREMIUM_ECONOMY:
        case PED:
            // Valid and invalid results are both logged at verbose level with the original,
            // un-lowered string.
            Log.v(TAG, "isValidClass: " + seatClass);
            return true;
        default:
            Log.v(TAG, "not a valid class: " + seatClass);
            return false;
        }
    }
}
