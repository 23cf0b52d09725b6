package aero.panasonic.inflight.services.optimizedmetadata.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;

import android.os.Parcel;

import java.util.List;

/**
 * One batch of a metadata list request: the same query for a slice of the mid list (and of the
 * parent mid list, when the controller sets one).
 */
public class GetBatchedMediaMetadataListRequest extends GetMediaMetadataListRequest {

    private final List<String> midSubList;

    /**
     * Every batch gets its own copy of the parcelable, since the batches of one request share it.
     */
    public GetBatchedMediaMetadataListRequest(MetadataRequestParcelable parcelable, boolean groundMode, List<String> midSubList) {
        super(copy(parcelable), groundMode);
        this.midSubList = midSubList;
    }

    @Override
    protected String getRequestPath() {
        // The filter is changed just before the path is built, so the path carries only this
        // batch's slice.
        MetadataFilterParcelable filter = getMetadataRequestParcelable().getMetadataFilterParcelable();
        filter.setMediaUriList(midSubList);
        filter.setParentMediaUriList(parentMediaUriList);
        return super.getRequestPath();
    }

    private static MetadataRequestParcelable copy(MetadataRequestParcelable parcelable) {
        // A round trip through a Parcel gives an independent copy. The position must be rewound
        // before reading, and the parcel goes back to the pool afterwards.
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MetadataRequestParcelable copy = MetadataRequestParcelable.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
