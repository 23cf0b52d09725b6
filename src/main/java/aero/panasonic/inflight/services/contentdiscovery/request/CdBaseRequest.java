package aero.panasonic.inflight.services.contentdiscovery.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Base type for all Content Discovery requests which generates the request
 * types
 */
public abstract class CdBaseRequest extends JsonRequest {
    /**
     * Supplies all query values and the Accept-language header for the subclasses.
     */
    protected final ContentDiscoveryRequestParcelable parcel;

    CdBaseRequest(ContentDiscoveryRequestParcelable request) {
        this.parcel = request;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on every call, containing only Accept-language.
        Map<String, String> headers =  new HashMap<>();

        // Accept Language
        headers.put("Accept-language", parcel.getLang());

        return headers;
    }

    /**
     * Format a REST query parameter, optionally preceded by a delimiter
     * (e.g. '?' || '&').
     * <p/>
     * Nothing is appended when the value is null or empty. Returns whether
     * the parameter was appended.
     */
    private static boolean appendParam(StringBuilder sb, String key, String value, String delimiter) {
        boolean isAppended = false;

        // Null or empty values are skipped, so unset parcel fields never show up as "key=" in the
        // URL.
        if ((value != null) && !value.isEmpty()) {
            if (delimiter != null)
                sb.append(delimiter);

            // Both key and value are URI-encoded, so an '&' or '=' inside a value cannot split the
            // parameter.
            sb.append(Uri.encode(key)).append(CdRequestConstants.PARAM_SEAPRATOR).append(Uri.encode(value));
            isAppended = true;
        }

        return isAppended;
    }

    /**
     * Creates a GET query parameters path for the specified request key/value
     * pairs from the keyValMap.
     * <p/>
     * Ensures delimiters are placed correctly.
     *
     * @param keyValMap Request params
     */
    protected StringBuilder getPath(HashMap<String, String> keyValMap, String baseUrl) {
        StringBuilder path = new StringBuilder();
        // The base URL already ends in '?', so the first parameter actually appended gets no
        // delimiter and every later one gets '&'. A skipped empty value does not consume the first
        // position, so no "?&" appears.
        boolean isFirstEntryBeingAppended = true;

        path.append(baseUrl);

        // Append all the given HttpGet params

        for (String key : keyValMap.keySet()) {
            if (isFirstEntryBeingAppended) {
                if (appendParam(path, key, keyValMap.get(key), null)) {
                    isFirstEntryBeingAppended = false;
                }
            } else {
                appendParam(path, key, keyValMap.get(key), CdRequestConstants.PARAM_COMBINE);
            }
        }
        // With every value empty, the result is just the base URL ending in '?'.
        return path;
    }

}
