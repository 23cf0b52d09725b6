package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connecting Gate Request Parcelable, used to Parcel the Connecting Gate Request parameters
 */
public class ConnectingGateRequestParcelable implements Parcelable {

    /**
     * Request Type is to identify the request from Client Side
     */
    private RequestType mRequestType;

    /**
     * Language in which the Content are requested
     */
    private String language;

    /**
     * Order in which the values are sorted
     */
    private String mSortOrder;

    /**
     * Field by which the values are sorted
     */
    private String mSortField;

    /**
     * Rebuild the {@link ConnectingGateRequestParcelable} from the given {@link Parcel}
     *
     * @param parcel Parcel instance
     */
    public ConnectingGateRequestParcelable(final Parcel parcel) {
        // Delegates to readFromParcel, which must read fields in the same order writeToParcel
        // writes them.
        readFromParcel(parcel);
    }

    /**
     * Language and both sort fields stay null; writeString and readString carry those nulls across
     * unchanged.
     */
    public ConnectingGateRequestParcelable(final RequestType connectingGateRequest) {
        this.mRequestType = connectingGateRequest;
    }
    /**
     *
     * @param requestType type of the request
     * @param language language of the requested content
     * @param sortOrder sort order
     * @param sortField sort field
     */
    public ConnectingGateRequestParcelable(final RequestType requestType,
            final String language, final String sortOrder, final String sortField) {
        this.mRequestType = requestType;
        this.language = language;
        this.mSortOrder = sortOrder;
        this.mSortField = sortField;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field and the Parcelling sequence should match with {@link ConnectingGateRequestParcelable#writeToParcel} method
     *
     * @param aInParcel Parcel instance
     */
    public void readFromParcel(final Parcel aInParcel) {
        // The type is sent as its request type id, not its ordinal, so it must be written with
        // getRequestTypeId.
        mRequestType = RequestType.getRequestTypeById(aInParcel.readInt());
        language = aInParcel.readString();
        mSortOrder = aInParcel.readString();
        mSortField = aInParcel.readString();
    }

    @Override
    public void writeToParcel(final Parcel aOutParcel, final int flags) {
        // A null request type throws here.
        aOutParcel.writeInt(mRequestType.getRequestTypeId());
        aOutParcel.writeString(language);
        aOutParcel.writeString(mSortOrder);
        aOutParcel.writeString(mSortField);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public String getLanguage() {
        return language;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    public String getSortField() {
        return mSortField;
    }

    @Override
    public String toString() {
        return "ConnectingGateRequestParcelable [RequestType=" + mRequestType
                + "Language =" + language + "Sort Order = " + mSortOrder
                + "Sort Field = " + mSortField
                + "]";
    }

    // Method to recreate a ConnectingGateRequestParcelable from a Parcel
    public static final Creator<ConnectingGateRequestParcelable> CREATOR =
            new Parcelable.Creator<ConnectingGateRequestParcelable>() {
                @Override
                public ConnectingGateRequestParcelable createFromParcel(final Parcel aInParcel) {
                    return new ConnectingGateRequestParcelable(aInParcel);
                }
                @Override
                public ConnectingGateRequestParcelable[] newArray(final int size) {
                    return new ConnectingGateRequestParcelable[size];
                }
            };
}
