/*
 * Carries a parental-control request across an Android Binder boundary as a request type plus a
 * passcode and a rating string. A sender builds it with one of the two value constructors, and
 * writeToParcel flattens it as an int type ID followed by the two strings. The receiving side
 * rebuilds it through CREATOR, which calls the Parcel constructor and so readFromParcel. Read and
 * write must keep the same field order, or values shift into the wrong fields.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentalControlRequestParcelable implements Parcelable {

  private RequestType mRequestType;
  private String mPasscode;
  private String mParentalControlRating;

  /**
   * Arguments come in rating-then-passcode order, which is the reverse of the order the two
   * strings take in the parcel.
   */
  public ParentalControlRequestParcelable(RequestType requestType, String parentalControlRating,
      String passcode) {
    super();
    mRequestType = requestType;
    mParentalControlRating = parentalControlRating;
    mPasscode = passcode;
  }

  /**
   * Starts both strings as empty rather than null, for requests that need only a type.
   */
  public ParentalControlRequestParcelable(RequestType requestType) {
    super();
    mRequestType = requestType;
    mPasscode = "";
    mParentalControlRating = "";

  }

  public ParentalControlRequestParcelable(Parcel in) {
    super();
    readFromParcel(in);
  }

  /**
   * Reads in exactly the order writeToParcel wrote: type ID, then passcode, then rating.
   */
  public void readFromParcel(Parcel in) {
    mRequestType = RequestType.getRequestTypeById(in.readInt());
    mPasscode = in.readString();
    mParentalControlRating = in.readString();

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // mRequestType must be non-null here because its ID is taken by a method call; the receiver
    // turns the ID back into a RequestType with getRequestTypeById.
    dest.writeInt(mRequestType.getRequestTypeId());
    dest.writeString(mPasscode);
    dest.writeString(mParentalControlRating);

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


  /**
   * @return the mParentalControlRating
   */
  public String getParentalControlRating() {
    return mParentalControlRating;
  }

  /**
   * @param mParentalControlRating the mParentalControlRating to set
   */
  public void setParentalControlRating(String mParentalControlRating) {
    this.mParentalControlRating = mParentalControlRating;
  }

  /**
   * @return the mPasscode
   */
  public String getPasscode() {
    return mPasscode;
  }

  /**
   * @param mPasscode the mPasscode to set
   */
  public void setPasscode(String mPasscode) {
    this.mPasscode = mPasscode;
  }



  @Override
  public String toString() {
    return "ParentalControlRequestParcelable [mPasscode=" + mPasscode
        + "mParentalControlRating ="+ mParentalControlRating +"]";
  }

  public static final Parcelable.Creator<ParentalControlRequestParcelable> CREATOR =
      new Parcelable.Creator<ParentalControlRequestParcelable>() {
        public ParentalControlRequestParcelable createFromParcel(Parcel in) {
          return new ParentalControlRequestParcelable(in);
        }

        public ParentalControlRequestParcelable[] newArray(int size) {
          return new ParentalControlRequestParcelable[size];
        }
      };



}
