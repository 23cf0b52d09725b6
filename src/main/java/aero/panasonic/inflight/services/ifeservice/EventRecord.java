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
    
}
