package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Advertising request that crosses process boundaries. Field order in writeToParcel and in the
 * Parcel constructor must stay the same.
 */
public class AdvertisingRequestParcelable implements Parcelable{
	private RequestType mRequestType;
	private String mPath;
	private int mWidth;
	private int mHeight;
	private String mLanguageCode;

	/**
	 * Creates the object.
	 * 
	 * @param requestType the request type 
	 * @param path the path 
	 * @param width the width
	 * @param height the height
	 * @param languageCode
	 *            the language code for which the request is made.
	 */
	public AdvertisingRequestParcelable(final RequestType requestType, final String path, final int width, final int height, final String languageCode) {
		setRequestType(requestType);
		setPath(path);
		setWidth(width);
		setHeight(height);
		setLanguageCode(languageCode);
	}
	
	/**
	 * Sets members by parcel.
	 * 
	 * @param parcel the parcel.
	 */
	public AdvertisingRequestParcelable(final Parcel parcel){
		// The enum ordinal is the wire value, so reordering RequestType breaks both sides unless
		// they are rebuilt together; an ordinal out of range throws
		// ArrayIndexOutOfBoundsException.
		setRequestType(RequestType.values()[parcel.readInt()]);
		setPath(parcel.readString());
		setWidth(parcel.readInt());
		setHeight(parcel.readInt());
		setLanguageCode(parcel.readString());
		
	}
	
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Throws NullPointerException when no request type is set.
		dest.writeInt(mRequestType.ordinal());
		dest.writeString(mPath);
		dest.writeInt(mWidth);
		dest.writeInt(mHeight);
		dest.writeString(mLanguageCode);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * @return the mRequestType
	 */
	public RequestType getRequestType() {
		return mRequestType;
	}

	/**
	 * @param requestType the mRequestType to set
	 */
	public void setRequestType(final RequestType requestType) {
		this.mRequestType = requestType;
	}

	/**
	 * @return the mPath
	 */
	public String getPath() {
		return mPath;
	}

	/**
	 * @param path the mPath to set
	 */
	public void setPath(final String path) {
		this.mPath = path;
	}

	/**
	 * @return the mWidth
	 */
	public int getWidth() {
		return mWidth;
	}

	/**
	 * @param width the mWidth to set
	 */
	public void setWidth(final int width) {
		this.mWidth = width;
	}

	/**
	 * @return the mHeight
	 */
	public int getHeight() {
		return mHeight;
	}


	/**
	 * @param height the mHeight to set
	 */
	public void setHeight(final int height) {
		this.mHeight = height;
	}

	/**
	 * @return the mLanguageCode
	 */
	public String getLanguageCode() {
		return mLanguageCode;
	}

	/**
	 * @param languageCode the mLanguageCode to set
	 */
	public void setLanguageCode(String languageCode) {
		this.mLanguageCode = languageCode;
	}
	
	public static final Parcelable.Creator<AdvertisingRequestParcelable> CREATOR = new Parcelable.Creator() {
		@Override
		public AdvertisingRequestParcelable createFromParcel(final Parcel source) {
			return new AdvertisingRequestParcelable(source);
		}

		@Override
		public AdvertisingRequestParcelable[] newArray(final int size) {
			return new AdvertisingRequestParcelable[size];
		}
	};
	
	/**
	 * Converts all member to String.
	 */
	@Override
	public String toString() {
		// Leaves out the language code and the closing brace.
		return	"AdvertisingRequestParcelable {" + 
				"RequestType = " + getRequestType()+ ", " +
				"path = " + mPath + ", " +
				"width = " + mWidth + " , " +
				"height = " + mHeight;
	}
}
