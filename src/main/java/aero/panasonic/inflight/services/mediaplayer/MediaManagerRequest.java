package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.media.MediaItemBase;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaManagerRequest class holds service call parameters
 */
class MediaManagerRequest
{
    /**
     * Only used as the prefix of toString().
     */
    private static final String TAG = "ag"; 
    private String mSoundtrackCode = "";
    /**
     * The setters store the lists passed in, so later changes by the caller show up in this
     * request.
     */
    private List<MediaItemBase> mediaItems = new ArrayList<MediaItemBase>();
    private List<MediaItem> adItems = new ArrayList<MediaItem>();
    private String playerTypes = new String();
    private String requestType;
    /**
     * Empty defaults keep toString() and URL building from printing null until setters replace
     * them.
     */
    private String ppvToken = new String(); 
    
    MediaManagerRequest(){
    	mSoundtrackCode = "";
    }
  
    /**
	 * get method for mediaItems
	 *
	 * @return the mediaItems
	 */
	public List<MediaItemBase> getMediaItems()
	{
		return mediaItems;
	}

	/**
	 * set method for mediaItems
	 *
	 * @param mediaItems the mediaItems to set
	 */
	public void setMediaItems(List<MediaItemBase> mediaItems)
	{
		this.mediaItems = mediaItems;
	}
	
	public void setAdItems(List<MediaItem> items){
		 adItems = items;
	}
	 
	public List<MediaItem> getAdItems(){
		return adItems;
	}
	
	/**
	 * get method for playerTypes
	 *
	 * @return the playerTypes
	 */
	public String getPlayerTypes()
	{
		return playerTypes;
	}

	/**
	 * set method for playerTypes
	 *
	 * @param playerTypes the playerTypes to set
	 */
	public void setPlayerTypes(String playerTypes)
	{
		this.playerTypes = playerTypes;
	}

	/**
	 * get method for requestType
	 *
	 * @return the requestType
	 */
	public String getRequestType()
	{
		return requestType;
	}

	/**
	 * set method for requestType
	 *
	 * @param requestType the requestType to set
	 */
	public void setRequestType(String requestType)
	{
		this.requestType = requestType;
	}

	/**
	 * get method for ppvToken
	 *
	 * @return the ppvToken
	 */
	public String getPpvToken()
	{
		return ppvToken;
	}

	/**
	 * set method for ppvToken
	 *
	 * @param ppvToken the ppvToken to set
	 */
	public void setPpvToken(String ppvToken)
	{
		this.ppvToken = ppvToken;
	}
	
	void setSoundtrackCode(String soundtrackCode) {
		this.mSoundtrackCode = soundtrackCode;
	}

	String getSoundtrackCode() {
		return mSoundtrackCode;
	}

	@Override
	public String toString() {
		return TAG + " : " + "MediaItemBaseList: " + mediaItems + ", MediaItem: " +adItems+", Type List: "+playerTypes+", MediaManagerRequestType: "+requestType+", ppvToken: "+ppvToken + ", soundtrack Code: " + mSoundtrackCode;
	}
}
