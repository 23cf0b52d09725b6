/*
 * Builds the GET path for the content type list endpoint, filtered by seat class and content name.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdContentTypeRequest extends CdBaseRequest {
    private static final String TAG = CdContentTypeRequest.class.getSimpleName();

    public CdContentTypeRequest(ContentDiscoveryRequestParcelable request) {
        super(request);
    }

    @Override
    protected String getRequestPath() {

        HashMap<String, String> keyValMap = new HashMap<>();

        keyValMap.put("seat_class", parcel.getSeatClass());
        keyValMap.put("content_name", parcel.getContentName());
        // Null or empty values are dropped by getPath; with neither field set, the path is the
        // bare "content_type_list?" with nothing after the question mark.
        StringBuilder path = getPath(keyValMap,
                "/inflight/services/content_discovery/v1/content_type_list?");
        Log.v(TAG, "The Request URL is: " + path.toString());

        return path.toString();
    }

}
