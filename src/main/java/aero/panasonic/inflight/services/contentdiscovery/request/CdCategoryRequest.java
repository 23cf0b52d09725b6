/*
 * Builds the GET path for the category list endpoint from seven parcel fields, including the root
 * category, format, requested fields and image options.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Represents a REST category list Content Discovery query.
 */
public class CdCategoryRequest extends CdBaseRequest {
    private static final String TAG = CdCategoryRequest.class.getSimpleName();

    public CdCategoryRequest(ContentDiscoveryRequestParcelable request) {
        super(request);
    }

    @Override
    protected String getRequestPath() {

        // Every field is put even when null; getPath skips null or empty values, so a parcel with
        // only content name "movies" yields "category_list?content_name=movies".
        HashMap<String, String> keyValMap = new HashMap<>();
        keyValMap.put("content_name", parcel.getContentName());
        keyValMap.put("category_root", parcel.getRootCategory());
        keyValMap.put("format", parcel.getFormat());
        keyValMap.put("requested_fields", parcel.getRequestedFields());
        keyValMap.put("image_size_selector", parcel.getImageSizeSelector());
        keyValMap.put("image_resolution", parcel.getImageResolution());
        keyValMap.put("seat_class", parcel.getSeatClass());
        // Parameters appear in the HashMap's iteration order, not the order of the puts above.
        StringBuilder path = getPath(keyValMap,
                "/inflight/services/content_discovery/v1/category_list?");
        Log.v(TAG, "The Request URL is: " + path.toString());

        return path.toString();
    }
}
