/*
 * Holds the details of one advertisement to be logged. The id, zone path and destination are set
 * at construction; the language, elapsed duration and event type can be changed later. The
 * controller needs a non-empty id and zone path before it dispatches an item, and the item goes
 * into the request parcel.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.utils.Log;

/**
 *
 * value object for advertisement item details provided by user
 *
 */
public class AdvertisementItem {

    private String TAG = AdvertisementItem.class.getSimpleName();

    private String advertisementId = "";
    private String zonePath = "";
    private String destinationType = "";
    private String destinationName = "";
    private String mLanguage = "";
    /**
     * Stays at -1 until setElapsedDuration is called.
     */
    private long elapsedDuration = -1;
    private AdEventType eventType = AdEventType.START;


    /**
     * Leaves the id and zone path empty, so logImpression will not dispatch such an item until
     * they are set.
     */
    public AdvertisementItem(){}

    public AdvertisementItem(String adId, String zonePath, String destinationType, String destinationName, String language) {
        // Values are stored as given; a null id or zone path also stops logImpression from
        // dispatching.
        this.advertisementId = adId;
        this.zonePath = zonePath;
        this.destinationType = destinationType;
        this.destinationName = destinationName;
        this.mLanguage = language;

        Log.v(TAG, "AdvertisementItem: " + adId + ", " + zonePath + ", " + destinationName + ", "+ destinationType +", "+ language);
    }

    public String getAdvertisementId() {
        return advertisementId;
    }

    public String getZonePath() {
        return zonePath;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getLanguage() {
        return mLanguage;
    }
    public long getElapsedDuration() {
        return elapsedDuration;
    }

    public void setElapsedDuration(long elapsedDuration) {
        this.elapsedDuration = elapsedDuration;
    }

    public AdEventType getEventType() {
        return eventType;
    }

    public void setEventType(AdEventType eventType) {
        this.eventType = eventType;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    @Override
    public String toString() {
        // Only the id, language, event type and duration are included; the zone path and
        // destination are left out.
        return TAG + ": adId: " + advertisementId + ", Language: "+ mLanguage + ", Event type: "+eventType+", Elapsed duration: "+elapsedDuration;
    }
}
