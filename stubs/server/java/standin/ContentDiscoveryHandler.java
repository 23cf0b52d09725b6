/*
 * The on-board server stand-in's content discovery items (/inflight/services/content_discovery/v1),
 * from content_discovery/v1/items_by_tag_value.json under the data folder. items_by_tag_value
 * answers the items whose content type and tags match the query (every parameter that is not one
 * of the request's options names a tag), one page of them when offset and page_size are given;
 * items_detail answers the items named in content_uri_list, and 404 when none of them is there.
 * The other content discovery lists are plain data files.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class ContentDiscoveryHandler extends JsonHandler {

    private static final List<String> OPTIONS = Arrays.asList("content_type", "image_size_selector",
            "image_resolution", "order_by", "sort_order", "seat_class", "requested_fields", "offset",
            "page_size", "lang");

    private final File items;

    ContentDiscoveryHandler(File dataDir) {
        items = new File(dataDir, "inflight/services/content_discovery/v1/items_by_tag_value.json");
    }

    @Override
    void answer(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> params = OnboardServer.params(exchange);
        JSONArray all = read(items).getJSONArray("data");
        JSONArray found = new JSONArray();
        if (exchange.getRequestURI().getPath().endsWith("/items_detail")) {
            String uris = params.get("content_uri_list");
            List<String> wanted = Arrays.asList(uris == null ? new String[0] : uris.split(","));
            for (int i = 0; i < all.length(); i++) {
                if (wanted.contains(all.getJSONObject(i).optString("content_uri"))) {
                    found.put(all.getJSONObject(i));
                }
            }
            if (found.length() == 0) {
                error(exchange, 404, "no item " + uris);
            } else {
                reply(exchange, new JSONObject().put("data", found));
            }
            return;
        }
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (matches(all.getJSONObject(i), params)) {
                matching.put(all.getJSONObject(i));
            }
        }
        int offset = Math.max(0, Integer.parseInt(params.containsKey("offset") ? params.get("offset") : "0"));
        int pageSize = Integer.parseInt(params.containsKey("page_size") ? params.get("page_size") : "-1");
        int end = pageSize > 0 ? Math.min(matching.length(), offset + pageSize) : matching.length();
        for (int i = offset; i < end; i++) {
            found.put(matching.get(i));
        }
        reply(exchange, new JSONObject().put("data", found));
    }

    private static boolean matches(JSONObject item, Map<String, String> params) {
        JSONObject tags = item.optJSONObject("tags");
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            String value = key.equals("content_type") ? item.optString("content_type")
                    : OPTIONS.contains(key) ? param.getValue() : tags == null ? null : tags.optString(key, null);
            if (!param.getValue().equals(value)) {
                return false;
            }
        }
        return true;
    }
}
