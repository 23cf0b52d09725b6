package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This acts as a wrapper for Content Discovery requests from clients
 */
public class ContentDiscoveryRequestParcelable implements Parcelable {


    /**
     * This attribute describes the type of {@link RequestType}
     */
    private RequestType requestType;

    /**
     * This attribute describes the seat class from the requester
     */
    private String seatClass;

    /**
     * This attribute describes the Content name from the requester
     */
    private String contentName;

    /**
     * This attribute describes Root Category from the requester
     */
    private String rootCategory;

    /**
     * This attribute describes Format of the data which required from server
     */
    private String format;

    /**
     * This attribute describes the fields that are required from server Response
     */
    private String requestedFields;

    /**
     * This used for client desired image size selector
     */
    private String imageSizeSelector;
    /**
     * This used for client desired image resolution
     */
    private String imageResolution;
    /**
     * This is used for to know the content type.
     */
    private String contentType;
    /**
     * This used for preferred language for the client
     */
    private String lang;
    /**
     * This is used for to return the required tags
     */
    private String tags;
    /**
     * This is used for to return order by required value's
     */
    private String orderBy;
    /**
     * This is used for to return sort order of the required value's
     */
    private String sortOrder;
    /**
     * This used for start offset of the response
     */
    private int startOffset;

    /**
     * This used for page size of the response
     */

    private int pageSize;

    /**
     * This attribute describes the Match Type of the response
     */
    private int matchType;

    /**
     * This attribute describes the Content uri list from the requester
     */
    private String contentUriList;

    /**
     * This attribute describes the price from the requester
     */
    private String price;

    /**
     * This attribute describes the tag names from the requester
     */
    private String tagNames;

    /**
     * This attribute describes the text from the requester
     */
    private String text;

    /**
     * This attribute describes the Search filter from the requester
     */
    private String searchFilter;


    /**
     * Rebuilds the {@link ContentDiscoveryRequestParcelable} from the given {@link Parcel}
     *
     * @param aInParcel Parcel instance
     */
    public ContentDiscoveryRequestParcelable(final Parcel aInParcel) {
        // Delegates to readFromParcel, which must read the same fields in the same order
        // writeToParcel writes them.
        readFromParcel(aInParcel);
    }

    public ContentDiscoveryRequestParcelable(
            final RequestType contentDiscoveryRequestType,
            final String seatClass) {
        this.requestType = contentDiscoveryRequestType;
        this.seatClass = seatClass;

        // Every string starts as empty rather than null, so a request built this way never parcels
        // a null string.
        contentName = "";
        rootCategory = "";
        format = "";
        requestedFields = "";
        imageSizeSelector = "";
        imageResolution = "";
        contentType = "";
        lang = "";
        tags = "";
        orderBy = "";
        sortOrder = "";
        // -1 marks offset, page size and match type as not set, keeping them apart from a real
        // zero.
        startOffset = -1;
        pageSize = -1;
        matchType = -1;
        contentUriList = "";
        price = "";
        tagNames = "";
        text = "";
        searchFilter = "";

    }

    @Override
    public int describeContents() {
        // No special types to describe since they are types of int and String
        return 0;
    }

    /**
     * Each field and the Parcelling sequence should match with {@link ContentDiscoveryRequestParcelable#writeToParcel} method
     *
     * @param aInParcel Parcel instance
     */
    public void readFromParcel(final Parcel aInParcel) {
        // The type arrives as its request type id, matching getRequestTypeId in writeToParcel, not
        // the enum ordinal.
        requestType = RequestType.getRequestTypeById(aInParcel.readInt());
        seatClass = aInParcel.readString();
        contentName = aInParcel.readString();
        rootCategory = aInParcel.readString();
        format = aInParcel.readString();
        requestedFields = aInParcel.readString();
        imageSizeSelector = aInParcel.readString();
        imageResolution = aInParcel.readString();
        contentType = aInParcel.readString();
        lang = aInParcel.readString();
        tags = aInParcel.readString();
        orderBy = aInParcel.readString();
        sortOrder = aInParcel.readString();

        // The three ints sit between sortOrder and contentUriList in the stream; moving them on
        // one side only misaligns every later field.
        startOffset = aInParcel.readInt();
        pageSize = aInParcel.readInt();
        matchType = aInParcel.readInt();

        contentUriList = aInParcel.readString();
        price = aInParcel.readString();
        tagNames = aInParcel.readString();

        text = aInParcel.readString();
        searchFilter = aInParcel.readString();

    }

    @Override
    public void writeToParcel(final Parcel aOutParcel, final int flags) {
        // A null request type throws here, since only the constructor that takes a type sets one.
        aOutParcel.writeInt(requestType.getRequestTypeId());
        aOutParcel.writeString(seatClass);
        aOutParcel.writeString(contentName);
        aOutParcel.writeString(rootCategory);
        aOutParcel.writeString(format);
        aOutParcel.writeString(requestedFields);
        aOutParcel.writeString(imageSizeSelector);
        aOutParcel.writeString(imageResolution);

        aOutParcel.writeString(contentType);
        aOutParcel.writeString(lang);
        aOutParcel.writeString(tags);
        aOutParcel.writeString(orderBy);
        aOutParcel.writeString(sortOrder);
        aOutParcel.writeInt(startOffset);

        aOutParcel.writeInt(pageSize);
        aOutParcel.writeInt(matchType);

        aOutParcel.writeString(contentUriList);
        aOutParcel.writeString(price);
        aOutParcel.writeString(tagNames);
        aOutParcel.writeString(text);
        aOutParcel.writeString(searchFilter);
    }

    /**
     * This method returns the request type based on the request
     *
     * @return the type of request based on the request
     */
    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * @param requestType RequestType
     */
    public void setRequestType(final RequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * @return the seat class of the request
     */
    public String getSeatClass() {
        return seatClass;
    }

    /**
     * @param seatClass the seat class of the request
     */
    public void setSeatClass(final String seatClass) {
        this.seatClass = seatClass;
    }

    @Override
    public String toString() {
        // Only the seat class is printed; the other filter fields are left out.
        return "ContentDiscoveryRequestParcelable [seatClass=" + seatClass + "]";
    }

    public void setContentName(final String contentName) {

        this.contentName = contentName;
    }

    public void setRootCategory(final String rootCategory) {

        this.rootCategory = rootCategory;
    }

    public void setFormat(final String format) {

        this.format = format;
    }

    public void setRequestedFields(final String requestedFields) {

        this.requestedFields = requestedFields;
    }

    public void setImageSizeSelector(final String imageSizeSelector) {

        this.imageSizeSelector = imageSizeSelector;
    }

    public void setImageResolution(final String imageResolution) {

        this.imageResolution = imageResolution;
    }

    public void setContentType(final String contentType) {

        this.contentType = contentType;
    }

    public void setLang(final String lang) {

        this.lang = lang;
    }

    public void setTags(final String tags) {

        this.tags = tags;
    }

    public void setOrderBy(final String orderBy) {

        this.orderBy = orderBy;
    }

    public void setSortOrder(final String sortOrder) {

        this.sortOrder = sortOrder;
    }

    public void setStartOffset(final int startOffset) {

        this.startOffset = startOffset;
    }

    public void setPageSize(final int pageSize) {

        this.pageSize = pageSize;
    }

    public void setMatchType(final int matchType) {

        this.matchType = matchType;
    }

    public void setContentUriList(final String contentUriList) {

        this.contentUriList = contentUriList;
    }

    public void setPrice(final String price) {

        this.price = price;
    }

    public void setTagNames(final String tagNames) {

        this.tagNames = tagNames;
    }

    public void setText(final String text) {

        this.text = text;
    }

    public void setSearchFilter(final String searchFilter) {

        this.searchFilter = searchFilter;
    }

    public String getContentName() {
        return contentName;
    }

    public String getRootCategory() {
        return rootCategory;
    }

    public String getFormat() {
        return format;
    }

    public String getLang() {
        return lang;
    }

    public String getRequestedFields() {
        return requestedFields;
    }

    public String getImageSizeSelector() {
        return imageSizeSelector;
    }

    public String getImageResolution() {
        return imageResolution;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTags() {
        return tags;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getOffset() {
        return Integer.toString(startOffset);
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getContentUriList() {
        return contentUriList;
    }

    public String getPrice() {
        return price;
    }

    public String getTagNames() {
        return tagNames;
    }

    public String getSearchFilter() {
        return searchFilter;
    }


    // Method to recreate a ContentDiscoveryRequestParcelable from a Parcel
    public static final Creator<ContentDiscoveryRequestParcelable> CREATOR =
            new Creator<ContentDiscoveryRequestParcelable>() {
                @Override
                public ContentDiscoveryRequestParcelable createFromParcel(final Parcel aInParcel) {
                    return new ContentDiscoveryRequestParcelable(aInParcel);
                }

                @Override
                public ContentDiscoveryRequestParcelable[] newArray(final int size) {
                    return new ContentDiscoveryRequestParcelable[size];
                }
            };


}
