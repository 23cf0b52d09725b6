/*
 * The on-board server stand-in's global shopping carts (/inflight/services/catalogs/global_cart/v1),
 * kept in memory for each application package (the package_name header). create (POST) makes a
 * cart with the given items, add_items adds to the quantities of a cart, update_items_quantity sets
 * them (0 takes an item out), delete_cart removes the cart and all_items answers the package's
 * carts. Item titles and prices come from catalogs/global_cart/v1/items.json under the data folder;
 * a cart's totals are summed per currency. A cart that is not there gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class GlobalCartHandler extends JsonHandler {

    /**
     * Package name to its carts, each cart id to its item quantities; shared by the HTTP and
     * HTTPS servers.
     */
    private static final Map<String, Map<String, Map<String, Integer>>> CARTS =
            new HashMap<String, Map<String, Map<String, Integer>>>();
    private static int cartCount;

    private final File items;

    GlobalCartHandler(File dataDir) {
        items = new File(dataDir, "inflight/services/catalogs/global_cart/v1/items.json");
    }

    @Override
    void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String packageName = exchange.getRequestHeaders().getFirst("package_name");
        JSONObject catalog = read(items);
        synchronized (CARTS) {
            Map<String, Map<String, Integer>> carts = CARTS.get(packageName);
            if (carts == null) {
                carts = new LinkedHashMap<String, Map<String, Integer>>();
                CARTS.put(packageName, carts);
            }
            if (path.endsWith("/all_items")) {
                JSONArray all = new JSONArray();
                for (Map.Entry<String, Map<String, Integer>> cart : carts.entrySet()) {
                    all.put(toJson(cart.getKey(), cart.getValue(), catalog));
                }
                reply(exchange, new JSONObject().put("data", all));
                return;
            }
            JSONObject params = body(exchange).getJSONObject("params");
            String cartId = params.optString("cart_id");
            if (path.endsWith("/create")) {
                cartId = "cart-" + (++cartCount);
                carts.put(cartId, new LinkedHashMap<String, Integer>());
            }
            Map<String, Integer> cart = carts.get(cartId);
            if (cart == null) {
                error(exchange, 404, "no cart " + cartId);
                return;
            }
            if (path.endsWith("/delete_cart")) {
                carts.remove(cartId);
                reply(exchange, new JSONObject());
                return;
            }
            JSONArray changes = params.optJSONArray("items");
            for (int i = 0; changes != null && i < changes.length(); i++) {
                String uri = changes.getJSONObject(i).getString("uri");
                int quantity = changes.getJSONObject(i).getInt("quantity");
                if (path.endsWith("/update_items_quantity")) {
                    cart.remove(uri);
                } else if (cart.containsKey(uri)) {
                    quantity += cart.get(uri);
                }
                if (quantity > 0) {
                    cart.put(uri, quantity);
                }
            }
            reply(exchange, new JSONObject().put("data", toJson(cartId, cart, catalog)));
        }
    }

    private static JSONObject toJson(String cartId, Map<String, Integer> cart, JSONObject catalog) throws JSONException {
        JSONArray items = new JSONArray();
        Map<String, Double> totals = new LinkedHashMap<String, Double>();
        int count = 0;
        for (Map.Entry<String, Integer> entry : cart.entrySet()) {
            JSONObject info = catalog.optJSONObject(entry.getKey());
            JSONArray prices = info == null ? new JSONArray() : info.optJSONArray("price");
            for (int i = 0; prices != null && i < prices.length(); i++) {
                String currency = prices.getJSONObject(i).getString("currency");
                double amount = prices.getJSONObject(i).getDouble("amount_per_item") * entry.getValue();
                totals.put(currency, totals.containsKey(currency) ? totals.get(currency) + amount : amount);
            }
            items.put(new JSONObject().put("uri", entry.getKey()).put("quantity", entry.getValue())
                    .put("title", info == null ? "" : info.optString("title")).put("price", prices));
            count += entry.getValue();
        }
        JSONArray totalPrice = new JSONArray();
        for (Map.Entry<String, Double> total : totals.entrySet()) {
            totalPrice.put(new JSONObject().put("currency", total.getKey()).put("total_amount", total.getValue())
                    .put("total_discount_amount", 0));
        }
        return new JSONObject().put("cart_id", cartId).put("total_items", count)
                .put("total_price", totalPrice).put("items", items);
    }
}
