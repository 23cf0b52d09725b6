package aero.panasonic.inflight.services.data.fs.event;

/**
 * An event from the file server: its name and its data as JSON text.
 */
public class Event {

    private final String eventName;
    private final String data;

    public Event(String eventName, String data) {
        this.eventName = eventName;
        // data is null when the message had no "data" field.
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }

    public String getData() {
        return data;
    }
}
