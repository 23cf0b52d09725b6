package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Generic class that can be used to form a request for retrieving components
 * from various functions of the application
 *
 */
public class ComponentRequestParcelable implements Parcelable {

    /**
     * This attribute describes the type of {@link RequestType}
     */
    private RequestType requestType;

    /**
     * This attribute represents the unique id
     */
    private String requestId = "";

    /**
     * This attribute holds the size of the request in bytes
     */
    private long requestSizeInBytes;

    /**
     * This attribute represent the request filter{@link ComponentFilterParcelable}
     */
    private ComponentFilterParcelable componentFilterParcelable;

    /**
     * @param requestType - request type based on {@link RequestType} identifying what component
     *                      is required or to be inserted or deleted
     * @param requestId - String ensuring unique operation on component
     * @param requestSizeInBytes - size of the content requested
     * @param componentFilterParcelable - {@link ComponentFilterParcelable} filter from the client
     */
    public ComponentRequestParcelable(final RequestType requestType, final String requestId,
            final long requestSizeInBytes, final ComponentFilterParcelable componentFilterParcelable) {
        this.requestType = requestType;
        this.requestId = requestId;
        this.componentFilterParcelable = componentFilterParcelable;
        this.requestSizeInBytes = requestSizeInBytes;
    }

    /**
     * Rebuilds the {@link ComponentRequestParcelable} from the given {@link Parcel}
     *
     * @param aInParcel - Parcel where the details will be present to rebuild {@link ComponentRequestParcelable}
     */
    public ComponentRequestParcelable(final Parcel aInParcel) {
        // The type is sent as its enum ordinal, so sender and receiver must share the same
        // constant order; a bad value throws ArrayIndexOutOfBoundsException.
        requestType = RequestType.values()[aInParcel.readInt()];
        requestId = aInParcel.readString();
        // Read order must match writeToParcel exactly: type, id, size, then filter.
        requestSizeInBytes = aInParcel.readLong();
        // The filter's class loader is used so the nested Parcelable class can be resolved; a null
        // filter comes back as null.
        componentFilterParcelable =
                aInParcel.readParcelable(ComponentFilterParcelable.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel aOutParcel, final int flags) {
        // A null request type throws here, since ordinal() is called on it.
        aOutParcel.writeInt(requestType.ordinal());
        aOutParcel.writeString(requestId);
        aOutParcel.writeLong(requestSizeInBytes);
        aOutParcel.writeParcelable(componentFilterParcelable, 0);
    }

    /**
     * @return the type of request based on the request
     */
    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * @return the filter of this component request
     */
    public ComponentFilterParcelable getComponentFilterParcelable() {
        return componentFilterParcelable;
    }

    /**
     * This method returns the {@link ComponentRequestParcelable}id
     * @return requestID based on the {@link ComponentRequestParcelable}
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * This method sets the {@link ComponentRequestParcelable} Id
     * @param requestId - sets the RequestId for the respective request
     */
    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    /**
     * This method returns the request size in bytes
     * @return size of the request
     */
    public long getRequestSizeInBytes() {
        return requestSizeInBytes;
    }

    @Override
    public String toString() {
        return "ComponentRequestParcelable{requestId=" + requestId + "requestType=" + requestType +
                "requestSizeInBytes=" + requestSizeInBytes + ", ComponentFilterParcelable=" +
                componentFilterParcelable + '}';
    }

    public static final Creator<ComponentRequestParcelable> CREATOR =
            new Creator<ComponentRequestParcelable>() {
                @Override
                public ComponentRequestParcelable createFromParcel(final Parcel in) {
                    return new ComponentRequestParcelable(in);
                }

                @Override
                public ComponentRequestParcelable[] newArray(final int size) {
                    return new ComponentRequestParcelable[size];
                }
            };
}
