/*
 * Fetches every shopping cart and hands them to the caller's listener as a set. It overrides
 * neither getBody nor getMethod, so both come from ShoppingCartRequest, and only the path is set
 * here. As in the other cart requests, the internal jsonListener is registered at construction and
 * reports parse failures as error 4098.
 */
package aero.panasonic.inflight.services.globalcart.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get all shopping cart request
 */
public class GetAllItemRequest extends ShoppingCartRequest {

    private OnShoppingCartReceiveListener receiveListener;

    private final JsonRequestListener jsonListener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle status, JSONObject message) {
            if (receiveListener != null) {
                try {
                    // getJSONArray throws when "data" is missing or is not an array, so such a
                    // reply reaches the callback as error 4098 instead of an empty set.
                    final JSONArray cartJsons = message.getJSONArray(RequestConstants.DATA);
                    // HashSet keeps no order and stores carts that compare equal under
                    // ShoppingCart's equals only once; an empty "data" array gives an empty set.
                    final Set<ShoppingCart> carts = new HashSet<>();
                    for (int i = 0; i < cartJsons.length(); i++) {
                        // optJSONObject passes null for an element that is not an object; a
                        // JSONException from any element abandons the whole list.
                        carts.add(new ShoppingCart(cartJsons.optJSONObject(i)));
                    }
                    receiveListener.onShoppingCartReceived(carts);
                } catch (JSONException e) {
                    Log.exception(e);
                    // callback with error
                    this.onError(4098);
                }
            }
        }

        @Override
        public void onError(int errorCode) {
            if (receiveListener != null) {
                receiveListener.onError(errorCode);
            }
        }
    };

    public GetAllItemRequest() {
        super();
        setListener(jsonListener);
    }

    /**
     * Can be set after construction, since the internal listener reads this field only when a
     * reply arrives.
     */
    public GetAllItemRequest setOnShoppingCartReceiveListener(OnShoppingCartReceiveListener listener) {
        this.receiveListener = listener;
        return this;
    }
    @Override
    protected String getRequestPath() {
        return "/inflight/services/catalogs/global_cart/v1/all_items";
    }

    /**
     * Listener for the get all cart request
     */
    public interface OnShoppingCartReceiveListener extends RequestListener {
        /**
         * Callback on received all shopping carts successfully
         * @param carts the set of shopping carts
         */
        void onShoppingCartReceived(Set<ShoppingCart> carts);
    }
}
