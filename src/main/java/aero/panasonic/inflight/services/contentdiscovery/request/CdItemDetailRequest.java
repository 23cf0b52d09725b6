/*
 * Builds the GET path for the items detail endpoint, selecting items by the parcel's content URI
 * list and adding image, seat class, field and language options.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdItemDetailRequest extends CdBaseRequest {
    private static final String TAG = CdItemDetailRequest.class.getSimpleName();

    public CdItemDetailRequest(ContentDiscoveryRequestParcelable request) {
        super(request);
    }

    @Override
    protected String getRequestPath() {

        HashMap<String, String> keyValMap = new HashMap<>();

        // The list string goes in whole as one value; Uri.encode in the base class escapes its
        // separators, so a comma inside it is sent as "%2C".
        keyValMap.put("content_uri_list", parcel.getContentUriList());
        keyValMap.put("image_size_selector", parcel.getImageSizeSelector());
        keyValMap.put("image_resolution", parcel.getImageResolution());
        keyValMap.put("seat_class", parcel.getSeatClass());
        keyValMap.put("requested_fields", parcel.getRequestedFields());
        // The same language also goes in the Accept-language header set by the base class.
        keyValMap.put("lang", parcel.getLang());

        StringBuilder path = getPath(keyValMap,
                "/inflight/services/content_discovery/v1/items_detail?");
        Log.v(TAG, "The Request URL is: " + path.toString());
        return path.toString();
    }

}
