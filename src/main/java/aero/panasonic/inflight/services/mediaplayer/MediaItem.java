/*
 * Holds one playable entry, which is either a single stream or a group whose children are walked
 * in order with a cursor. The cursor starts at -1. moveToNext advances it, and getCurrentItem
 * returns the child it points at, or the item itself when there are no children.
 * resolveMediaLocation, releaseMediaLocation and closeProvider share one lazily created DRM
 * provider, which turns the source URL into a playable location and later tears it down.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementItem;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;

class MediaItem {

	private String TAG = MediaItem.class.getSimpleName();

	private String mediaUri = null;
	private String sourceUrl = null;
    private String parentMediaUri;
	private String capability = null;
	private DRMProvider drmProvider=null;
	private String mSoundTrack = null;
	private String mSubtitle = null;
	/**
	 * Cursor into children. -1 means no child is selected yet, so the first moveToNext lands on
	 * index 0.
	 */
	private int currentIndex = -1;
	private ArrayList<MediaItem> children;
    private boolean advertisement = false;
    private String mCategoryId = "";	
    private AdvertisementItem advertisementItem;	
    private int groupIndex; 
    private String extraInfo = "";
    
    protected MediaItem(final String m_mediaUri, final String m_sourceUrl, final String m_parentMediaUri,
    		final String m_capability, final String m_soundTrack, final String m_category) {
        this.mediaUri = m_mediaUri;
        this.sourceUrl = m_sourceUrl;
        this.parentMediaUri = m_parentMediaUri;
        this.capability = m_capability;
        this.mSoundTrack = m_soundTrack;
        this.mCategoryId = m_category;
    }

    /**
     * @return index of the current child item
     */
    protected int getCurrentIndex() {
        return currentIndex;
    }
    
    void setCurrentIndex(final int index) { currentIndex = index; }

    /**
     * @return current media item to be played
     */
    protected MediaItem getCurrentItem() {
        // With children present, currentIndex must already lie inside the list, as set by
        // moveToNext or setCurrentIndex.
        if (hasChildren()) {
	    return children.get(currentIndex);
	} else {
	    return this;
	}
    }

    boolean hasChildren() {
        boolean retVal = false;
        if (children != null && children.size() > 0) {
            retVal = true;
        }
        return retVal;
    }

    protected boolean hasNext() {
        boolean retVal = true;
        
        // With three children the last valid index is 2, so a cursor at 1 may advance but one at 2
        // may not. An empty list also yields false, because -1 >= -1.
        if (children == null ||
            currentIndex >= (children.size() - 1)) {
            retVal = false;
        }
        
        return retVal;
    }
    
    protected MediaItem moveToNext() {

    	// Stays null when there is no further child, and the cursor is then left unchanged.
    	MediaItem retMediaItem = null;

        if (hasNext()) {
            // move next
        	++currentIndex;
            retMediaItem = children.get(currentIndex);
        }
        
        return retMediaItem;
    }
    
    protected void setChildren(final ArrayList<MediaItem> m_Children) {
		this.children = m_Children;
	}
  
	protected String resolveMediaLocation() {

		// The provider is built once from the capability string and reused until closeProvider
		// clears it.
		if(drmProvider == null){
			drmProvider = DrmCapabilityChecker.createDrmProvider(capability);
		}

		String resolvedUrl = "";
		if(drmProvider == null) {
			Log.e(TAG, "Failed to get DRM provider object.");
		}
		else {
			resolvedUrl = drmProvider.createMediLocation(sourceUrl);
		}

        return resolvedUrl;
	}

	boolean isAdvertisement() {
		return advertisement;
	}

	void setAdvertisement(final boolean isAdvertisement) {
		this.advertisement = isAdvertisement;
	}
	
	protected int indexOfFirstContent() {
		// Falls back to 0 when every child is an advertisement or the list is empty, so that case
		// looks the same as a first child that is content.
		int retVal = 0;
		
		// Get index of first non advertisement item 
		for (int index = 0; index < children.size(); index++) {			if (!children.get(index).isAdvertisement()) {				retVal = index;				break;			}
		}
		
		return retVal;
	}

	protected int getGroupIndex() {
	    return groupIndex;
	}

	protected void setGroupIndex(final int m_groupIndex) {
		this.groupIndex = m_groupIndex;
	}
	
	protected String getSourceUrl() {
		return sourceUrl;
	}

	protected String getMediaUri() {
		return mediaUri;
	}
	
	protected String getParentMediaUri() {
		return parentMediaUri;
	}
	
	protected String getCapability() {
		return capability;
	}
	
	protected void releaseMediaLocation() {
		// Nothing is released when resolveMediaLocation never ran or the provider was already
		// closed.
		if(drmProvider != null){
			drmProvider.destroyMediaLocation(sourceUrl);
		}
	}
	protected void setSoundTrack(final String m_SoundTrack) {
		this.mSoundTrack = m_SoundTrack;
	}
	protected void setSubtitle(final String m_Subtitle) {
		this.mSubtitle = m_Subtitle;
	}

	protected void closeProvider() {
		if(drmProvider != null) {
			drmProvider.close();
			// Cleared so that a later resolveMediaLocation builds a fresh provider.
			drmProvider = null;
		}
	}
	
	protected String getCategoryId() {
		return mCategoryId;
	}
	
	protected void setAdvertisementItem(final AdvertisementItem item) {
		this.advertisementItem = item;
	}
	
	protected AdvertisementItem getAdvertisementItem() {		
		// Never returns null. When nothing was set, each call gets a new empty instance, and that
		// instance is not stored.
		return advertisementItem != null ? advertisementItem : new AdvertisementItem();
	}
	
	protected void setExtraInfo(final String extraInfo) {
		this.extraInfo = extraInfo;
	}
	
	protected String getExtraInfo() {
		return extraInfo;
	}
		
	@Override
	public String toString() {
		return TAG + ": MediaItem: " + getMediaUri() + ", CategoryId: " + mCategoryId;	//NON-NLS  
	}		

	@Override
	public boolean equals(final Object obj) {
		boolean isEqual = false;
		if (obj instanceof MediaItem) {
			MediaItem mediaItem = (MediaItem) obj;
			// Two items match when both the media URI and the category ID agree, ignoring case.
			// The same media under different categories therefore counts as different.
			if (mediaItem.getMediaUri().equalsIgnoreCase(mediaUri) && mediaItem.getCategoryId().equalsIgnoreCase(mCategoryId)) {
				isEqual = true;
				Log.v(TAG, "media item : " + mediaItem.getMediaUri() + " is equal to current media: " + mediaUri); //NON-NLS
			}
		}
		
		return isEqual;
	}	
}
