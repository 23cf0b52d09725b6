package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An object holding the parameters of an LTN request.
 */
public class LtnRequestParcelable implements Parcelable {
	
	
	RequestType mRequestType;
	String mIcaoCode;
	String mProviderId;
	String mArticleId;
	String mUrl;

	/**
	 * Retrieves the LTN request type
	 * 
	 * @return {@link RequestType}
	 */
	public RequestType getRequestType() {
		return mRequestType;
	}

	/**
	 * Sets the LTN request type
	 * 
	 * @param mRequestType
	 *            - the {@link RequestType}
	 */
	public void setRequestType(RequestType mRequestType) {
		this.mRequestType = mRequestType;
	}

	/**
	 * Retrieves the ICAO code for which the LTN request is made
	 * 
	 * @return String, containing the ICAO code
	 */
	public String getIcaoCode() {
		return mIcaoCode;
	}

	/**
	 * Sets the ICAO code for which the LTN request is made
	 * 
	 * @param mIcaoCode
	 *            - String containing the ICAO code
	 */
	public void setIcaoCode(String mIcaoCode) {
		this.mIcaoCode = mIcaoCode;
	}

	/**
	 * Retrieves the provider ID
	 * 
	 * @return String containing the provider identifier
	 */
	public String getProviderId() {
		return mProviderId;
	}

	/**
	 * Sets the provider ID
	 * 
	 * @param mProviderId
	 *            - provider ID
	 */
	public void setProviderId(String mProviderId) {
		this.mProviderId = mProviderId;
	}

	/**
	 * Retrieves the article ID
	 * 
	 * @return String, the article identifier
	 */
	public String getArticleId() {
		return mArticleId;
	}

	/**
	 * Sets the article ID
	 * 
	 * @param mArticleId
	 *            - the article identifier
	 */
	public void setArticleId(String mArticleId) {
		this.mArticleId = mArticleId;
	}
	
	/**
	 * Retrieves the URL
	 * 
	 * @return String, the url
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Sets the URL
	 * 
	 * @param url
	 *            - the url
	 */
	public void setUrl(String url) {
		this.mUrl = url;
	}
	

	public static final Parcelable.Creator<LtnRequestParcelable> CREATOR = new Parcelable.Creator<LtnRequestParcelable>() {
		public final LtnRequestParcelable createFromParcel(Parcel parcel) {
			return new LtnRequestParcelable(parcel);
		}

		public final LtnRequestParcelable[] newArray(int size) {
			return new LtnRequestParcelable[size];
		}
	};

	/**
	 * Constructs a default {@link LtnRequestParcelable} object
	 */
	public LtnRequestParcelable() {
	}

	/**
	 * Constructs a {@link LtnRequestParcelable} object from the passed parcel
	 * 
	 * @param parcel
	 *            - the parcel to construct the object from.
	 */
	public LtnRequestParcelable(Parcel parcel) {
		// Every field comes from the parcel; nothing is set beforehand.
		readFromParcel(parcel);
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them. Changing one side without
	 * the other shifts every later field.
	 */
	void readFromParcel(Parcel parcel) {
		// The request type travels as its numeric id and is mapped back through
		// RequestType.getRequestTypeById.
		mRequestType = RequestType.getRequestTypeById(parcel.readInt());
		mIcaoCode = parcel.readString();
		mProviderId = parcel.readString();
		mArticleId = parcel.readString();
		mUrl = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// mRequestType is dereferenced here, so it must be set before the object is parceled. The
		// string fields may be null.
		parcel.writeInt(mRequestType.getRequestTypeId());
		parcel.writeString(mIcaoCode);
		parcel.writeString(mProviderId);
		parcel.writeString(mArticleId);
		parcel.writeString(mUrl);
	}
}
