/*
 * Builds the GET path for the items-by-tag-value endpoint from the content type, any tag filters
 * parsed from the parcel's tag string, and paging, sorting, image, seat class, field and language
 * options. All entries share one map, so when a tag key matches a fixed parameter name, whichever
 * is put later wins: content_type can be replaced by a tag, while tags named like the options put
 * afterwards are replaced by the parcel's values.
 */
package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;

/**
 * Represents a REST items by tag value Content Discovery query.
 */
public class CdItemsRequest extends CdBaseRequest {
    private static final String TAG = CdItemsRequest.class.getSimpleName();

    public CdItemsRequest(ContentDiscoveryRequestParcelable parcel) {
        super(parcel);
    }

    @Override
    protected String getRequestPath() {

        HashMap<String, String> keyValMap = new HashMap<>();

        keyValMap.put("content_type", parcel.getContentType());

        String tagParams = parcel.getTags();

        // Tags come as "key=value&key=value"; each pair becomes a query parameter
        if (!(tagParams == null || tagParams.isEmpty())) {

            String pairs[] = tagParams.split("&");

            if (pairs != null && pairs.length > 0) {

                for (String pair : pairs) {

                    String items[] = pair.split("=");

                    // A pair must split into exactly two parts: "genre=drama" is kept, while
                    // "year", "a=b=c" and "a=" (split drops the trailing empty part) are skipped.
                    if (items == null || items.length != 2) {
                        continue;
                    }

                    keyValMap.put(items[0], items[1]);
                }
            }
        }

        keyValMap.put("image_size_selector", parcel.getImageSizeSelector());
        keyValMap.put("image_resolution", parcel.getImageResolution());
        keyValMap.put("order_by", parcel.getOrderBy());
        keyValMap.put("sort_order", parcel.getSortOrder());
        keyValMap.put("seat_class", parcel.getSeatClass());
        keyValMap.put("requested_fields", parcel.getRequestedFields());
        keyValMap.put("offset", parcel.getOffset());
        // Page size is an int, so its text is never empty and the parameter is always sent, even
        // as "0".
        keyValMap.put("page_size", Integer.toString(parcel.getPageSize()));
        keyValMap.put("lang", parcel.getLang());

        StringBuilder path = getPath(keyValMap,
                "/inflight/services/content_discovery/v1/items_by_tag_value?");
        Log.v(TAG, "The Request URL is: " + path.toString());
        return path.toString();
    }

}
