/*
 * Builds the request that empties a cart. It uses a fixed path and a JSON body of the form
 * {"params": {...}} filled from the filter parcel, including the cart id. The body is rebuilt from
 * the parcel on each getBody call.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyCrewCartRequest extends CrewCartBaseRequest {
    private static final String TAG = EmptyCrewCartRequest.class.getSimpleName();
    private CrewCartRequestParcelable requestParcelable;

    public EmptyCrewCartRequest(CrewCartRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    public int getMethod() {
        // 1 is Volley's method number for POST, so the body from getBody goes with the request.
        return 1;
    }

    @Override
    protected String getRequestPath() {
        // Form the Request URL
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("/inflight/services/cmi/catalogs/shopping/carts/v1/empty");
        Log.v(TAG, "The Request URL is: " + strBuilder);
        return strBuilder.toString();
    }

    private String getPayload() {
        String postBody = "";
        // With no parcel or no filter the body is an empty string, not an empty JSON object.
        if (null == requestParcelable || requestParcelable.getFilterParcelable() == null) {
            return postBody;
        }
        CrewCartFilterParcelable filterParcelable = requestParcelable.getFilterParcelable();
        try {
            JSONObject postParamObject = new JSONObject();
            JSONObject paramObject = new JSONObject();
            // JSONObject.put with a null value leaves that key out, so only the filter fields that
            // are set appear in params.
            paramObject.put("cart_id", filterParcelable.getCartId());
            paramObject.put("seat", filterParcelable.getSeatNumber());
            paramObject.put("catalog_id", filterParcelable.getCatalogId());
            paramObject.put("lang", filterParcelable.getLanguage());
            paramObject.put("seat_class", filterParcelable.getSeatClass());
            paramObject.put("country_code", filterParcelable.getCountryCode());
            paramObject.put("submit", filterParcelable.isSubmit());
            paramObject.put("items", filterParcelable.getItems());
            postParamObject.put("params", paramObject);
            postBody = postParamObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Exception "+e.toString());
        }
        return postBody;
    }

    @Override
    public byte[] getBody() {
        try {
            Log.v(TAG, "Post Params "+getPayload().toString().getBytes("UTF-8"));
            // UTF-8 is a charset every Java platform must support, so the null return below is not
            // reached in practice.
            return getPayload().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.exception(e);
        }
        return null;
    }
}
