/*
 * Sends a cart id to remove that cart, then reports success or an error code to the caller's
 * listener. Unlike the other cart requests, the reply is checked for an "error" object before
 * success is reported, and no cart data is read. The listener is set through
 * setOnShoppingCartCreateListener, which takes an OnShoppingCartDeleteListener.
 */
package aero.panasonic.inflight.services.globalcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for delete the specific shopping cart
 */
public class DeleteShoppingCartRequest extends ShoppingCartRequest {

    private String shoppingCartId;

    private OnShoppingCartDeleteListener deleteListener;

    private final JsonRequestListener jsonListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle status, JSONObject message) {
            if (deleteListener != null) {
                // A reply carrying "error" becomes an error callback. The server's "code" is used
                // when present, so {"error":{"code":17}} gives onError(17); otherwise the code is
                // 4098.
                if (message.has(RequestConstants.ERROR)) {
                    JSONObject error = message.optJSONObject(RequestConstants.ERROR);
                    if (error.has(RequestConstants.CODE)) {
                        this.onError(error.optInt(RequestConstants.CODE));
                        return;
                    }
                    this.onError(4098);
                    return;
                }
                // Any reply without an "error" key counts as success, whatever else it holds.
                deleteListener.onShoppingCartDeleted();
            }
        }

        @Override
        public void onError(int errorCode) {
            if (deleteListener != null) {
                deleteListener.onError(errorCode);
            }
        }
    };

    public DeleteShoppingCartRequest() {
        super();
        setListener(jsonListener);
    }

    /**
     * Chained like the other setters; the internal adapter reads this listener only when a reply
     * arrives.
     */
    public DeleteShoppingCartRequest setOnShoppingCartCreateListener(OnShoppingCartDeleteListener listener) {
        this.deleteListener = listener;
        return this;
    }

    public DeleteShoppingCartRequest setShoppingCartId(String shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
        return this;
    }

    @Override
    public byte[] getBody() {
        // For id "c1" the body is {"params":{"cart_id":"c1"}}; a null id leaves "cart_id" out,
        // because put removes the key.
        JSONObject jsonRequest = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("cart_id", shoppingCartId);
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
        return "/inflight/services/catalogs/global_cart/v1/delete_cart";
    }

    /**
     * Listener for the delete cart request
     */
    public interface OnShoppingCartDeleteListener extends RequestListener {
        /**
         * Callback on shopping cart deleted successfully
         */
        void onShoppingCartDeleted();
    }
}
