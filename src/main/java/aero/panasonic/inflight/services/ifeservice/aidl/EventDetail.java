package aero.panasonic.inflight.services.ifeservice.aidl;

import aero.panasonic.inflight.services.systemevents.SystemV1Events;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Base of the system event details sent to ISystemEventCallback. The whole object crosses as a
 * serialized value, so the state fields of the subclasses survive the parcel.
 */
public class EventDetail implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public SystemV1Events myEventId;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole object goes through Java serialization, so every field of every subclass must
		// be Serializable or this call throws.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<EventDetail> CREATOR = new Parcelable.Creator<EventDetail>() {

		@Override
		public EventDetail createFromParcel(Parcel source) {
			// The cast holds only for parcels written by writeToParcel above.
			return (EventDetail) source.readSerializable();
		}

		@Override
		public EventDetail[] newArray(int size) {
			return new EventDetail[size];
		}
	};

}
