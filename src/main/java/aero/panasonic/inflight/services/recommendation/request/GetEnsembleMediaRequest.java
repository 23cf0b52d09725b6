/*
 * Builds the GET path for the ensemble recommendation endpoint from a
 * RecommendationRequestParcelable, leaving response handling to RecommendationBaseRequest. Each
 * filter is added only when set: the first uses "?" and the rest use "&". A null parcelable, or
 * one with nothing set, yields the bare path.
 */
package aero.panasonic.inflight.services.recommendation.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

public class GetEnsembleMediaRequest extends RecommendationBaseRequest {

    private static final String TAG = GetEnsembleMediaRequest.class.getSimpleName();
    private RecommendationRequestParcelable requestParcelable;

    public GetEnsembleMediaRequest (RecommendationRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    protected String getRequestPath() {
        final String GET_ENSEMBLE_MEDIA_PATH = "/inflight/services/recommendation/v1/get_ensemble";
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(GET_ENSEMBLE_MEDIA_PATH);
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
            // Both the popular and the recommended limits are sent only when positive, so 0 or a
            // negative value leaves that parameter out.
            if(requestParcelable.getPopularMediaResponseLimit() > 0) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("popular_limit=").
                        append(requestParcelable.getPopularMediaResponseLimit());
            }
            if(requestParcelable.getRecommendedMediaResponseLimit() > 0) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("recommended_limit=").
                        append(requestParcelable.getRecommendedMediaResponseLimit());
            }
            // Zero counts as a real rating and is sent. Only a negative value leaves max_rating
            // out.
            if(requestParcelable.getMaxRating() >= 0) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("max_rating=").
                        append(requestParcelable.getMaxRating());
            }

            // Only null is checked here, so an empty string still adds "response_fields=" with no
            // value.
            if(requestParcelable.getResponseFields() != null) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("response_fields=").
                        append(requestParcelable.getResponseFields());
            }
        }
        // Example: content type movie, popular limit 3, recommended limit 0, max rating -1 and
        // null response fields give
        // /inflight/services/recommendation/v1/get_ensemble?content_type=movie&popular_limit=3.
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
