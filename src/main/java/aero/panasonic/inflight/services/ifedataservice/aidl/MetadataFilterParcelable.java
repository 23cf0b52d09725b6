package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An object used to pass metadata filter criteria.
 */
public class MetadataFilterParcelable implements Parcelable {
	/**
	 * Every field below is parceled in a fixed order that differs from this declaration order.
	 * readFromParcel and writeToParcel define that order.
	 */
	private String mSeatClass;
	private String mRootCategory;
	private String mCategoryId;
	private String mMediaUri;
	private String mLang;
	/**
	 * The exact-match flag is kept as an int. The no-argument constructor sets it to -1.
	 */
	private int mMatch;
	private String mMediaType;
	private String mSearchText;
	private String mTitle;
	private String mGenre;
	private String mCast;
	private String mYear;
	private String mDirector;
	private String mActor;
	private String mRating;
	private String mGrdFlightNumber;
	private String mGrdOrigin;
	private String mGrdDestination;
	private String mGrdTravelDate;
	private String mGrdTailNumber;
	private String mGrdAircraftType;
	private String mRequestedFields;
	private String mFormat;
	/**
	 * The no-argument constructor sets mStartOffset and mPageSize to -1. mMatchType is not set
	 * there and starts at 0.
	 */
	private int mStartOffset;
	private int mPageSize;
	private int mMatchType;
	private String mSubtitleLanguage;
	private String mSoundtrackLanguage;
	private String mFrequentFlierTier;
	/**
	 * Neither constructor leaves the lists null: the default one creates empty lists, and the
	 * parcel one fills new lists.
	 */
	private List<String> mMediaUriList;
	private String mParentMediaUri;
	private List<String> mParentMediaUriList;


	public String getSeatClass() {
		return mSeatClass;
	}

	public void setSeatClass(String mSeatClass) {
		this.mSeatClass = mSeatClass;
	}

	public String getRootCategory() {
		return mRootCategory;
	}

	public void setRootCategory(String mRootCategory) {
		this.mRootCategory = mRootCategory;
	}

	public String getCategoryId() {
		return mCategoryId;
	}

	public void setCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}

	public String getMediaUri() {
		return mMediaUri;
	}

	public void setMediaUri(String mMediaUri) {
		this.mMediaUri = mMediaUri;
	}

	public String getLang() {
		return mLang;
	}

	public void setLang(String mLang) {
		this.mLang = mLang;
	}

	/**
	 * Exact match flag, kept as an int; -1 by default
	 * 
	 * @return the exact match value
	 */
	public int getExactMatch() {
		return mMatch;
	}

	public void setExactMatch(int exactMatchValue) {
		mMatch = exactMatchValue;
	}

	public String getMediaType() {
		return mMediaType;
	}

	public void setMediaType(String mediaType) {
		this.mMediaType = mediaType;
	}

	public String getSearchText() {
		return mSearchText;
	}

	public void setSearchText(String searchText) {
		this.mSearchText = searchText;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getGenre() {
		return mGenre;
	}

	public void setGenre(String mGenre) {
		this.mGenre = mGenre;
	}

	public String getCast() {
		return mCast;
	}

	public void setCast(String mCast) {
		this.mCast = mCast;
	}

	public String getDirector() {
		return mDirector;
	}

	public void setDirector(String mDirector) {
		this.mDirector = mDirector;
	}

	public String getActor() {
		return mActor;
	}

	public void setActor(String mActor) {
		this.mActor = mActor;
	}

	public String getYear() {
		return mYear;
	}

	public void setYear(String mYear) {
		this.mYear = mYear;
	}

	public String getRating() {
		return mRating;
	}

	public void setRating(String mRating) {
		this.mRating = mRating;
	}

	/**
	 * Sets the type of match to be run on the search text.
	 * 
	 * @param matchType
	 *            - the match type
	 */
	public void setMatchType(int matchType) {
		mMatchType = matchType;
	}

	/**
	 * Retrieves the type of match to be run on the search text.
	 * 
	 * @return the match type
	 */
	public int getMatchType() {
		return mMatchType;
	}

	public int getStartOffset() {
		return mStartOffset;
	}

	public void setStartOffset(int startOffset) {
		this.mStartOffset = startOffset;
	}

	public int getPageSize() {
		return mPageSize;
	}

	/**
	 * Sets the maximum number of records to be returned by the query
	 * 
	 * @param pageSize
	 *            - maximum number of records to be returned
	 */
	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	/**
	 * @return the subtitleLanguage
	 */
	public String getSubtitleLanguage() {
		return mSubtitleLanguage;
	}

	/**
	 * Sets the subtitle language filter
	 * 
	 * @param subtitleLanguage
	 *            - the mSubtitleLanguage to set
	 */
	public void setSubtitleLanguage(String subtitleLanguage) {
		this.mSubtitleLanguage = subtitleLanguage;
	}

	/**
	 * @return the soundtrackLanguage
	 */
	public String getSoundtrackLanguage() {
		return mSoundtrackLanguage;
	}

	/**
	 * Sets the soundtrack language filter
	 * 
	 * @param soundtrackLanguage
	 *            - the mSoundtrackLanguage to set
	 */
	public void setSoundtrackLanguage(String soundtrackLanguage) {
		this.mSoundtrackLanguage = soundtrackLanguage;
	}

	/**
	 * @return the frequentFlierTier
	 */
	public String getFrequentFlierTier() {
		return mFrequentFlierTier;
	}

	/**
	 * Sets the frequent flier tier filter
	 * 
	 * @param frequentFlierTier
	 *            - the frequentFlierTier to set
	 */
	public void setFrequentFlierTier(String frequentFlierTier) {
		this.mFrequentFlierTier = frequentFlierTier;
	}

	/**
	 * Retrieves the list of media URIs for filtering.
	 * 
	 * @return List<String> - the list of media URIs
	 */
	public List<String> getMediaUriList() {
		return mMediaUriList;
	}

	/**
	 * Sets the list of media URIs for filtering.
	 * 
	 * @param mediaUriList
	 *            - the list of media URIs to set
	 */
	public void setMediaUriList(List<String> mediaUriList) {
		// The list is stored by reference, so later changes to the caller's list show up here and
		// in what gets parceled.
		this.mMediaUriList = mediaUriList;
	}

	/**
	 * GRD Filter - used to provide the flight number when filtering metadata on
	 * flights
	 * 
	 * @param flightNumber
	 *            - the flight number
	 */
	public void setGrdFlightNumber(String flightNumber) {
		this.mGrdFlightNumber = flightNumber;
	}

	/**
	 * Retrieves the flight number in GRD filter data
	 * 
	 * @return String flight number
	 */
	public String getGrdFlightNumber() {
		return mGrdFlightNumber;
	}

	/**
	 * GRD Filter - used to provide the flight origin when filtering metadata on
	 * flights
	 * 
	 * @param origin
	 *            - the Origin
	 */
	public void setGrdOrigin(String origin) {
		this.mGrdOrigin = origin;
	}

	/**
	 * Retrieves the origin in GRD filter data
	 * 
	 * @return String originating Origin
	 */
	public String getGrdOrigin() {
		return mGrdOrigin;
	}

	/**
	 * GRD Filter - used to provide the flight destination when filtering
	 * metadata on flights
	 * 
	 * @param destination
	 *            - the Destination
	 */
	public void setGrdDestination(String destination) {
		this.mGrdDestination = destination;
	}

	/**
	 * Retrieves the destination in GRD filter data
	 * 
	 * @return String destination
	 */
	public String getGrdDestination() {
		return mGrdDestination;
	}

	/**
	 * GRD Filter - used to provide the travel date when filtering metadata on
	 * flights
	 * 
	 * @param travelDate
	 *            - the travel date
	 */
	public void setGrdTravelDate(String travelDate) {
		this.mGrdTravelDate = travelDate;
	}

	/**
	 * Retrieves the travel date in GRD filter data
	 * 
	 * @return String travel date
	 */
	public String getGrdTravelDate() {
		return mGrdTravelDate;
	}

	/**
	 * GRD Filter - used to provide the tail number when filtering metadata on
	 * flights
	 * 
	 * @param tailNumber
	 *            - the tail number
	 */
	public void setGrdTailNumber(String tailNumber) {
		this.mGrdTailNumber = tailNumber;
	}

	/**
	 * Retrieves the tail number in GRD filter data
	 * 
	 * @return String tail number
	 */
	public String getGrdTailNumber() {
		return mGrdTailNumber;
	}

	/**
	 * GRD Filter - used to provide the flight identifier (holder) object all
	 * the flight identifiers in one call
	 * 
	 * @param flightIdentifierAttrs
	 *            - The FlightIdentifierAttrs object that contains all the
	 *            flight identifiers
	 */
	public void setFlightIdentifierAttrs(FlightIdentifierAttrs flightIdentifierAttrs) {
		// A null holder is ignored and leaves the six GRD fields as they were. Otherwise all six
		// are overwritten with the holder's values.
		if (null == flightIdentifierAttrs)
			return;
		setGrdAircraftType(flightIdentifierAttrs.getAircraftFlightType());
		setGrdDestination(flightIdentifierAttrs.getDestination());
		setGrdFlightNumber(flightIdentifierAttrs.getAircraftFlightNumber());
		setGrdOrigin(flightIdentifierAttrs.getOrigin());
		setGrdTailNumber(flightIdentifierAttrs.getAircraftTailNumber());
		setGrdTravelDate(flightIdentifierAttrs.getTravelDate());
	}

	/**
	 * GRD Filter - used to provide the aircraft type when filtering metadata on
	 * flights
	 * 
	 * @param aircraftType
	 *            - the aircraft type
	 */
	public void setGrdAircraftType(String aircraftType) {
		this.mGrdAircraftType = aircraftType;
	}

	/**
	 * Retrieves the aircraft type in GRD filter data
	 * 
	 * @return String aircraft type
	 */
	public String getGrdAircraftType() {
		return mGrdAircraftType;
	}

	public String getRequestedFields() {
		return mRequestedFields;
	}

	/**
	 * Sets the fields to be returned by the query.
	 * 
	 * @param requestedFields
	 *            - the fields to be returned
	 */
	public void setRequestedFields(String requestedFields) {
		this.mRequestedFields = requestedFields;
	}

	public String getFormat() {
		return mFormat;
	}

	/**
	 * Sets the format field to filter on
	 * 
	 * @param format
	 *            - the format string to be filtered
	 */
	public void setFormat(String format) {
		this.mFormat = format;
	}
	
	/**
	 * @return the parentMediaUri
	 */
	public String getParentMediaUri() {
		return mParentMediaUri;
	}

	/**
	 * @param parentMediaUri the mParentMediaUri to set
	 */
	public void setParentMediaUri(String parentMediaUri) {
		this.mParentMediaUri = parentMediaUri;
	}

	/**
	 * Sets the list of parent media URIs for filtering.
	 * 
	 * @param parentUriList
	 *            - the list of parent media URIs to set
	 */
	public void setParentMediaUriList(List<String> parentUriList) {
		// Stored by reference, like the media URI list.
		this.mParentMediaUriList = parentUriList;
	}
	
	/**
	 * Retrieves the list of parent media URIs for filtering.
	 * 
	 * @return List<String> - the list of parent media URIs
	 */
	public List<String> getParentMediaUriList() {
		return mParentMediaUriList;
	}

	public static final Parcelable.Creator<MetadataFilterParcelable> CREATOR = new Parcelable.Creator<MetadataFilterParcelable>() {
		public final MetadataFilterParcelable createFromParcel(Parcel parcel) {
			return new MetadataFilterParcelable(parcel);
		}

		public final MetadataFilterParcelable[] newArray(int size) {
			return new MetadataFilterParcelable[size];
		}
	};

	/**
	 * Constructs a default {@link MetadataFilterParcelable} object
	 */
	public MetadataFilterParcelable() {
		// Strings start as "" and the exact-match, offset and page-size ints as -1. The two lists
		// start empty.
		mSeatClass = "";
		mRootCategory = "";
		mCategoryId = "";
		mMediaUri = "";
		mLang = "";
		mSearchText = "";
		mTitle = "";
		mGenre = "";
		mYear = "";
		mCast = "";
		mDirector = "";
		mActor = "";
		mRating = "";
		mMediaType = "";
		mMatch = -1;
		mGrdFlightNumber = "";
		mGrdOrigin = "";
		mGrdDestination = "";
		mGrdTravelDate = "";
		mGrdTailNumber = "";
		mGrdAircraftType = "";
		mRequestedFields = "";
		mFormat = "";
		mStartOffset = -1;
		mPageSize = -1;
		mSubtitleLanguage = "";
		mSoundtrackLanguage = "";
		mFrequentFlierTier = "";
		mParentMediaUri = "";
		mMediaUriList = new ArrayList<String>();
		mParentMediaUriList = new ArrayList<String>();
	}

	/**
	 * Constructs a {@link MetadataFilterParcelable} object from the passed in
	 * parcel
	 * 
	 * @param parcel
	 *            - the parcel to construct the object from
	 */
	public MetadataFilterParcelable(Parcel parcel) {
		// Values come only from the parcel; the defaults of the no-argument constructor are not
		// applied first.
		readFromParcel(parcel);
	}

	/**
	 * This must mirror writeToParcel step for step. mCast comes before mGenre, mYear after mActor,
	 * and mMatch between mRating and mMediaType. mFormat precedes the three ints, the lists follow
	 * mParentMediaUri, and mRequestedFields is last. Any change needs the same change in
	 * writeToParcel and in every process that parcels this class.
	 */
	public void readFromParcel(Parcel parcel) {
		mSeatClass = parcel.readString();
		mRootCategory = parcel.readString();
		mCategoryId = parcel.readString();
		mMediaUri = parcel.readString();
		mLang = parcel.readString();
		mSearchText = parcel.readString();
		mTitle = parcel.readString();
		mCast = parcel.readString();
		mGenre = parcel.readString();
		mDirector = parcel.readString();
		mActor = parcel.readString();
		mYear = parcel.readString();
		mRating = parcel.readString();
		mMatch = parcel.readInt();
		mMediaType = parcel.readString();
		mGrdFlightNumber = parcel.readString();
		mGrdOrigin = parcel.readString();
		mGrdDestination = parcel.readString();
		mGrdTravelDate = parcel.readString();
		mGrdTailNumber = parcel.readString();
		mGrdAircraftType = parcel.readString();
		mFormat = parcel.readString();
		mStartOffset = parcel.readInt();
		mPageSize = parcel.readInt();
		mMatchType = parcel.readInt();
		mSubtitleLanguage = parcel.readString();
		mSoundtrackLanguage = parcel.readString();
		mFrequentFlierTier = parcel.readString();
		mParentMediaUri = parcel.readString();
		// New lists are made here because readStringList fills a list it is given rather than
		// returning one.
		mMediaUriList = new ArrayList<String>();
		parcel.readStringList(mMediaUriList);
		mParentMediaUriList = new ArrayList<String>();
		parcel.readStringList(mParentMediaUriList);
		mRequestedFields = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here is the wire format read by readFromParcel. Adding a field means appending it
	 * at the same position on both sides.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(mSeatClass);
		parcel.writeString(mRootCategory);
		parcel.writeString(mCategoryId);
		parcel.writeString(mMediaUri);
		parcel.writeString(mLang);
		parcel.writeString(mSearchText);
		parcel.writeString(mTitle);
		parcel.writeString(mCast);
		parcel.writeString(mGenre);
		parcel.writeString(mDirector);
		parcel.writeString(mActor);
		parcel.writeString(mYear);
		parcel.writeString(mRating);
		parcel.writeInt(mMatch);
		parcel.writeString(mMediaType);
		parcel.writeString(mGrdFlightNumber);
		parcel.writeString(mGrdOrigin);
		parcel.writeString(mGrdDestination);
		parcel.writeString(mGrdTravelDate);
		parcel.writeString(mGrdTailNumber);
		parcel.writeString(mGrdAircraftType);
		parcel.writeString(mFormat);
		parcel.writeInt(mStartOffset);
		parcel.writeInt(mPageSize);
		parcel.writeInt(mMatchType);
		parcel.writeString(mSubtitleLanguage);
		parcel.writeString(mSoundtrackLanguage);
		parcel.writeString(mFrequentFlierTier);
		parcel.writeString(mParentMediaUri);
		// The media URI list is written before the parent list, and readFromParcel reads them in
		// that order.
		parcel.writeStringList(mMediaUriList);
		parcel.writeStringList(mParentMediaUriList);
		parcel.writeString(mRequestedFields);
	}

	@Override
	public String toString() {
		// mMatch is printed under the label mExactMatch, the name its getter uses.
		return "MetadataFilterParcelable [mSeatClass=" + mSeatClass + ", mRootCategory=" + mRootCategory + ", mCategoryId=" + mCategoryId + ", mMediaUri=" + mMediaUri + ", mLang=" + mLang + ", mExactMatch=" + mMatch + ", mMediaType=" + mMediaType + ", mSearchText=" + mSearchText + ", mTitle=" + mTitle + ", mGenre=" + mGenre + ", mYear=" + mYear + ", mCast=" + mCast + ", mDirector=" + mDirector + ", mRating=" + mRating + ", mGrdFlightNumber=" + mGrdFlightNumber + ", mGrdOrigin=" + mGrdOrigin + ", mGrdDestination=" + mGrdDestination + ", mGrdTravelDate=" + mGrdTravelDate + ", mGrdTailNumber=" + mGrdTailNumber + ", mGrdAircraftType=" + mGrdAircraftType + ", mFormat=" + mFormat + ", mFrequentFlierTier=" + mFrequentFlierTier + ", mParentMediaUri=" + mParentMediaUri + ", mRequestedFields = " + mRequestedFields + "]";
	}
}
