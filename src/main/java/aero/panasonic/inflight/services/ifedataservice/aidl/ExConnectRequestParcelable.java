package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for ExConnect Input's to Service Application.
 *
 * ExConnectRequestParcelable - To have the ExConnect Parcelable Object.
 */
public class ExConnectRequestParcelable implements Parcelable {

    private RequestType mRequestType;

    private String mUrl;

	/**
	 * Never written to the parcel, so it is always null on the receiving side, whatever the sender
	 * set.
	 */
	private String mLanguage;

    /**
     * Constructor.
     */
    public ExConnectRequestParcelable(RequestType aRequestType) {
        mRequestType = aRequestType;
    }

    /**
     * Create a ExConnectRequestParcelable from the Parcel provided.
     *
     * @param in Parcel which contains ExConnectRequestParcelable.
     */
    public ExConnectRequestParcelable(Parcel in) {
        // Reads the request type by ordinal, the same as writeToParcel; this ties the wire value
        // to the order of the RequestType constants. Only the type and the URL are read.
        mRequestType = RequestType.values()[in.readInt()];
        mUrl = in.readString();
    }

	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write the data into the Parcel.
     *
     * @param i Flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Must stay paired with the ordinal read in the parcel constructor; switching one side to
        // getRequestTypeId alone would break decoding.
        dest.writeInt(mRequestType.ordinal());
        dest.writeString(mUrl);
    }

    /**
     * Gets the Request type.
     *
     * @return Type of Request.
     */
    public RequestType getRequestType() {
        return mRequestType;
    }

	/**
     * Sets the Request type.
     *
     * @param aRequestType - Type of Request.
     */
    public void setRequestType(RequestType aRequestType) {
        mRequestType = aRequestType;
    }

    /**
     * Get the URL of the related detail information.
     * These included urls of program/channel information page,
     * URL of application, URL of the related detail information.
     *
     * @return The URL.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Sets the URL.
     *
     * @param aUrl The URL.
     */
    public void setUrl(String aUrl) {
        mUrl = aUrl;
    }

	/**
     * To get Language.
     *
     * @return The Language.
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Sets the Language.
     *
     * @param aLanguage The Language.
     */
    public void setLanguage(String aLanguage) {
        mLanguage = aLanguage;
    }

    /**
     * Parcelable.Creator that instantiates ExConnectRequestParcelable objects.
     */
    public static final Parcelable.Creator<ExConnectRequestParcelable> CREATOR =
            new Parcelable.Creator() {
                public ExConnectRequestParcelable createFromParcel(Parcel in) {
                    return new ExConnectRequestParcelable(in);
                }

                public ExConnectRequestParcelable[] newArray(int size) {
                    return new ExConnectRequestParcelable[size];
                }

            };

	@Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        // The output has no closing brace and leaves out the language.
        str.append("ExConnectRequestParcelable {")
                .append("RequestType = ").append(getRequestType())
                .append(", url = ").append(mUrl);
        return str.toString();
    }
}
