/*
 * Carries a seat-pairing request between processes. It holds a request type, strings for seat,
 * passcode, device name, message, auth token and pair mode, and a list of pairing-capability
 * strings. Three value constructors each fill a different subset and leave the rest null.
 * writeToParcel writes every field regardless, one int followed by the strings and the list in a
 * fixed order, and CREATOR rebuilds the object through readFromParcel in that same order. The
 * getters and setters read and replace fields directly, and the list is handed over by reference.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SeatPairingRequestParcelable implements Parcelable {
    private RequestType mRequestType;
    private String mSeatNumber;
    private String mPasscode;
    private String mDeviceName;
    private String mMessageToDisplay;
    private String mAuthToken;
    private String mPairMode;
    /**
     * A list set through a constructor or setter is held by reference, so later changes the caller
     * makes to it show up here; after a parcel read it is a fresh ArrayList.
     */
    private List<String> mPairingCapability;

    /**
     * Leaves mPairMode and mPairingCapability null; both are still written to the parcel as null
     * values.
     */
    public SeatPairingRequestParcelable(RequestType requestType, String seatNumber, String passcode,
            String deviceName, String messageToDisplay, String authToken) {
        this.mRequestType = requestType;
        this.mSeatNumber = seatNumber;
        this.mPasscode = passcode;
        this.mDeviceName = deviceName;
        this.mMessageToDisplay = messageToDisplay;
        this.mAuthToken = authToken;
    }

    /**
     * Same as the six-argument form but also stores the capability list; note that the list comes
     * before authToken in the parameter order.
     */
    public SeatPairingRequestParcelable(RequestType requestType, String seatNumber, String passcode,
            String deviceName, String messageToDisplay,List<String> mPairingCapability , String authToken) {
        this.mRequestType = requestType;
        this.mSeatNumber = seatNumber;
        this.mPasscode = passcode;
        this.mDeviceName = deviceName;
        this.mMessageToDisplay = messageToDisplay;
        this.mAuthToken = authToken;
        this.mPairingCapability = mPairingCapability;
    }
    
    /**
     * Sets only the type and pair mode; the seat, passcode, device, message and token strings stay
     * null and travel as nulls.
     */
    public SeatPairingRequestParcelable(RequestType requestType, String pairMode) {
        this.mRequestType = requestType;
        this.mPairMode = pairMode;
    }


    public SeatPairingRequestParcelable(Parcel seatPairingRequestParcel) {
        readFromParcel(seatPairingRequestParcel);
    }

    public void readFromParcel(Parcel seatPairingRequestParcel) {
        mRequestType = RequestType.getRequestTypeById(seatPairingRequestParcel.readInt());
        mSeatNumber = seatPairingRequestParcel.readString();
        mPasscode = seatPairingRequestParcel.readString();
        mDeviceName = seatPairingRequestParcel.readString();
        mMessageToDisplay = seatPairingRequestParcel.readString();
        mAuthToken = seatPairingRequestParcel.readString();
        mPairMode = seatPairingRequestParcel.readString();
        // A new list is created first because readList appends into the list it is given instead
        // of returning one. This also means mPairingCapability is never null after a read, even
        // when the sender's list was null.
        mPairingCapability = new ArrayList<>();
        // The class loader is null; String elements are written with a built-in type tag, so no
        // loader is needed to read them back.
        seatPairingRequestParcel.readList(mPairingCapability, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel seatPairingRequestParcel, int flags) {
        // mRequestType must be non-null, since its ID is fetched by a method call before anything
        // else is written.
        seatPairingRequestParcel.writeInt(mRequestType.getRequestTypeId());
        seatPairingRequestParcel.writeString(mSeatNumber);
        seatPairingRequestParcel.writeString(mPasscode);
        seatPairingRequestParcel.writeString(mDeviceName);
        seatPairingRequestParcel.writeString(mMessageToDisplay);
        seatPairingRequestParcel.writeString(mAuthToken);
        seatPairingRequestParcel.writeString(mPairMode);
        // writeList tags each element with its type and writes a null list as a negative length,
        // which the reader treats as no elements, leaving its freshly created list empty.
        seatPairingRequestParcel.writeList(mPairingCapability);
    }

    public String getSeatNumber() {
        return mSeatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.mSeatNumber = seatNumber;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public String getPasscode() {
        return mPasscode;
    }

    public void setPasscode(String passcode) {
        this.mPasscode = passcode;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    public String getMessageToDisplay() {
        return mMessageToDisplay;
    }

    public void setMessageToDisplay(String messageToDisplay) {
        this.mMessageToDisplay = messageToDisplay;
    }
    
    public List<String> getPairingCapability() {
        return mPairingCapability;
    }


    public void setPairingCapability(List<String> pairingCapability) {
        this.mPairingCapability = pairingCapability;
    }


    public String getPairMode() {
        return mPairMode;
    }


    public void setPairMode(String pairMode) {
        this.mPairMode = pairMode;
    }

    /**
     * @return the mRequestType
     */
    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * @param mRequestType the mRequestType to set
     */
    public void setRequestType(RequestType mRequestType) {
        this.mRequestType = mRequestType;
    }

    @Override
    public String toString() {
        // Prints only the seat, device name and message; the passcode, auth token and remaining
        // fields are not included in the text.
        return "SeatPairingRequestParcelable [mSeatNumber=" + mSeatNumber + ", mDeviceName="
                + mDeviceName + ", mMessageToDisplay=" + mMessageToDisplay + "]";
    }

    

    public static final Parcelable.Creator<SeatPairingRequestParcelable> CREATOR =
            new Parcelable.Creator<SeatPairingRequestParcelable>() {
                public SeatPairingRequestParcelable createFromParcel(
                        Parcel seatPairingRequestParcel) {
                    return new SeatPairingRequestParcelable(seatPairingRequestParcel);
                }

                public SeatPairingRequestParcelable[] newArray(int size) {
                    return new SeatPairingRequestParcelable[size];
                }
            };

}
