package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogManagementRequestParcelable implements Parcelable {

    private String mSeatClass;
    private String mLanguage;
    private List<SeatIdPair> mSeatIdPairs;
    private RequestType mRequestType;

    public CatalogManagementRequestParcelable(final Parcel aInParcel) {
        readFromParcel(aInParcel);
    }

    /**
     * @param aRequestType represents the types of request the CatalogManagementRequestParcelable
     *                     class supports. {@link RequestType}.
     * @param aSeatClass   represents the seat class.
     * @param aLanguage    represents the language in Catalog.
     */
    public CatalogManagementRequestParcelable(final RequestType aRequestType,
            final String aSeatClass, final String aLanguage) {
        mRequestType = aRequestType;
        mSeatClass = aSeatClass;
        mLanguage = aLanguage;
        mSeatIdPairs = null;
    }

    /**
     * @param aRequestType represents the types of request the CatalogManagementRequestParcelable
     *                     class supports. {@link RequestType}.
     * @param aSeatIdPairs are seatIdSeatClass pair.
     */
    public CatalogManagementRequestParcelable(final RequestType aRequestType,
            final List<SeatIdPair> aSeatIdPairs) {
        mRequestType = aRequestType;
        mSeatClass = null;
        mLanguage = null;
        mSeatIdPairs = new ArrayList<>(aSeatIdPairs);
    }

    /**
     * @param aRequestType represents the types of request the CatalogManagementRequestParcelable
     *                     class supports. {@link RequestType}.
     */
    public CatalogManagementRequestParcelable(final RequestType aRequestType) {

        mRequestType = aRequestType;
        mSeatClass = null;
        mLanguage = null;
        mSeatIdPairs = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(final Parcel aInParcel) {
        mRequestType = RequestType.getRequestTypeById(aInParcel.readInt());
        mSeatClass = aInParcel.readString();
        mLanguage = aInParcel.readString();
        // The pairs come as a count and each pair's seat id and class; no pairs read as an empty
        // list.
        mSeatIdPairs = new ArrayList<>();
        for (int count = aInParcel.readInt(); count > 0; count--) {
            mSeatIdPairs.add(new SeatIdPair(aInParcel.readString(), aInParcel.readString()));
        }

    }

    @Override
    public void writeToParcel(final Parcel aOutParcel, final int flags) {
        // The type is sent by its request type id rather than its ordinal, and must be read back
        // with getRequestTypeId's counterpart; a null request type throws here.
        aOutParcel.writeInt(mRequestType.getRequestTypeId());
        aOutParcel.writeString(mSeatClass);
        aOutParcel.writeString(mLanguage);
        aOutParcel.writeInt(mSeatIdPairs == null ? -1 : mSeatIdPairs.size());
        if (mSeatIdPairs != null) {
            for (SeatIdPair pair : mSeatIdPairs) {
                aOutParcel.writeString(pair.first);
                aOutParcel.writeString(pair.second);
            }
        }

    }

    /**
     * @return the seatClass of current catalog request
     */
    public String getSeatClass() {
        return mSeatClass;
    }

    /**
     * @param aSeatClass of current catalog request
     */
    public void setSeatClass(final String aSeatClass) {
        mSeatClass = aSeatClass;
    }

    /**
     * @return the preferred language of current catalog request
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * @param aLanguage of current catalog request
     */
    public void setLanguage(final String aLanguage) {
        mLanguage = aLanguage;
    }

    /**
     * @return the list of Seat Id SeatClass Pair of current  catalogManagement request
     */
    public List<SeatIdPair> getSeatIdPairs() {
        return mSeatIdPairs;
    }

    /**
     * @param aSeatIdPairs holds the list of seat Id and
     *                     seat class pair of current catalogManagement request
     */
    public void setSeatIdPairs(final List<SeatIdPair> aSeatIdPairs) {
        // Clearing the old list also empties it for anyone still holding the list returned by
        // getSeatIdPairs.
        if (null != mSeatIdPairs) {
            mSeatIdPairs.clear();
        }
        // The new pairs are copied, so a null argument throws after the old list has already been
        // cleared.
        mSeatIdPairs = new ArrayList<>(aSeatIdPairs);
    }

    /**
     * @return RequestType of catalog request
     */
    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * @param aRequestType of catalog request
     */
    public void setRequestType(final RequestType aRequestType) {
        mRequestType = aRequestType;
    }

    public static final Creator<CatalogManagementRequestParcelable> CREATOR =
            new Creator<CatalogManagementRequestParcelable>() {

                @Override
                public CatalogManagementRequestParcelable createFromParcel(final Parcel in) {
                    return new CatalogManagementRequestParcelable(in);
                }

                @Override
                public CatalogManagementRequestParcelable[] newArray(final int size) {
                    return new CatalogManagementRequestParcelable[size];
                }
            };

    /**
     * SeatIdPair class is representing one entry/record from the pair catalog from the catalog
     * management request.
     */
    public static class SeatIdPair extends Pair<String, String> implements Serializable {

        /**
         * Constructor of the SeatIdPair
         *
         * @param aSeatId    is the seat identifier for catalog management request
         * @param aSeatClass is the seat class for catalog management request
         */
        public SeatIdPair(final String aSeatId, final String aSeatClass) {
            // 'super' parameters order delivers accordingly 'first/second' fields
            super(aSeatId, aSeatClass);
        }

        /**
         * Converts this pair to a JSON object with "id" and "seat_class".
         *
         * @return {@link JSONObject}
         */
        public JSONObject toJson() {

            final JSONObject jsonObject = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so a pair with a null seat id
                // or class gives an object without that key.
                jsonObject.put("id", first);
                jsonObject.put("seat_class", second);
            } catch (JSONException e) {
                // Only a non-finite number can make put throw; a partly filled object is still
                // returned.
                e.printStackTrace();
            }

            return jsonObject;
        }
    }
}
