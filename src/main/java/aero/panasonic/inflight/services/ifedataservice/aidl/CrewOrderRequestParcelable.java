package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for Crew Order Calling for Input's to Service Application
 */
public class CrewOrderRequestParcelable implements Parcelable{


    /**
     * Written to the parcel as its getRequestTypeId() and read back through getRequestTypeById(),
     * so the id, not the enum ordinal, crosses the process boundary.
     */
    private RequestType mRequestType;

    /**
     * The string fields start as empty strings, but the ten-argument constructor and
     * readFromParcel overwrite them with whatever they are given, which may be null.
     */
    private String mOrderStatus = "";

    private String mOrderId = "";

    private String mSeat = "";

    private String mLanguage = "";

    private String mComment = "";

    private String mItems = "";

    private String mCrewId = "";

    private String mAmount = "";

    /**
     * Travels as an int: 1 for true and 0 for false.
     */
    private boolean mForceComplete;

    /**
     * Stores every argument as given, with no null checks; a null request type makes writeToParcel
     * throw.
     */
    public CrewOrderRequestParcelable(RequestType aRequestType, String aOrderStatus,
                                      String aOrderId, String aSeat, String aLanguage,
                                      String aComment, String aItems,
                                      String aCrewId, String aAmount,
                                      boolean aForceComplete) {
        mRequestType = aRequestType;
        mOrderStatus = aOrderStatus;
        mOrderId = aOrderId;
        mSeat = aSeat;
        mLanguage = aLanguage;
        mComment = aComment;
        mItems = aItems;
        mCrewId = aCrewId;
        mAmount = aAmount;
        mForceComplete = aForceComplete;
    }

    /**
     * Create a CrewOrderRequestParcelable from the Parcel provided.
     *
     * @param in parcel which contains CrewOrderRequestParcelable
     */
    public CrewOrderRequestParcelable(Parcel in) {
        // Delegates to readFromParcel so that both paths decode the same field order.
        readFromParcel(in);
    }

    /**
     * method to read from parcelable.
     *
     * @param parcel Parcel to read from.
     */
    public void readFromParcel(Parcel parcel) {
        mRequestType = RequestType.getRequestTypeById(parcel.readInt());
        mOrderStatus = parcel.readString();
        mOrderId = parcel.readString();
        mSeat = parcel.readString();
        mLanguage = parcel.readString();
        mComment = parcel.readString();
        mItems = parcel.readString();
        mCrewId = parcel.readString();
        mAmount = parcel.readString();
        // Only the value 1 counts as true; any other int, including a stray value left by a
        // shifted read, gives false.
        mForceComplete = (parcel.readInt() == 1);
    }


    /**
     * A raw Creator is assigned to the typed field, so the compiler does not check the element
     * type here.
     */
    public static final Parcelable.Creator<CrewOrderRequestParcelable> CREATOR = new Parcelable.Creator() {
        public CrewOrderRequestParcelable createFromParcel(Parcel in) {
            return new CrewOrderRequestParcelable(in);
        }

        public CrewOrderRequestParcelable[] newArray(int size) {
            return new CrewOrderRequestParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Throws a NullPointerException if the request type was never set.
        parcel.writeInt(mRequestType.getRequestTypeId());
        parcel.writeString(mOrderStatus);
        parcel.writeString(mOrderId);
        parcel.writeString(mSeat);
        parcel.writeString(mLanguage);
        parcel.writeString(mComment);
        parcel.writeString(mItems);
        parcel.writeString(mCrewId);
        parcel.writeString(mAmount);
        parcel.writeInt(mForceComplete ? 1 : 0);
    }

    /**
     * Gets the Request type.
     *
     * @return Type of Request.
     */
    public RequestType getRequestType() {
        return this.mRequestType;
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
     * Gets the order status.
     * @return Status of the order.
     */
    public String getOrderStatus() {
        return mOrderStatus;
    }

    /**
     * Sets the order status for crew order calling.
     * @param aOrderStatus status of the order.
     */
    public void setOrderStatus(String aOrderStatus) {
        mOrderStatus = aOrderStatus;
    }

    /**
     * Gets the order id. A unique ID identifying the order.
     * @return Order id.
     */
    public String getOrderId() {
        return mOrderId;
    }

    /**
     * Sets the order id. A unique ID identifying the order.
     * @param aOrderId Order id.
     */
    public void setOrderId(String aOrderId) {
        mOrderId = aOrderId;
    }

    /**
     * Gets the seat.
     * @return Seat.
     */
    public String getSeat() {
        return mSeat;
    }

    /**
     * Sets the seat.
     * @param aSeat Seat.
     */
    public void setSeat(String aSeat) {
        mSeat = aSeat;
    }

    /**
     * Gets the language.
     * @return Language in ISO 639.
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Sets the language.
     * @param aLanguage Language in ISO 639.
     */
    public void setLanguage(String aLanguage) {
        mLanguage = aLanguage;
    }

    /**
     * Gets the comment.
     * @return Comment.
     */
    public String getComment() {
        return mComment;
    }

    /**
     * Sets the comment.
     * @param aComment Comment.
     */
    public void setComment(String aComment) {
        mComment = aComment;
    }

    /**
     * Gets the items to be ordered.
     * @return Items.
     */
    public String getItems() {
        return mItems;
    }

    /**
     * Sets the items to be ordered.
     * @param aItems Items.
     */
    public void setItems(String aItems) {
        mItems = aItems;
    }

    /**
     * Gets the Crew ID.
     * @return Crew ID.
     */
    public String getCrewId() {
        return mCrewId;
    }

    /**
     * Sets the Crew ID.
     * @param aCrewId Crew ID.
     */
    public void setCrewId(String aCrewId) {
        mCrewId = aCrewId;
    }

    /**
     * Gets the amount.
     * @return Amount.
     */
    public String getAmount() {
        return mAmount;
    }

    /**
     * Sets the amount.
     * @param aAmount Amount.
     */
    public void setAmount(String aAmount) {
        mAmount = aAmount;
    }

    /**
     * Gets whether to force complete.
     * @return ForceComplete.
     */
    public boolean isForceComplete() {
        return mForceComplete;
    }

    /**
     * Sets whether to force complete.
     * @param aForceComplete ForceComplete.
     */
    public void setForceComplete(boolean aForceComplete) {
        mForceComplete = aForceComplete;
    }

    @Override
    public String toString() {
        // The labels have no separators between fields, so the values run together in the output.
        StringBuilder crewOrderParcelable = new StringBuilder()
                .append("CrewOrderRequestParcelable [")
                .append("RequestType=").append(mRequestType)
                .append("OrderStatus =").append(mOrderStatus)
                .append("Order Id = ").append(mOrderId)
                .append("Seat = ").append(mSeat)
                .append("Language = ").append(mLanguage)
                .append("Comment = ").append(mComment)
                .append("Items = ").append(mItems)
                .append("Crew Id = ").append(mCrewId)
                .append("Amount = ").append(mAmount)
                .append("Force Complete = ").append(mForceComplete)
                .append("]");

        return crewOrderParcelable.toString();
    }

}
