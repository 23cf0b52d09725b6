package aero.panasonic.inflight.services;

/**
 * This class represents the InFlight Services available. Each supported
 * service has a service name defined here.
 * 
 * 
 */
public enum InFlightServices {

	/**
	 * The ID of the {@link IMediaPlayerService}.
	 */
	MEDIA_PLAYER_V1_SERVICE(InFlightAPIConstants.MEDIA_PLAYER_V1_SERVICE),

	/**
	 * The ID of the {@link ISystemService}.
	 */
	SYSTEM_V1_SERVICE(InFlightAPIConstants.SYSTEM_V1_SERVICE),

	/**
	 * The ID of the {@link IShellApp}.
	 */
	SHELL_APP_V1_SERVICE(InFlightAPIConstants.SHELL_APP_V1_SERVICE),

	/**
	 * The ID of the {@link IMetadata}.
	 */
	METADATA_V1_SERVICE(InFlightAPIConstants.METADATA_V1_SERVICE),

	/**
	 * The ID of the {@link IGroundMetadata}.
	 */
	GND_METADATA_V1_SERVICE(InFlightAPIConstants.GND_METADATA_V1_SERVICE),

	/**
	 * The ID of the {@link IFlightData}.
	 */
	FLIGHTDATA_V1_SERVICE(InFlightAPIConstants.FLIGHTDATA_V1_SERVICE),

	/**
	 * The ID of the {@link IBroadcastMap}.
	 */
	BROADCAST_MAP_V1_SERVICE(InFlightAPIConstants.BROADCAST_MAP_V1_SERVICE),

	/**
	 * The ID of the {@link IAirportInfo}.
	 */
	AIRPORT_INFO_V1_SERVICE(InFlightAPIConstants.AIRPORT_INFO_V1_SERVICE),

	/**
	 * The ID of the {@link IParentalControl}.
	 */
	PARENTAL_CONTROL_V1_SERVICE(
			InFlightAPIConstants.PARENTAL_CONTROL_V1_SERVICE),

	/**
	 * The ID of the {@link ISystemServiceInfo}.
	 */
	SYSTEM_SERVICE_INFO_V1_SERVICE(
			InFlightAPIConstants.SYSTEM_SERVICE_INFO_V1_SERVICE),
			
	/**
	 * The ID of the {@link ISeatPairing}.
	 */
	SEATPAIRING_V1_SERVICE("SeatPairingV1"),

	/**
	 * The ID of the {@link IShopping}.
	 */
	SHOPPING_V1_SERVICE(InFlightAPIConstants.SHOPPING_V1_SERVICE),

	/**
	 * The ID of the {@link IHospitality}.
	 */
	HOSPITALITY_V1_SERVICE(InFlightAPIConstants.HOSPITALITY_V1_SERVICE),

	/**
	 * The ID of the {@link IServiceDiscovery}.
	 */
	SERVICE_DISCOVERY_V1_SERVICE(InFlightAPIConstants.SERVICE_DISCOVERY_V1_SERVICE),

	/**
	 * The ID of the {@link IAnalytics}.
	 */
	ANALYTICS_V1_SERVICE("AnalyticsV1"),

	/**
	 * The ID of the {@link ICrewSession}.
	 */
	CREW_SESSION_V1_SERVICE("CrewSessionV1"),

	/**
	 * The ID of the {@link ICrewShoppingCatalogInventory}.
	 */
	CREW_SHOPPING_CATALOG_INVENTORY_V1_SERVICE(
			"CrewShoppingCatalogInventoryV1"),

	/**
	 * The ID of the {@link ICrewHospitalityCatalogInventory}.
	 */
	CREW_HOSPITALITY_CATALOG_INVENTORY_V1_SERVICE(
			"CrewHospitalityCatalogInventoryV1"),

	/**
	 * The ID of the {@link ICrewComponentManager}.
	 */
	CREW_COMPONENT_MANAGER_V1_SERVICE("CrewComponentManagerV1"),

	/**
	 * The ID of the {@link LiveTextNews}.
	 */
	LIVE_TEXT_NEWS("LiveTextNews"),
	
	/**
	 * The ID of the {@link Weather}.
	 */
	WEATHER("WEATHER"),
	
	/**
	 * The ID of the {@link IExTVMetadata}. 
	 */
	EXTV_METADATA_V1_SERVICE("ExtvMetadataV1"),
	
	/**
	 * The ID of the {@link IAdvertising}.
	 */
	ADVERTISING_V1_SERVICE("AdvertisingV1"), 

	/**
	 * The ID of the {@link IPayPerView}.
	 */
	PAY_PER_VIEW_V1_SERVICE("PayPerViewV1"),
	
	/**
	 * The ID of the {@link IServiceLights}.
	 */
	SERVICE_LIGHTS_V1("ServiceLightsV1"),
	
	/**
	 * The ID of the {@link ICatalogManagement}.
	 */
	CATALOG_MANAGEMENT_V1("CatalogManagementV1"),
	
	/**
	 * The ID of the {@link ICrewOrder}.
	 */
	ORDER_MANAGEMENT_V1_SERVICE("CrewOrder"),
	
	/**
	 * The ID of the {@link IConnectingGate}.
	 */
	CONNECTING_GATE_V1_SERVICE("ConnectingGate"),
	
	/**
	 * The ID of the {@link ISetting}.
	 */
	SETTINGS_V1("SettingsV1"),
	
	/**
	 * The ID of the {@link IElectronicProgrammingGuide}.
	 */
	EXTV_PROGRAM_GUIDE_V1_SERVICE("ElectronicProgrammingGuideV1"),
	
	/**
	 * The ID of the {@link IAirlineRoutes}.
	 */
	AIRLINE_ROUTES_INFO_V1_SERVICE("AirlineRoutesInfo"),
	
	/**
	 * The ID of the {@link IExConnect}.
	 */
	EX_CONNECT("ExConnect"),
	
	/**
	 * The ID of the {@link ISeatControl}. 
	 */
	SEAT_CONTROL_V1("SeatControlV1"), 

	/**
	 * The ID of the {@link IMetadataV2}.
	 */
    METADATA_V2_SERVICE("MetadataV2"),
    
    /**
     * The ID of the {@link IFlightDataV2}.
     */
    FLIGHTDATA_V2_SERVICE("FlightdataV2"),

    /**
     * The ID of the {@link IImageFetcher}.
     */
    IMAGE_FETCHER_SERVICE("ImageFetcher"),
    
    /**
	 * The ID of the {@link IPassengerData}.
	 */
	 PASSENGER_DATA_V1_SERVICE("PASSENGER_DATA_V1"),
	 
	 
	 /**
	  * The ID of the {@link IFavoritesList}.
	  */
	 FAVORITES_LIST_V1_SERVICE("FavoritesListV1"), 
	 
	 
	 /**
	  * The ID of the {@link IPaymentClient}.
	  */
	 PAYMENT_CLIENT_V1_SERVICE("PaymentClientV1"), 
	 /**
	  * The ID of the IGlobalCart.
	  */
	 GLOBAL_CART_V1("GlobalCartV1"),
	 
	 /**
	  * The Id of the {@link ISurveys}.
	  */
	 SURVEYS_SERVICE("Surveys"),
	 
	 /**
	  * The Id of the {@link ISeatInfo}. 
	  */
	 SEAT_INFO("SeatInfo"),
	 
	 /**
	  * The Id of the {@link IContentDiscovery}.
	  */
	 CONTENT_DISCOVERY("ContentDiscovery"),
	 
	 
	 /**
	  * The Id of the {@link IRecommendation}.
	  */
	 RECOMMENDATION_V1_SERVICE("Recommendation"),
	 
	 /**
	  * The Id of the {@link IMobileDevice}.
	  */
	 PAIRING_V1_SERVICE("PairingV1"),
	 
	 /**
	  * The Id of the {@link IRemoteSync}.
	  */
	 INTERNAL("RemoteSyncService"),
	 
	 /**
	  * The Id of the {@link ICrewCart}.
	  */
	 CREW_CART_V1_SERVICE("CrewCart"),
	 
	 /**
	  * The ID of the {@link IUserSeatLoginV2}.
	  */
	 USER_SEAT_LOGIN_V2("UserSeatLoginV2"),
	 
	 /**
	  * The ID of the {@link IBookmarkV2}.
	  */
	 BOOKMARK_V2_SERVICE("BookmarkV2"),
	 
	 /**
	  * The ID of the {@link IAdditionalV2}.
	  */
	 ADDITIONAL_V2_SERVICE("AdditionalV2"),
	 
	 /**
	  * The ID of the {@link IPlaylist}.
	  */
	 PLAYLIST_V2_SERVICE("PlaylistV2"),
	 
	 /**
	  * The ID of the {@link IPreferencesV2}.
	  */
	 PREFERENCES_V2_SERVICE("PreferencesV2"),
	 
	 /**
	  * The ID of the {@link ICustomV2}.
	  */
	 CUSTOM_V2_SERVICE("CustomV2"),
	 
	 /**
	  * The ID of the {@link IGenericV2}.
	  */
	 GENERIC_V2_SERVICE("GenericV2"),
	 
	 /**
	  * The ID of the {@link IInfoV2}.
	  */
	 INFO_V2_SERVICE("InfoV2"),
	 
	 /**
	  * The ID of the {@link IProfileV2}.
	  */
	 PROFILE_V2_SERVICE("ProfileV2");
	
	/**
	 * Any constant created with this constructor would have a null service name; every constant
	 * declared above passes a name.
	 */
	private InFlightServices() {
	};

	/**
	 * Service names are not unique in style (for example "WEATHER" against "CrewOrder"), so
	 * compare them exactly as written.
	 */
	private InFlightServices(String serviceName) {
		this.mServiceName = serviceName;
	};

	private String mServiceName;

	/**
	 * Getting the service Name of this {@link InFlightServices}.
	 * 
	 * @return the:mServiceName
	 */
	public final String getServiceName() {
		// Returns the exact name passed to IInFlightCallback as serviceName.
		return this.mServiceName;
	}
};
