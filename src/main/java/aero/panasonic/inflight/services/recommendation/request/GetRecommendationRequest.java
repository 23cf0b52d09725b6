/*
 * Builds the GET path for the recommendations endpoint from a RecommendationRequestParcelable,
 * leaving response handling to RecommendationBaseRequest. Each filter is added only when set: the
 * first uses "?" and the rest use "&". A null parcelable yields the bare path.
 */
package aero.panasonic.inflight.services.recommendation.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

public class GetRecommendationRequest extends RecommendationBaseRequest {

    private static final String TAG = GetRecommendationRequest.class.getSimpleName();
    private RecommendationRequestParcelable requestParcelable;

    public GetRecommendationRequest(RecommendationRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    protected String getRequestPath() {
        final String GET_RECOMMENDATIONS_PATH = "/inflight/services/recommendation/v1/get_recommendations";
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(GET_RECOMMENDATIONS_PATH);
        StringBuilder extras = new StringBuilder();
        if(requestParcelable != null) {
            if(requestParcelable.getContentType() != null && !requestParcelable.getContentType().isEmpty()) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("content_type=").
                        append(requestParcelable.getContentType());
            }
            // Lists are joined by getCommaSeparatedList, which needs a non-empty list, so the
            // isEmpty check must stay in front of each join.
            if(requestParcelable.getBlackListedMediaUris() != null &&
                    !requestParcelable.getBlackListedMediaUris().isEmpty()) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("blacklist_uris=").
                        append(getCommaSeparatedList(requestParcelable.getBlackListedMediaUris()));
            }
            if(requestParcelable.getCategories() != null && !requestParcelable.getCategories().isEmpty()) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("category_list=").
                        append(getCommaSeparatedList(requestParcelable.getCategories()));
            }
            if(requestParcelable.getPairedSeatNumber() != null && !requestParcelable.getPairedSeatNumber().isEmpty()) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("seat_number=").
                        append(requestParcelable.getPairedSeatNumber());
            }
            // Unlike the similar and trending builders, this one sends request_limit only when it
            // is positive, so a limit of 0 is left out here.
            if(requestParcelable.getMediaResponseLimit() > 0) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("request_limit=").
                        append(requestParcelable.getMediaResponseLimit());
            }
            // Zero is sent as a real rating. Only a negative value leaves max_rating out.
            if(requestParcelable.getMaxRating() >= 0) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("max_rating=").
                        append(requestParcelable.getMaxRating());
            }

            // Only null is checked, so an empty string still adds "response_fields=" with no
            // value.
            if(requestParcelable.getResponseFields() != null) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("response_fields=").
                        append(requestParcelable.getResponseFields());
            }
        }
        // Example: seat 12A, limit 5, max rating 0 and nothing else set give
        // /inflight/services/recommendation/v1/get_recommendations?seat_number=12A&request_limit=5&max_rating=0.
        pathBuilder.append(extras);
        Log.v(TAG, "The Request URL is: " + pathBuilder);
        return pathBuilder.toString();
    }

    @Override
    public int getMethod() {
        // 0 is the value of Volley's Request.Method.GET.
        return 0;
    }
}
