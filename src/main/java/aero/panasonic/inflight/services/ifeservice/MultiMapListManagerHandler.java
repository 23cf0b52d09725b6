/*
 * Handles flight map image activation on the thread whose Looper it is bound to. For
 * MSG_ACTIVATE_FLIGHT_MAP_IMAGE, msg.arg1 holds the requesting refId, and the handler walks the
 * FlightMapImageEventManager's listener list. Other listeners that are active are marked inactive
 * and told onDeactivateDone, and the requester is marked active and told onActivateDone. A
 * listener whose callback throws RemoteException is removed from that shared list. Any other
 * message is only logged.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Multi MapListManager handles messages for activation and deactivation of
 * Flight Map Image that were raised due to new flight map display/activation
 * request while the flight map for a listener was already activated i.e.
 * displayed.
 * 
 * 
 * @hide
 * 
 */
public class MultiMapListManagerHandler extends Handler {

    final private static String LOGTAG = MultiMapListManagerHandler.class.getSimpleName();

    private MultiMapListManagerThread managerThread = null;

    /** FlightMapImageEventListenerDetails list of clients */
    private ArrayList<FlightMapImageEventListenerDetails> listenerDetails = null;

    /**
     * Base value of the message ids handled by this thread
     */
    protected static final int MSG_FLIGHTMAPIMAGEEVENTS_THREAD_BASE = 8000;

    /**
     * msg activate FlightMapImage and deactivate another FlightMapImage if the
     * activation request is for another handle of FlightMapImage
     */
    protected static final int MSG_ACTIVATE_FLIGHT_MAP_IMAGE = MSG_FLIGHTMAPIMAGEEVENTS_THREAD_BASE + 1;

    /** Constructor */
    public MultiMapListManagerHandler(MultiMapListManagerThread thread) {
        // The thread supplies the manager used for every message through its
        // mFlightMapImageEventManager field.
        managerThread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only 8001, the base 8000 plus one, is acted on.
        switch (msg.what) {
        case MSG_ACTIVATE_FLIGHT_MAP_IMAGE: {
            Log.v(LOGTAG, "Received MSG_ACTIVATE_FLIGHT_MAP_IMAGE msg");
            try {
                // Takes the manager's internal list itself, so it.remove below deletes
                // registrations from the manager.
                listenerDetails = managerThread.mFlightMapImageEventManager.getListenerDetails();
                if (listenerDetails != null) {
                    Log.v(LOGTAG, "Get FMI listener details: " + String.valueOf(listenerDetails.size()));
                    for (Iterator<FlightMapImageEventListenerDetails> it = listenerDetails
                            .iterator(); it.hasNext();) {
                        FlightMapImageEventListenerDetails flightMapImageDetail = (FlightMapImageEventListenerDetails) it
                                .next();
                        Log.v(LOGTAG, "flightMapImage.getRefId(): " + String.valueOf(flightMapImageDetail.getRefId()));
                        Log.v(LOGTAG, "msg.arg1: " + String.valueOf(msg.arg1));

                        // Example: listener 3 is active, listeners 5 and 7 are inactive, and arg1
                        // is 5. Listener 3 is set inactive and gets onDeactivateDone. Listener 5
                        // is set active and gets onActivateDone. Listener 7 is left alone because
                        // it is not active.
                        if (flightMapImageDetail.getRefId() != msg.arg1
                                && flightMapImageDetail.isActive() == true) {
                            // Deactivate if flight map image is already activated by any client
                            Log.d(LOGTAG, "Send deactivate flightMapImage ");
                            try {
                                // The flag is cleared before the callback runs, so it stays false
                                // even if the callback then throws.
                                managerThread.mFlightMapImageEventManager
                                        .updateFlightMapImageState(
                                                flightMapImageDetail.getRefId(), false);
                                Log.v(LOGTAG, "Deactivate sent to FMI callback: " + String.valueOf(flightMapImageDetail.getCallback()));
                                Log.d(LOGTAG, "Deactivate sent to FMI refId: " + String.valueOf(flightMapImageDetail.getRefId()));
                                Log.d(LOGTAG, "Deactivate sent to FMI is Active?: " + String.valueOf(flightMapImageDetail.isActive()));
                                flightMapImageDetail.getCallback().onDeactivateDone();

                            }
                            catch (RemoteException e) {
                                Log.exception(e);
                                Log.v(LOGTAG, "Removing flightMapImage " + flightMapImageDetail.getRefId());
                                // Removing through the iterator lets the loop go on with the
                                // remaining listeners.
                                it.remove();
                            }

                        }
                        else if (flightMapImageDetail.getRefId() == msg.arg1) {
                            Log.d(LOGTAG, "Send activate map done");
                            try {
                                // The requester is marked active before it is notified, and it is
                                // notified even if it was already active.
                                managerThread.mFlightMapImageEventManager
                                        .updateFlightMapImageState(
                                                flightMapImageDetail.getRefId(), true);
                                Log.v(LOGTAG, "Activate sent to FMI callback: " + String.valueOf(flightMapImageDetail.getCallback()));
                                Log.d(LOGTAG, "Activate sent to FMI refId: " + String.valueOf(flightMapImageDetail.getRefId()));
                                Log.d(LOGTAG, "Activate sent to FMI is active: " + String.valueOf(flightMapImageDetail.isActive()));
                                flightMapImageDetail.getCallback().onActivateDone();
                            }
                            catch (RemoteException e) {
                                Log.v(LOGTAG, "Removing flightMapImage " + flightMapImageDetail.getRefId());
                                it.remove();
                                Log.exception(e);
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                // Any exception other than RemoteException ends processing of this message, so
                // listeners after the failing one are not visited.
                Log.exception(e);
            }
            break;
        }
        // Unrecognised message ids are logged and otherwise ignored.
        default:
            Log.d(LOGTAG, "Received Unknown msg");
        }

    }
}
