package aero.panasonic.inflight.services.globalcart.data;

import org.json.JSONException;
import org.json.JSONObject;

final class ItemPrice {

    private double amountPerItem;
    private String currency;

    /**
     * Creates an {@link ItemPrice} from its json form
     *
     * @param itemPriceJsonObject a json representation of an item price
     * @throws JSONException if itemPriceJsonObject is null
     */
    ItemPrice(final JSONObject itemPriceJsonObject) throws JSONException {
        if(itemPriceJsonObject == null) throw new JSONException("null json object");
        // A missing amount becomes Double.MAX_VALUE and a missing currency "USD", as in
        // TotalPrice.
        amountPerItem = itemPriceJsonObject.optDouble("amount_per_item", Double.MAX_VALUE);
        currency = itemPriceJsonObject.optString("currency", "USD");
    }

    /**
     * @return the currency of the price
     */
    final String getCurrency() {
        return currency;
    }

    /**
     * @return the amount per item
     */
    final double getAmountPerItem() {
        return amountPerItem;
    }

}
