/*
 * Receives notifications from the portal page's JavaScript and republishes them as local shell-app
 * event broadcasts.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

class PortalNotificationHandler implements IPortal
{
    private Context mContext;

    /**
     *  notification handler
     *
     */
    PortalNotificationHandler(final Context ctx) {
        // With a null context EventBroadcaster sends nothing, so every notification would be
        // dropped.
        mContext = ctx;
    }
    
    /**
     * Every call broadcasts twice with the same data bundle: first a generic PORTAL_NOTIFICATION,
     * then a specific event. Messages that match the exit or version keys, ignoring case, map to
     * PORTAL_EXIT or PORTAL_VERSION. Any other message becomes the event name itself, so message
     * "foo" yields PORTAL_NOTIFICATION and then "foo". message must be non-null because it is
     * compared directly.
     */
    @Override
    @JavascriptInterface
    public void notification(final String message, final String value) {
        
        Log.i("PORTAL", "notification recieved. message: " + message + ", value: " + value);
        
        Bundle eventData = new Bundle();
        eventData.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE.getKeyName(), message);
        eventData.putString(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_VALUE.getKeyName(), value);
        EventBroadcaster.broadcast(ShellAppV1Events.PORTAL_NOTIFICATION.name(), eventData, mContext);
        
        if(message.equalsIgnoreCase(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE_EXIT.getKeyName())) {
            Log.d("PORTAL", "Received portal notification: exit, value: " + value);
            EventBroadcaster.broadcast(ShellAppV1Events.PORTAL_EXIT.name(), eventData, mContext);
        } else if(message.equalsIgnoreCase(InFlightIntentExtras.EVENT_DATA_SHELLAPP_PORTAL_NOTIFICATION_MESSAGE_VERSION.getKeyName())) {
            Log.d("PORTAL", "Received portal version: " + value);
            EventBroadcaster.broadcast(ShellAppV1Events.PORTAL_VERSION.name(), eventData, mContext);
        } else {
            EventBroadcaster.broadcast(message, eventData, mContext);
        }
    }

}
