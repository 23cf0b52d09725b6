package aero.panasonic.inflight.services;

/**
 * <p>
 * This class contains the intent actions & extras defined for In-Flight SDK to
 * identify the source of the event, and some commonly used keys for parsing
 * results.
 * </p>
 * <p>
 * There can be many receivers from In-Flight SDK matching to an IntentAction.
 * One could filter from the Extras, <br/>
 * EVENT_NAME-Event Name emitted by In-Flight SDK and SERVICE_INSTANCE_ID from
 * the received Intent. <br/>
 * <b>Note:</b> One could also use the JSON String which is populated against the
 * Extra KEY(Refer {@link IntentExtras#BUNDLE_EXTRAS_EVENT_DATA})
 * </p>
 * 
 * 
 */
public final class InFlightAPIConstants {

    /**
     * System Event Intent Action.
     * <p>
     * All system related events like System State, Decompression state, Weight
     * on Wheel State, CMI sync state , Portal Version can be registered for.
     * <p>
     * Some of the data will be only populated(non null) when used in Real
     * Environment. System event listener will be triggered initially when
     * registered for getting the system data but reported data can be null when
     * seat isn't streaming data.
     */
    public static final String ACTION_SYSTEM_EVENT = "aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT";

    /**
     * Media Player Event Intent Action.
     * <p>
     * All the media player related events can be registered. Some of the events
     * will be received only when playing a media. Refer
     * {@link InFlightIntentActions#ACTION_MEDIAPLAYER_EVENT}
     */
    public static final String ACTION_MEDIAPLAYER_EVENT = "aero.panasonic.inflight.services.mediaplayer.MEDIA_PLAYER_EVENT";

    /**
     * ShellApp Event Intent Action.
     * <p>
     * The Shell App Event Action representing ShellApp events. Registering this
     * Action as IntentFilter or Constructing Intent will help to know about
     * Portal Notification Message Event.
     */
    public static final String ACTION_SHELLAPP_EVENT = "aero.panasonic.inflight.services.shellapp.MEDIA_PLAYER_EVENT";

    /**
     * Represents the {@link InFlightServices#SHELL_APP_V1_SERVICE}.
     */
    public static final String SHELL_APP_V1_SERVICE = "ShellAppV1";

    /**
     * Represents the {@link InFlightServices#SYSTEM_V1_SERVICE}.
     */
    public static final String SYSTEM_V1_SERVICE = "SystemV1";

    /**
     * Represents the {@link InFlightServices#MEDIA_PLAYER_V1_SERVICE}.
     */
    public static final String MEDIA_PLAYER_V1_SERVICE = "MediaPlayerV1";

    /**
     * Represents the {@link InFlightServices#METADATA_V1_SERVICE}.
     */
    public static final String METADATA_V1_SERVICE = "MetadataV1";

    /**
     * Represents the {@link InFlightServices#GND_METADATA_V1_SERVICE}.
     */
    public static final String GND_METADATA_V1_SERVICE = "GroundMetadataV1";

    /**
     * Represents the {@link InFlightServices#FLIGHTDATA_V1_SERVICE}.
     */
    public static final String FLIGHTDATA_V1_SERVICE = "FlightdataV1";

    /**
     * Represents the {@link InFlightServices#BROADCAST_MAP_V1_SERVICE}.
     */
    public static final String BROADCAST_MAP_V1_SERVICE = "BroadcastMapV1";

    /**
     * Represents the {@link InFlightServices#AIRPORT_INFO_V1_SERVICE}.
     */
    public static final String AIRPORT_INFO_V1_SERVICE = "AirportInfoV1";

    /**
     * Represents the {@link InFlightServices#PARENTAL_CONTROL_V1_SERVICE}.
     */
    public static final String PARENTAL_CONTROL_V1_SERVICE = "ParentalControlV1";

    /**
     * Represents the {@link InFlightServices#SYSTEM_SERVICE_INFO_V1_SERVICE}.
     */
    public static final String SYSTEM_SERVICE_INFO_V1_SERVICE = "SystemServiceInfoV1";

    /**
     * Represents the {@link InFlightServices#SHOPPING_V1_SERVICE}.
     */
    public static final String SHOPPING_V1_SERVICE = "ShoppingV1";
        
    /**
     * Represents the {@link InFlightServices#HOSPITALITY_V1_SERVICE}.
     */
    public static final String HOSPITALITY_V1_SERVICE = "HospitalityV1";
    
    /**
     * Represents the {@link InFlightServices#SERVICE_DISCOVERY_V1_SERVICE}.
     */
    public static final String SERVICE_DISCOVERY_V1_SERVICE = "ServiceDiscoveryV1";
    

    /**
     * Constant Class to hold the In-Flight Intent Extra Keys.
     * 
     * 
     */

    public static final class IntentExtras {
        /**
         * Extra with String Value representing a Event Name.
         */
        public static final String STRING_EXTRAS_EVENT_NAME = "eventName";

        /**
         * Extra with String Value representing a Service Instance ID.
         */
        public static final String STRING_EXTRAS_SERVICE_INSTANCE_ID = "serviceInstanceId";

        /**
         * Extra with String Value(JSON String) representing a event DATA.
         */
        public static final String BUNDLE_EXTRAS_EVENT_DATA = "data";
        
        /**
         * Extra with String Value(JSON String) representing a event DATA.
         */
        public static final String EVENT_DATA_SYSTEM_STATE = "state";
        
        /**
         * Extra with String Value(JSON String) representing a event DATA.
         */
        public static final String EVENT_DATA_PA_STATE = "pa_state";
        
        /**
         * Extra with String Value(JSON String) representing a event DATA.
         */
        public static final String EVENT_DATA_DECOMPRESSION_STATE = "decompression";
        
        /**
         * Extra with String Value(JSON String) representing a event DATA.
         */
        public static final String EVENT_DATA_WEIGHT_ON_WHEELS_STATE = "weight_on_wheels";
        
        /**
         * Extra with String Value(JSON String) representing a event DATA.
         */
        public static final String EVENT_DATA_LOCAL_NETWORK_AVAILABILITY_STATE = "online";
        
        /**
         * These lowercase keys name fields inside event data JSON, not top-level intent extras.
         */
        public static final String EVENT_DATA_PORTAL_NOTIFICATION_VALUE = "value";
        
        public static final String EVENT_DATA_PORTAL_NOTIFICATION_MESSAGE = "message";
        
        /**
         * The "ifapi.avod" names here differ from the "ifapi.portal" keys used by
         * InFlightIntentExtras for the same message types.
         */
        public static final String EVENT_DATA_PORTAL_NOTIFICATION_MESSAGE_VERSION = "ifapi.avod.version";
        
        public static final String EVENT_DATA_PORTAL_NOTIFICATION_MESSAGE_EXIT = "ifapi.avod.exit";
        
        public static final String EVENT_DATA_PORTAL_URL = "url";
        
        public static final String EVENT_DATA_MEDIA_CURRENT_TIME = "currentTime";
        
        public static final String EVENT_DATA_MEDIA_DURATION = "duration";
        
        public static final String EVENT_DATA_MEDIA_SEEK_RANGE_INFO = "seek_range_info";
        
        public static final String EVENT_DATA_MEDIA_DISPLAY_STATE = "displayState";
        
        public static final String EVENT_DATA_MEDIA_CURRENT_INDEX = "currentIndex";
                
        public static final String EVENT_DATA_MEDIA_VOLUME_LEVEL = "volumeLevel";
        
        public static final String EVENT_DATA_MEDIA_PLAYLIST = "playlist";
        
        public static final String EVENT_DATA_MEDIA_SOUNDTRACK = "soundtrack";
        
        public static final String EVENT_DATA_MEDIA_SUBTITLE = "subtitle";
        
        /**
         * The same "code" key is used for error and warning codes.
         */
        public static final String EVENT_DATA_ERROR_WARNING_CODE = "code";
        
    }

    /**
     * Private Constructor.
     * <p/>
     * 
     */
    private InFlightAPIConstants() {
        // Throwing here also blocks creation through reflection; the class only holds constants.
        throw new AssertionError();
    }

}
