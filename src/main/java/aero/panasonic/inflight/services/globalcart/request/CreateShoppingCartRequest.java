/*
 * Builds the body for creating a new cart from a map of item uri to quantity, and hands the cart
 * from the reply to the caller's listener. Unlike the add and update requests, the body carries no
 * cart id. The internal jsonListener is registered at construction and looks up createListener
 * only when a reply arrives. Cart data that fails to parse is sent to the same listener as error
 * code 4098.
 */
package aero.panasonic.inflight.services.globalcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for creating new shopping cart
 */
public class CreateShoppingCartRequest extends ShoppingCartRequest {

    private Map<String, Integer> items;

    private OnShoppingCartCreateListener createListener;

    /**
     * Forwards to whatever createListener holds at reply time; with no listener set, both results
     * and errors are dropped.
     */
    private final JsonRequestListener jsonListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle status, JSONObject message) {
            if (createListener != null) {
                try {
                    // A missing or non-object "data" gives null here instead of an exception; only
                    // a JSONException from the ShoppingCart constructor is caught.
                    final JSONObject cartJson = message.optJSONObject(RequestConstants.DATA);
                    final ShoppingCart cart = new ShoppingCart(cartJson);
                    createListener.onShoppingCartCreated(cart);
                } catch (JSONException e) {
                    Log.exception(e);
                    // callback with error
                    this.onError(4098);
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (createListener != null) {
                createListener.onError(errorCode);
            }
        }
    };

    public CreateShoppingCartRequest() {
        super();
        setListener(jsonListener);
    }

    /**
     * Keys are item uris and values are quantities; the map is kept by reference and read only
     * when getBody runs.
     */
    public CreateShoppingCartRequest setItems(Map<String, Integer> items) {
        this.items = items;
        return this;
    }

    public CreateShoppingCartRequest setOnShoppingCartCreateListener(OnShoppingCartCreateListener listener) {
        this.createListener = listener;
        return this;
    }

    @Override
    public byte[] getBody() {
        // For items {"a"→2, "b"→1} the body is
        // {"params":{"items":[{"uri":"a","quantity":2},{"uri":"b","quantity":1}]}}, with entries
        // in the map's iteration order.
        JSONObject jsonRequest = new JSONObject();
        JSONObject params = new JSONObject();
        JSONArray itemsJson = new JSONArray();
        try {
            // A null map sends an empty "items" array.
            if (items != null) {
                for (Map.Entry<String, Integer> item : items.entrySet()) {
                    // A failing entry, such as one with a null key, is logged and skipped while
                    // the rest are still sent.
                    try {
                        final JSONObject itemJson = new JSONObject();
                        itemJson.put("uri", item.getKey());
                        itemJson.put("quantity", item.getValue());
                        itemsJson.put(itemJson);
                    } catch (JSONException e) {
                        Log.exception(e);
                    }
                }
            }
            params.put("items", itemsJson);
            jsonRequest.put("params", params);
        } catch (JSONException e) {
            Log.exception(e);
        }
        return jsonRequest.toString().getBytes();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    protected String getRequestPath() {
        return "/inflight/services/catalogs/global_cart/v1/create";
    }

    /**
     * Listener for the create cart request
     */
    public interface OnShoppingCartCreateListener extends RequestListener {
        /**
         * Callback on shopping cart created successfully
         * @param cart the shopping cart
         */
        void onShoppingCartCreated(ShoppingCart cart);
    }
}
