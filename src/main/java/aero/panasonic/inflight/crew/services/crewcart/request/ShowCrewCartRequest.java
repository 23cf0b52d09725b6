/*
 * Builds the request that lists carts. The filter parcel's non-empty catalog id, seat, seat class
 * and language become query parameters, always in that order. Fields left null or empty are left
 * out of the path.
 */
package aero.panasonic.inflight.crew.services.crewcart.request;

import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.CrewCartRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;

public class ShowCrewCartRequest extends CrewCartBaseRequest {
    private static final String TAG = ShowCrewCartRequest.class.getSimpleName();
    private CrewCartRequestParcelable requestParcelable;

    public ShowCrewCartRequest(CrewCartRequestParcelable requestParcelable) {
        super();
        this.requestParcelable = requestParcelable;
    }

    @Override
    public int getMethod() {
        // 0 is Volley's method number for GET, so the filter travels in the query string rather
        // than a body.
        return 0;
    }

    @Override
    protected String getRequestPath() {
        // Form the Request URL
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("/inflight/services/cmi/catalogs/shopping/carts/v1/show");

        StringBuilder filterBuilder = new StringBuilder();
        // With no parcel or no filter, the bare show path is returned.
        if (null != requestParcelable && requestParcelable.getFilterParcelable() != null) {
            CrewCartFilterParcelable filterParcelable = requestParcelable.getFilterParcelable();
            Log.v(TAG, "Show Crew Carts: "+filterParcelable);
            // Null and empty strings are both skipped, so no key is sent with an empty value.
            if (filterParcelable.getCatalogId() != null && !filterParcelable.getCatalogId().isEmpty()) {
                // The first parameter added opens the query with "?" and every later one is joined
                // with "&". For example, catalog id "C1" and seat "12A" with no class or language
                // give ".../show?catalog_id=C1&seat=12A".
                filterBuilder.append(filterBuilder.length() == 0 ? CrewCartRequestConstants.PARAM_DELIMITER : CrewCartRequestConstants.PARAM_COMBINE);
                filterBuilder.append("catalog_id").append(CrewCartRequestConstants.PARAM_SEAPRATOR).append(filterParcelable.getCatalogId());
            }
            if (filterParcelable.getSeatNumber() != null && !filterParcelable.getSeatNumber().isEmpty()) {
                filterBuilder.append(filterBuilder.length() == 0 ? CrewCartRequestConstants.PARAM_DELIMITER : CrewCartRequestConstants.PARAM_COMBINE);
                filterBuilder.append("seat").append(CrewCartRequestConstants.PARAM_SEAPRATOR).append(filterParcelable.getSeatNumber());
            }
            if (filterParcelable.getSeatClass() != null && !filterParcelable.getSeatClass().isEmpty()) {
                filterBuilder.append(filterBuilder.length() == 0 ? CrewCartRequestConstants.PARAM_DELIMITER : CrewCartRequestConstants.PARAM_COMBINE);
                filterBuilder.append("seat_class").append(CrewCartRequestConstants.PARAM_SEAPRATOR).append(filterParcelable.getSeatClass());
            }
            if (filterParcelable.getLanguage() != null && !filterParcelable.getLanguage().isEmpty()) {
                filterBuilder.append(filterBuilder.length() == 0 ? CrewCartRequestConstants.PARAM_DELIMITER : CrewCartRequestConstants.PARAM_COMBINE);
                filterBuilder.append("lang").append(CrewCartRequestConstants.PARAM_SEAPRATOR).append(filterParcelable.getLanguage());
            }
        }
        // An empty filter builder adds nothing, leaving the plain path.
        strBuilder.append(filterBuilder);
        Log.v(TAG, "The Request URL is: " + strBuilder);
        return strBuilder.toString();
    }
}
