/*
 * Holds six flight identifiers that are set once in the constructor and only read back afterwards,
 * since the class has no setters. Nothing is checked, so null or empty values pass straight
 * through to any code that reads them.
 */
package aero.panasonic.inflight.services.metadata;

/**
 * The identifiers of a flight (aircraft type, flight number, tail number, origin, destination and
 * travel date) that a ground request filters on.
 */
public class FlightIdentifierAttrs {

    private String mAircraftFlightType;
    private String mAircraftFlightNumber;
    private String mAircraftTailNumber;
    private String mOrigin;
    private String mDestination;
    private String mTravelDate;

    /**
     * All six parameters are Strings, so swapping two of them, such as origin and destination,
     * still compiles and goes unnoticed.
     */
    public FlightIdentifierAttrs(String aircraftFlightType, String aircraftFlightNumber,
                                 String aircraftTailNumber, String origin, String destination,
                                 String travelDate) {
        mAircraftFlightType = aircraftFlightType;
        mAircraftFlightNumber = aircraftFlightNumber;
        mAircraftTailNumber = aircraftTailNumber;
        mOrigin = origin;
        mDestination = destination;
        mTravelDate = travelDate;
    }

    public String getAircraftFlightType() {
        return mAircraftFlightType;
    }

    public String getAircraftFlightNumber() {
        return mAircraftFlightNumber;
    }

    public String getAircraftTailNumber() {
        return mAircraftTailNumber;
    }

    public String getOrigin() {
        return mOrigin;
    }

    public String getDestination() {
        return mDestination;
    }

    /**
     * The date is returned as the raw string it was given; no parsing or formatting happens here.
     */
    public String getTravelDate() {
        return mTravelDate;
    }
}
