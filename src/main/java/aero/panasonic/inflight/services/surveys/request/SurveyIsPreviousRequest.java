package aero.panasonic.inflight.services.surveys.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Request class for Previous Question Availability.
 */
public class SurveyIsPreviousRequest extends JsonRequest {

    /**
     * Interface used to send the parsed response to listener
     */
    public interface PreviousAvailabilityStatusReceivedListener extends RequestListener {
        /**
         * Send the previous availability to the activity
         *
         * @param isPreviousAvailable - boolean
         */
        void onPreviousAvailabilityStatusReceived(boolean isPreviousAvailable);
    }

    private PreviousAvailabilityStatusReceivedListener previousAvailabilityListener;

    private final JsonRequestListener listener = new JsonRequestListener() {
        @Override
        public void onDataReceived(Bundle headers, JSONObject response) {
            // Without a listener the response is dropped, including any error it carries.
            if (previousAvailabilityListener != null) {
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
                    try {
                        JSONObject dataJson = response;
                        // getBoolean throws when "is_available" is absent or is not a boolean;
                        // that case is only logged and nothing is delivered.
                        boolean isAvailable = dataJson.getBoolean("is_available");
                        previousAvailabilityListener.onPreviousAvailabilityStatusReceived(isAvailable);
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                }
            }
        }

        @Override
        public void onError(int error) {
            if (previousAvailabilityListener != null) {
                previousAvailabilityListener.onError(error);
            }
        }
    };

    /**
     * Stored, but this class never places it in the request path.
     */
    private int mSurveyId;


    /**
     * Constructs SurveyIsPreviousRequest instance
     */
    public SurveyIsPreviousRequest(int surveyId) {
        super();
        mSurveyId = surveyId;
        setListener(listener);
    }

    @Override
    protected String getRequestPath() {
        // The path is left empty
        StringBuilder urlBuilder = new StringBuilder();
        return urlBuilder.toString();
    }

    /**
     * Sets the PreviousAvailabilityStatusReceivedListener for this request. This listener is a higher level listener that is specific to this request.
     *
     * @param listener a listener to set
     * @return A container JsonRequest within which is contained the corresponding StringRequest and data.
     */
    public SurveyIsPreviousRequest setPreviousAvailabilityStatusReceivedListener(PreviousAvailabilityStatusReceivedListener listener) {
        this.previousAvailabilityListener = listener;
        return this;
    }

    @Override
    public int getMethod() {
        // 0 selects GET in the request method numbering used by the base class.
        return 0; // GET
    }
}
