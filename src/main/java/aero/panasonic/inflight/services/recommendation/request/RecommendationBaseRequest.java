/*
 * Base for the recommendation GET requests. Subclasses supply getRequestPath and getMethod, while
 * the constructor installs a JsonRequestListener that passes responses to the
 * RecommendationReceivedListener set through setRecommendationReceivedListener. A response
 * containing an "error" object goes to onError with that object's code, or with 4098 when it has
 * none. Any other response is passed whole to onRecommendationReceived. Until a listener is set,
 * responses and errors are dropped.
 */
package aero.panasonic.inflight.services.recommendation.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.util.List;

import org.json.JSONObject;

public abstract class RecommendationBaseRequest extends JsonRequest {

    private static final String TAG = RecommendationBaseRequest.class.getSimpleName();
    private RecommendationReceivedListener recommendationReceivedListener;

    public interface RecommendationReceivedListener extends RequestListener {
        void onRecommendationReceived(JSONObject dataResponse);
    }

    public RecommendationBaseRequest() {
        setListener(new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle bundle, JSONObject response) {
                Log.v(TAG, "onDataReceived: " + response.toString());
                if (recommendationReceivedListener != null) {
                    if(response.has("error")) {
                        JSONObject errorObj = response.optJSONObject("error");
                        if(errorObj.has("code")) {
                            // This onError is the anonymous listener's own method, which forwards
                            // the code to the recommendation listener.
                            onError(errorObj.optInt("code"));
                        } else {
                            onError(4098);
                        }
                    } else {
                        recommendationReceivedListener.onRecommendationReceived(response);
                    }
                }
            }

            @Override
            public void onError(int code) {
                if (recommendationReceivedListener != null) {
                    recommendationReceivedListener.onError(code);
                }
            }
        });
    }

    /**
     * Appends each item followed by a comma, then cuts off the last character, so [a, b] becomes
     * "a,b". The list must not be empty, because an empty builder makes substring(0, -1) throw.
     */
    protected String getCommaSeparatedList(List<String> genreList) {
        StringBuilder genreBuilder = new StringBuilder();
        for(String genre: genreList) {
            genreBuilder.append(genre).append(",");
        }
        return genreBuilder.substring(0, genreBuilder.length()-1);
    }

    @Override
    protected abstract String getRequestPath();

    @Override
    public abstract int getMethod();

    /**
     * Returns this so a caller can chain getRequest, as RecommendationsService does.
     */
    public RecommendationBaseRequest setRecommendationReceivedListener(RecommendationReceivedListener recommendationReceivedListener) {
        this.recommendationReceivedListener = recommendationReceivedListener;
        return this;
    }
}
