package aero.panasonic.inflight.services.globalcart;

import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.globalcart.request.GetAllItemRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Fills the per-package cart map once GetAllItemRequest answers, and reports errors back to
 * GlobalCartService.
 */
final class GlobalCartService$1$1 implements GetAllItemRequest.OnShoppingCartReceiveListener {

    private GlobalCartService$1 outer;

    GlobalCartService$1$1(GlobalCartService$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void onShoppingCartReceived(final Set<ShoppingCart> shoppingCartList) {
        // Raw Map keyed by cart id; a cart with an id already present replaces the earlier one.
        Map carts = (Map) outer.this$0.shoppingCarts.get(outer.val$packageName);
        boolean isNew = carts == null;
        if (isNew) {
            carts = new HashMap<>();
            outer.this$0.shoppingCarts.put(outer.val$packageName, carts);
        }
        for (ShoppingCart cart : shoppingCartList) {
            carts.put(cart.getShoppingCartId(), cart);
        }
        // Notify only the first time carts are received for this package
        if (isNew) {
            outer.this$0.onShoppingCartsReady(outer.val$packageName);
        }
    }

    @Override
    public final void onError(final int errorCode) {
        Log.e(GlobalCartService.TAG, "GetAllItemRequest.OnShoppingCartReceiveListener.onError() " + errorCode);
        // The package's existing carts are left as they were on error.
        outer.this$0.onShoppingCartError(outer.val$packageName, errorCode);
    }
}
