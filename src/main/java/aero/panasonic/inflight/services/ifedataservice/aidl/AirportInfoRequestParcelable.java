/*
 * Carries a request type and an ICAO code across a Binder as an Android Parcelable. The request
 * type travels as its id from getRequestTypeId and comes back through
 * RequestType.getRequestTypeById, followed by the code string, so writeToParcel and readFromParcel
 * must keep this order. CREATOR builds instances through the Parcel constructor.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class AirportInfoRequestParcelable implements Parcelable {
	private RequestType mRequestType;
	private String mIcaoCode;

	/**
	 * Creates the AirportInfoRequestParcelable object and sets all members.
	 * 
	 * @param requestType
	 *            the RequestType.
	 * @param icaoCode
	 *            the ICAO code.
	 */
	public AirportInfoRequestParcelable(final RequestType requestType, final String icaoCode) {
		this.mRequestType = requestType;
		this.mIcaoCode = icaoCode;
	}
	
	/**
	 * Sets the members by parcelable.
	 * 
	 * @param source
	 *            the parcelable.
	 */
	public AirportInfoRequestParcelable(final Parcel source) {
		// Delegating keeps the parcel read layout in one method.
		readFromParcel(source);
	}
	
	public void readFromParcel(final Parcel source) {
		mRequestType = RequestType.getRequestTypeById(source.readInt());
		mIcaoCode = source.readString();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// mRequestType must be non-null here, or the call throws a NullPointerException.
		dest.writeInt(mRequestType.getRequestTypeId());
		dest.writeString(mIcaoCode);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Creator needed by Android for deserialization.
	 */
	public static final Parcelable.Creator<AirportInfoRequestParcelable> CREATOR = new Parcelable.Creator() {
		@Override
		public AirportInfoRequestParcelable createFromParcel(final Parcel source) {
			return new AirportInfoRequestParcelable(source);
		}

		@Override
		public AirportInfoRequestParcelable[] newArray(final int size) {
			return new AirportInfoRequestParcelable[size];
		}
	};

	public RequestType getRequestType() {
		return mRequestType;
	}
	
	public void setRequestType(RequestType mRequestType) {
		this.mRequestType = mRequestType;
	}

	public String getIcaoCode() {
		return mIcaoCode;
	}

	public void setIcaoCode(String mIcaoCode) {
		this.mIcaoCode = mIcaoCode;
	}
	
	/**
	 * Converts all member to string.
	 */
	@Override
	public String toString() {
		// The request type is left out of this string.
		return "AirportInfoRequestParcelable [mIcaoCode=" + mIcaoCode + "]";
	}
}
