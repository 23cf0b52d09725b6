/*
 * Builds the GET path for the similar-media endpoint from a RecommendationRequestParcelable. The
 * media URIs to match are passed as a comma-joined media_uris list, and the other filters are
 * added only when set, the first with "?" and the rest with "&". A null parcelable yields the bare
 * path.
 */
package aero.panasonic.inflight.services.recommendation.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

public class GetSimilarMediaRequest extends RecommendationBaseRequest {

    private static final String TAG = GetSimilarMediaRequest.class.getSimpleName();
    private RecommendationRequestParcelable requestParcelable;


    public GetSimilarMediaRequest(RecommendationRequestParcelable requestParcelable) {
        this.requestParcelable = requestParcelable;
    }

    @Override
    protected String getRequestPath() {
        final String GET_RECOMMENDATIONS_PATH = "/inflight/services/recommendation/v1/get_similar_media";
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
            if(requestParcelable.getMediaUris() != null && !requestParcelable.getMediaUris().isEmpty()) {
                extras.append(extras.length() == 0 ? "?" : "&").
                        append("media_uris=").
                        append(getCommaSeparatedList(requestParcelable.getMediaUris()));
            }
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
            // The check is >= 0, so a limit of 0 is sent as request_limit=0, and only a negative
            // limit is left out.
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
        // Example: media URIs a and b with limit 0, max rating -1 and nothing else set give
        // /inflight/services/recommendation/v1/get_similar_media?media_uris=a,b&request_limit=0.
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
