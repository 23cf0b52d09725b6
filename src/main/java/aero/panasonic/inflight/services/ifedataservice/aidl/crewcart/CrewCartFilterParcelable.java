/*
 * Carries the filter of a crew cart request across processes: the catalog, seat, class, language,
 * cart and country identifiers, a submit flag, and the items as JSON text. writeToParcel writes
 * the fields in a fixed order and the Parcel constructor reads them back in that same order, so
 * the two lists must be changed together. Items stay as a String while parcelled and are parsed
 * only when getItems is called.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Filter of a crew cart request: the catalog, seat and cart it is about, and for a modify the
 * items and whether the cart is submitted.
 */
public class CrewCartFilterParcelable implements Parcelable {

    private String mCatalogId;

    private String mSeatNumber;

    private String mSeatClass;

    private String mLanguage;

    private String mCartId;

    private String mCountryCode;

    private boolean mSubmit;

    /**
     * The items as the text of a JSON array.
     */
    private String mItems;

    public CrewCartFilterParcelable(String aCatalogId, String aSeatNumber, String aSeatClass,
                                    String aLanguage, String aCartId, String aCountryCode,
                                    boolean aSubmit, String aItems) {
        mCatalogId = aCatalogId;
        mSeatNumber = aSeatNumber;
        mSeatClass = aSeatClass;
        mLanguage = aLanguage;
        mCartId = aCartId;
        mCountryCode = aCountryCode;
        mSubmit = aSubmit;
        mItems = aItems;
    }

    /**
     * Rebuilds the filter in the order writeToParcel uses; a field added to one but not the other
     * shifts every later read.
     */
    public CrewCartFilterParcelable(Parcel in) {
        mCatalogId = in.readString();
        mSeatNumber = in.readString();
        mSeatClass = in.readString();
        mLanguage = in.readString();
        mCartId = in.readString();
        mCountryCode = in.readString();
        // Only exactly 1 becomes true; writeToParcel writes 1 or 0, so the flag round-trips
        // unchanged.
        mSubmit = (in.readInt() == 1);
        mItems = in.readString();
    }

    /**
     * CREATOR lets the framework, for example readParcelable in CrewCartRequestParcelable, rebuild
     * the object from a Parcel.
     */
    public static final Parcelable.Creator<CrewCartFilterParcelable> CREATOR = new Parcelable.Creator<CrewCartFilterParcelable>() {
        public CrewCartFilterParcelable createFromParcel(Parcel in) {
            return new CrewCartFilterParcelable(in);
        }

        public CrewCartFilterParcelable[] newArray(int size) {
            return new CrewCartFilterParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mCatalogId);
        parcel.writeString(mSeatNumber);
        parcel.writeString(mSeatClass);
        parcel.writeString(mLanguage);
        parcel.writeString(mCartId);
        parcel.writeString(mCountryCode);
        // The boolean crosses as 1 for true and 0 for false.
        parcel.writeInt(mSubmit ? 1 : 0);
        parcel.writeString(mItems);
    }

    public String getCatalogId() {
        return mCatalogId;
    }

    public String getSeatNumber() {
        return mSeatNumber;
    }

    public String getSeatClass() {
        return mSeatClass;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getCartId() {
        return mCartId;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public boolean isSubmit() {
        return mSubmit;
    }

    /**
     * @return the items as a JSON array, or null when none are set.
     */
    public JSONArray getItems() throws JSONException {
        // Parses the stored text on each call, returning a fresh array each time; for example "[]"
        // gives an empty array, and malformed text throws JSONException.
        return mItems == null ? null : new JSONArray(mItems);
    }

    @Override
    public String toString() {
        return "CrewCartFilterParcelable [catalogId=" + mCatalogId + ", seat=" + mSeatNumber
                + ", seatClass=" + mSeatClass + ", lang=" + mLanguage + ", cartId=" + mCartId
                + ", countryCode=" + mCountryCode + ", submit=" + mSubmit + ", items=" + mItems + "]";
    }
}
