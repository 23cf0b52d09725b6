package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable metadata request. This class provides the RequestType and related
 * data for requesting Metadata service.
 */
public class MetadataRequestParcelable implements Parcelable {
    private RequestType mRequestType;
    private MetadataFilterParcelable mMetadataFilterParcelable;

    /**
     * Constructor for request type.
     * @param requestTypeId : Type of request specified in the MetadataRequest
     */
    public MetadataRequestParcelable(int requestTypeId) {
        // The id is resolved here, so the stored RequestType depends on what getRequestTypeById
        // returns for an id it does not know.
        this.mRequestType = RequestType.getRequestTypeById(requestTypeId);
        this.mMetadataFilterParcelable = null;
    }
    
    /**
     * Constructor to deserialize the request.
     * @param metadataRequestParcel
     */
    public MetadataRequestParcelable(Parcel metadataRequestParcel) {
        // Every field is filled from the parcel, so the parcel must hold exactly what
        // writeToParcel wrote, in the same order.
        readFromParcel(metadataRequestParcel);
    }

    /**
     * Constructor for request type and filter params needed for request
     * processing.
     * @param requestTypeId : ID of the request type.
     * @param requestFilter :  Filter parameter required in metadata service.
     */
    public MetadataRequestParcelable(int requestTypeId, MetadataFilterParcelable requestFilter) {
        this.mRequestType = RequestType.getRequestTypeById(requestTypeId);
        this.mMetadataFilterParcelable = requestFilter;
    }

    /**
     * Method to read the Metadata values from serialized data.
     * @param metadataRequestParcel : Serialized data
     */
    public void readFromParcel(Parcel metadataRequestParcel) {
        // Reads must follow the write order: the int request type id first, then the filter.
        mRequestType = RequestType.getRequestTypeById(metadataRequestParcel.readInt());
        // The filter was written with writeParcelable and may come back null; the class loader
        // given lets the filter class be found.
        mMetadataFilterParcelable = metadataRequestParcel.readParcelable(MetadataFilterParcelable.class
                .getClassLoader());
    }

    /**
     * Method to write (or flatten) this object into a Parcel. Implementation
     * must write the data members into Parcel object.
     * @param metadataRequestParcel : Sink to the serialized data.
     * @param flags : flags
     */
    @Override
    public void writeToParcel(Parcel metadataRequestParcel, int flags) {
        // This throws if no request type is set, so a request must always carry one before it is
        // sent.
        metadataRequestParcel.writeInt(mRequestType.getRequestTypeId());
        // A null filter is allowed here and is read back as null.
        metadataRequestParcel.writeParcelable(mMetadataFilterParcelable, 0);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     * @return a bitmask indicating the set of special object types marshaled
     *         by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // getters and setters
    public RequestType getRequestType() {
        return this.mRequestType;
    }

    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }

    /**
     * Setter method for MetadataFilterParcelable.
     * @param requestFilter : Request Filter parameter to set
     */
    public void setRequestFilter(MetadataFilterParcelable requestFilter) {
        mMetadataFilterParcelable = requestFilter;
    }

    /**
     * Getter method for MetadataFilterParcelable
     * @return MetadataFilterParcelable : Request Filter parameter to get.
     */
    public MetadataFilterParcelable getMetadataFilterParcelable() {
        return mMetadataFilterParcelable;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "MetadataRequestParcelable [mRequestType=" + this.mRequestType
                + ", mMetadataFilterParcelable=" + mMetadataFilterParcelable + "]";
    }

    /** AIDL helper code for de-serialization */
    public static final Parcelable.Creator<MetadataRequestParcelable> CREATOR =
            new Parcelable.Creator<MetadataRequestParcelable>() {
                // The AIDL layer calls this to rebuild a request on the receiving side.
                public MetadataRequestParcelable createFromParcel(Parcel metadataRequestParcel) {
                    return new MetadataRequestParcelable(metadataRequestParcel);
                }

                public MetadataRequestParcelable[] newArray(int size) {
                    return new MetadataRequestParcelable[size];
                }
            };

}
