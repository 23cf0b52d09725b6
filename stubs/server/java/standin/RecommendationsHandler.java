/*
 * The on-board server stand-in's similar media (/inflight/services/recommendation/v1/get_similar_media):
 * a request that names no media (media_uris) gets 400; otherwise the answer is the data file
 * recommendation/v1/get_similar_media.json under the data folder. The other recommendation lists
 * are plain data files.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;

class RecommendationsHandler extends JsonHandler {

    private final File similar;

    RecommendationsHandler(File dataDir) {
        similar = new File(dataDir, "inflight/services/recommendation/v1/get_similar_media.json");
    }

    @Override
    void answer(HttpExchange exchange) throws IOException, JSONException {
        String uris = OnboardServer.params(exchange).get("media_uris");
        if (uris == null || uris.isEmpty()) {
            error(exchange, 400, "media_uris is required");
        } else {
            reply(exchange, read(similar));
        }
    }
}
