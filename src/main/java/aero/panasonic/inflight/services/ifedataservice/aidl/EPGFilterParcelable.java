package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for EPG Input's to Service Application
 */
public class EPGFilterParcelable implements Parcelable {

    /**
     * Always written first and read first, although no constructor or accessor sets it; both sides
     * must still keep this slot so the later fields line up.
     */
    private String mLanguage = "";

    private String channelUris = "";

    private String startDateTime = "";

    /**
     * An int field left unset by a constructor defaults to 0 and is sent as 0.
     */
    private int startOffsetMinutes;

    private String endDateTime = "";

    private int duration;

    private String category = "";

    private String programTitle = "";

    private String channelCallSign = "";

    private String channelTitle = "";

    private String searchText = "";

    private String requestedFields = "";

    private String imageUrls = "";

    //Constructor.
    public EPGFilterParcelable(String startDateTime, String endDateTime, String programTitle, String channelCallSign,
                               String channelTitle, String category, String searchText) {
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.programTitle = programTitle;
        this.channelCallSign = channelCallSign;
        this.channelTitle = channelTitle;
        this.category = category;
        this.searchText = searchText;
    }

    //Constructor.
    public EPGFilterParcelable(String startDateTime, String endDateTime, int startOffsetMinutes, int duration,
                               String channelUris, String category, String requestedFields) {
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.startOffsetMinutes = startOffsetMinutes;
        this.duration = duration;
        this.channelUris = channelUris;
        this.category = category;
        this.requestedFields = requestedFields;
    }

    //Constructor.
    public EPGFilterParcelable(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    //Create a EPGFilterParcelable from the Parcel provided.
    public EPGFilterParcelable(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //Write the data into the Parcel.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLanguage);

        dest.writeString(channelUris);
        dest.writeString(startDateTime);
        dest.writeInt(startOffsetMinutes);
        dest.writeString(endDateTime);
        dest.writeInt(duration);
        dest.writeString(category);

        dest.writeString(programTitle);
        dest.writeString(channelCallSign);
        dest.writeString(channelTitle);
        dest.writeString(searchText);
        dest.writeString(imageUrls);

        dest.writeString(requestedFields);
    }

    /**
     * Gets list of Channel Uris.
     * @return Uris.
     */
    public String getChannelUris() {
        return channelUris;
    }

    /**
     * Sets list of Channel Uris.
     * @param channelUris Uris.
     */
    public void setChannelUris(String channelUris) {
        this.channelUris = channelUris;
    }

    /**
     * Gets start date time.
     * @return Start date time.
     */
    public String getStartDateTime() {
        return startDateTime;
    }

    /**
     * Sets start date time.
     * @param startDateTime Start date time.
     */
    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }


    public int getStartOffset() {
        return this.startOffsetMinutes;
    }

    /**
     * Gets end date time.
     * @return End date time.
     */
    public String getEndDateTime() {
        return endDateTime;
    }

    /**
     * Sets end date time.
     * @param endDateTime End date time.
     */
    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * Get the duration for which the channel uris ,start time and end time are applicable.
     *
     * @return The range duration.
     */
    public int getRangeDuration() {
        return this.duration;
    }

    /**
     * Gets category.
     * @return Category.
     */
    public String getCategory() {
        return this.category;
    }

    /**
     * Sets category.
     * @param category Category.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Gets program title.
     * @return Program title.
     */
    public String getProgramTitle() {
        return programTitle;
    }

    /**
     * Gets channel call sign.
     * @return Channel call sign.
     */
    public String getChannelCallSign() {
        return channelCallSign;
    }

    /**
     * Sets channel call sign.
     * @param channelCallSign Channel call sign.
     */
    public void setChannelCallSign(String channelCallSign) {
        this.channelCallSign = channelCallSign;
    }

    /**
     * Gets channel title.
     * @return Channel title.
     */
    public String getChannelTitle() {
        return channelTitle;
    }

    /**
     * Sets channel title.
     * @param channelTitle Channel title.
     */
    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    /**
     * Gets search text value.
     * @return searchText Search text value.
     */
    public String getSearchText() {
        return searchText;
    }

    /**
     * Sets search text value.
     * @param searchText Search text value.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Gets requested fields.
     * @return requestedFields Requested fields.
     */
    public String getRequestedFields() {
        return requestedFields;
    }

    /**
     * Sets requested fields.
     * @param requestedFields Requested fields.
     */
    public void setRequestedFields(String requestedFields) {
        this.requestedFields = requestedFields;
    }

    /**
     * Gets image urls.
     * @return imageUrls Image urls.
     */
    public String getImageUrls() {
        return imageUrls;
    }

    /**
     * Sets image urls.
     * @param imageUrls Image urls.
     */
    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    //Read the data from the Parcel.
    public void readFromParcel(Parcel dest) {
        this.mLanguage = dest.readString();

        channelUris = dest.readString();
        startDateTime = dest.readString();
        startOffsetMinutes = dest.readInt();
        endDateTime = dest.readString();
        duration = dest.readInt();
        category = dest.readString();

        programTitle = dest.readString();
        channelCallSign = dest.readString();
        channelTitle = dest.readString();
        searchText = dest.readString();
        imageUrls = dest.readString();

        requestedFields = dest.readString();

    }


    /**
     * Parcelable.Creator that instantiates EPGFilterParcelable objects.
     */
    public static final Parcelable.Creator<EPGFilterParcelable> CREATOR =
            new Parcelable.Creator<EPGFilterParcelable>() {

                public EPGFilterParcelable createFromParcel(Parcel in) {
                    return new EPGFilterParcelable(in);
                }

                public EPGFilterParcelable[] newArray(int size) {
                    return new EPGFilterParcelable[size];
                }
            };

    @Override
    public String toString() {
        // The language field is not included in this output.
        StringBuilder EPGRequestFilterParcelable = new StringBuilder()
                .append("EPGFilterParcelable [")
                .append("ChannelUri =").append(channelUris)
                .append(", StartDateTime = ").append(startDateTime)
                .append(", StartOffset = ").append(startOffsetMinutes)
                .append(", EndDateTime = ").append(endDateTime)
                .append(", Range Duration = ").append(duration)
                .append(", category = ").append(category)
                .append(", ProgramTitle = ").append(programTitle)
                .append(", ChannelCallSign = ").append(channelCallSign)
                .append(", ChannelTitle = ").append(channelTitle)
                .append(", SearchText = ").append(searchText)
                .append(", RequestedField = ").append(requestedFields)
                .append(", Image urls = ").append(imageUrls)
                .append("]");
        return EPGRequestFilterParcelable.toString();
    }

}
