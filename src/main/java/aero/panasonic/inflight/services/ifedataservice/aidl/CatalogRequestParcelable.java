package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This acts as a wrapper for catalog requests from clients
 *
 */
public class CatalogRequestParcelable implements Parcelable{
    
    /**
     * This attribute describes the type of {@link RequestType}
     */
    private RequestType requestType;
    
    /**
     *This attribute describes the Request filters
     */
    private CatalogFilterParcelable shoppingFilterParcelable;
    
    /**
     * The filter is stored by reference and may be null; writeParcelable and readParcelable carry
     * a null through.
     */
    public CatalogRequestParcelable(final RequestType requestType,CatalogFilterParcelable shoppingFilterParcelable) {
        this.requestType =  requestType;
        this.shoppingFilterParcelable =  shoppingFilterParcelable;
    }
    
    /**
     * Rebuilds the {@link CatalogRequestParcelable} from the given {@link Parcel}
     * @param aInParcel
     */
    public CatalogRequestParcelable(final Parcel aInParcel) {
        // The type travels as its enum ordinal, so both ends must share the same RequestType
        // constant order; an out-of-range value throws ArrayIndexOutOfBoundsException.
        requestType = RequestType.values()[aInParcel.readInt()];
        // The filter's own class loader is passed so the nested CatalogFilterParcelable class can
        // be found when unparcelling.
        shoppingFilterParcelable = aInParcel.readParcelable(CatalogFilterParcelable.class.getClassLoader());
    }
    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(final Parcel aOutParcel, final int flags) {
      // Writes the ordinal, matching the values() lookup in the Parcel constructor rather than the
      // id lookup used by other requests; a null type throws here.
      aOutParcel.writeInt(requestType.ordinal());
      aOutParcel.writeParcelable(shoppingFilterParcelable, 0);
    }
    
    /**
     * @return the type of request received in {@link RequestType} based on the request 
     */
    public RequestType getRequestType() {
        return requestType;
    }


    /**
     * Returns the filters required for the Catalog requests.
     * @return
     */
    public CatalogFilterParcelable getShoppingFilterParcelable() {
        return shoppingFilterParcelable;
    }

    @Override
    public String toString() {
        return "ShoppingRequestParcelable{" + "requestType=" + getRequestType() +
        ", shoppingRequestFilter=" + getShoppingFilterParcelable() + '}';
    }

    public static final Parcelable.Creator<CatalogRequestParcelable> CREATOR = new Parcelable.Creator<CatalogRequestParcelable>() {
        public CatalogRequestParcelable createFromParcel(final Parcel aInParcel) {
            return new CatalogRequestParcelable(aInParcel);
        }

        public CatalogRequestParcelable[] newArray(final int size) {
            return new CatalogRequestParcelable[size];
        }
    };

}
