package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable pay-per-view request. This class provides the RequestType and related
 * data for pay-per-view requests.
 */
public class PayPerViewRequestParcelable implements Parcelable {
    private RequestType mRequestType;
    private String mBundleId = "";
    private String mFormId = "";
    /**
     * No default is given here, unlike the string fields; writeToParcel fills it in when it is
     * still null.
     */
    private RequestType mSubRequestType;
    private String mPaymentToken = "";
    private String mPpvToken = "";

    /**
     * Constructor for request type.
     * @param requestType : Type of the request
     */
    public PayPerViewRequestParcelable(RequestType requestType) {
        // The string fields keep their empty defaults and the sub type stays null until it is
        // written.
        this.mRequestType = requestType;
    }
    
    /**
     * Constructor to deserialize the request.
     * @param ppvRequestParcel
     */
    public PayPerViewRequestParcelable(Parcel ppvRequestParcel) {
        readFromParcel(ppvRequestParcel);
    }

    /**
     * Constructor for request type and payment params needed for request
     * processing.
     * @param requestType : Type of the request.
     * @param bundleId : Bundle id.
     * @param paymentToken : Payment token.
     * @param ppvToken : Pay-per-view token.
     */
    public PayPerViewRequestParcelable(RequestType requestType, String bundleId, String paymentToken, String ppvToken) {
        this.mRequestType = requestType;
        // Form id stays empty for this payment form of the request.
        this.mBundleId = bundleId; 
        this.mPaymentToken = paymentToken;
        this.mPpvToken = ppvToken;
    }

    /**
     * Constructor for request type and form params needed for request
     * processing.
     * @param requestType : Type of the request.
     * @param mFormId : Form id.
     * @param bundleId : Bundle id.
     * @param subRequestType : Sub request type.
     */
    public PayPerViewRequestParcelable(RequestType requestType, String mFormId, String bundleId, RequestType subRequestType ) {
        this.mRequestType = requestType;
        this.mBundleId = bundleId;
        this.mFormId = mFormId;
        this.mSubRequestType = subRequestType;
    }

    /**
     * Method to read the PPV values from serialized data.
     * @param ppvRequestParcel : Serialized data
     */
    public void readFromParcel(Parcel ppvRequestParcel) {
        // The read order must match writeToParcel exactly: type, bundle, form, sub type, payment
        // token, PPV token.
        mRequestType = RequestType.getRequestTypeById(ppvRequestParcel.readInt());
        mBundleId = ppvRequestParcel.readString();
        mFormId  = ppvRequestParcel.readString();
        // The sub type is always present in the parcel, because the writer substitutes the main
        // type for a null one.
        mSubRequestType = RequestType.getRequestTypeById(ppvRequestParcel.readInt());
        mPaymentToken = ppvRequestParcel.readString();
        mPpvToken = ppvRequestParcel.readString();
    }

    /**
     * Method to write (or flatten) this object into a Parcel. Implementation
     * must write the data members into Parcel object.
     * @param ppvRequestParcel : Sink to the serialized data.
     */
    @Override
    public void writeToParcel(Parcel ppvRequestParcel, int flags) {
        ppvRequestParcel.writeInt(mRequestType.getRequestTypeId());
        ppvRequestParcel.writeString(mBundleId);
        ppvRequestParcel.writeString(mFormId);
        // Writing changes this object: a null sub type becomes the main request type and stays set
        // afterwards. A receiver therefore cannot tell an unset sub type from one equal to the
        // main type.
        if (mSubRequestType == null) {
            mSubRequestType = mRequestType;
        }
        ppvRequestParcel.writeInt(mSubRequestType.getRequestTypeId());
        ppvRequestParcel.writeString(mPaymentToken);
        ppvRequestParcel.writeString(mPpvToken);

    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     * @return a bitmask indicating the set of special object types marshaled
     *         by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // getters and setters
    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }

    /**
     * The media id and the bundle id are the same field.
     */
    public String getMediaId() {
        return this.mBundleId;
    }

    public void setMediaId(String bundleId) {
        this.mBundleId = bundleId;
    }
    
    public RequestType getRequestType() {
        return this.mRequestType;
    }

    /**
     * @return the mFormId
     */
    public String getFormId() {
        return mFormId;
    }

    /**
     * @param mFormId the mFormId to set
     */
    public void setFormId(String mFormId) {
        this.mFormId = mFormId;
    }

    /**
     * @return the mPpvToken
     */
    public String getPpvToken() {
        return mPpvToken;
    }

    /**
     * @param mPpvToken the mPpvToken to set
     */
    public void setPpvToken(String mPpvToken) {
        this.mPpvToken = mPpvToken;
    }

    /**
     * @return the mSubRequestType
     */
    public RequestType getSubRequestType() {
        return mSubRequestType;
    }

    /**
     * @param mSubRequestType the mSubRequestType to set
     */
    public void setSubRequestType(RequestType mSubRequestType) {
        this.mSubRequestType = mSubRequestType;
    }

    /**
     * @return the mPaymentToken
     */
    public String getPaymentToken() {
        return mPaymentToken;
    }

    /**
     * @param mPaymentToken the mPaymentToken to set
     */
    public void setPaymentToken(String mPaymentToken) {
        this.mPaymentToken = mPaymentToken;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
      // Tokens are left out of this text, so they do not appear when the object is printed.
      return "ExtvMetadataRequestParcelable [RequestType=" +
          this.mRequestType + "BundleId =" + mBundleId + "Form Id = " + mFormId + "SubRequestType = " + mSubRequestType + "]";
    }

    /** AIDL helper code for de-serialization */
    public static final Parcelable.Creator<PayPerViewRequestParcelable> CREATOR =
            new Parcelable.Creator<PayPerViewRequestParcelable>() {
                public PayPerViewRequestParcelable createFromParcel(Parcel ppvRequestParcel) {
                    return new PayPerViewRequestParcelable(ppvRequestParcel);
                }

                public PayPerViewRequestParcelable[] newArray(int size) {
                    return new PayPerViewRequestParcelable[size];
                }
            };

}
