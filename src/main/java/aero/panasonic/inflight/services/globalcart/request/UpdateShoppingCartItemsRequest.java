/*
 * Builds the body for changing item quantities in an existing cart, and passes the updated cart
 * from the reply to the caller. The body has the same shape as the add request's, a cart id plus
 * uri and quantity pairs, but goes to the update_items_quantity path. The internal jsonListener is
 * registered at construction and reads updateItemListener only when a reply arrives. Cart data
 * that fails to parse is reported to that listener as error 4098.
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
 * Request for update items to the shopping cart
 */
public class UpdateShoppingCartItemsRequest extends ShoppingCartRequest {

    private String shoppingCartId;

    private Map<String, Integer> items;

    private OnShoppingCartItemUpdateListener updateItemListener;

    /**
     * Adapter between the transport callback and the caller's listener; with no caller listener
     * set, results and errors are both dropped.
     */
    private final JsonRequestListener jsonListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle status, JSONObject message) {
            if (updateItemListener != null) {
                try {
                    // A missing "data" gives null rather than an exception; only a JSONException
                    // thrown by ShoppingCart leads to the error path.
                    final JSONObject cartJson = message.optJSONObject(RequestConstants.DATA);
                    final ShoppingCart cart = new ShoppingCart(cartJson);
                    updateItemListener.onShoppingCartItemUpdated(cart);
                } catch (JSONException e) {
                    Log.exception(e);
                    // callback with error
                    this.onError(4098);
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (updateItemListener != null) {
                updateItemListener.onError(errorCode);
            }
        }
    };

    public UpdateShoppingCartItemsRequest() {
        super();
        setListener(jsonListener);
    }

    public UpdateShoppingCartItemsRequest setShoppingCartId(String id) {
        shoppingCartId = id;
        return this;
    }

    /**
     * Quantities are sent as given for each uri; the map is read only in getBody, so changes made
     * before sending show up.
     */
    public UpdateShoppingCartItemsRequest setItems(Map<String, Integer> items) {
        this.items = items;
        return this;
    }

    public UpdateShoppingCartItemsRequest setOnShoppingCartItemUpdateListener(OnShoppingCartItemUpdateListener listener) {
        this.updateItemListener = listener;
        return this;
    }

    @Override
    public byte[] getBody() {
        // For id "c1" and items {"a"→3} the body is
        // {"params":{"cart_id":"c1","items":[{"uri":"a","quantity":3}]}}.
        JSONObject jsonRequest = new JSONObject();
        JSONObject params = new JSONObject();
        JSONArray itemsJson = new JSONArray();
        try {
            // A null id makes put remove the key, so the body carries no "cart_id".
            params.put("cart_id", shoppingCartId);
            if (items != null) {
                for (Map.Entry<String, Integer> item : items.entrySet()) {
                    // A failing entry is logged and skipped; a null quantity leaves that entry
                    // with only its uri.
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
        // After an outer failure the partly built object is still serialized and sent.
        return jsonRequest.toString().getBytes();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    protected String getRequestPath() {
        return "/inflight/services/catalogs/global_cart/v1/update_items_quantity";
    }

    /**
     * Listener for the update items request
     */
    public interface OnShoppingCartItemUpdateListener extends RequestListener {
        /**
         * Callback on item is updated successfully
         * @param cart the shopping cart
         */
        void onShoppingCartItemUpdated(ShoppingCart cart);
    }
}
