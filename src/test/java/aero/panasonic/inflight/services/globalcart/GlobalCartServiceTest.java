package aero.panasonic.inflight.services.globalcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.globalcart.data.Item;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.globalcart.data.TotalPrice;
import aero.panasonic.inflight.services.globalcart.request.AddShoppingCartItemsRequest;
import aero.panasonic.inflight.services.globalcart.request.CreateShoppingCartRequest;
import aero.panasonic.inflight.services.globalcart.request.DeleteShoppingCartRequest;

import android.app.Application;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Global carts of the app's package against the stand-in. Nothing in the tree reaches
 * GlobalCartService (no AIDL, no requestService entry, no public member), so the carts are changed
 * with the cart requests on the GLOBAL_CART_V1 queue, as the service sends its own, and read back
 * through the service's fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalCartServiceTest {

    private Application app;
    private RequestQueue queue;
    /**
     * Volatile because the request listeners write these fields and the waits read them from the
     * test thread.
     */
    private volatile ShoppingCart cart;
    private volatile Integer error;
    private volatile boolean deleted;

    /**
     * Shared by every create. It stores the new cart, or the error code on failure.
     */
    private final CreateShoppingCartRequest.OnShoppingCartCreateListener created =
            new CreateShoppingCartRequest.OnShoppingCartCreateListener() {
                @Override
                public void onShoppingCartCreated(ShoppingCart shoppingCart) {
                    cart = shoppingCart;
                }

                @Override
                public void onError(int errorCode) {
                    error = errorCode;
                }
            };

    private final AddShoppingCartItemsRequest.OnShoppingCartItemAddListener added =
            new AddShoppingCartItemsRequest.OnShoppingCartItemAddListener() {
                @Override
                public void onShoppingCartItemAdded(ShoppingCart shoppingCart) {
                    cart = shoppingCart;
                }

                @Override
                public void onError(int errorCode) {
                    error = errorCode;
                }
            };

    @Before
    public void setUp() throws Exception {
        OnboardStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // The queue that both tests submit every cart request to.
        queue = RequestQueue.getInstance(app, InFlightServices.GLOBAL_CART_V1);
    }

    /**
     * Waits until a cart or an error arrives, then asserts there was no error. Callers must set
     * cart to null first.
     */
    private void awaitCart(String what) throws Exception {
        Await.until(what, 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return cart != null || error != null;
            }
        });
        assertNull(error);
    }

    /**
     * Creates a cart holding one item uri with the given quantity for the app's package, and
     * returns the id the server assigned.
     */
    private String create(String uri, int quantity) throws Exception {
        cart = null;
        queue.submitRequest(new CreateShoppingCartRequest().setItems(Collections.singletonMap(uri, quantity))
                .setOnShoppingCartCreateListener(created).setPackageName(app.getPackageName()).getRequest());
        awaitCart("the new cart");
        return cart.getShoppingCartId();
    }

    @Test
    public void cartIsCreatedFilledAndReadBack() throws Exception {
        String cartId = create("dutyfree-001", 1);
        // The LinkedHashMap keeps the items in this order.
        Map<String, Integer> items = new LinkedHashMap<String, Integer>();
        items.put("dutyfree-001", 1);
        // dutyfree-001 is sent again with quantity 1, and the cart read back holds it with
        // quantity 2. This shows the added quantity joins the 1 it was created with rather than
        // replacing it.
        items.put("dutyfree-003", 2);
        cart = null;
        queue.submitRequest(new AddShoppingCartItemsRequest().setShoppingCartId(cartId).setItems(items)
                .setOnShoppingCartItemAddListener(added).setPackageName(app.getPackageName()).getRequest());
        awaitCart("the filled cart");

        final GlobalCartService service = new GlobalCartService(app);
        // The fetch fills shoppingCarts, keyed by package name and then by cart id. The wait ends
        // once the package has an entry.
        service.requestShoppingCarts(app.getPackageName());
        Await.until("the package's carts", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return service.shoppingCarts.get(app.getPackageName()) != null;
            }
        });
        ShoppingCart readBack = service.shoppingCarts.get(app.getPackageName()).get(cartId);
        JSONArray readItems = Item.toJsonArray(readBack.getItems());
        assertEquals(2, readItems.length());
        assertEquals("dutyfree-001", readItems.getJSONObject(0).getString("uri"));
        assertEquals(2, readItems.getJSONObject(0).getInt("quantity"));
        assertEquals("dutyfree-003", readItems.getJSONObject(1).getString("uri"));
        assertEquals(2, readItems.getJSONObject(1).getInt("quantity"));
        assertEquals(115.0, TotalPrice.toJsonArray(readBack.getTotalPrice()).getJSONObject(0).getDouble("total_amount"), 0.001);
    }

    @Test
    public void itemsAddedToADeletedCartEndInTheServersStatus() throws Exception {
        String cartId = create("snack-001", 1);
        queue.submitRequest(new DeleteShoppingCartRequest().setShoppingCartId(cartId)
                .setOnShoppingCartCreateListener(new DeleteShoppingCartRequest.OnShoppingCartDeleteListener() {
                    @Override
                    public void onShoppingCartDeleted() {
                        deleted = true;
                    }

                    @Override
                    public void onError(int errorCode) {
                        error = errorCode;
                    }
                }).setPackageName(app.getPackageName()).getRequest());
        // Waits for the delete's own listener, which sets deleted, or for an error.
        Await.until("the deleted cart", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return deleted || error != null;
            }
        });
        assertNull(error);

        // Cleared so that only the answer to this add can end the wait.
        cart = null;
        queue.submitRequest(new AddShoppingCartItemsRequest().setShoppingCartId(cartId)
                .setItems(Collections.singletonMap("snack-001", 1))
                .setOnShoppingCartItemAddListener(added).setPackageName(app.getPackageName()).getRequest());
        Await.until("the error", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return cart != null || error != null;
            }
        });
        assertNull(cart);
        // The add to the deleted cart fails with the server's 404 as the error code, and no cart
        // is delivered.
        assertEquals(Integer.valueOf(404), error);
    }
}
