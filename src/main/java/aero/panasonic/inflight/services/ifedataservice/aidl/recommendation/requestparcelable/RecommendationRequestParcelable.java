/*
 * Carries the settings of one recommendation request across a Binder boundary as an Android
 * Parcelable. Callers fill it through one of the constructors and the setters. writeToParcel
 * flattens every field in a fixed order, and CREATOR rebuilds a copy on the other side through the
 * Parcel constructor, which reads them back in that same order in readFromParcel. Fields a
 * constructor does not set keep their initial values: empty strings and lists, -1 for the limits
 * and the rating, and null for the response fields.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecommendationRequestParcelable implements Parcelable {

    /**
     * These defaults apply whenever a constructor leaves a field unset, so these strings and lists
     * start empty rather than null.
     */
    private String mContentType = "";
    private List<String> mCategories = new ArrayList<>();
    private String mPairedSeatNumber = "";
    private List<String> mBlackListedMediaUris = new ArrayList<>();
    private List<String> mMediaUris = new ArrayList<>();
    /**
     * The three limits and the rating stay at -1 unless a constructor or setter supplies another
     * value, and that -1 is written to the Parcel as it is.
     */
    private int mMediaResponseLimit = -1;
    private int mPopularMediaResponseLimit = -1;
    private int mRecommendedMediaResponseLimit = -1;
    private int mMaxRating = -1;
    private String mResponseFields = null;
    private RequestType mRequestType;

    /**
     * Android calls createFromParcel when it unmarshals a received object. newArray only allocates
     * an array of the requested size, with every slot null.
     */
    public static final Parcelable.Creator<RecommendationRequestParcelable> CREATOR = new Creator<RecommendationRequestParcelable>() {
        @Override
        public RecommendationRequestParcelable createFromParcel(Parcel in) {
            return new RecommendationRequestParcelable(in);
        }
        @Override
        public RecommendationRequestParcelable[] newArray(int size) {
            return new RecommendationRequestParcelable[size];
        }
    };

    /**
     * Constructor for RecommendationRequestParcelable with RequestType and Content Type only
     */
    public RecommendationRequestParcelable(RequestType requestType, String contentType) {
        this.mRequestType = requestType;
        this.mContentType = contentType;
    }

    /**
     * Constructor for RecommendationRequestParcelable with RequestType
     * @param requestType The request type
     * @param contentType The content/media type
     * @param mediaCategories The media categories
     * @param pairedSeatNumber The paired seat number
     * @param mediaResponseLimit The media response limit
     * @param mediaLibraryUris The blacklisted item Uris
     */
    public RecommendationRequestParcelable(RequestType requestType, String contentType, List<String> mediaCategories, String pairedSeatNumber,
                                           int mediaResponseLimit, List<String> mediaLibraryUris) {
        // The list arguments are stored by reference, so later changes a caller makes to those
        // lists show up here and are what gets written to the Parcel.
        this.mRequestType = requestType;
        this.mContentType = contentType;
        this.mCategories = mediaCategories;
        this.mPairedSeatNumber = pairedSeatNumber;
        this.mBlackListedMediaUris = mediaLibraryUris;
        this.mMediaResponseLimit = mediaResponseLimit;
    }

    /**
     * Constructor for RecommendationRequestParcelable with RequestType and URIs List
     * @param requestType The request type
     * @param contentType The content/media type
     * @param mediaCategories The media categories
     * @param pairedSeatNumber The paired seat number
     * @param mediaUris The media Uris
     * @param mediaResponseLimit The media response limit
     */
    public RecommendationRequestParcelable(RequestType requestType, String contentType, List<String> mediaCategories, String pairedSeatNumber,
                                           List<String> mediaUris, int mediaResponseLimit) {
        // This constructor differs from the previous one only in parameter order (list before
        // int), which is how overload resolution tells them apart. Here the list goes to
        // mMediaUris, not to the blacklist.
        this.mRequestType = requestType;
        this.mContentType = contentType;
        this.mCategories = mediaCategories;
        this.mPairedSeatNumber = pairedSeatNumber;
        this.mMediaUris = mediaUris;
        this.mMediaResponseLimit = mediaResponseLimit;
    }

    /**
     * Constructor for RecommendationRequestParcelable with RequestType For Popular/Recommended Request Type
     * @param requestType The request type
     * @param contentType The content/media type
     * @param mediaCategories The media categories
     * @param pairedSeatNumber The paired seat number
     * @param mediaLibraryUris The blacklisted item Uris
     * @param popularMediaResponseLimit The media response limit for popular media
     * @param recommendedMediaResponseLimit The media response limit for recommended media
     */
    public RecommendationRequestParcelable(RequestType requestType, String contentType, List<String> mediaCategories, String pairedSeatNumber,
                                           List<String> mediaLibraryUris, int popularMediaResponseLimit, int recommendedMediaResponseLimit) {
        // Sets the separate popular and recommended limits and leaves mMediaResponseLimit at -1.
        this.mRequestType = requestType;
        this.mContentType = contentType;
        this.mCategories = mediaCategories;
        this.mPairedSeatNumber = pairedSeatNumber;
        this.mBlackListedMediaUris = mediaLibraryUris;
        this.mPopularMediaResponseLimit = popularMediaResponseLimit;
        this.mRecommendedMediaResponseLimit = recommendedMediaResponseLimit;
    }

    /**
     * Helper constructor for Parcelable Creator
     * @param source Parcel
     */
    public RecommendationRequestParcelable(Parcel source) {
        // Field initializers run before this body, so the three lists already exist when
        // readFromParcel fills them.
        readFromParcel(source);
    }

    /**
     * Must read exactly the sequence writeToParcel writes: request type id, content type,
     * categories, seat, blacklisted URIs, media URIs, the four ints, then response fields. Reading
     * one item out of place shifts every later value; for example, swapping the two list reads
     * would put the media URIs into the blacklist.
     */
    public void readFromParcel(Parcel source) {
        // The request type travels as its integer id, and getRequestTypeById maps it back to the
        // enum constant.
        mRequestType = RequestType.getRequestTypeById(source.readInt());
        mContentType = source.readString();
        // readStringList fills the list already held in the field instead of creating a new one.
        source.readStringList(mCategories);
        mPairedSeatNumber = source.readString();
        source.readStringList(mBlackListedMediaUris);
        source.readStringList(mMediaUris);
        mMediaResponseLimit = source.readInt();
        mPopularMediaResponseLimit = source.readInt();
        mRecommendedMediaResponseLimit = source.readInt();
        mMaxRating = source.readInt();
        mResponseFields = source.readString();
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout that readFromParcel depends on, so any new field must be
        // added at the same position in both methods.
        dest.writeInt(mRequestType.getRequestTypeId());
        dest.writeString(mContentType);
        dest.writeStringList(mCategories);
        dest.writeString(mPairedSeatNumber);
        dest.writeStringList(mBlackListedMediaUris);
        dest.writeStringList(mMediaUris);
        dest.writeInt(mMediaResponseLimit);
        dest.writeInt(mPopularMediaResponseLimit);
        dest.writeInt(mRecommendedMediaResponseLimit);
        dest.writeInt(mMaxRating);
        // mResponseFields may be null, and writeString and readString carry null through
        // unchanged.
        dest.writeString(mResponseFields);
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    public void setRequestType(RequestType requestType) {
        this.mRequestType = requestType;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    /**
     * The getters return the stored list itself, so a caller that modifies it changes this
     * request.
     */
    public List<String> getCategories() {
        return mCategories;
    }

    /**
     * Replaces the list that getCategories returns.
     */
    public void setMediaAttrCategories(List<String> categories) {
        this.mCategories = categories;
    }

    public String getPairedSeatNumber() {
        return mPairedSeatNumber;
    }

    public void setPairedSeatNumber(String pairedSeatNumber) {
        this.mPairedSeatNumber = pairedSeatNumber;
    }

    public List<String> getMediaUris() {
        return mMediaUris;
    }

    public void setMediaUris(List<String> mediaUris) {
        this.mMediaUris = mediaUris;
    }

    public int getMediaResponseLimit() {
        return mMediaResponseLimit;
    }

    public void setMediaResponseLimit(int mediaResponseLimit) {
        this.mMediaResponseLimit = mediaResponseLimit;
    }

    public List<String> getBlackListedMediaUris() {
        return mBlackListedMediaUris;
    }

    public void setBlackListedMediaUris(List<String> mediaUris) {
        this.mBlackListedMediaUris = mediaUris;
    }

    public int getPopularMediaResponseLimit() {
        return mPopularMediaResponseLimit;
    }

    public void setPopularMediaResponseLimit(int popularMediaResponseLimit) {
        this.mPopularMediaResponseLimit = popularMediaResponseLimit;
    }

    public int getRecommendedMediaResponseLimit() {
        return mRecommendedMediaResponseLimit;
    }

    public void setRecommendedMediaResponseLimit(int recommendedMediaResponseLimit) {
        this.mRecommendedMediaResponseLimit = recommendedMediaResponseLimit;
    }

    public int getMaxRating() {
        return mMaxRating;
    }

    public void setMaxRating(int maxRating) {
        this.mMaxRating = maxRating;
    }

    public String getResponseFields() {
        return mResponseFields;
    }

    public void setResponseFields(String responseFields) {
        this.mResponseFields = responseFields;
    }

    @Override
    public String toString() {
        // Shows only the request type, categories and paired seat; the URIs, limits, rating and
        // response fields are left out.
        return "RecommendationRequestParcelable [ RequestType = " + mRequestType +
                " , Categories = " + mCategories +
                " , pairedSeatNumber = " + mPairedSeatNumber + "]";
    }
}
