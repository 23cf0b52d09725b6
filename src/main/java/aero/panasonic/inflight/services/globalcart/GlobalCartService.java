/*
 * Fetches each application package's global shopping carts from the server and keeps them in
 * memory per package. requestShoppingCarts starts a thread that builds a GetAllItemRequest naming
 * the package, tags and logs it, and submits it to the GLOBAL_CART_V1 request queue. A reply
 * merges its carts into that package's map by cart id and reports readiness the first time the
 * package gets a map; a failure is passed on with its error code and leaves the map as it was.
 */
package aero.panasonic.inflight.services.globalcart;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.globalcart.request.GetAllItemRequest;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the global shopping carts of each application package, as the server reports them.
 */
public class GlobalCartService {

    static final String TAG = GlobalCartService.class.getSimpleName();

    /**
     * Queue for the GLOBAL_CART_V1 service, taken once in the constructor and used by every fetch.
     */
    RequestQueue requestQueue;
    /**
     * Package name to the package's carts, keyed by cart id.
     */
    Map<String, Map<String, ShoppingCart>> shoppingCarts = new HashMap<>();

    GlobalCartService(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.GLOBAL_CART_V1);
    }

    /**
     * Fetches the carts of a package off the calling thread.
     */
    void requestShoppingCarts(final String packageName) {
        // Builds and submits the request off the calling thread.
        new Thread() {
            @Override
            public final void run() {
                StringRequest request =
                        new GetAllItemRequest().setOnShoppingCartReceiveListener(new GetAllItemRequest.OnShoppingCartReceiveListener() {
                            @Override
                            public final void onShoppingCartReceived(final Set<ShoppingCart> shoppingCartList) {
                                // Merges rather than replaces: a cart id already held is
                                // overwritten by the new cart, and carts missing from this reply
                                // stay. For example, a map holding c1 and c2 that receives c2 and
                                // c3 ends as c1, the new c2 and c3, with no ready call.
                                Map carts = (Map) shoppingCarts.get(packageName);
                                boolean isNew = carts == null;
                                if (isNew) {
                                    carts = new HashMap<>();
                                    shoppingCarts.put(packageName, carts);
                                }
                                for (ShoppingCart cart : shoppingCartList) {
                                    carts.put(cart.getShoppingCartId(), cart);
                                }
                                // Notify only the first time carts are received for this package
                                if (isNew) {
                                    onShoppingCartsReady(packageName);
                                }
                            }

                            @Override
                            public final void onError(final int errorCode) {
                                Log.e(GlobalCartService.TAG, "GetAllItemRequest.OnShoppingCartReceiveListener.onError() " + errorCode);
                                onShoppingCartError(packageName, errorCode);
                            }
                        })
                                .setPackageName(packageName).getRequest();
                // Every cart fetch carries the same tag, whatever the package.
                request.setTag(GetAllItemRequest.class.getSimpleName());
                JsonRequest.printRequest(request);
                requestQueue.submitRequest(request);
            }
        }.start();
    }

    /**
     * Called after a package's first successful reply; here it only logs.
     */
    void onShoppingCartsReady(String packageName) {
        Log.v(TAG, "onShoppingCartsReady() " + packageName);
    }

    void onShoppingCartError(String packageName, int errorCode) {
        Log.e(TAG, "onShoppingCartError() " + packageName + ": " + errorCode);
    }
}
