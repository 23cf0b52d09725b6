/*
 * Builds a map from each key of a JSON object to its string value, for use as a language asset.
 * The constructor fills the map once, getLanguageNames hands it out and toString prints it.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a language asset. It contains the map of language
 * codes to language names.
 * 
 */
class AssetLanguageNames extends BaseAsset {
    private HashMap<String, String> languageNames;

    private static final String TAG = AssetLanguageNames.class.getSimpleName();

    public AssetLanguageNames(JSONObject json) {
        try {
            // The map is created before the null check, so a null JSON object leaves an empty map
            // rather than a null field.
            languageNames = new HashMap<String, String>();
            if (json != null) {
                Iterator<?> keys = json.keys();
                while (keys.hasNext()) {
                    String key = (String)keys.next();
                    Log.v(TAG, "Key: " + key + ", value: " + json.getString(key));
                    languageNames.put(key, json.getString(key));
                }
            }
        } catch (JSONException e) {
            // Entries read before the failing key stay in the map, and the constructor does not
            // rethrow.
            Log.e(TAG, "Error occurred while parsing: " + json.toString() + ", error: " + e.getMessage());
        }
    }

    /**
     * 
     * @return
     *         The map of language codes to language names
     */
    public HashMap<String, String> getLanguageNames() {
        // Returns the field itself, so changes made by a caller show up in this asset.
        return languageNames;
    }

    @Override
    public String toString() {
        return "AssetLanguageNames: map: " + languageNames;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
