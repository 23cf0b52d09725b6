/*
 * Wraps a routes-information request for Binder transport: a request type and an optional
 * RoutesFilterParcelable. writeToParcel sends the type as its integer ID and then nests the filter
 * with writeParcelable. CREATOR rebuilds the request by mapping the ID back to a RequestType and
 * letting the nested filter's own CREATOR restore the filter.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class RoutesInfoRequestParcelable implements Parcelable {

    private RequestType mRequestType;
    private RoutesFilterParcelable mRoutesFilterParcelable;

    /**
     * Leaves the filter null; writeParcelable records the null, so the receiver also gets a null
     * filter.
     */
    public RoutesInfoRequestParcelable(RequestType requestType) {
        this.mRequestType = requestType;

    }

    public RoutesInfoRequestParcelable(RequestType requestType,
            RoutesFilterParcelable routesFilterParcelable) {
        this.mRequestType = requestType;
        this.mRoutesFilterParcelable = routesFilterParcelable;
    }

    /**
     * Constructor to deserialize routes info requests
     */
    public RoutesInfoRequestParcelable(Parcel routesSendParcel) {
        readFromParcel(routesSendParcel);
    }

    public void readFromParcel(Parcel routesSendParcel) {
        mRequestType = RequestType.getRequestTypeById(routesSendParcel.readInt());
        // Passing the filter's class loader lets the Parcel find RoutesFilterParcelable's CREATOR
        // from the class name written alongside it.
        mRoutesFilterParcelable = (RoutesFilterParcelable) routesSendParcel
                .readParcelable(RoutesFilterParcelable.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type ID goes first because readFromParcel reads the int before the nested
        // parcelable; mRequestType must not be null at this point.
        dest.writeInt(mRequestType.getRequestTypeId());
        // Flags of 0 reach the nested filter's writeToParcel, which does not use them.
        dest.writeParcelable(mRoutesFilterParcelable, 0);
    }

    /**
     * @return the Request Type
     */
    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * @param requestType the requestType to set
     */
    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }

    /**
     * @return the Routes Filter
     */
    public RoutesFilterParcelable getRoutesFilterParcelable() {
        return mRoutesFilterParcelable;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
      return "EPGRequestParcelable [ RequestType=" +
          mRequestType + "]";
    }

    public static final Parcelable.Creator<RoutesInfoRequestParcelable> CREATOR = new Parcelable.Creator<RoutesInfoRequestParcelable>() {
        public RoutesInfoRequestParcelable createFromParcel(Parcel routesSendParcel) {
            return new RoutesInfoRequestParcelable(routesSendParcel);
        }

        public RoutesInfoRequestParcelable[] newArray(int size) {
            return new RoutesInfoRequestParcelable[size];
        }
    };



}
