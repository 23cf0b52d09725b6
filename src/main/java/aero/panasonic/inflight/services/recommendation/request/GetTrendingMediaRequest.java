/*
 * Builds the GET path for the trending-media endpoint from a RecommendationRequestParcelable,
 * using content type, blacklist, categories, limit, rating and response fields, with no seat or
 * media URI filter. Each filter is added only when set: the first uses "?" and the rest use "&".
 */
package aero.panasonic.inflight.services.recommendation.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

public class GetTrendingMediaRequest extends RecommendationBaseRequest {

    private static final String TAG = GetTrendingMediaRequest.class.getSimpleName();
    private RecommendationRequestParcelable requestParcelable;

    public GetTrendingMediaRequest (RecommendationRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    protected String getRequestPath() {
        final String GET_TRENDING_MEDIA_PATH = "/inflight/services/recommendation/v1/get_trending";
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(GET_TRENDING_MEDIA_PATH);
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
            // The check is >= 0, so a limit of 0 is still sent, and only a negative limit is left
            // out.
            if(requestParcelable.getMediaResponseLimit() >= 0) {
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
        // Example: categories x and y, limit 10 and max rating -1 give
        // /inflight/services/recommendation/v1/get_trending?category_list=x,y&request_limit=10.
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
