package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the request type; nothing else crosses the parcel.
 */
public class PassengerDataRequestParcelable implements Parcelable {
    private RequestType mRequestType;

    /**
     * Constructor for request type.
     * 
     * @param requestType
     *            : Type of the request.
     */
    public PassengerDataRequestParcelable(RequestType requestType) {
        this.mRequestType = requestType;
    }

    /**
     * Constructor to deserialize the request.
     * 
     * @param passengerDataRequestParcel
     */
    public PassengerDataRequestParcelable(Parcel passengerDataRequestParcel) {
        readFromParcel(passengerDataRequestParcel);
    }

    /**
     * Method to read the passenger data values from serialized data.
     * 
     * @param passengerDataRequestParcel
     *            : Serialized data
     */
    public void readFromParcel(Parcel passengerDataRequestParcel) {
        // Reads the single int written by writeToParcel; the stored type is whatever
        // getRequestTypeById maps that id to.
        mRequestType = RequestType.getRequestTypeById(passengerDataRequestParcel.readInt());
    }

    /**
     * Method to write (or flatten) this object into a Parcel. Implementation
     * must write the data members into Parcel object.
     * 
     * @param passengerDataRequestParcel
     *            : Sink to the serialized data.
     * @param flags
     *            : flags
     */
    @Override
    public void writeToParcel(Parcel passengerDataRequestParcel, int flags) {
        // Throws when the request type is null, so every instance must have a type before it is
        // sent.
        passengerDataRequestParcel.writeInt(mRequestType.getRequestTypeId());
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     * 
     * @return a bitmask indicating the set of special object types marshaled by
     *         the Parcelable.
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

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
      // Returns only the class name, so log output does not show which request type is carried.
      return PassengerDataRequestParcelable.class.getSimpleName();
    }

	/**
     * AIDL helper code for de-serialization
     */
    public static final Parcelable.Creator<PassengerDataRequestParcelable> CREATOR = new Parcelable.Creator<PassengerDataRequestParcelable>() {
        public PassengerDataRequestParcelable createFromParcel(
                Parcel passengerDataRequestParcel) {
            return new PassengerDataRequestParcelable(passengerDataRequestParcel);
        }

        public PassengerDataRequestParcelable[] newArray(int size) {
            return new PassengerDataRequestParcelable[size];
        }
    };

}
