/*
 * Callback contract through which a media manager reports that loading, deallocation, reallocation
 * and lookups have finished, and reports errors and warnings. Several callbacks carry lists of
 * items or identifiers that were judged invalid.
 */
package aero.panasonic.inflight.services.mediaplayer;

import java.util.ArrayList;

interface IMediaManagerEventListener   {

	public void OnLoadComplete(ArrayList<MediaItem> invalidGUIDList) ;
	public void OnDeallocationComplete();
	public void OnReallocationComplete();
	public void OnMediaManagerError(int errorCode, String errorDesc, ArrayList<String> invalidGUIDList) ;
	public void OnMediaManagerWarning(int warningCode, String warningDesc, ArrayList<String> invalidGUIDList) ;
	public void OnLookUpComplete(ArrayList<MediaItem> invalidMediaGUIDList) ;
	public void onMediaAdLoadLookUpComplete(ArrayList<MediaItem> pMediaAdList);
	
}
