/*
 * Builds a subtitle language entry from one JSON object: a numeric code, an ISO code, a selectable
 * flag and a map of display names copied from the nested "language_name" object. The parsing
 * matches the soundtrack entry, and toString leaves out the selectable flag.
 */
package aero.panasonic.inflight.services.common.v2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * defines a subtitle
 * 
 */
public class Subtitle {
	private Integer languageCode;
	private String languageIso;
	private HashMap<String, String> languageName;
	private Boolean selectable;


	public Subtitle(JSONObject obj) {
		this.languageCode = obj.optInt("language_code");
		this.languageIso = obj.optString("language_iso");
		// A missing "selectable" key reads as false, so the flag is never null after construction.
		this.selectable = obj.optBoolean("selectable");
		this.languageName = parseLanguageNames(obj.optJSONObject("language_name"));
	}

	private static HashMap<String, String> parseLanguageNames(JSONObject obj) {
		HashMap<String, String> languageNames = new HashMap<String, String>();
		// Absent or non-object "language_name" input yields an empty map, so callers can iterate
		// without a null check.
		if (obj == null) {
			return languageNames;
		}
		
		@SuppressWarnings("unchecked")
		Iterator<String> iterator = obj.keys();
	
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Each value is read through optString, so a non-string value such as a number is
			// stored as its text form.
			if (key != null && obj.optString(key) != null) {
				languageNames.put(key, obj.optString(key));
			}
		}
		return languageNames;
	}

	public Integer getLanguageCode() {
		return languageCode;
	}
	
	public Boolean getSelectable() {
		return selectable;
	}
	
	
	public String getLanguageISO() {
		return languageIso;
	}

	public Map<String, String> getLanguageName() {
		// Hands out the internal map itself, so edits by callers change what this object and its
		// toString report.
		return languageName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("language_code=").append(languageCode).append(";");
		builder.append("language_iso=").append(languageIso).append(";");
		builder.append("language_name=").append(languageName);
		return builder.toString();
	}
}
