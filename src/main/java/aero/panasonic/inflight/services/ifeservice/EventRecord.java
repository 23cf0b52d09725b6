package aero.panasonic.inflight.services.ifeservice;

/**
 * Record of an event id along with its event type.
 */
final class EventRecord {
    
    /**
     * constructor for EventRecord.
     * @param id event id
     * @param type event type
     */
    public EventRecord(int id, EventType type) {
        super();
        this.eventId = id;
        this.eventType = type;
    }
    
    /**
     * Leaves the id at 0 and the type null.
     */
    public EventRecord() {
        super();
    }

    private int eventId;
    private EventType eventType;
    
    public final int getEventId() {
        return eventId;
    }
    
    public final EventType getEventType() {
        return eventType;
    }

    /**
     * Records of the same id and type are equal, so that an unsubscribed event leaves the set of
     * subscribed events and is not asked for again on reconnection.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EventRecord)) {
            return false;
        }
        EventRecord record = (EventRecord) other;
        return eventId == record.eventId && eventType == record.eventType;
    }

    @Override
    public int hashCode() {
        return 31 * eventId + (eventType == null ? 0 : eventType.hashCode());
    }
}
