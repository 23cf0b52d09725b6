package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

class EventBroadcaster
{
    private static final String TAG = "s";

    /**
     * Helper routine for forming the event intent messages.
     *
     * @param eventName The event name.
     * @param eventData The data associated with the event.
     * @param ctx The context in which to send this broadcast.
     */
    public static void broadcast(final String eventName, Bundle eventData, Context ctx)
    {
        // Always sent locally in this process; with a null context the intent is built but nothing
        // is sent.
        final Intent result = new Intent();
        result.setAction(InFlightIntentActions.ACTION_SHELLAPP_EVENT.getIntentAction());
        result.putExtra(InFlightIntentExtras.EVENT_NAME.getKeyName(), eventName);
        result.putExtra(InFlightIntentExtras.EVENT_DATA.getKeyName(), eventData);

        if (ctx != null) {
            // Logs the literal "eventName" extra, which only matches when EVENT_NAME's key is that
            // string.
            Log.i(TAG, "Broadcast " + result.getStringExtra("eventName"));
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(result);
        }
    }
}
