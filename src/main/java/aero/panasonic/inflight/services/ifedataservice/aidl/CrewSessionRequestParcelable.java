package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for Crew Session Calling for Input's to Service Application
 */
public class CrewSessionRequestParcelable implements Parcelable {
	
	/**
	 * Constructor.
	 *
	 * @param requestType Type of Request.
	 * @param crewSessionFilterParcelable Filter for session.
	 */
	public CrewSessionRequestParcelable(RequestType requestType, CrewSessionFilterParcelable crewSessionFilterParcelable) {
		this.requestType = requestType;
		this.sessionFilterParcelable = crewSessionFilterParcelable;
	}
	
	/**
	 * Create a CrewSessionRequestParcelable from the Parcel provided.
	 *
	 * @param in Parcel which contains CrewSessionRequestParcelable.
	 */
	public CrewSessionRequestParcelable(Parcel in) {
		// Decodes the request type by enum ordinal, unlike the classes that use
		// getRequestTypeById. Reordering or inserting RequestType constants changes the meaning of
		// values already sent, and an ordinal out of range throws ArrayIndexOutOfBoundsException.
		requestType = RequestType.values()[in.readInt()];
		// The class loader of the filter type is passed so the nested parcelable can be found when
		// it is unmarshalled; a null filter written by writeParcelable reads back as null.
		sessionFilterParcelable = in.readParcelable(CrewSessionFilterParcelable.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<CrewSessionRequestParcelable> CREATOR = new Parcelable.Creator<CrewSessionRequestParcelable>() {
		public CrewSessionRequestParcelable createFromParcel(Parcel in) {
			return new CrewSessionRequestParcelable(in);
		}
		
		public CrewSessionRequestParcelable[] newArray(int size) {
			return new CrewSessionRequestParcelable[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Write the data into the Parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay ordinal-based to match the constructor that reads this parcel.
		dest.writeInt(requestType.ordinal());
		dest.writeParcelable(sessionFilterParcelable,0);
	}
	
	/**
	 * Gets the Request type.
	 *
	 * @return Type of Request.
	 */
	public RequestType getRequestType() {
		return requestType;
	}
	
	/**
	 * Gets the session filter.
	 *
	 * @return Filter for session.
	 */
	public CrewSessionFilterParcelable getSessionFilterParcelable() {
		return sessionFilterParcelable;
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("CrewSessionRequestParcelable {")
		.append("requestType=").append(getRequestType())
		.append(", sessionRequestFilter=").append(getSessionFilterParcelable())
		.append("}");
		return str.toString();
	}
	
	private RequestType requestType;
	private CrewSessionFilterParcelable sessionFilterParcelable;

}
