/*
 * Builds the GET path for the tag value list endpoint from seat class, content type, tag names,
 * image options and any tag filters in the parcel's tag string. The tag pairs are put after the
 * fixed fields, so a tag whose key matches one of them, such as seat_class, replaces the parcel's
 * value.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

public class CdTagRequest extends CdBaseRequest {
    private static final String TAG = CdTagRequest.class.getSimpleName();

    public CdTagRequest(ContentDiscoveryRequestParcelable parcel) {
        super(parcel);
    }

    @Override
    protected String getRequestPath() {

        HashMap<String, String> keyValMap = new HashMap<>();

        keyValMap.put("seat_class", parcel.getSeatClass());
        keyValMap.put("content_type", parcel.getContentType());
        keyValMap.put("tag_names", parcel.getTagNames());
        keyValMap.put("image_size_selector", parcel.getImageSizeSelector());
        keyValMap.put("image_resolution", parcel.getImageResolution());

        String tagParams = parcel.getTags();

        // Tags come as "key=value&key=value"; each pair becomes a query parameter
        if (!(tagParams == null || tagParams.isEmpty())) {

            String pairs[] = tagParams.split("&");

            if (pairs != null && pairs.length > 0) {

                for (String pair : pairs) {

                    String items[] = pair.split("=");

                    // Only pairs that split into exactly two parts are used; for "mood=happy&solo"
                    // only mood=happy is added.
                    if (items == null || items.length != 2) {
                        continue;
                    }

                    keyValMap.put(items[0], items[1]);
                }
            }
        }

        StringBuilder path = getPath(keyValMap,
                "/inflight/services/content_discovery/v1/tag_value_list?");
        Log.v(TAG, "The Request URL is: " + path.toString());

        return path.toString();
    }

}
