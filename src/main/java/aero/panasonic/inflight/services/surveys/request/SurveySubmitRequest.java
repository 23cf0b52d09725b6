/*
 * Builds a POST request that sends one survey's answers to the survey response endpoint, with a
 * JSON body made from the survey id and the post form of the question collection. The constructor
 * installs no listener, so a caller receives results only after passing one to setListener, which
 * hands it straight to the base request. The body is rebuilt from questionCollection on every
 * getBody call.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request class for submitting survey response.
 */
public class SurveySubmitRequest extends JsonRequest {

    private static final String TAG = SurveySubmitRequest.class.getSimpleName();

    private final int mSurveyId;

    private final SurveyQuestionCollection questionCollection;

    /**
     * Constructs SurveySubmitRequest instance
     *
     * @param surveyId           - The question Id of the survey
     * @param questionCollection - The Question Collection Object to be posted
     */
    public SurveySubmitRequest(int surveyId, SurveyQuestionCollection questionCollection) {
        super();
        this.mSurveyId = surveyId;
        this.questionCollection = questionCollection;
    }

    @Override
    public JsonRequest setListener(JsonRequestListener listener) {
        return super.setListener(listener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append("/inflight/services/surveys/v1/survey_response");
        Log.v(TAG, "The Request URL is: " + urlBuilder);
        return urlBuilder.toString();

    }

    /**
     * Wraps the answers as {"data": {"surveyId": id, "response":
     * questionCollection.toPostJson()}}. On JSONException the error is logged and an empty string
     * is returned in place of the JSON.
     */
    private String getPayload() {
        JSONObject reOrganizedJson = new JSONObject();
        String toReturn = "";
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("surveyId", mSurveyId);
            dataJson.put("response", questionCollection.toPostJson());
            reOrganizedJson.put(SurveyRequestConstants.DATA, dataJson);
            toReturn = reOrganizedJson.toString();
        } catch (JSONException e) {
            Log.e(TAG, "Exception " + e.toString());
        }
        return toReturn;
    }

    /**
     * Encodes the payload as UTF-8 bytes, so an empty payload yields an empty array; null is
     * returned only if the encoding is rejected.
     */
    @Override
    public byte[] getBody() {
        try {
            Log.v(TAG, "Post Params " + getPayload().toString().getBytes("UTF-8"));
            return getPayload().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.exception(e);
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    public StringRequest getRequest() {
        return super.getRequest();
    }

    @Override
    public int getMethod() {
        return 1; // POST
    }


}
