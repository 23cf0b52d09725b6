/*
 * Callbacks a web view receives from the JavaScript bridge: events with or without an id, callback
 * results, hyperlink loads and wake-up.
 */
package aero.panasonic.inflight.services.jsbridgeinterface;

import org.json.JSONObject;

public interface IJsCallbacks {
    void onDispatchEvent(String eventId, String event, JSONObject data);

    void onDispatchEvent(String event, JSONObject data);

    void onCallback(String callbackId, String data);

    void loadHyperlinkUrl(String url);

    void onAppWakeUp();
}
