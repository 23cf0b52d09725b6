package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Request class for retrieving next question.
 */
public class SurveyGetNextRequest extends JsonRequest {

    /**
     * Interface used to send the parsed response to listener
     */
    public interface NextQuestionReceivedListener extends RequestListener {
        /**
         * Send the next question to the activity
         *
         * @param index - the question index
         * @param question - the next question
         */
        void onNextQuestionReceived(int index, SurveyQuestionCollection question);

        /**
         * Send the survey completion to the activity
         */
        void onSurveyComplete();
    }

    private static final String TAG = SurveyGetNextRequest.class.getSimpleName();

    private NextQuestionReceivedListener nextQuestionListener;

    private final JsonRequestListener listener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle headers, JSONObject response) {
            // Without a listener the response is dropped, including any error it carries.
            if (nextQuestionListener != null) {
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
                    // Any exception from parsing is only logged, and the listener then gets no
                    // callback.
                    try {
                        SurveyQuestionCollection question = new SurveyQuestionCollection(response);
                        // The index passed is always 0; it is not read from the response.
                        nextQuestionListener.onNextQuestionReceived(0, question);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }
            }
        }

        @Override
        public void onError(int error) {
            if (nextQuestionListener != null) {
                nextQuestionListener.onError(error);
            }
        }
    };

    /**
     * Stored, but this class never places it in the request path.
     */
    private int mSurveyId;

    /**
     * Constructs SurveyGetNextRequest instance
     */
    public SurveyGetNextRequest(int surveyId) {
        super();
        mSurveyId = surveyId;
        setListener(listener);
    }

    @Override
    protected String getRequestPath() {

        // The path is left empty
        StringBuilder urlBuilder = new StringBuilder();
        Log.v(TAG, "The Request URL is: " + urlBuilder);
        return urlBuilder.toString();
    }

    /**
     * Sets the listener for this request. This listener is a higher level listener that is specific to this request.
     *
     * @param listener a listener to set
     * @return A container JsonRequest within which is contained the corresponding StringRequest and data.
     */
    public SurveyGetNextRequest setNextQuestionReceivedListener(NextQuestionReceivedListener listener) {
        this.nextQuestionListener = listener;
        return this;
    }

    @Override
    public int getMethod() {
        // 0 selects GET in the request method numbering used by the base class.
        return 0; // GET
    }
}
