/*
 * Builds the request used for cart create, submit and update. It sends a POST to the modify path
 * with a JSON body {"params": {...}} built from the filter parcel. The body matches the empty
 * request's, except that no cart id is sent.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCrewCartRequest extends CrewCartBaseRequest {
    private static final String TAG = UpdateCrewCartRequest.class.getSimpleName();
    private CrewCartRequestParcelable requestParcelable;

    public UpdateCrewCartRequest(CrewCartRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    public int getMethod() {
        // 1 is Volley's method number for POST, which carries the body from getBody.
        return 1;
    }

    @Override
    protected String getRequestPath() {
        // Form the Request URL
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("/inflight/services/cmi/catalogs/shopping/carts/v1/modify");
        Log.v(TAG, "The Request URL is: " + strBuilder);
        return strBuilder.toString();
    }

    private String getPayload() {
        String postBody = "";
        // With no parcel or no filter, the body is an empty string.
        if (null == requestParcelable || requestParcelable.getFilterParcelable() == null) {
            return postBody;
        }
        CrewCartFilterParcelable filterParcelable = requestParcelable.getFilterParcelable();
        try {
            JSONObject postParamObject = new JSONObject();
            JSONObject paramObject = new JSONObject();
            // Null filter values are left out because JSONObject.put with null drops the key.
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
            // postBody is assigned only after every put succeeds, so a failure sends an empty
            // body.
            Log.e(TAG, "Exception "+e.toString());
        }
        return postBody;
    }

    @Override
    public byte[] getBody() {
        try {
            Log.v(TAG, "Post Params "+getPayload().toString().getBytes("UTF-8"));
            // Encoding with UTF-8 cannot fail on a standard Java platform, so the null return is
            // not reached in practice.
            return getPayload().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.exception(e);
        }
        return null;
    }
}
