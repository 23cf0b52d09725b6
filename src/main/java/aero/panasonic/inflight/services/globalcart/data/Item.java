package aero.panasonic.inflight.services.globalcart.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ForLoopReplaceableByWhile")
public class Item {

    private String uri;
    private int quantity;
    private ArrayList prices;
    private String title;

    /**
     * Creates an {@link aero.panasonic.inflight.services.globalcart.data.Item} from its json form
     *
     * @param itemJson A json representation of a single item
     * @throws JSONException if itemJson is null or a price entry is not a json object
     */
    /* package */ Item(JSONObject itemJson) throws JSONException {
        if(itemJson == null) throw new JSONException("null json object");
        uri = itemJson.optString("uri", "invalid_uri");
        quantity = itemJson.optInt("quantity", -1);
        prices = new ArrayList();
        JSONArray pricesJa = itemJson.optJSONArray("price");
        // getJSONObject throws on a non-object entry, so one bad price aborts the whole item.
        if(pricesJa != null) for(int i = 0; i < pricesJa.length(); i++)
            prices.add(new ItemPrice(pricesJa.getJSONObject(i)));
        title = itemJson.optString("title", "invalid_title");
    }

    /**
     * @return A JSONObject representation of this item
     * @throws JSONException if a value cannot be stored
     */
    private JSONObject toJson() throws JSONException {
        JSONObject out = new JSONObject();
        out.put("uri", uri);
        out.put("quantity", quantity);
        JSONArray pricesJa = new JSONArray();
        // Writes the same keys the constructor reads, so an item round-trips through its json
        // form.
        for(Object o : prices) {
            ItemPrice price = (ItemPrice) o;
            JSONObject jo = new JSONObject();
            jo.put("currency", price.getCurrency());
            jo.put("amount_per_item", price.getAmountPerItem());
            pricesJa.put(jo);
        }
        out.put("price", pricesJa);
        out.put("title", title);
        return out;
    }

    /**
     * Converts a {@link java.util.List} of {@link Item} to a JSONArray representation
     *
     * @param items the items to convert, may be null
     * @return the converted items; items that fail to convert are skipped
     */
    public static JSONArray toJsonArray(final List<Item> items) {
        JSONArray out = new JSONArray();
        // A null list gives an empty array; a failing item is logged and dropped while the rest
        // are still converted.
        if(items != null) for(Item item : items) {
            try {
                out.put(item.toJson());
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return(out);
    }

}
