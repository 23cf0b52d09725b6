/*
 * Pairs a crew cart request type with its CrewCartFilterParcelable so both cross a process
 * boundary as one object. writeToParcel sends the type as its numeric id followed by the nested
 * filter, and the Parcel constructor maps the id back to a RequestType and reads the filter with
 * its own class loader.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for Crew Cart Calling for Input's to Service Application: one of the
 * REQUEST_CREW_CART_* types and its filter.
 */
public class CrewCartRequestParcelable implements Parcelable {

    /**
     * Crosses the process boundary as its getRequestTypeId().
     */
    private RequestType mRequestType;

    private CrewCartFilterParcelable mFilterParcelable;

    public CrewCartRequestParcelable(RequestType aRequestType, CrewCartFilterParcelable aFilterParcelable) {
        mRequestType = aRequestType;
        mFilterParcelable = aFilterParcelable;
    }

    public CrewCartRequestParcelable(Parcel in) {
        // The int written by writeToParcel is mapped back to the enum with
        // RequestType.getRequestTypeById.
        mRequestType = RequestType.getRequestTypeById(in.readInt());
        // Passing the filter class's loader lets readParcelable find that class's CREATOR when
        // rebuilding the nested object.
        mFilterParcelable = in.readParcelable(CrewCartFilterParcelable.class.getClassLoader());
    }

    public static final Parcelable.Creator<CrewCartRequestParcelable> CREATOR = new Parcelable.Creator<CrewCartRequestParcelable>() {
        public CrewCartRequestParcelable createFromParcel(Parcel in) {
            return new CrewCartRequestParcelable(in);
        }

        public CrewCartRequestParcelable[] newArray(int size) {
            return new CrewCartRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // mRequestType must be non-null here, or writing throws NullPointerException; a null
        // filter is written by writeParcelable and read back as null.
        parcel.writeInt(mRequestType.getRequestTypeId());
        parcel.writeParcelable(mFilterParcelable, 0);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public CrewCartFilterParcelable getFilterParcelable() {
        return mFilterParcelable;
    }
}
