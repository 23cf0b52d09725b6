package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for Extv Metadata Request Input's to Service Application
 */
public class ExtvMetadataRequestParcelable implements Parcelable{


    private RequestType mRequestType;
    /**
     * Defaults to 0 when the single-argument constructor is used.
     */
    private int mStationId;
    private String mImageUrl;

    /**
     * Constructor.
     *
     * @param aRequestType The request type.
     */
    public ExtvMetadataRequestParcelable(RequestType aRequestType){
        mRequestType = aRequestType;
    }

    /**
     * Constructor.
     *
     * @param aRequestType The request type.
     * @param aStationId Station id.
     */
    public ExtvMetadataRequestParcelable(RequestType aRequestType, int aStationId){
        mRequestType = aRequestType;
        mStationId = aStationId;
    }

    /**
     * Constructor.
     *
     * @param aRequestType The request type.
     * @param aStationId Station id.
     * @param aImageUrl Image url.
     */
    public ExtvMetadataRequestParcelable(RequestType aRequestType, int aStationId, String aImageUrl){
        mRequestType = aRequestType;
        mStationId = aStationId;
        mImageUrl = aImageUrl;
    }

    /**
     * Create a ExtvMetadataRequestParcelable from the Parcel provided.
     *
     * @param in Parcel which contains ExtvMetadataRequestParcelable.
     */
    ExtvMetadataRequestParcelable(Parcel in) {
        // Package-private, so outside this package instances come from the parcel only through
        // CREATOR.
        readFromParcel(in);
    }



    /**
     * method to read from parcelable.
     *
     * @param parcel Parcel to read from.
     */
    public void readFromParcel(Parcel parcel){
        mRequestType =  RequestType.getRequestTypeById(parcel.readInt());
        mStationId = parcel.readInt();
        mImageUrl = parcel.readString();
    }

    /**
     * method to write to parcelable.
     *
     * @param parcel Parcel to write to.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The request type goes by id rather than ordinal; a null type throws here.
        parcel.writeInt(mRequestType.getRequestTypeId());
        parcel.writeInt(mStationId);
        parcel.writeString(mImageUrl);

    }

    /**
     * Sets the Request type.
     *
     * @param aRequestType - Type of Request.
     */
    public void setRequestType(RequestType aRequestType) {
        mRequestType = aRequestType;
    }

    /**
     * Gets the Request Type.
     *
     * @return RequestType - Type of Request.
     */
    public RequestType getRequestType() {
        return this.mRequestType;
    }

    /**
     * Gets the Station id.
     *
     * @return Station id
     */
    public int getStationId() {
        return mStationId;
    }

    /**
     * Sets the Station id.
     *
     * @param aStationId Station id.
     */
    public void setStationId(int aStationId) {
        mStationId = aStationId;
    }

    /**
     * Gets the Image url.
     *
     * @return Image url
     */
    public String getImageUrl() {return mImageUrl;}

    /**
     * Sets the Image url.
     *
     * @param aImageUrl Image url.
     */
    public void setStationId(String aImageUrl) {mImageUrl = aImageUrl;}

    /**
     * Parcelable.Creator that instantiates ExtvMetadataRequestParcelable objects.
     */
    public static final Parcelable.Creator<ExtvMetadataRequestParcelable> CREATOR = new Parcelable.Creator<ExtvMetadataRequestParcelable>() {
        public ExtvMetadataRequestParcelable createFromParcel(Parcel in) {
            return new ExtvMetadataRequestParcelable(in);
        }

        public ExtvMetadataRequestParcelable[] newArray(int size) {
            return new ExtvMetadataRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString(){
        return new StringBuilder()
                .append("ExtvMetadataRequestParcelable [")
                .append("StationId=").append(mStationId)
                .append(", ImageUrl =").append(mImageUrl)
                .append("]").toString();
    }

}
