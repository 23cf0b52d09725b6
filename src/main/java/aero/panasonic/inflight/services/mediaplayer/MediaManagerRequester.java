/*
 * Sends media manager service requests (lookup, load, ad lookup, reallocation and stop) through a
 * shared MediaManagerClient and passes the responses to registered listeners. Each send method
 * checks its input, builds comma-joined uri and type lists or a MediaManagerRequest, and raises
 * pendingRequests under the static LOCK before handing itself to the client as the callback.
 * Responses arrive through the notify methods, which lower the counter, call every listener with
 * the result, and finish any removal that was deferred. remove() releases the client reference
 * only when no request is pending, and HTTP status codes from failed responses are turned into
 * device error codes and messages.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MediaManagerRequester class handles BW allocation based on the media uris passed.
 */
class MediaManagerRequester {

	/**
	 * Static, so this one monitor serializes counter updates and listener dispatch across every
	 * requester instance, not only this one.
	 */
	private static volatile Object LOCK = new Object();

	/**
	 * Raised once per request sent and lowered once per response; remove() runs
	 * only when it is zero.
	 */
	protected int pendingRequests = 0;
	
	/**
	 * Client type handed to the client on every send (loadMedia, loadMediaRequest and stopMedia).
	 */
	protected int playerType = 0;

	/**
	 * Every lookup, load and reallocate method returns false while this is true; stopMedia does
	 * not check it.
	 */
	private Boolean capabilityInProgress = false;
	/**
	 * Overwritten by each send with the id the client returns; notifyLoadComplete logs it beside
	 * the response id it receives.
	 */
	private int currentJobId = 0;
	private Context mAppContext = null;
	/**
	 * Set by remove() while requests are pending; each notify method clears it and calls remove()
	 * again after its own response has been counted down.
	 */
	private boolean removeRequested = false;
	private String TAG = MediaManagerRequester.class.getSimpleName();
	private String ppvToken;
	private String soundtrackCode = "";
	/**
	 * Set to null by remove(), which is why every notify method checks for null before iterating.
	 */
	private List<IMediaManagerEventListener> listeners = new ArrayList<IMediaManagerEventListener>();
	/**
	 * Refilled by lookupUris and loadUris as [uri list, type list, request name] plus the ppv
	 * token for loads; set to null by remove().
	 */
	private ArrayList<String> requestParams = new ArrayList<String>();

	/**
	 * Shared client obtained in the constructor and set to null by remove().
	 */
	private MediaManagerClient mediaManagerClient;

	/**
	 * MediaManagerRequester constructor
	 * @param appContext
	 * @param clientType
	 */
	protected MediaManagerRequester(Context appContext, int clientType) {

		this.mAppContext = appContext;
		
		this.playerType = clientType;

		// The client is a process-wide singleton: it is created from the app context only when
		// none exists, then reused, and addReference counts this requester as a user so that the
		// matching remove() can release it.
		if(MediaManagerClient.getInstance() == null) {
			Log.d(TAG, "call MediaManagerClient initInstance ");
			MediaManagerClient.initialize(mAppContext);
		}
		mediaManagerClient = MediaManagerClient.getInstance();
		
		mediaManagerClient.addReference();
		
		Log.v(TAG, "After MediaManagerClient initInstance: " + mediaManagerClient);
	}

	/**
	 * Remove instance of MediaManager client
	 */
	protected void remove() {

        Log.v(TAG,"MediaManagerClient remove called: ");

		// Checked and torn down under LOCK, so a response being handled cannot lower the counter
		// between the check and the teardown. With requests pending, teardown is deferred: the
		// flag makes the next notify method call remove() again, which tears down if the counter
		// is zero by then or sets the flag once more.
		synchronized (LOCK) {
			if( pendingRequests == 0 ) {

				Log.i(TAG, "MediaManagerClient remove executed");

				// Releases this requester's reference on the client before the local pointer is
				// dropped.
				mediaManagerClient.remove();
					 requestParams = null;
					 mediaManagerClient = null;
					 
					 if(listeners!=null) {
					     listeners = null;
					 }
			}else {
				removeRequested = true;
			}           
		}

	}

	/**
	 * Build device specific error info using from the HTTP Error codes
	 * @param httpErrorCode
	 * @return
	 */
	private ErrorInfo buildErrorInfo(int httpErrorCode) {

		// ErrorInfo starts with code 2002 and a null message, so any status not listed ends with
		// code 2002 and no message; for example 404 reaches the default branch and yields 2002
		// with message null.
		ErrorInfo errInfo = new ErrorInfo();

		// Maps an HTTP status to a device error; 400 and 405 both give 1003, and 500 and 800 both
		// give 2002 but with different messages.
		switch(httpErrorCode) {
		case 400:{
			errInfo.message = "Bad Request";
			errInfo.code = 1003;
		}
		break;
		case 401:
		{
			errInfo.message = "MID's rating exceeded user set rating";
			errInfo.code = 1010;
		}
		break;
		case 402:
		{
			errInfo.message = "Purchase required to play this media";
			errInfo.code = 1006;
		}
		break;
		case 403:{
			errInfo.message = "Device is blacklisted";
			errInfo.code = 1007;
		}
		break;
		case 405:{
			errInfo.message = "Bad Request";
			errInfo.code = 1003;
		}
		break;
		case 415:
		{
			errInfo.message = "The media player requires additional software to play the current media.";
			errInfo.code = 1005;
		}
		break;
		case 500:
		{
			errInfo.message = "Network Bandwidth Allocation Service Unavailable";
			errInfo.code = 2002;
		}
		break;

		case 502:
		{
			errInfo.message = "Location Lookup Error. The MIDs provided are invalid.";
			errInfo.code = 1002;
		}
		break;
		case 503:
		{
			errInfo.message = "Bandwidth Allocation Error";
			errInfo.code = 1001;
		}
		break;
		case 505:
		{
			errInfo.message = "AOD/VOD Service Unavailable";
			errInfo.code = 1009;
		}
		break;
		case 800:
		{
			errInfo.message = "Media service not available at this time. Please try again.";
			errInfo.code = 2002;
		}
		break;
		default:
		{
			errInfo.code = 2002;
		}
		break;
		}
		return errInfo;
	}

	/**
	 * MediaManagerRequester calls this method to notify media load/startMedia operation completed by the server
	 */
	protected void notifyLoadComplete(ArrayList<MediaItem> responseMedia, Integer requestId) {

		Log.v(TAG, "MediaLoadComplete : ");
		Log.v(TAG, "MediaLoadComplete responseID: " + requestId);
		Log.v(TAG, "MediaLoadComplete mCurrentJobId: " + currentJobId);

		// Listeners run while LOCK is held, so a listener that starts a new request on any
		// requester re-enters the same monitor; Java monitors are reentrant, so the calling thread
		// does not block on it.
		synchronized (LOCK) {

			// The counter drops once per response, whatever the number of listeners.
			pendingRequests--;

			if (listeners != null) {

				for (Iterator<IMediaManagerEventListener> iter = listeners.iterator(); iter.hasNext();) {
					IMediaManagerEventListener listener = iter.next();

					// Every listener receives the same response list.
					listener.OnLoadComplete(responseMedia);
				}
			}
			// Deferred removal: with this response already counted down, the retried remove()
			// tears down only if no other request is still pending.
			if( removeRequested ) {
				removeRequested = false;

				this.remove();
			}
		}  	
	}


	/**
	 * MediaManagerRequester calls this method to notify BWAllocation operation completed by the server
	 */
	protected void notifyReallocationComplete(Integer requestId) {

		synchronized (LOCK) {

			// Same order as notifyLoadComplete: count down, dispatch, then honour a deferred
			// remove().
			pendingRequests--;

			if (listeners != null) {

				Log.d(TAG,"BWReallocComplete : ");

				for (Iterator<IMediaManagerEventListener> iter = listeners
						.iterator(); iter.hasNext();) {
					IMediaManagerEventListener listener = iter.next();

					listener.OnReallocationComplete();
				}
			}

			if( removeRequested ) {
				removeRequested = false;
				this.remove();
			}
		}

	}

	/**
	 * MediaManagerRequester calls this method to notify BW deallocation operation completed by the server
	 */
	protected void notifyDeallocationComplete(Integer requestId) {

		synchronized (LOCK) {

			// Deallocation follows the same countdown, dispatch and deferred-removal order.
			pendingRequests--;

			if (listeners != null) {

				Log.d(TAG,"BWDeallocComplete : ");

				for (Iterator<IMediaManagerEventListener> iter = listeners.iterator(); iter.hasNext();) {
					IMediaManagerEventListener listener = iter.next();

					Log.v(TAG, "Sending BWDeallocComplete  to : " + listener);
					listener.OnDeallocationComplete();
				}
			}

			if( removeRequested ) {
				removeRequested = false;

				this.remove();
			}
		}
	}

	/**
	 * MediaManagerRequester calls this method to notify 	BW deallocation and location lookUp operation completed by the server
	 */
	protected void notifyLookUpComplete(ArrayList<MediaItem> responseMedia, Integer requestId) {

		Log.v(TAG, "MediaLookUpComplete jobId : " + requestId);
		synchronized (LOCK) {

			// Lookup completion consumes its request like any other response.
			pendingRequests--;

			if (listeners != null) {

				Log.d(TAG,"MediaLookUpComplete : ");

				for (Iterator<IMediaManagerEventListener> iter = listeners.iterator(); iter.hasNext();) {
					IMediaManagerEventListener listener = iter.next();

					listener.OnLookUpComplete(responseMedia);

				}
			}
			if( removeRequested ) {
				removeRequested = false;

				this.remove();
			}
		}  
	}

	/**
	 * MediaManagerRequester calls this method to notify location lookUp operation completed by the server for an ad media.
	 */
	protected void notifyAdLoadLookUpComplete(ArrayList<MediaItem> responseMedia, Integer requestId) {

		Log.v(TAG, "onMediaAdLoadLookUpComplete jobId : " + requestId);
		synchronized (LOCK) {

			// Counterpart for ad lookups; listeners receive onMediaAdLoadLookUpComplete rather
			// than OnLookUpComplete.
			pendingRequests--;

			if (listeners != null) {

				Log.d(TAG,"onMediaAdLoadLookUpComplete : ");

				for (Iterator<IMediaManagerEventListener> iter = listeners.iterator(); iter.hasNext();) {
					IMediaManagerEventListener listener = iter.next();

					listener.onMediaAdLoadLookUpComplete(responseMedia);

				}
			}
			if( removeRequested ) {
				removeRequested = false;

				this.remove();
			}
		}  
	}

	/**
	 * MediaManagerRequester calls this method to notify BW deallocation and location lookUp failed on server
	 */
	protected void notifyMediaManagerError(int status, ArrayList<MediaItem> items, Integer requestID) {

		synchronized (LOCK) {

			// Collects the uri of every item in the failed response so that listeners learn which
			// media failed; stays empty when items is null.
			ArrayList<String> uriList = new ArrayList<String>();

			//captures error info like code & message.
			ErrorInfo errInfo = buildErrorInfo(status);

			boolean drmErrorFound = false;
			if(items != null) {
				for(Iterator<MediaItem> iter = items.iterator(); iter.hasNext();) {
					MediaItem item = iter.next();
					uriList.add(item.getMediaUri());
					// An item whose capability equals "none" marks a DRM failure; getCapability
					// must not return null here, or equals throws.
					if(item.getCapability().equals("none")) {
						drmErrorFound = true;
					}
				}
			}

			// Overrides the 502 mapping: status 502 with one item of capability "none" yields code
			// 1008 "DRM Initialization Error." instead of 1002, while any other status keeps its
			// mapped values.
			if(status == 502 && drmErrorFound) {
				errInfo.message = "DRM Initialization Error.";
				errInfo.code = 1008;
			}

			// A failure consumes its request just as a completion does.
			pendingRequests--;

			if (listeners != null) {

				Log.d(TAG,"MediaLookUpError : ");

				for (Iterator<IMediaManagerEventListener> iter = listeners.iterator(); iter.hasNext();) {
					IMediaManagerEventListener listener = iter.next();

					Log.i(TAG, "Received Media Manager error: " + status);

					listener.OnMediaManagerError(errInfo.code,errInfo.message, uriList);
				}
			}
			if( removeRequested ) {
				removeRequested = false;

				this.remove();
			}
		}
	}

	/**
	 * MediaManagerRequester calls this method to notify lookUp media partially failed on server
	 */
	protected void notifyLookUpWarning(ArrayList<String> uriList, Integer requestID) {
		synchronized (LOCK) {

			// A warning comes before the completion of the same response, which lowers the counter.
			if (listeners != null) {


				Log.d(TAG,"MediaLookUpWarning : ");

				for (Iterator<IMediaManagerEventListener> iter = listeners.iterator(); iter.hasNext();) {
					IMediaManagerEventListener listener = iter.next();

					// Code 2003 is fixed here; every listener receives the same list of failed
					// uris.
					listener.OnMediaManagerWarning(2003/*when loading multiple items to a playlist, its possible that one or several of the media URIs that are sent fail*/,
							"When loading multiple items to a playlist, its possible that one or several of the media URIs that are sent fail",uriList);
				}
			}
			// If the completion of this response is still due, the counter is above zero, so
			// remove() only sets the flag again and teardown waits for that completion.
			if( removeRequested ) {
				removeRequested = false;

				this.remove();
			}
		}  
	}

	/**
	 * Application calls this method to register a listener for the media manager events
	 */
	protected void addListener(IMediaManagerEventListener listener) {

		Log.v(TAG, "Got registration for media manager notification...: " + listener);
		// Must be called before remove(), which sets listeners to null; the add is not made under
		// LOCK.
		listeners.add(listener);
	}

	/**
	 * To get uri(s) capability information from Location Lookup Service.
	 * @param mediaUris
	 * @param types
	 * @return
	 */
	protected boolean lookupUris(ArrayList<String> mediaUris, String types) {

		// Rejects empty input before anything is counted; mediaUris and types must not be null, or
		// these checks throw.
		if( mediaUris.size() == 0 || types.isEmpty()) {
			Log.d(TAG, "Invalid input params");
			return false;
		}

		if( capabilityInProgress ) {
			Log.e(TAG, "Capability retrival is in progress. Rejecting any more reuests at this time.");
			return false;
		}

		// The type list holds one copy of types per uri, comma-joined so the two lists line up by
		// position: three uris with types "video" give "video,video,video".
		String uriList = TextUtils.join(",", mediaUris);
		StringBuffer typeList = new StringBuffer();   
		for( int i=0;i<mediaUris.size();i++ ) {
			typeList.append(types);
			if( i<mediaUris.size()-1 ) {
				typeList.append(",");
			}
		}

		Log.v(TAG , "uri list " + uriList + " sending media manager service req...");

		//media item for verification against template method calls.. 
		requestParams.clear();

		// Fixed positions: 0 uri list, 1 type list, 2 request name.
		requestParams.add(0, uriList);
		requestParams.add(1, typeList.toString());
		requestParams.add(2, "lookup");

		Log.v(TAG , "Setting mIsRequestInProgress to true");

		// The counter is raised before the send and under LOCK, so a response that arrives while
		// loadMedia runs waits for the lock and cannot drive the counter below zero.
		synchronized (LOCK) {

			pendingRequests++;

			// 4 selects the lookup request here, while loadUris sends 1 and stopMedia sends 2 to
			// the same client.
			currentJobId = mediaManagerClient.loadMedia(uriList, typeList.toString(), this, 4,playerType,ppvToken,soundtrackCode);
		}

		return true;
	}

   /**
    * Get menu item(s) capabilities information from Location Lookup Service
    * @param mediaItems
    * @param types
    * @return
    */
	protected boolean lookupItems(List<MediaItemBase> mediaItems, String types) {
		
		// Same checks as lookupUris, but the items travel inside a MediaManagerRequest instead of
		// as joined strings.
		if( mediaItems.isEmpty() || types.isEmpty() )
		{
			Log.d(TAG, "Invalid input params");
			return false;
		}

		if( capabilityInProgress ) {
			Log.e(TAG, "Capability retrival is in progress. Rejecting any more reuests at this time.");
			return false;
		}

		// TextUtils.join uses each item's toString; this string only feeds the log line, since the
		// request carries the item list itself.
		String uriList = TextUtils.join(",",mediaItems);
		StringBuffer typeList = new StringBuffer();   
		for( int i=0;i<mediaItems.size();i++ )
		{
			typeList.append(types);
			if( i<mediaItems.size()-1 )
			{
				typeList.append(",");
			}
		}

		Log.v(TAG , "uri list " + uriList + " sending media manager service req...");

		// Built outside the lock; carries the items, the per-item type list, the ppv token and the
		// soundtrack code.
		MediaManagerRequest mmRequest = new MediaManagerRequest();
		mmRequest.setMediaItems(mediaItems);
		mmRequest.setPlayerTypes(typeList.toString());
		mmRequest.setRequestType("lookup");
		mmRequest.setPpvToken(ppvToken);
		mmRequest.setSoundtrackCode(soundtrackCode);	
		

		Log.v(TAG , "Setting mIsRequestInProgress to true");
		synchronized (LOCK) {

			pendingRequests++;

		currentJobId = mediaManagerClient.loadMediaRequest(mmRequest,this,playerType);
		}
		
		return true;
	}
	
	
	/**
	 * MediaManagerRequester method to lookUp ad information.
	 * @param mediaItem
	 * @param types
	 * @return
	 */
	protected boolean lookupAdLoad(MediaItem mediaItem, String types) {

		// A single ad item is looked up, so only null is rejected here.
		if( mediaItem == null || types.isEmpty())
		{
			Log.d(TAG, "Invalid input params");
			return false;
		}

		if( capabilityInProgress ) {
			Log.e(TAG, "Capability retrival is in progress. Rejecting any more reuests at this time.");
			return false;
		}

		Log.v(TAG , "uri = " + mediaItem.getMediaUri()  + ", sending media manager service req...");

		MediaManagerRequest mmRequest = new MediaManagerRequest();
		List<MediaItemBase> mediaItems = new ArrayList<MediaItemBase>();
		// Only the uri and category id of the ad are copied into a new MediaItemBase; types is
		// passed as given rather than repeated, and no soundtrack code is set, so the request
		// keeps its empty default.
		mediaItems.add(new MediaItemBase(mediaItem.getMediaUri(), mediaItem.getCategoryId()));
		mmRequest.setMediaItems(mediaItems);
		mmRequest.setPlayerTypes(types);
		mmRequest.setRequestType("adLoadLookup");
		mmRequest.setPpvToken(ppvToken);	
		

		Log.v(TAG , "Setting mIsRequestInProgress to true");
		synchronized (LOCK) {

			pendingRequests++;

		currentJobId = mediaManagerClient.loadMediaRequest(mmRequest,this,playerType);
		}
		
		return true;
	}

	/**
	 * To load media onto playlist service for a given list of URIs
	 * @param mediaUris
	 * @param types
	 * @return
	 */
	protected boolean loadUris(ArrayList<String> mediaUris, String types) {

		if( mediaUris.size() == 0 || types.isEmpty() )
		{
			Log.d(TAG, "Invalid input params");
			return false;
		}

		if( capabilityInProgress ) {
			Log.e(TAG, "Capability retrival is in progress. Rejecting any more reuests at this time.");
			return false;
		}

		String uriList = TextUtils.join(",", mediaUris);
		StringBuffer typeList = new StringBuffer();   
		for( int i=0;i<mediaUris.size();i++ )
		{
			typeList.append(types);
			if( i < mediaUris.size()-1)
			{
				typeList.append(",");
			}
		}

		Log.v(TAG , "uri list " + uriList + " sending media manager service req...");

		//media item for verification against template method calls.. 
		requestParams.clear();

		// Unlike lookupUris, the ppv token is stored as a fourth entry.
		requestParams.add(0, uriList);
		requestParams.add(1, typeList.toString());
		requestParams.add(2, "load");
		requestParams.add(3, ppvToken);			

		Log.v(TAG , "Setting mIsRequestInProgress to true");

		synchronized (LOCK) {

			pendingRequests++;

			// 1 selects the load request; the ppv token and soundtrack code go along as separate
			// arguments.
			currentJobId = mediaManagerClient.loadMedia(uriList, typeList.toString(), this, 1, playerType, ppvToken, soundtrackCode);
		}
		return true;
	}

	/**
	 * To load media onto playlist service for a given list of media items
	 * @param mediaItems
	 * @param types
	 * @return
	 */
	protected boolean loadItems(List<MediaItemBase> mediaItems, String types) {
		
		if( mediaItems.size() == 0 || types.isEmpty() )
		{
			Log.d(TAG, "Invalid input params");
			return false;
		}

		if( capabilityInProgress ) {
			Log.e(TAG, "Capability retrival is in progress. Rejecting any more reuests at this time.");
			return false;
		}
		// Each uri is followed by a comma and the last comma is then cut: uris a and b give "a,b,"
		// and then "a,b". The list is non-empty here, so lastIndexOf never returns -1.
		StringBuilder uriList = new StringBuilder();
		for (MediaItemBase mediaItem : mediaItems) {
		    uriList.append(mediaItem.getMediaUri()).append(",");
		}
		
		String listString = uriList.substring(0, uriList.lastIndexOf(","));
		
		StringBuffer typeList = new StringBuffer();   
		for( int i=0;i<mediaItems.size();i++ )
		{
			typeList.append(types);
			if( i < mediaItems.size()-1)
			{
				typeList.append(",");
			}
		}
		
		Log.v(TAG , "uri list " + listString + " sending media manager service req...");
		
		// listString only feeds the log line; the request carries the items themselves.
		MediaManagerRequest mmRequest = new MediaManagerRequest();
		mmRequest.setMediaItems(mediaItems);
		mmRequest.setPlayerTypes(typeList.toString());
		mmRequest.setRequestType("load");
		mmRequest.setPpvToken(ppvToken);
		mmRequest.setSoundtrackCode(soundtrackCode);

		Log.v(TAG , "Setting mIsRequestInProgress to true");

		synchronized (LOCK)
		{
			pendingRequests++;
		    currentJobId = mediaManagerClient.loadMediaRequest(mmRequest,this,playerType);
		}
		return true;
	}
	
	
	

	/**
	 * To request BW allocation for ad items
	 * @param mediaItems
	 * @param types
	 * @return
	 */
	protected boolean reallocate(List<MediaItem> mediaItems, String types) {
		// Works on full MediaItem ad items, sent through setAdItems under the request name
		// "realloc"; no soundtrack code is set.
		if( mediaItems.isEmpty() || types.isEmpty() )
		{
			Log.d(TAG, "Invalid input params");
			return false;
		}

		if( capabilityInProgress ) {
			Log.e(TAG, "Capability retrival is in progress. Rejecting any more reuests at this time.");
			return false;
		}

		StringBuilder uriList = new StringBuilder();
		for (MediaItem mediaItem : mediaItems) {
		    uriList.append(mediaItem.getMediaUri()).append(",");
		}
		
		String listString = uriList.substring(0, uriList.lastIndexOf(","));
		
		StringBuffer typeList = new StringBuffer();   
		for( int i=0;i<mediaItems.size();i++ )
		{
			typeList.append(types);
			if( i < mediaItems.size()-1)
			{
				typeList.append(",");
			}
		}
		
		// The log shows both lists, for example two items with types "video" give player types
		// "video,video".
		Log.v(TAG , "uri list " + listString + ", player types: " + typeList + " sending media manager service req...");
		
		MediaManagerRequest mmRequest = new MediaManagerRequest();
		mmRequest.setAdItems(mediaItems);
		mmRequest.setPlayerTypes(typeList.toString());
		mmRequest.setRequestType("realloc");
		mmRequest.setPpvToken(ppvToken);

		Log.v(TAG , "Setting mIsRequestInProgress to true");

		synchronized (LOCK)
		{
			pendingRequests++;
		    currentJobId = mediaManagerClient.loadMediaRequest(mmRequest,this,playerType);
		}
		
		return true;
	}

	/**
	 * To stop the media currently playing onto requested playerType
	 * @param playerTypes
	 * @return
	 */
	protected boolean stopMedia(String playerTypes) {

		// Only the player type string is checked; capabilityInProgress is not consulted, so a stop
		// can be sent while loads and lookups are being refused.
		if( playerTypes.isEmpty() ){
			Log.d(TAG, "Invalid input params");
			return false;
		}
		Log.v(TAG, "Send media stop request: " + pendingRequests); 
		Log.v(TAG, "Send media stop request: " +  playerTypes);
		Log.v(TAG , "Setting mIsRequestInProgress to true");

		synchronized (LOCK) {

			pendingRequests++;

			Log.v(TAG, "Send stop request for: " + this);
			// 2 selects the stop request; the counter is raised under LOCK before the send, as for
			// every other request.
			currentJobId = mediaManagerClient.stopMedia(playerTypes, this, 2, playerType);
		}

		return true;
	}
	
	/**
	 * Read when each later request is built; requests already sent keep the token they were built
	 * with.
	 */
	protected void setPpvToken(String ppvToken) {
		this.ppvToken = ppvToken;
	}
		
	/**
	 * Copied into later lookup and load requests; lookupAdLoad and reallocate do not send it.
	 */
	public void setSoundtrackCode(String soundtrackCode){
		this.soundtrackCode = soundtrackCode;
	}
	
	/**
	 * Private class to hold error info
	 *
	 */
	private static class ErrorInfo {

		String message;
		int code;

		public ErrorInfo(){
			code = 2002;
		}
	}
}
