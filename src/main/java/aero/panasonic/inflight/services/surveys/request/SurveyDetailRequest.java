/*
 * Builds a GET request for survey questions whose query string carries the requested survey ids,
 * language and seat class, then turns the JSON reply into a SurveyDetailsList for a
 * caller-supplied listener. The constructor wires a private JsonRequestListener into the base
 * request. That inner listener checks the reply for an error member and forwards either an error
 * code or the parsed list to the listener set through setSurveyDetailsReceivedListener. That field
 * is read only when a reply arrives, so the listener can be attached after construction, but a
 * reply that arrives while it is null is dropped.
 */
package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyDetailsList;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request class for retrieving survey details.
 */
public class SurveyDetailRequest extends JsonRequest {

    /**
     * Interface used to send the parsed response to listener
     */
    public interface SurveyDetailsReceivedListener extends RequestListener {
        /**
         * Send the survey details to the activity
         *
         * @param surveyDetails - Survey Detail
         */
        void onSurveyDetailsReceived(SurveyDetailsList surveyDetails);
    }

    private static final String TAG = SurveyDetailRequest.class.getSimpleName();

    private SurveyDetailsReceivedListener surveyDetailsListener;

    /**
     * Handles the raw reply in three ways. An "error" member that is a JSON object with a "code"
     * is reported as that code, and an "error" member that is not an object is reported as 4098.
     * Any other reply is parsed into a SurveyDetailsList; a JSONException while parsing is only
     * logged, so the listener then gets no callback.
     */
    private final JsonRequestListener listener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle headers, JSONObject response) {
            Log.v(TAG, "onDataReceived: " + response.toString());
            if (surveyDetailsListener != null) {
                if (response.has(SurveyRequestConstants.ERROR)) {
                    JSONObject errorJson = response.optJSONObject(SurveyRequestConstants.ERROR);
                    if (errorJson != null) {
                        if (errorJson.has("code")) {
                            int errorCode = errorJson.optInt("code");
                            onError(errorCode);
                        }
                    } else {
                        onError(4098);
                    }
                } else {
                    try {
                        SurveyDetailsList list = new SurveyDetailsList(response);
                        surveyDetailsListener.onSurveyDetailsReceived(list);
                    } catch (JSONException e) {
                        Log.exception(e);
                    }
                }
            }
        }

        @Override
        public void onError(int error) {
            if (surveyDetailsListener != null) {
                surveyDetailsListener.onError(error);
            }
        }
    };

    private String mLanguage;

    /**
     * Raw list of survey ids that getRequestPath reads as a list of Integer; a null or empty list
     * leaves the id parameter out of the query.
     */
    private ArrayList surveyIds;

    private String mSeatClass;

    /**
     * Constructs SurveyDetailRequest instance
     *
     * @param language - language of the response
     */
    public SurveyDetailRequest(String language, ArrayList<Integer> surveyId, String seatClass) {
        super();
        mLanguage = language;
        surveyIds = surveyId;
        mSeatClass = seatClass;
        setListener(listener);
    }

    @Override
    protected String getRequestPath() {
        // Example: ids [3, 7], language "en" and seat class "eco" give
        // /inflight/services/surveys/v1/survey_questions?id=3,7&lang=en&class=eco; the "?" is
        // appended even when no parameter follows it.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("/inflight/services/surveys/v1/survey_questions");
        urlBuilder.append(SurveyRequestConstants.PARAM_DELIMITER);

        if (surveyIds != null && !surveyIds.isEmpty()) {
            urlBuilder.append("id")
                    .append(SurveyRequestConstants.PARAM_SEAPRATOR);
            int count = 0;
            for (Integer id : (List<Integer>) surveyIds) {
                // The post-increment puts a comma before every id except the first, so [3, 7]
                // becomes 3,7.
                if (count++ != 0) {
                    urlBuilder.append(SurveyRequestConstants.PARAM_COMMA);
                }
                urlBuilder.append(id);

            }
        }

        // Null or empty language and seat class values are left out of the query, and each one
        // that is written is prefixed with "&" whether or not ids were written before it.
        if (mLanguage != null && !mLanguage.isEmpty()) {
            urlBuilder.append(SurveyRequestConstants.PARAM_COMBINE).append("lang")
                    .append(SurveyRequestConstants.PARAM_SEAPRATOR)
                    .append(mLanguage);
        }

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
    public SurveyDetailRequest setSurveyDetailsReceivedListener(SurveyDetailsReceivedListener listener) {
        this.surveyDetailsListener = listener;
        return this;
    }

    @Override
    public int getMethod() {
        return 0; // GET
    }
}
