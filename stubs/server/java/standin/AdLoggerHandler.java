/*
 * The on-board server stand-in's ad logger (/inflight/services/ad_logger/v1/log_impression): it
 * keeps the query of each logged impression (impressions()) and answers an empty object.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdLoggerHandler extends JsonHandler {

    private static final List<Map<String, String>> IMPRESSIONS = new CopyOnWriteArrayList<Map<String, String>>();

    /**
     * The query parameters of the logged impressions, oldest first.
     */
    public static List<Map<String, String>> impressions() {
        return IMPRESSIONS;
    }

    @Override
    void answer(HttpExchange exchange) throws IOException {
        IMPRESSIONS.add(OnboardServer.params(exchange));
        reply(exchange, new JSONObject());
    }
}
