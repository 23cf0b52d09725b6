/*
 * Reads one cart total price from JSON and writes lists of them back. The constructor substitutes
 * a default for each missing key, and toJsonArray writes the same three keys, so a parsed price
 * keeps the same keys when written back.
 */
package aero.panasonic.inflight.services.globalcart.data;

import aero.panasonic.inflight.services.utils.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalPrice {

    private String currency;
    private double totalAmount;
    private double totalDiscountAmount;

    /**
     * Creates a {@link aero.panasonic.inflight.services.globalcart.data.TotalPrice}
     * from its json form
     *
     * @param totalPriceJsonObject a json representation of a total price
     * @throws JSONException if totalPriceJsonObject is null
     */
    /* package */ TotalPrice(JSONObject totalPriceJsonObject) throws JSONException {
        if(totalPriceJsonObject == null) throw new JSONException("null json object");
        // Missing keys fall back to "USD", Double.MAX_VALUE and -1.0, and these cannot be told
        // apart from real values after parsing.
        currency = totalPriceJsonObject.optString("currency", "USD");
        totalAmount = totalPriceJsonObject.optDouble("total_amount", Double.MAX_VALUE);
        totalDiscountAmount = totalPriceJsonObject.optDouble("total_discount_amount", -1.0d);
    }

    public String getCurrency() {
        return currency;
    }

    public static JSONArray toJsonArray(List<TotalPrice> totalPrices) {
        JSONArray a = new JSONArray();
        // A null list gives an empty array. If org.json rejects a price, for example a NaN or
        // infinite amount, it is logged and skipped, and the remaining prices are still written.
        if(totalPrices != null) for(final TotalPrice t : totalPrices) {
            try {
                JSONObject price = new JSONObject();
                price.put("currency", t.getCurrency());
                price.put("total_amount", t.totalAmount);
                price.put("total_discount_amount", t.totalDiscountAmount);
                a.put(price);
            } catch(JSONException e) {
                Log.exception(e);
            }
        }
        return(a);
    }

}
