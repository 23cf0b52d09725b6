/*
 * Base of the on-board server stand-in's JSON service handlers: a request that is not what the
 * service expects (a body that is not the JSON asked for, a number that is not one) gets 400, and
 * an error is answered with its HTTP status and a body {"error": {"code": status, "text": ...}}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

abstract class JsonHandler implements HttpHandler {

    @Override
    public final void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException | NumberFormatException e) {
            error(exchange, 400, e.getMessage());
        }
    }

    abstract void answer(HttpExchange exchange) throws IOException, JSONException;

    static JSONObject read(File file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        return new JSONObject(new String(OnboardServer.body(exchange), StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, JSONObject json) throws IOException {
        OnboardServer.send(exchange, 200, "application/json", json.toString());
    }

    static void error(HttpExchange exchange, int status, String text) throws IOException {
        String body = "{\"error\":{\"code\":" + status + ",\"text\":" + JSONObject.quote(text) + "}}";
        OnboardServer.send(exchange, status, "application/json", body);
    }
}
