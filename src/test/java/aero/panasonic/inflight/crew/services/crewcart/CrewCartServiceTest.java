package aero.panasonic.inflight.crew.services.crewcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartService;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.DataServiceClient;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Crew carts through the data service's CREW_CART_V1_SERVICE, against the stand-in's carts (seat
 * 12A starts with one dutyfree-001 in cart crew-1).
 */
@RunWith(RobolectricTestRunner.class)
public class CrewCartServiceTest {

    /**
     * The same id is passed when the callback is registered and with every request.
     */
    private static final int SERVICE_ID = 4;

    private ICrewCartService crewCart;
    /**
     * Volatile so that the write from the thread running the callback is seen by the test thread.
     */
    private volatile boolean ready;
    /**
     * Keyed by request id. Concurrent maps, because the callback writes while await polls from the
     * test thread.
     */
    private final Map<String, Bundle> answers = new ConcurrentHashMap<String, Bundle>();
    private final Map<String, Integer> errors = new ConcurrentHashMap<String, Integer>();

    @Before
    public void bind() throws Exception {
        OnboardStandIn.start();
        crewCart = ICrewCartService.Stub.asInterface(
                DataServiceClient.requestService(InFlightServices.CREW_CART_V1_SERVICE.name()));
        // Registered before any request is sent, so no answer can come back before there is a
        // callback to receive it.
        crewCart.registerCrewCartCallback(SERVICE_ID, new ICrewCartCallback.Stub() {
            @Override
            public void onCrewCartsReady() {
                ready = true;
            }

            @Override
            public void onCrewCartRequestSuccess(String requestId, Bundle data) {
                answers.put(requestId, data);
            }

            @Override
            public void onError(String requestId, int errorCode) {
                errors.put(requestId, errorCode);
            }
        });
    }

    private void await(final String requestId) throws Exception {
        // Returns once either map holds the id. 20000 is the limit handed to Await.until.
        Await.until(requestId, 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return answers.containsKey(requestId) || errors.containsKey(requestId);
            }
        });
    }

    /**
     * Only the seat, the cart id and the items vary. The other filter fields are fixed at
     * "dutyfree", "Y", "en", "GB" and false. The result is the inner "data" object of the JSON
     * text stored under "data" in the answer bundle.
     */
    private JSONObject cart(RequestType type, String seat, String cartId, String items) throws Exception {
        String requestId = crewCart.sendCrewCartRequest(SERVICE_ID, new CrewCartRequestParcelable(type,
                new CrewCartFilterParcelable("dutyfree", seat, "Y", "en", cartId, "GB", false, items)));
        await(requestId);
        // Checked first so that a failed request shows as an assertion, not as a null answer
        // dereferenced below.
        assertNull(errors.get(requestId));
        return new JSONObject(answers.get(requestId).getString("data")).getJSONObject("data");
    }

    @Test
    public void cartIsShownUpdatedAndEmptied() throws Exception {
        // Not awaited, so onCrewCartsReady must already have arrived while bind ran.
        assertTrue(ready);
        JSONObject shown = cart(RequestType.REQUEST_CREW_CART_LIST, "12A", null, null);
        assertEquals("crew-1", shown.getString("cart_id"));
        assertEquals("dutyfree-001", shown.getJSONArray("items").getJSONObject(0).getString("item_id"));

        String items = "[{\"item_id\":\"dutyfree-003\",\"quantity\":2}]";
        cart(RequestType.REQUEST_CREW_CART_UPDATE, "12A", null, items);
        JSONArray updated = cart(RequestType.REQUEST_CREW_CART_LIST, "12A", null, null).getJSONArray("items");
        // The update replaces the items rather than adding to them. The listing equals exactly the
        // sent array, so the starting dutyfree-001 is gone.
        assertEquals(new JSONArray(items).toString(), updated.toString());

        // Empties cart crew-1 as named in the first listing. The cart still lists afterwards, with
        // zero items and submitted false.
        cart(RequestType.REQUEST_CREW_CART_EMPTY, "12A", "crew-1", null);
        JSONObject emptied = cart(RequestType.REQUEST_CREW_CART_LIST, "12A", null, null);
        assertEquals(0, emptied.getJSONArray("items").length());
        assertFalse(emptied.getBoolean("submitted"));
    }

    @Test
    public void cartOfASeatWithoutOneEndsInTheServersStatusAtTheCallback() throws Exception {
        String requestId = crewCart.sendCrewCartRequest(SERVICE_ID, new CrewCartRequestParcelable(
                RequestType.REQUEST_CREW_CART_LIST,
                new CrewCartFilterParcelable("dutyfree", "40K", "Y", "en", null, "GB", false, null)));
        await(requestId);
        assertNull(answers.get(requestId));
        // 404 reaches onError as the error code and no answer is filed, so the server's status
        // passes through unchanged.
        assertEquals(Integer.valueOf(404), errors.get(requestId));
    }
}
