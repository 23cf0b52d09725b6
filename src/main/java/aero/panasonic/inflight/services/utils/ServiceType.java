package aero.panasonic.inflight.services.utils;

/**
 * Define service type.
 */
public enum ServiceType {

    /**
     * Keep the existing order; ids come from the declaration position.
     */
    SERVICE_METADATA,
    SERVICE_FLIGHTDATA,
    SERVICE_BROADCASTMAP,
    SERVICE_SEATPAIRING,
    SERVICE_AIRPORTINFO,
    SERVICE_PARENTAL_CONTROL,
    SERVICE_SYSTEMSERVICE,
    SERVICE_DEFAULT,
    SERVICE_GRND_METADATA,
    SERVICE_SESSION,
    SERVICE_CATALOG,
    SERVICE_COMPONENT,
    SERVICE_SERVICEDISCOVERY,
    SERVICE_ANALYTICS,
    SERVICE_LIVE_TEXT_NEWS,
    SERVICE_EXTV_METADATA,
    SERVICE_ADVERTISING,
    SERVICE_PAYMENT_CLIENT,
    SERVICE_CONNECTING_GATE,
    SERVICE_CREW_ORDER,
    SERVICE_CREW_CATALOG_MANAGEMENT,
    SERVICE_EPG,
    SERVICE_ROUTES_INFO,
    SERVICE_EXCONNECT,
    SERVICE_METADATA_IMAGE_V2,
    SERVICE_PASSENGER_DATA,
    SERVICE_CONTENT_DISCOVERY;

    /**
     * Get service type id.
     *
     * @return service type id.
     */
    public final int getServiceTypeId() {
        // The id is the ordinal, so reordering or inserting constants changes the id of every
        // later service type.
        return this.ordinal();
    }

    /**
     * Get service type by id.
     *
     * @param index service type id.
     * @return service type.
     */
    public static ServiceType getServiceTypeById(int index) {
        // An index outside zero to count minus one throws ArrayIndexOutOfBoundsException.
        return ServiceType.values()[index];
    }
}
