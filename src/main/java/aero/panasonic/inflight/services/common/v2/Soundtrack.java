/*
 * Builds a soundtrack language entry from one JSON object. The constructor reads a numeric code,
 * an ISO code and a map of display names copied from the nested "language_name" object, and
 * toString joins all three with semicolons.
 */
package aero.panasonic.inflight.services.common.v2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Soundtrack {
	private Integer languageCode;
	private String languageIso;
	private HashMap<String, String> languageName;

	public Soundtrack(JSONObject obj) {
		// A missing "language_code" reads as 0 and a missing "language_iso" as an empty string, so
		// these fields are never left null by the constructor.
		this.languageCode = obj.optInt("language_code");
		this.languageIso = obj.optString("language_iso");
		this.languageName = parseLanguageNames(obj.optJSONObject("language_name"));
	}

	private static HashMap<String, String> parseLanguageNames(JSONObject obj) {
		HashMap<String, String> languageNames = new HashMap<String, String>();
		// A missing "language_name" entry, or one that is not a JSON object, gives an empty map
		// rather than null.
		if (obj == null) {
			return languageNames;
		}
		
		@SuppressWarnings("unchecked")
		Iterator<String> iterator = obj.keys();
	
		while (iterator.hasNext()) {
			String key = iterator.next();
			if (key != null && obj.optString(key) != null) {
				languageNames.put(key, obj.optString(key));
			}
		}
		return languageNames;
	}

	public Integer getLanguageCode() {
		return languageCode;
	}

	public String getLanguageISO() {
		return languageIso;
	}

	/**
	 * Returns the held map itself, not a copy, so changes a caller makes show up in this object.
	 */
	public Map<String, String> getLanguageName() {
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
