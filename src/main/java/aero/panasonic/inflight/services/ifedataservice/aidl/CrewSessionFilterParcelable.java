/*
 * Carries a crew member's user name and password across a Parcel, written and read back in that
 * order, with a toString that shows only the user name.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filter of a crew session request: the crew member's user name and password.
 */
public class CrewSessionFilterParcelable implements Parcelable {

    private String userName;
    private String password;

    public CrewSessionFilterParcelable(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * Reads in the order writeToParcel writes, user name then password; swapping either side would
     * swap the two values.
     */
    public CrewSessionFilterParcelable(Parcel in) {
        userName = in.readString();
        password = in.readString();
    }

    public static final Parcelable.Creator<CrewSessionFilterParcelable> CREATOR = new Parcelable.Creator<CrewSessionFilterParcelable>() {
        public CrewSessionFilterParcelable createFromParcel(Parcel in) {
            return new CrewSessionFilterParcelable(in);
        }

        public CrewSessionFilterParcelable[] newArray(int size) {
            return new CrewSessionFilterParcelable[size];
        }
    };

    /**
     * 0: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both values go out as plain strings, so the password is in the parcel as given.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(password);
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Leaves the password out, as this text goes to the log.
     */
    @Override
    public String toString() {
        return "CrewSessionFilterParcelable {userName=" + userName + "}";
    }
}
