package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveySummaryList;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request class for Survey Summary.
 */
public class SurveySummaryRequest extends JsonRequest {

    /**
     * Interface used to send the parsed response to listener
     */
    public interface SurveySummaryReceivedListener extends RequestListener {
        /**
         * Send the survey summary to the activity
         * @param surveySummaries - list of summaries
         */
        void onSurveySummaryReceived(SurveySummaryList surveySummaries);
    }

    private static final String TAG = SurveySummaryRequest.class.getSimpleName();

    private SurveySummaryReceivedListener summaryListener;

    private final JsonRequestListener listener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle headers, JSONObject response) {
            // Without a listener the response is dropped, including any error it carries.
            if (summaryListener != null) {
                if (response.has(SurveyRequestConstants.ERROR)) {
                    JSONObject errorJson = response.optJSONObject(SurveyRequestConstants.ERROR);
                    // A missing, non-object or code-less "error" value falls back to 4098, so an
                    // error response always reaches the listener.
                    if (errorJson != null && errorJson.has("code")) {
                        int errorCode = errorJson.optInt("code");
                        onError(errorCode);
                    } else {
                        onError(4098);
                    }
                } else {
                    // A JSON parse failure is only logged, and the listener then gets no callback.
                    try {
                        SurveySummaryList list = new SurveySummaryList(response);
                        summaryListener.onSurveySummaryReceived(list);
                    } catch (JSONException e) {
                        Log.exception(e);
                    }
                }
            }
        }

        @Override
        public void onError(int error) {
            if (summaryListener != null) {
                summaryListener.onError(error);
            }
        }
    };

    private String mLanguage;

    private String mSeatClass;

    /**
     * Constructs SurveySummaryRequest instance
     *
     * @param language - language of the response
     */
    public SurveySummaryRequest(String language, String seatClass) {
        super();
        mLanguage = language;
        mSeatClass = seatClass;
        setListener(listener);
    }

    @Override
    protected String getRequestPath() {
        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append("/inflight/services/surveys/v1/survey_summary");

        // "?" is always appended, so with no language and no class the path ends in a bare "?".
        urlBuilder.append(SurveyRequestConstants.PARAM_DELIMITER);

        // The language is the first parameter, so it takes no "&" before it.
        if (mLanguage != null && !mLanguage.isEmpty()) {
            urlBuilder.append("lang")
                    .append(SurveyRequestConstants.PARAM_SEAPRATOR)
                    .append(mLanguage);
        }

        // When the language is empty this yields "?&class=..."; with both values set it gives
        // "?lang=en&class=economy".
        if (mSeatClass != null && !mSeatClass.isEmpty()) {
            urlBuilder.append(SurveyRequestConstants.PARAM_COMBINE).append("class")
                    .append(SurveyRequestConstants.PARAM_SEAPRATOR)
                    .append(mSeatClass);
        }

        Log.v(TAG, "The Request URL is: " + urlBuilder);
        return urlBuilder.toString();
    }

    /**
     * Sets the listener for this request. This listener is a higher level listener that is specific to this request.
     *
     * @param listener a listener to set
     * @return A container JsonRequest within which is contained the corresponding StringRequest and data.
     */
    public SurveySummaryRequest setSurveySummaryReceivedListener(SurveySummaryReceivedListener listener) {
        this.summaryListener = listener;
        return this;
    }

}
