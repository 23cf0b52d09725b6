/*
 * Adds a callback that receives an Event to the inherited onError.
 */
package aero.panasonic.inflight.services.data.listener;

import aero.panasonic.inflight.services.data.fs.event.Event;

public interface EventListener extends IfeEventListener {
    void onEventUpdate(Event event);
}
