/*
 * Pairs a request type with an AnalyticsFilterParcelable so both cross a Binder as one Parcelable.
 * The type is written as its enum ordinal and read back with RequestType.values(), so sender and
 * receiver need the same constant order. The filter is nested with writeParcelable, which records
 * its class before its fields.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class AnalyticsRequestParcelable implements Parcelable{
	private RequestType mRequestType;
	private AnalyticsFilterParcelable mAnalyticsFilterParcelable;

	/**
	 * Creates the AnalyticsRequestParcelable object and sets all members.
	 * 
	 * @param requestType
	 *            the RequestType.
	 * @param analyticsFilterParcelable
	 *            the AnalyticsFilterParcelable.
	 */
	public AnalyticsRequestParcelable(final RequestType requestType, final AnalyticsFilterParcelable analyticsFilterParcelable) {
		this.mRequestType = requestType;
		this.mAnalyticsFilterParcelable = analyticsFilterParcelable;
	}
	
	/**
	 * Sets the members by parcelable.
	 * 
	 * @param source
	 *            the parcelable.
	 */
	public AnalyticsRequestParcelable(final Parcel source) {
		// An ordinal outside the values() array throws ArrayIndexOutOfBoundsException.
		mRequestType = RequestType.values()[source.readInt()];
		// The filter's class loader lets readParcelable find the class named in the parcel; a null
		// filter written by writeParcelable reads back as null.
		mAnalyticsFilterParcelable = (AnalyticsFilterParcelable) source.readParcelable(AnalyticsFilterParcelable.class.getClassLoader());
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(mRequestType.ordinal());
		// Flags 0 means no special write options.
		dest.writeParcelable(mAnalyticsFilterParcelable, 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Creator needed by Android for deserialization.
	 */
	public static final Parcelable.Creator<AnalyticsRequestParcelable> CREATOR = new Parcelable.Creator() {
		@Override
		public AnalyticsRequestParcelable createFromParcel(final Parcel source) {
			return new AnalyticsRequestParcelable(source);
		}

		@Override
		public AnalyticsRequestParcelable[] newArray(final int size) {
			return new AnalyticsRequestParcelable[size];
		}
	};

	public RequestType getRequestType() {
		return mRequestType;
	}

	public AnalyticsFilterParcelable getAnalyticsFilterParcelable() {
		return mAnalyticsFilterParcelable;
	}
	
	/**
	 * Converts all member to String.
	 */
	@Override
	public String toString() {
		return	"AnalyticsRequestParcelable {" + 
				"RequestType = " + getRequestType()+ ", " +
				"AnalyticsFilter = " + getAnalyticsFilterParcelable() +
				"}";
	}
}
