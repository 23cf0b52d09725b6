/*
 * Builds the body for adding quantities of items to an existing cart, and turns the reply into a
 * ShoppingCart for the caller. Callers set a cart id, a map of item uri to quantity and a listener
 * through chained setters before the request runs. The private jsonListener is registered at
 * construction and reads the caller's listener only when a reply arrives. Cart data that fails to
 * parse is reported to that same listener as error code 4098.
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
 * Request for add items to the shopping cart
 */
public class AddShoppingCartItemsRequest extends ShoppingCartRequest {

    private String shoppingCartId;

    private Map<String, Integer> items;

    private OnShoppingCartItemAddListener itemAddListener;

    /**
     * Field initializers run before the constructor body, so this adapter already exists when the
     * constructor registers it. It forwards to whatever itemAddListener holds at reply time, and
     * drops both results and errors when none is set.
     */
    private final JsonRequestListener jsonListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle status, JSONObject message) {
            if (itemAddListener != null) {
                try {
                    // optJSONObject yields null rather than throwing when "data" is absent or is
                    // not an object, so only a JSONException from the ShoppingCart constructor
                    // reaches the catch below.
                    final JSONObject cartJson = message.optJSONObject(RequestConstants.DATA);
                    final ShoppingCart cart = new ShoppingCart(cartJson);
                    itemAddListener.onShoppingCartItemAdded(cart);
                } catch (JSONException e) {
                    Log.exception(e);
                    // callback with error
                    this.onError(4098);
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (itemAddListener != null) {
                itemAddListener.onError(errorCode);
            }
        }
    };

    public AddShoppingCartItemsRequest() {
        super();
        // Registers the internal adapter, so replies are decoded here before they reach the
        // caller's listener.
        setListener(jsonListener);
    }

    public AddShoppingCartItemsRequest setShoppingCartId(String id) {
        shoppingCartId = id;
        return this;
    }

    /**
     * Keys are item uris and values are quantities; the map is kept by reference and read only in
     * getBody, so changes made before sending show up in the body.
     */
    public AddShoppingCartItemsRequest setItems(Map<String, Integer> items) {
        this.items = items;
        return this;
    }

    public AddShoppingCartItemsRequest setOnShoppingCartItemAddListener(OnShoppingCartItemAddListener listener) {
        this.itemAddListener = listener;
        return this;
    }

    @Override
    public byte[] getBody() {
        // For id "c1" and items {"a"→2} the body is
        // {"params":{"cart_id":"c1","items":[{"uri":"a","quantity":2}]}}, with entries in the
        // map's iteration order.
        JSONObject jsonRequest = new JSONObject();
        JSONObject params = new JSONObject();
        JSONArray itemsJson = new JSONArray();
        try {
            // With a null id, put removes the key, so "cart_id" is left out of the body rather
            // than sent as null.
            params.put("cart_id", shoppingCartId);
            // A null map still sends an empty "items" array.
            if (items != null) {
                for (Map.Entry<String, Integer> item : items.entrySet()) {
                    // A failure on one entry, such as a null key, is logged and only that entry is
                    // left out; a null quantity leaves the entry with just its uri.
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
        // Whatever was built before an outer failure is still sent, encoded with the platform
        // default charset.
        return jsonRequest.toString().getBytes();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    protected String getRequestPath() {
        return "/inflight/services/catalogs/global_cart/v1/add_items";
    }

    /**
     * Listener for the add item request
     */
    public interface OnShoppingCartItemAddListener extends RequestListener {
        /**
         * Callback on item is added successfully
         * @param cart the shopping cart
         */
        void onShoppingCartItemAdded(ShoppingCart cart);
    }
}
