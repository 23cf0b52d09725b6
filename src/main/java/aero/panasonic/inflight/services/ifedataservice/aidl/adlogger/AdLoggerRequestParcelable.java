/*
 * Carries one advertisement log request across a Binder call as a Parcelable. The
 * AdvertisementItem constructor copies the item's id, zone path, language and elapsed duration,
 * sets the destination type to "impression" and keeps the event type only as its enum ordinal. The
 * receiving side rebuilds the object through CREATOR, so writeToParcel and readFromParcel must
 * handle the fields in the same order, with the request type id first. The setters let a caller
 * change any field before the object is written.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.adlogger;

import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementItem;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class AdLoggerRequestParcelable implements Parcelable {


    /**
     * Sent as its numeric id, so it must be non-null before writeToParcel runs, or that call
     * throws a NullPointerException.
     */
    private RequestType mRequestType;
    /**
     * Both constructors assign every field, so these initial values never reach a caller.
     */
    private String adId           = "";
    private String zonePath = "";
    private String language  = "";
    private String destinationType   = "";
    private long elapsedDuration = -1;
    /**
     * Holds the ordinal of the item's event type enum, so its meaning depends on that enum's
     * declaration order; reordering the constants changes what a stored number means.
     */
    private int eventType;


    public static final Parcelable.Creator<AdLoggerRequestParcelable> CREATOR = new Parcelable.Creator<AdLoggerRequestParcelable>() {
        public AdLoggerRequestParcelable createFromParcel(Parcel in) {
            return new AdLoggerRequestParcelable( in );
        }

        public AdLoggerRequestParcelable[] newArray(int size) {
            return new AdLoggerRequestParcelable[size];
        }
    };

    public AdLoggerRequestParcelable(RequestType requestType, AdvertisementItem advertisementRequest){
        mRequestType = requestType;
        adId = advertisementRequest.getAdvertisementId();
        zonePath = advertisementRequest.getZonePath();
        // Always "impression" here, whatever the item holds; only setDestinationType can change
        // it.
        destinationType = "impression";
        language = advertisementRequest.getLanguage();
        elapsedDuration = advertisementRequest.getElapsedDuration();
        // Throws a NullPointerException if the item returns no event type, because ordinal() is
        // called on the result directly.
        eventType = advertisementRequest.getEventType().ordinal();
    }

    public AdLoggerRequestParcelable(Parcel in ) {
        readFromParcel( in );
    }

    public void readFromParcel(Parcel in ) {
        // Reads in exactly the order writeToParcel writes: type id, ad id, zone path, destination
        // type, language, duration, event type. Destination type comes before language here,
        // unlike in the field declarations.
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        adId = in.readString();
        zonePath  = in.readString();
        destinationType = in.readString();
        language = in.readString();
        elapsedDuration = in.readLong();
        eventType = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel. A new field has to be added at the same
        // position in both methods, or every later field is read into the wrong place.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(adId);
        dest.writeString(zonePath);
        dest.writeString(destinationType);
        dest.writeString(language);
        dest.writeLong(elapsedDuration);
        dest.writeInt(eventType);

    }

    /**
     * @return The request Type
     */
    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * @param requestType the request Type to set
     */
    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }


    /**
     * @return The advertisement id
     */
    public String getAdId() {
        return adId;
    }

    /**
     * @param adId the advertisement id to set
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * @return The zone path
     */
    public String getZonePath() {
        return zonePath;
    }

    /**
     * @param path the zone path to set
     */
    public void setZonePath(String path) {
        this.zonePath = path;
    }

    /**
     * @return The Language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @param language the Language to set
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * @return The Destination Type
     */
    public String getDestinationType() {
        return destinationType;
    }

    /**
     * @param type the Destination Type to set
     */
    public void setDestinationType(String type) {
        this.destinationType = type;
    }


    /**
     * @return The elapsed duration
     */
    public long getElapsedDuration() {
        return elapsedDuration;
    }

    /**
     * @param ed the elapsed duration to set
     */
    public void setElapsedDuration(long ed) {
        this.elapsedDuration = ed;
    }

    /**
     * @return The event type ordinal
     *
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * @param et the event type ordinal to set
     */
    public void setEventType(int et) {
        this.eventType = et;
    }

    @Override
    public String toString()
    {
        return "AdLoggerRequestParcelable [" +
                "RequestType=" +
                mRequestType +
                ", " +
                "Ad id = "+
                adId+
                ", "+
                "zone path = " +
                zonePath +
                ", " +
                "type = "+
                destinationType +
                ", " +
                "Elapsed duration = "+
                elapsedDuration +
                ", " +
                "Event type = "+
                eventType +
                " ]";
    }
}
