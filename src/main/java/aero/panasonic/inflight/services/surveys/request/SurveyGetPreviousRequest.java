package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data.SurveyQuestionCollection;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Request class for retrieving previous question.
 */
public class SurveyGetPreviousRequest extends JsonRequest {

    /**
     * Interface used to send the parsed response to listener
     */
    public interface PreviousQuestionReceivedListener extends RequestListener {
        /**
         * Send the previous question to the activity
         * @param index - the question index
         * @param previousQuestion - the previous question
         */
        void onPreviousQuestionReceived(Integer index, SurveyQuestionCollection previousQuestion);

        /**
         * Send the survey completion to the activity
         */
        void onSurveyComplete();
    }

    private static final String TAG = SurveyGetPreviousRequest.class.getSimpleName();

    private PreviousQuestionReceivedListener previousQuestionListener;

    private final JsonRequestListener listener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle headers, JSONObject response) {
            // Without a listener the response is dropped, including any error it carries.
            if (previousQuestionListener != null) {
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
                        // The index passed is always 0, and onSurveyComplete is never called from
                        // this class.
                        previousQuestionListener.onPreviousQuestionReceived(0, question);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }
            }
        }

        @Override
        public void onError(int error) {
            if (previousQuestionListener != null) {
                previousQuestionListener.onError(error);
            }
        }
    };

    /**
     * Stored, but this class never places it in the request path.
     */
    private int mSurveyId;

    /**
     * Constructs SurveyGetPreviousRequest instance
     *
     */
    public SurveyGetPreviousRequest(int surveyId) {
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
    public SurveyGetPreviousRequest setPreviousQuestionReceivedListener(PreviousQuestionReceivedListener listener) {
        this.previousQuestionListener = listener;
        return this;
    }

    @Override
    public int getMethod() {
        // 0 selects GET in the request method numbering used by the base class.
        return 0; // GET
    }
}
