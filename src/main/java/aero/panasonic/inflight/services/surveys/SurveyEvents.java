/*
 * Enumerates survey events, whose display name and request-type id come from the constant's name
 * and declaration position.
 */
package aero.panasonic.inflight.services.surveys;

import aero.panasonic.inflight.services.utils.RequestType;

public enum SurveyEvents {
    SHOW("SHOW");

    private String mEventName;

    SurveyEvents(String eventName) {
        mEventName = eventName;
    }

    /**
     * Indexes RequestType.values() by position; an id outside that array's range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static RequestType getRequestTypeById(int id) {
        return RequestType.values()[id];
    }

    @Override
    public final String toString() {
        return mEventName;
    }

    public final int getRequestTypeId() {
        return ordinal();
    }
}
