/*
 * Builds query URLs for the media manager service, over https, from the air server host name. The
 * constructor stores one request's parameters and refreshes the static device id and scheme.
 * buildStoredRequestUrl formats those stored values with URL encoding, while buildRequestUrl takes
 * the type, instances, uris and types as arguments and appends them as they are. Types 1 and 3
 * form start URLs, type 2 a stop URL, and types 4 and 5 lookup URLs, and any other type yields an
 * empty string.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * MediaManagerUrlBuilder builds the media manager service request URLs
 */
class MediaManagerUrlBuilder {

	String pendingUrl;

	/**
	 * Static, so every construction overwrites this one value, which all builders then read.
	 */
	private static String deviceId = new String();
	private static String SCHEME;
	private static String startPath = new String("?fn=start");
	private static String stopPath = new String("?fn=stop");
	private static String lookupPath = new String("?fn=lookup");

	/**
	 * A new checker for each builder; it is read only when a start or lookup URL is built.
	 */
	private DrmCapabilityChecker capabilities = null;

	/**
	 * Null until a start or lookup type refreshes it, and stop URLs never read it.
	 */
	private String clientCapability = null;

	private String ppvToken = null;

	private String mSoundtrackCode = "";
	
	/**
	 * Filled together with clientCapability and ndcap; empty until the first refresh.
	 */
	private String dcap = "";
	private String ndcap = "";
	int clientType;
	int requestType;
	String mediaUris;
	String mediaTypes;
	String registeredInstances;
	private String mCategoryId = "";

	/**
	 * MediaManagerUrlBuilder constructor
	 *
	 */    
	MediaManagerUrlBuilder(int clientType, int requestType, String mediaUris, String mediaTypes,
			String registeredInstances, String ppvToken, String category, String soundtrackCode) {
		super();
		this.clientType = clientType;
		this.requestType = requestType;
		this.mediaUris = mediaUris;
		this.mediaTypes = mediaTypes;
		this.registeredInstances = registeredInstances;

		//Instantiate MediaManager
		capabilities = new DrmCapabilityChecker();
		// Refreshed from DeviceInfo on every construction, overwriting the static value that all
		// builders read.
		deviceId = DeviceInfo.getMACAddress();
		this.ppvToken = ppvToken;
		
		this.mCategoryId = category;

		this.mSoundtrackCode = soundtrackCode;
		
		// Assigned here rather than at declaration, so SCHEME stays null until the first builder
		// is constructed.
		SCHEME = "https://";
	}


	/**
	 * This method builds the request url for the given request type.
	 * @param type
	 * @param registeredInstances
	 * @param mediaUris
	 * @param mediaTypes
	 * @return
	 */
	String buildRequestUrl(int type, String registeredInstances, String mediaUris, String mediaTypes){

		// The host name is read on each call, so a change in HostNameManager applies to the next
		// URL built.
		String requestUrl =	(HostNameManager.getAirServerHostName() + "/inflight/services/mm/v3");

		// The refresh depends on the stored requestType, not on the type argument: a builder
		// stored as type 2 but asked for a type 4 URL formats the capability fields from their
		// last values, so clientCapability appends as "null" and dcap and ndcap as empty.
		if( this.requestType == 1 || this.requestType == 5 || this.requestType == 4 
				|| this.requestType == 3) {
			clientCapability = capabilities.getCapability();  
			dcap = capabilities.getDrmCapability();

			ndcap = capabilities.getSupportedFormats();
		}

		final StringBuilder urlBuilder = new StringBuilder();
		// Types other than 1 to 5 match no case and return an empty string.
		switch(type)
		{
		case 1:
		case 3:
			// This variant does not URL-encode values, unlike buildStoredRequestUrl.
			urlBuilder.append(SCHEME)
			.append(requestUrl)
			.append(startPath)
			.append("&")
			.append("ppv_token")
			.append("=")
			.append(ppvToken)
			.append("&")
			.append("soundtrack_lang")
			.append("=")
			.append(this.mSoundtrackCode)
			.append("&")
			.append("cids")
			.append("=")
			.append(this.mCategoryId)
			.append("&")
			.append("device_id")
			.append("=")
			.append(deviceId)
			.append("&")
			.append("client_capability")
			.append("=")
			.append(clientCapability)         
			.append("&")
			.append("dcap")
			.append("=")
			.append(dcap)         
			.append("&")
			.append("ndcap")
			.append("=")
			.append(ndcap)               
			.append("&")
			.append("registered_instances")
			.append("=")
			.append(registeredInstances)  
			.append("&")
			.append("media_uris")
			.append("=")
			.append(mediaUris)
			.append("&")
			.append("media_types")
			.append("=")
			.append(mediaTypes);         		

			break;

		// The stop URL's deregister_instance takes mediaTypes, not the uri list; no capabilities,
		// ppv token or uris are sent.
		case 2:
			urlBuilder.append(SCHEME)
			.append(requestUrl)
			.append(stopPath)
			.append("&")
			.append("device_id")
			.append("=")
			.append(deviceId)
			.append("&")
			.append("deregister_instance")
			.append("=")
			.append(mediaTypes)
			.append("&")
			.append("registered_instances")
			.append("=")
			.append(registeredInstances);    
			break;

		// Types 4 and 5 produce identical lookup URLs, which put device_id after the capability
		// fields and leave out registered_instances.
		case 4:
			urlBuilder.append(SCHEME)
			.append(requestUrl)
			.append(lookupPath)
			.append("&")
			.append("ppv_token")
			.append("=")
			.append(ppvToken)
			.append("&")
			.append("soundtrack_lang")
			.append("=")
			.append(this.mSoundtrackCode)
			.append("&")
			.append("cids")
			.append("=")
			.append(this.mCategoryId)
			.append("&")
			.append("client_capability")
			.append("=")
			.append(clientCapability)         
			.append("&")
			.append("dcap")
			.append("=")
			.append(dcap)         
			.append("&")
			.append("ndcap")
			.append("=")
			.append(ndcap)
			.append("&")
			.append("device_id")
			.append("=")
			.append(deviceId)
			.append("&")
			.append("media_uris")
			.append("=")
			.append(mediaUris)
			.append("&")
			.append("media_types")
			.append("=")
			.append(mediaTypes);         		

			break;
		case 5:
				urlBuilder.append(SCHEME)
					.append(requestUrl)
					.append(lookupPath)
					.append("&")
					.append("ppv_token")
					.append("=")
					.append(ppvToken)
					.append("&")
					.append("soundtrack_lang")
					.append("=")
					.append(this.mSoundtrackCode)
					.append("&")
					.append("cids")
					.append("=")
					.append(this.mCategoryId)
					.append("&")
					.append("client_capability")
					.append("=")
					.append(clientCapability)         
					.append("&")
					.append("dcap")
					.append("=")
					.append(dcap)         
					.append("&")
					.append("ndcap")
					.append("=")
					.append(ndcap)
					.append("&")
					.append("device_id")
					.append("=")
					.append(deviceId)
					.append("&")
					.append("media_uris")
					.append("=")
					.append(mediaUris)
					.append("&")
					.append("media_types")
					.append("=")
					.append(mediaTypes);         		

			break;
		}

		return urlBuilder.toString();
	}

	/**
	 * Uses only the values stored at construction plus the latest capability refresh, so calling
	 * it twice on one builder gives the same URL unless the capabilities or host name change in
	 * between.
	 */
	String buildStoredRequestUrl() {

		String requestUrl =	(HostNameManager.getAirServerHostName() + "/inflight/services/mm/v3");

		final StringBuilder urlBuilder = new StringBuilder();

		// As in buildRequestUrl, capabilities are refreshed for the start and lookup request types.
		if( (requestType == 1 || requestType == 4 
				|| requestType == 3 || requestType == 5) ) {
			clientCapability = capabilities.getCapability();  
			dcap = capabilities.getDrmCapability();

			ndcap = capabilities.getSupportedFormats();
		}

		switch(requestType)
		{
		case 1:
		case 3:
			// Every value except soundtrack_lang is URL-encoded, so commas and spaces cannot break
			// the query: the uri list "a b,c" goes out as "a+b%2Cc".
			urlBuilder.
			append(SCHEME)
			.append(requestUrl).append(startPath)
			.append("&").append("ppv_token")
			.append("=")
			.append(urlEncode(ppvToken))
			.append("&")
			.append("soundtrack_lang")
			.append("=")
			.append(this.mSoundtrackCode)
			.append("&").append("cids")
			.append("=").
			append(urlEncode(this.mCategoryId)).append("&").
			append("device_id").append("=")
			
			.append(urlEncode(deviceId))
			.append("&")
			.append("client_capability")
			.append("=")
			.append(urlEncode(clientCapability))         
			.append("&")
			.append("dcap")
			.append("=")
			.append(urlEncode(dcap))         
			.append("&")
			.append("ndcap")
			.append("=")
			.append(urlEncode(ndcap))               
			.append("&")
			.append("registered_instances")
			.append("=")
			.append(urlEncode(registeredInstances))  
			.append("&")
			.append("media_uris")
			.append("=")
			.append(urlEncode(mediaUris))
			.append("&")
			.append("media_types")
			.append("=")
			.append(urlEncode(mediaTypes));         		

			break;

		// Stop values are appended without encoding, as in buildRequestUrl.
		case 2:
			urlBuilder.append(SCHEME).append(requestUrl).append(stopPath)
			.append("&")
			.append("device_id")
			.append("=")
			.append(deviceId)
			.append("&")
			.append("deregister_instance")
			.append("=")
			
			.append(mediaTypes)
			.append("&")
			.append("registered_instances")
			.append("=")
			.append(registeredInstances);    
			break;

		// Same field order as the type 4 lookup in buildRequestUrl, now encoded.
		case 4:
			urlBuilder.append(SCHEME)
			.append(requestUrl)
			.append(lookupPath)

			.append("&")
			.append("ppv_token")
			.append("=")
			.append(urlEncode(ppvToken))
			.append("&")
			.append("soundtrack_lang")
			.append("=")
			.append(this.mSoundtrackCode)
			.append("&")
			.append("cids")
			.append("=")
			.append(urlEncode(this.mCategoryId))
			.append("&")
			.append("client_capability")
			.append("=")
			.append(urlEncode(clientCapability))         
			.append("&")
			.append("dcap")
			.append("=")
			.append(urlEncode(dcap))         
			.append("&")
			.append("ndcap")
			.append("=")
			.append(urlEncode(ndcap))
			.append("&")
			.append("device_id")
			.append("=")
			.append(urlEncode(deviceId))
			.append("&")
			.append("media_uris")
			.append("=")
			.append(urlEncode(mediaUris))
			.append("&")
			.append("media_types")
			.append("=")
			.append(urlEncode(mediaTypes));         		

			break;
		case 5:
				urlBuilder.append(SCHEME)
					.append(requestUrl)
					.append(lookupPath)
					.append("&")
					.append("ppv_token")
					.append("=")
					.append(urlEncode(ppvToken))
					.append("&")
					.append("soundtrack_lang")
					.append("=")
					.append(this.mSoundtrackCode)
					.append("&")
					.append("cids")
					.append("=")
					.append(urlEncode(this.mCategoryId))
					.append("&")
					.append("client_capability")
					.append("=")
					.append(urlEncode(clientCapability))         
					.append("&")
					.append("dcap")
					.append("=")
					.append(urlEncode(dcap))         
					.append("&")
					.append("ndcap")
					.append("=")
					.append(urlEncode(ndcap))
					.append("&")
					.append("device_id")
					.append("=")
					.append(urlEncode(deviceId))
					.append("&")
					.append("media_uris")
					.append("=")
					.append(urlEncode(mediaUris))
					.append("&")
					.append("media_types")
					.append("=")
					.append(urlEncode(mediaTypes));         		

			break;
		}

		return urlBuilder.toString();
	}

	/**
	 * URL encodes the input string.
	 * 
	 * @param input
	 * @return
	 */
	private String urlEncode(String input) {

		// A null input is returned unchanged and is appended as the text "null"; Java platforms
		// must support UTF-8, so the catch that returns the raw input does not run in practice.
		if (input != null) {
			try {
				return URLEncoder.encode(input, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.exception(e);
				return input;
			}
		}
		return input;
	}
}
