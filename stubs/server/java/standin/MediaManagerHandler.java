/*
 * The on-board server stand-in's media manager (/inflight/services/mm/v3): start (bandwidth and
 * locations for a list of items), lookup (locations only) and stop, answered from the item table
 * in mm/items.json under the data folder, which maps each item id (media_uris) to its media URL.
 * A URL starting with "/" is served by this server and is given back on the host and scheme the
 * request came in on. Every known item is granted; an unknown one gets lookup code 502, and a
 * request with no known item gets 502 as its bandwidth code.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

class MediaManagerHandler extends JsonHandler {

    private final File items;

    MediaManagerHandler(File dataDir) {
        this.items = new File(dataDir, "mm/items.json");
    }

    @Override
    void answer(HttpExchange exchange) throws IOException {
        if ("OPTIONS".equals(exchange.getRequestMethod())) {
            // The probe the client sends before start and lookup: POST is allowed.
            exchange.getResponseHeaders().set("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        Map<String, String> params = OnboardServer.params(exchange);
        String fn = params.get("fn");
        try {
            if ("start".equals(fn) || "lookup".equals(fn)) {
                reply(exchange, locate(exchange, params.get("media_uris")));
            } else if ("stop".equals(fn)) {
                reply(exchange, new JSONObject().put("bandwidth_allocation_code", 200)
                        .put("locations", new JSONArray()));
            } else {
                OnboardServer.send(exchange, 400, "application/json", "{\"code\":400}");
            }
        } catch (JSONException e) {
            OnboardServer.send(exchange, 500, "application/json", "{\"code\":500}");
        }
    }

    private JSONObject locate(HttpExchange exchange, String mediaUris) throws IOException, JSONException {
        JSONObject table = read(items);
        String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
                + exchange.getRequestHeaders().getFirst("Host");
        JSONArray locations = new JSONArray();
        boolean found = false;
        for (String uri : mediaUris == null || mediaUris.isEmpty() ? new String[0] : mediaUris.split(",")) {
            JSONObject location = new JSONObject().put("media_uri", uri);
            String url = table.optString(uri, null);
            if (url == null) {
                location.put("lookup_code", 502);
            } else {
                found = true;
                location.put("lookup_code", 200)
                        .put("media_url", url.startsWith("/") ? base + url : url)
                        .put("parent_uri", "")
                        .put("dcap", "none")
                        .put("cid", "");
            }
            locations.put(location);
        }
        return new JSONObject().put("bandwidth_allocation_code", found ? 200 : 502)
                .put("locations", locations);
    }
}
