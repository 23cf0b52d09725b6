package aero.panasonic.inflight.services.globalcart.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ForLoopReplaceableByWhile")
public class ShoppingCart {

    private String cartId;
    private ArrayList totalPrices;
    private int totalItems;
    private ArrayList items;

    /**
     * Creates a {@link ShoppingCart} from its json form
     *
     * @param cartJsonObject a json representation of a shopping cart
     * @throws JSONException if cartJsonObject or one of its entries is null or malformed
     */
    public ShoppingCart(final JSONObject cartJsonObject) throws JSONException {
        if(cartJsonObject == null) throw new JSONException("null json object");
        // Missing id becomes "invalid_cart_id", so several id-less carts compare equal and collide
        // as map keys.
        cartId = cartJsonObject.optString("cart_id", "invalid_cart_id");
        totalPrices = new ArrayList();
        JSONArray a = cartJsonObject.optJSONArray("total_price");
        // Missing "total_items" becomes 0; it is read as given and not checked against the items
        // array.
        if(a != null) for(int i = 0; i < a.length(); i++) totalPrices.add(new TotalPrice(a.getJSONObject(i)));
        totalItems = cartJsonObject.optInt("total_items", 0);
        a = cartJsonObject.optJSONArray("items");
        items = new ArrayList();
        // optJSONObject gives null for a non-object entry, which the Item constructor rejects with
        // JSONException.
        if(a != null) for(int i = 0; i < a.length(); i++) items.add(new Item(a.optJSONObject(i)));
    }

    /**
     * @return the cart id
     */
    public String getShoppingCartId() {
        return cartId;
    }

    /**
     * @return the total prices of the cart
     */
    public List<TotalPrice> getTotalPrice() {
        // Returns the internal list itself, so callers' changes alter this cart.
        return totalPrices;
    }

    /**
     * @return the items in the cart
     */
    public List<Item> getItems() {
        return items;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Like equals, the hash depends only on cartId; prices, count and items do not change it.
        return cartId.hashCode();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if(!(obj instanceof ShoppingCart)) return false;
        final ShoppingCart other = (ShoppingCart) obj;
        // Carts with the same id are equal whatever their contents.
        return other.cartId.equals(cartId);
    }

}
