/*
 * Builds the GET path for the language list endpoint, whose only query parameter is the seat
 * class.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Represents a REST language list Content Discovery query.
 */
public class CdLanguageRequest extends CdBaseRequest {
    private static final String TAG = CdLanguageRequest.class.getSimpleName();

    public CdLanguageRequest(ContentDiscoveryRequestParcelable request) {
        super(request);
    }

    @Override
    protected String getRequestPath() {

        HashMap<String, String> keyValMap = new HashMap<>();

        keyValMap.put("seat_class", parcel.getSeatClass());
        // With a null or empty seat class getPath adds nothing, giving "language_list?"; with
        // "business" it gives "language_list?seat_class=business".
        StringBuilder path = getPath(keyValMap,
                "/inflight/services/content_discovery/v1/language_list?");
        Log.v(TAG, "The Request URL is: " + path.toString());
        return path.toString();
    }

}
