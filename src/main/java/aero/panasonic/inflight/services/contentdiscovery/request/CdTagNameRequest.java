/*
 * Builds the GET path for the tag list endpoint, filtered by seat class and content type.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdTagNameRequest extends CdBaseRequest {
    private static final String TAG = CdTagNameRequest.class.getSimpleName();

    public CdTagNameRequest(ContentDiscoveryRequestParcelable request) {
        super(request);
    }

    @Override
    protected String getRequestPath() {

        HashMap<String, String> keyValMap = new HashMap<>();

        keyValMap.put("seat_class", parcel.getSeatClass());
        keyValMap.put("content_type", parcel.getContentType());

        // getPath drops null or empty values and writes the rest in HashMap order, so the two
        // parameters may appear in either order.
        StringBuilder path = getPath(keyValMap,
                "/inflight/services/content_discovery/v1/tag_list?");
        Log.v(TAG, "The Request URL is: " + path.toString());

        return path.toString();
    }

}
