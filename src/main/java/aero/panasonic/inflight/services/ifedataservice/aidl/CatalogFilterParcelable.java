/*
 * Carries catalog filter values (seat class, language, catalog and category ids, item ids, sku,
 * title, adjustment, text, price range, currency) plus a sku-to-quantity map across an Android
 * Parcel, and can render that map as a JSON array. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, with the map going last as a Bundle of int entries.
 * Strings start empty and ints start at Integer.MIN_VALUE when no setter is called. The item id
 * list and the sku map are handed out by their getters as the live objects held here, so callers
 * share them with this instance.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class 'CatalogFilterParcelable' is a utility class constructed to handle filter data
 * for specific events.
 *
 * This should be implemented in the form of 'getters/setters' to encapsulate the data required
 * for event specific request and response handling.
 */

public class CatalogFilterParcelable implements android.os.Parcelable {
    private static final String TAG = CatalogFilterParcelable.class.getSimpleName();

    /**
     * Android looks up this static field to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<CatalogFilterParcelable> CREATOR = new Creator<CatalogFilterParcelable>() {
        @Override
        public CatalogFilterParcelable createFromParcel(final Parcel in) {
            return new CatalogFilterParcelable(in);
        }

        @Override
        public CatalogFilterParcelable[] newArray(final int size) {
            return new CatalogFilterParcelable[size];
        }
    };
    /**
     * Key names written into each JSON object built by getJsonArrayOfInventoryPush.
     */
    private static final String CREW_CAT_INV_PUSH_SKU = "sku";
    private static final String CREW_CAT_INV_PUSH_QUANTITY = "quantity";
    private String seatClass = "";
    private String lang = "";
    private String catalogId = "";
    private String categoryId = "";
    private List<String> itemIds = new ArrayList<>();
    private String imageUrl = "";
    private String sku = "";
    private String title = "";
    /**
     * Int fields hold Integer.MIN_VALUE until set, and that value is parcelled like any other int.
     */
    private int adjustmentValue = Integer.MIN_VALUE;
    private String text = "";
    private int lowPrice = Integer.MIN_VALUE;
    private int highPrice = Integer.MIN_VALUE;
    private String currency = "";

    /**
     * Holds one quantity per sku; a repeated sku replaces the earlier quantity.
     */
    private Map<String, Integer> skuWithQuantity = new HashMap<>();



    /**
     * @param in - Parcel object from which the data will be read
     * Incoming data should be received in the order it has been written!
     */
    public CatalogFilterParcelable(final Parcel in) {
        // The order of reads must mirror writeToParcel one for one, because a single misplaced
        // read shifts every field after it.
        seatClass = in.readString();
        lang = in.readString();
        catalogId = in.readString();
        categoryId = in.readString();
        // readStringList fills the list already in itemIds, which the field initializer has
        // created empty before this constructor body runs.
        in.readStringList(itemIds);
        imageUrl = in.readString();
        sku = in.readString();
        title = in.readString();
        adjustmentValue = in.readInt();
        text = in.readString();
        lowPrice = in.readInt();
        highPrice = in.readInt();
        currency = in.readString();

        // The map arrives as a Bundle, and each key is read back with getInt. For example, a map
        // {"A1"=3} is written as the Bundle entry "A1"→3 and restored as the same entry.
        Bundle bundle = in.readBundle();
        for(String key : bundle.keySet()){
            skuWithQuantity.put(key, bundle.getInt(key));
        }
    }

    public CatalogFilterParcelable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(seatClass);
        out.writeString(lang);
        out.writeString(catalogId);
        out.writeString(categoryId);
        out.writeStringList(itemIds);
        out.writeString(imageUrl);
        out.writeString(sku);
        out.writeString(title);
        out.writeInt(adjustmentValue);
        out.writeString(text);
        out.writeInt(lowPrice);
        out.writeInt(highPrice);
        out.writeString(currency);

        // The map is copied into a Bundle of ints. Each quantity must be non-null, since putInt
        // takes a primitive int.
        Bundle bundle = new Bundle();
        for(Map.Entry<String, Integer> pairs : skuWithQuantity.entrySet()) {
            bundle.putInt(pairs.getKey(), pairs.getValue());
        }
        out.writeBundle(bundle);
    }

    public String getSeatClass() {
        return seatClass;
    }

    public void setSeatClass(final String seatClass) {
        this.seatClass = seatClass;
    }

    public String getLanguage() {
        return lang;
    }

    public void setLanguage(final String lang) {
        this.lang = lang;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(final String catalogId){
        this.catalogId = catalogId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(final String categoryId){
        this.categoryId = categoryId;
    }

    public List<String> getItemIds() {
        return this.itemIds;
    }

    public void setItemIds(final List<String> itemIds){
        // Copies the given list, so later changes to the caller's list do not reach this object.
        // getItemIds, however, returns this internal copy itself.
        this.itemIds = new ArrayList<>(itemIds);
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public void setImageUrl(final String url){
        imageUrl = url;
    }

    public String getSku(){
        return sku;
    }

    public void setSku(final String newSku){
        this.sku = newSku;
    }

    public String getTitle(){
        return title;
    }

    public void setTitle(final String newTitle){
        title = newTitle;
    }

    public int getAdjustment(){
        return adjustmentValue;
    }

    public void setAdjustment(final int adjustment){
        adjustmentValue = adjustment;
    }

    public String getText(){
        return text;
    }

    public void setText(final String textValue){
        text = textValue;
    }

    public int getLowPrice(){
        return lowPrice;
    }

    public void setLowPrice(final int lowPrice){
        this.lowPrice = lowPrice;
    }

    public int getHighPrice(){
        return highPrice;
    }

    public void setHighPrice(final int highPrice){
        this.highPrice = highPrice;
    }

    public String getCurrency(){
        return currency;
    }

    public void setCurrency(final String currency){
        this.currency = currency;
    }

    /**
     * Sets the SkuWithQuantity map.
     * @param map a String - Integer map containing the data from the catalog inventory push.
     */
    public void setSkuWithQuantity(final Map<String, Integer> map) {
        // Stores the caller's map itself without copying, so later changes to that map appear in
        // the parcel and in the JSON output.
        skuWithQuantity = map;
    }

    /**
     * @return the SkuWithQuantity map.
     */
    public Map<String, Integer> getSkuWithQuantity() {
        return skuWithQuantity;
    }

    /**
     * Method to form a Json array of sku with quantity for the inventory push to crew mode
     * @return a String value with a json array of sku with quantity
     */
    public String getJsonArrayOfInventoryPush() {
        JSONArray arrayJson = new JSONArray();
        try {
            // A null or empty map skips the loop and yields "[]". For example, {"A1"=3} becomes
            // [{"sku":"A1","quantity":3}]. Entries follow the map's iteration order, which a
            // HashMap does not tie to insertion order.
            if (skuWithQuantity != null && !skuWithQuantity.isEmpty()) {
                for (Map.Entry<String, Integer> pairs : skuWithQuantity.entrySet()) {
                    JSONObject json = new JSONObject();
                    json.put(CREW_CAT_INV_PUSH_SKU, pairs.getKey());
                    json.put(CREW_CAT_INV_PUSH_QUANTITY, pairs.getValue());
                    arrayJson.put(json);
                }
                Log.v(TAG, "getJsonArrayOfInventoryPush() " + arrayJson.toString());
            }
        } catch (final JSONException jsonException) {
            // The exception is logged, and whatever entries were added to the array before it was
            // thrown are still returned.
            Log.exception(jsonException);
        }
        return arrayJson.toString();
    }

    @Override
    public String toString() {
        // Builds a text form of every field, with the sku map appended through the map's own
        // toString.
        return "ShoppingFilterParcelable {" + "seatClass=" + seatClass + ", lang="
               + getLanguage() + ", catalogId=" + getCatalogId() + ", categoryId="
               + getCategoryId() + ", itemIds=" + getItemIds().toString() + ", imageUrl="
               + getImageUrl() + ", sku=" + getSku().toString() + ", title=" + getTitle()
               + ", adjustmentValue=" + getAdjustment() + ", text=" + getText() + ", low price="
               + getLowPrice() + ", high price=" + getHighPrice() + ", currency=" + getCurrency()
               + ", SkuWithQuantity=" + skuWithQuantity + " }";
    }
}
