/*
 * The on-board server stand-in's crew carts (/inflight/services/cmi/catalogs/shopping/carts/v1):
 * one cart per seat and catalog, read first from cmi/catalogs/shopping/carts/v1/carts.json under
 * the data folder and then kept in memory. show answers the cart of the seat and catalog in the
 * query; modify (POST) sets the items and submitted flag of the cart for the seat and catalog in
 * its "params", making the cart when there is none; empty (POST) takes every item out of the cart
 * named by cart_id. A cart that is not there gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

class CrewCartHandler extends JsonHandler {

    /**
     * Shared by the HTTP and HTTPS servers.
     */
    private static JSONArray carts;

    private final File data;

    CrewCartHandler(File dataDir) {
        data = new File(dataDir, "inflight/services/cmi/catalogs/shopping/carts/v1/carts.json");
    }

    @Override
    void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        synchronized (CrewCartHandler.class) {
            if (carts == null) {
                carts = read(data).getJSONArray("data");
            }
            JSONObject cart;
            if (path.endsWith("/show")) {
                Map<String, String> params = OnboardServer.params(exchange);
                cart = find("seat", params.get("seat"), params.get("catalog_id"));
            } else if (path.endsWith("/modify")) {
                JSONObject params = body(exchange).getJSONObject("params");
                cart = find("seat", params.optString("seat"), params.optString("catalog_id"));
                if (cart == null) {
                    cart = new JSONObject().put("cart_id", "crew-" + (carts.length() + 1))
                            .put("seat", params.optString("seat")).put("catalog_id", params.optString("catalog_id"));
                    carts.put(cart);
                }
                cart.put("seat_class", params.optString("seat_class")).put("lang", params.optString("lang"))
                        .put("country_code", params.optString("country_code"))
                        .put("submitted", params.optBoolean("submit"))
                        .put("items", params.has("items") ? params.getJSONArray("items") : new JSONArray());
            } else if (path.endsWith("/empty")) {
                cart = find("cart_id", body(exchange).getJSONObject("params").optString("cart_id"), null);
                if (cart != null) {
                    cart.put("items", new JSONArray());
                }
            } else {
                error(exchange, 404, "no such service");
                return;
            }
            if (cart == null) {
                error(exchange, 404, "no such cart");
            } else {
                reply(exchange, new JSONObject().put("data", cart));
            }
        }
    }

    /**
     * The cart whose key has the given value (and whose catalog is catalogId, when given).
     */
    private static JSONObject find(String key, String value, String catalogId) throws JSONException {
        for (int i = 0; i < carts.length(); i++) {
            JSONObject cart = carts.getJSONObject(i);
            if (cart.optString(key).equals(value)
                    && (catalogId == null || cart.optString("catalog_id").equals(catalogId))) {
                return cart;
            }
        }
        return null;
    }
}
