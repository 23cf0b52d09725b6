package aero.panasonic.inflight.services.airportinfo;

/**
 * Constant class for the AirportInfo Service
 */
public final class AirportInfoConstant {

    /**
     * Constant to define the JSON key "iata"
     */
    public static final String KEY_IATA = "iata";

    /**
     * Constant to define the JSON key "icao"
     */
    public static final String KEY_ICAO = "icao";

    /**
     * Constant to define the JSON key "city"
     */
    public static final String KEY_CITY_NAME = "city";

    /**
     * Constant to define the JSON key "airport"
     */
    public static final String KEY_AIRPORT = "airport";

    /**
     * Constant to define the JSON key "airport_name"
     */
    public static final String KEY_LOCALIZED_AIRPORT_NAME = "airport_name";
    /**
     * Constant to define the JSON key "country"
     */
    public static final String KEY_COUNTRY_CODE = "country";


}
