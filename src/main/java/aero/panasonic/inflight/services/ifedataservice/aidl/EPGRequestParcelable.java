package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for EPG Input's to Service Application
 */
public class EPGRequestParcelable implements Parcelable {

    private RequestType mRequestType;

    private EPGFilterParcelable mEpgFilterParcelable;

    ///Constructor.
    public EPGRequestParcelable(RequestType aRequestType){
        // No filter; writeParcelable then writes a null marker, and the receiver reads the filter
        // back as null.
        mRequestType = aRequestType;
        mEpgFilterParcelable = null;
    }

    ///Constructor.
    public EPGRequestParcelable(RequestType aRequestType, EPGFilterParcelable requestFilter){
        mRequestType = aRequestType;
        mEpgFilterParcelable = requestFilter;
    }

    /**
     * Create a EPGRequestParcelable from the Parcel provided.
     *
     * @param in Parcel which contains EPGRequestParcelable.
     */
    public EPGRequestParcelable(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel dest) {
        // The request type travels as its id, matching writeToParcel; the filter is read with its
        // own class loader so the nested type resolves.
        mRequestType =  RequestType.getRequestTypeById(dest.readInt());
        mEpgFilterParcelable = dest.readParcelable(EPGFilterParcelable.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Throws a NullPointerException if the request type is null; a null filter, by contrast,
        // is allowed.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeParcelable(mEpgFilterParcelable,0);
    }

    /**
     * Gets the Request type.
     *
     * @return Type of Request.
     */
    public RequestType getRequestType() {
        return this.mRequestType;
    }

    /**
     * Sets the Request type.
     *
     * @param aRequestType - Type of Request.
     */
    public void setRequestType(RequestType aRequestType){
        mRequestType = aRequestType;
    }

    /**
     * Sets the Request Filter for  the EPG Request type.
     *
     * @param aRequestFilter EPG Request Filter
     */
    public void setRequestFilter(EPGFilterParcelable aRequestFilter){
        mEpgFilterParcelable = aRequestFilter;
    }

    /**
     * Gets the Request Filter for  the EPG .
     *
     * @return EPGFilterParcelable.
     */
    public EPGFilterParcelable getEPGFilterParcelable(){
        return mEpgFilterParcelable;
    }

    /**
     * Parcelable.Creator that instantiates EPGRequestParcelable objects.
     */
    public static final Parcelable.Creator<EPGRequestParcelable> CREATOR = new Parcelable.Creator<EPGRequestParcelable>() {

        public EPGRequestParcelable createFromParcel(Parcel in) {
            return new EPGRequestParcelable(in);
        }

        public EPGRequestParcelable[] newArray(int size) {
            return new EPGRequestParcelable[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder eSWRequest = new StringBuilder()
                .append("EPGRequestParcelable [ ")
                .append("RequestType=").append(mRequestType)
                .append("Filter =").append(mEpgFilterParcelable)
                .append("]");
        return eSWRequest.toString();
    }


}
