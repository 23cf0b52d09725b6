/*
 * Copies each key and its string value from a JSON object into a map of language codes to names
 * and hands that map out; a null object leaves the map empty.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class AssetLanguageNames extends BaseAsset {

    private static final String TAG = "g";
    private HashMap<String, String> languageNames;

    public AssetLanguageNames(JSONObject languageNamesJsonObject) {
        try {
            languageNames = new HashMap<>();
            if (languageNamesJsonObject != null) {
                Iterator<?> languages = languageNamesJsonObject.keys();
                String languageCode;
                while (languages.hasNext()) {
                    languageCode = (String) languages.next();
                    Log.v(TAG, "Key: "+languageCode+", value: "+languageNamesJsonObject.getString(languageCode));
                    languageNames.put(languageCode, languageNamesJsonObject.getString(languageCode));
                }
            }
        } catch (JSONException e) {
            // On a JSONException the error is logged, and the map keeps the pairs that were added
            // before the failure.
            Log.e(TAG, "Error occurred while parsing: " + languageNamesJsonObject.toString()
                    +", error: "+ e.getMessage());
        }
    }

    /**
     * Returns the field itself, so any change a caller makes to the map shows up in this object.
     */
    public HashMap<String, String> getLanguageNames() {
        return languageNames;
    }

    @Override
    public String toString() {
        return "AssetLanguageNames: map: "+languageNames;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is left to BaseAsset's equals.
        return super.equals(obj);
    }
}
