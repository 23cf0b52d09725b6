/*
 * Builds the GET path for the bundles endpoint from three parcel fields: seat class, content name
 * and price.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Represents a REST bundles Content Discovery query.
 */
public class CdBundleRequest extends CdBaseRequest {
    private static final String TAG = CdBundleRequest.class.getSimpleName();

    public CdBundleRequest(ContentDiscoveryRequestParcelable request) {
        super(request);
    }

    @Override
    protected String getRequestPath() {

        HashMap<String, String> keyValMap = new HashMap<>();

        keyValMap.put("seat_class", parcel.getSeatClass());
        keyValMap.put("content_name", parcel.getContentName());
        keyValMap.put("price", parcel.getPrice());
        // getPath leaves out null or empty values, so with only seat class "economy" set the path
        // ends in "bundles?seat_class=economy".
        StringBuilder path = getPath(keyValMap,
                "/inflight/services/content_discovery/v1/bundles?");
        Log.v(TAG, "The Request URL is: " + path.toString());
        return path.toString();
    }

}
