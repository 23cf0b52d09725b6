package aero.panasonic.inflight.services.servicediscovery;

/**
 * This static class is used to rerieve the Service Discovery's available
 * services.
 */

public final class ServiceNameV1 {



    /**
     * The PaxSeatService static class consists solely of exported constants which represent
     * the services exposed via the aircraft network. You may use this class as
     * reference when passing in service names.
     */
    public static final class PaxSeatService {


        /**
         * Pax seat-based service for providing Airport Info
         */
        public static final String AIRPORT_INFO = "airport_info";

        /**
         * Pax seat-based service for the anayltics
         */
        public static final String ANALYTICS = "analytics";

        /**
         * Pax seat-based service for the on-demand video platform
         */
        public static final String AVOD = "avod";
        /**
         * Pax seat-based service for AVOD payment
         */
        public static final String AVOD_PAYMENT = "avod.payment";
        /**
         * Pax seat-based service for displaying the connecting gate
         */
        public static final String CONNECTING_GATE = "connecting gate";
        /**
         * Pax seat-based service for the ExPhone application
         */
        public static final String EXPHONE = "exphone";
        /**
         * Pax seat-based service for the ExTV channels
         */
        public static final String EXTV = "extv";
        /**
         * Pax seat-based service for ExTV payment
         */
        public static final String EXTV_PAYMENT = "extv.payment";
        /**
         * Pax seat-based service for FLIGHT_DATA consisting images and textural
         * content
         */
        public static final String FLIGHT_DATA = "flight data";
        /**
         * Pax seat based service for Flight Info
         */
        public static final String FLIGHT_INFO = "flight_info";
        /**
         * Pax seat-based service for accessing the in flight games
         */
        public static final String GAMES = "games";
        /**
         * Pax seat-based service for in flight games payment
         */
        public static final String GAMES_PAYMENT = "games payment";
        /**
         * Pax seat-based service for hospitality
         */
        public static final String HOSPITALITY = "hospitality";
        /**
         * Pax seat-based service for accessing ordering the inventory for sale
         */
        public static final String HOSPITALITY_INVENTORY = "hospitality.inventory";
        /**
         * Pax seat-based service for accessing ordering the payment for purchased
         * inventory
         */
        public static final String HOSPITALITY_PAYMENT = "hospitality.payment";
        /**
         * Pax seat-based service for displaying text news
         */
        public static final String LIVE_TEXT_NEWS = "live_text_news";
        /**
         * Pax seat-based service for displaying a map
         */
        public static final String MAPS = "maps";
        /**
         * Pax seat-based service for the One Media unified media platform
         */
        public static final String ONEMEDIA = "one_media";
        /**
         * Pax seat-based service for the Parental Controls
         */
        public static final String PARENTAL_CONTROLS = "parental_controls";
        /**
         * Pax seat-based service for PED Pairing
         */
        public static final String PED_PAIRING = "ped pairing";
        /**
         * Pax seat-based service for PED Pairing remote control
         */
        public static final String PED_PAIRING_REMOTE_CONTROL = "ped pairing - remote control";
        /**
         * Pax seat-based service for sending push notifications
         */
        public static final String PUSH_NOTIFICATIONS = "push notifications";
        /**
         * Pax seat-based service for SEAT_CLASS_INFO
         */
        public static final String SEAT_CLASS_INFO = "seat class info";
        /**
         * Pax seat-based service for SEAT_CONTROLS
         */
        public static final String SEAT_CONTROLS = "seat_controls";
        /**
         * Pax seat-based service for SHOPPING
         */
        public static final String SHOPPING = "shopping";
        /**
         * Pax seat-based service for accessing the payment for shopping
         */
        public static final String SHOPPING_PAYMENT = "shopping.payment";
        /**
         * Pax seat-based service for SURVEY
         */
        public static final String SURVEY = "survey";
    }

    /**
     * The PaxService service constants define the pax personal electronic device
     * -based services exposed via the aircraft network. You may use this section as
     * reference for the value of service for each Pax PED services
     */
    public static final class PaxService {

        /**
         * Pax ped service for ANALYTICS
         */
        public static final String ANALYTICS = "analytics";
        /**
         * Pax ped service for AVOD metadata retrieval
         */
        public static final String AVOD_METADATA = "avod.metadata";
        /**
         * Pax ped for AVOD payment
         */
        public static final String AVOD_PAYMENT = "avod.payment";
        /**
         * Pax ped service for AVOD streaming
         */
        public static final String AVOD_STREAMING = "avod.streaming";
        /**
         * Pax ped-based service for displaying a map
         */
        public static final String BROADCAST_MAPS = "broadcast_maps";
        /**
         * Pax ped-based service CAPTCHA
         */
        public static final String CAPTCHA = "captcha";
        /**
         * Pax service for the Airplane Phone (ExPhone) application
         */
        public static final String EXPHONE = "exphone";
        /**
         * Pax ped service for ExTV metadata retrieval
         */
        public static final String EXTV_METADATA = "extv.metadata";
        /**
         * Pax ped service for ExTV payment
         */
        public static final String EXTV_PAYMENT = "extv.payment";
        /**
         * Pax ped service for ExTV streaming
         */
        public static final String EXTV_STREAMING = "extv.streaming";
        /**
         * Pax-based service for providing Flight Leg Info
         */
        public static final String FLIGHT_LEG_INFO = "flight_leg_info";
        /**
         * Pax-based service for providing Flight Path Info
         */
        public static final String FLIGHT_PATH_INFO = "flight_path_info ";
        /**
         * Pax ped service for internet access
         */
        public static final String INTERNET = "internet";
        /**
         * Pax ped-based service for LIVE_TEXT_NEWS
          */
        public static final String LIVE_TEXT_NEWS = "live_text_news";
        /**
         * Pax ped service for One Media content access
         */
        public static final String ONEMEDIA = "one_media";
        /**
         * Pax ped-based service for accessing PED class info
         */
        public static final String PED_CLASS_INFO = "ped_class_info";
        /**
         * Pax service for push notifications
         */
        public static final String PUSH_NOTIFICATION = "push_notification";
        /**
         * Pax ped service for Seat Media Remote Control
         */
        public static final String SEAT_MEDIA_REMOTE_CONTROL = "seat_media_remote_control";
        /**
         * Pax ped service for Seat Pairing
         */
        public static final String SEAT_PAIRING = "seat_pairing.wifi_pairing";
        /**
         * Pax peds service for accessing the shopping metadata
         */
        public static final String SHOPPING_METADATA = "shopping.metadata";
        public static final String SHOPPING_ORDERS = "shopping.orders";
        /**
         * Pax peds service for accessing payment to purchase items from the catalog
         */
        public static final String SHOPPING_PAYMENT = "shopping.payment";
        /**
         * Pax ped service for Survey
         */
        public static final String SURVEY = "survey";
        /**
         * Pax ped service for Hospitality data storage
         */
        public static final String HOSPITALITY_ORDERS = "hospitality.orders";
        /**
         * Pax ped service for Hospitality payment
         */
        public static final String HOSPITALITY_PAYMENT = "hospitality.payment";
        /**
         * Pax ped service for Hospitality metadata retrieval
         */
        public static final String HOSPITALITY_METADATA = "hospitality.metadata";
    }
}
