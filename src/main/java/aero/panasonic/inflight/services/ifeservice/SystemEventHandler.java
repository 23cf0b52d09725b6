/*
 * Routes client subscription requests, chosen by the message's what code, to the SystemEventProxy
 * given at construction. Codes come in pairs: the one ending in 1 subscribes and the one ending in
 * 2 unsubscribes, for example 5001/5002 for system events and 6001/6002 for flight data. Where a
 * case uses them, arg1 identifies the client, obj carries the client's callback, and event id
 * lists travel in the message Bundle under "subscribedEvents" or "unsubscribedEvents". Most cases
 * catch and log any exception from the proxy; the cases after 15002 in the switch call it without
 * a try block.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IInventoryAdjstEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * <p>
 * SystemEventHandler is used to handle the system event subscribe and
 * deregister requests from the clients.
 * </p>
 * 
 * @hide
 */
class SystemEventHandler extends Handler {
    private static final String LOGTAG = "aero.panasonic.inflight.services.ifeservice.d";
    /**
     * Receives every subscribe and unsubscribe call; it is set only in the constructor.
     */
    private SystemEventProxy systemEventService = null;

    /**
     * Constructor for SystemEventHandler.
     * 
     * @param systemEventThread
     *            SystemEventProxy
     */
    SystemEventHandler(SystemEventProxy systemEventThread) {
        // The implicit no-argument Handler constructor binds this handler to the Looper of the
        // constructing thread, so requests are handled there one at a time, in arrival order.
        systemEventService = systemEventThread;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 5001:
            Log.v(LOGTAG, "Received MSG_SUBSCRIBE_SYSTEM_EVENTS");
            ISystemEventCallback callback = (ISystemEventCallback) msg.obj;
            Log.v(LOGTAG, "Callback received is: " + callback);
            // Message.getData creates an empty Bundle when none was attached, so a missing list
            // shows up as a null from getIntegerArrayList rather than a missing Bundle.
            Bundle subscribedBundle = msg.getData();
            ArrayList<Integer> subscribedEvents = subscribedBundle
                    .getIntegerArrayList("subscribedEvents");
            // A request without a "subscribedEvents" list subscribes to nothing and returns no
            // error to the client.
            if (null != subscribedEvents) {
                for (Integer eventId : subscribedEvents) {
                    Log.v(LOGTAG, "Subscribed events: " + eventId);
                }
                try {
                    // Client id, event ids and callback reach the proxy in one call; any failure
                    // is only logged, and the client is not told.
                    systemEventService.subscribeSystemEvent(msg.arg1,
                            subscribedEvents, callback);
                } catch (Exception except) {
                    Log.exception(except);
                }
            }
            break;

        case 5002:
            Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_SYSTEM_EVENTS");
            Bundle unsubscribeBundleList = msg.getData();
            ISystemEventCallback eventCallback = (ISystemEventCallback) msg.obj;
            ArrayList<Integer> unsubList = unsubscribeBundleList
                    .getIntegerArrayList("unsubscribedEvents");
            // The list may be null here; it is passed on as it is.
            try {
                systemEventService.unsubscribeSystemEvent(msg.arg1, unsubList);
            } catch (Exception except) {
                Log.exception(except);
            }
            // onUnsubscribeDone is sent even if the unsubscribe threw, because the two calls have
            // separate try blocks.
            try {
                eventCallback.onUnsubscribeDone();
            } catch (RemoteException e) {
                Log.exception(e);
            }
            break;

        case 5003:
            ISeatEventCallback seatCallback = (ISeatEventCallback) msg.obj;
            Log.v(LOGTAG, "Received MSG_SUBSCRIBE_SEAT_PAIRING_SYSTEM_EVENTS");
            Log.v(LOGTAG, "Callback received is: " + seatCallback);
            // Same Bundle layout as 5001, but the callback is a seat event callback and the
            // proxy's seat pairing subscription is used.
            Bundle seatSubscriptionBundle = msg.getData();
            ArrayList<Integer> eventLst = seatSubscriptionBundle
                    .getIntegerArrayList("subscribedEvents");
            if (null != eventLst) {
                for (Integer eventId : eventLst) {
                    Log.v(LOGTAG, "Subscribed events: " + eventId);
                }
                try {
                    systemEventService.subscribeSeatPairingEvent(msg.arg1,
                            eventLst, seatCallback);
                } catch (Exception except) {
                    Log.exception(except);
                }
            }
            break;

        case 5004:
            Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_SYSTEM_EVENTS");
            Bundle unsubList2 = msg.getData();
            ArrayList<Integer> unsubscribedList = unsubList2
                    .getIntegerArrayList("unsubscribedEvents");
            try {
                // With a list, only those seat pairing events are dropped for client arg1; with no
                // "unsubscribedEvents" key, the client's whole seat pairing listener is removed.
                // Example: a list of [3] drops only event 3, while a bare message drops every
                // event.
                if (unsubscribedList != null) {
                    systemEventService.unsubscribeSeatPairingEvent(msg.arg1,
                            unsubscribedList);
                } else {
                    systemEventService.unsubscribeSeatPairingListener(msg.arg1);
                }
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

            // aidl for flight data
        case 6001:
            Log.v(LOGTAG, "Received MSG_SUBSCRIBE_FLIGHTDATA_EVENTS");
            IFlightDataEventCallback flightDataCallback = (IFlightDataEventCallback) msg.obj;
            Log.v(LOGTAG, "Callback received for FlightData is: "
                            + flightDataCallback);

            // Flight data uses the same Bundle key and argument order as 5001: client id, event
            // ids, callback.
            Bundle flightDataSubscribeData = msg.getData();
            ArrayList<Integer> subscribedFlightDataEvents = flightDataSubscribeData
                    .getIntegerArrayList("subscribedEvents");
            for (Integer eventId : subscribedFlightDataEvents) {
                Log.v(LOGTAG, "Subscribed FlightData events: " + eventId);
            }
            try {
                systemEventService.subscribeFlightDataEvent(msg.arg1,
                        subscribedFlightDataEvents, flightDataCallback);
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

        case 6002:
            Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_FLIGHTDATA_EVENTS");
            Bundle unsubscribeFlightData = msg.getData();
            ArrayList<Integer> unsubscribedFlightDataEvents = unsubscribeFlightData
                    .getIntegerArrayList("unsubscribedEvents");
            try {
                // Same rule as 5004: a list removes only those flight data events, and no list
                // removes the client's whole flight data listener.
                if (unsubscribedFlightDataEvents != null) {
                    systemEventService.unsubscribeFlightDataEvent(msg.arg1,
                            unsubscribedFlightDataEvents);
                } else {
                    systemEventService.unsubscribeFlightDataListener(msg.arg1);
                }
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

            // aidl for flight map image
        case 7001:
            Log.v(LOGTAG, "Received MSG_SUBSCRIBE_FLIGHT_MAP_IMAGE_EVENTS");
            IFlightMapImageEventCallback flightMapImageCallback = (IFlightMapImageEventCallback) msg.obj;
            Log.v(LOGTAG, "Callback received for FlightMapImage is: "
                            + flightMapImageCallback);

            Bundle flightMapImageSubscribeData = msg.getData();

            try {
                // Flight map image subscription takes no event list, only the client id and the
                // callback.
                systemEventService.subscribeFlightMapImageEvent(msg.arg1,
                        flightMapImageCallback);
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

        case 7002:
            Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_FLIGHT_MAP_IMAGE_EVENTS");
            Bundle unsubscribeFlightMapImage = msg.getData();

            try {
                // Unsubscribing goes by client id alone, so all of that client's flight map image
                // events stop together.
                systemEventService.unsubscribeFlightMapImageEvent(msg.arg1);
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

            // aidl for system service
        case 8001:
            Log.v(LOGTAG, "Received MSG_SUBSCRIBE_SYSTEM_SERVICE_EVENTS");
            ISystemServiceEventCallback systemServiceCallback = (ISystemServiceEventCallback) msg.obj;
            Log.v(LOGTAG, "Callback received for System service is: "
                            + systemServiceCallback);
            try {
                // This subscription takes no arguments, while the matching 8002 unsubscribe passes
                // the client id in arg1.
                systemEventService.subscribeSystemServiceEvent();
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

        case 8002:
            Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_SYSTEM_SERVICE_EVENTS");
            try {
                systemEventService.unsubscribeSystemServiceEvent(msg.arg1);
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

        // aidl for inventory adjustment
        case 9001:
            Log.v(LOGTAG, "Received MSG_SUBSCRIBE_INVT_ADJUSTMENT_EVENT");
            IInventoryAdjstEventCallback inventoryAdjstCallback = (IInventoryAdjstEventCallback) msg.obj;
            Log.v(LOGTAG, "Callback received for Inventory Adjustment is: "
                            + inventoryAdjstCallback);
            try {
                // Like 8001, subscribing takes no arguments and 9002 unsubscribes by client id.
                systemEventService.subscribeInventoryAdjstEvent();
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

        case 9002:
            Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_INVT_ADJUSTMENT_EVENT");

            try {
                systemEventService.unsubscribeInventoryAdjstEvent(msg.arg1);
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

        case 11001:

        	Log.v(LOGTAG, "Received MSG_SUBSCRIBE_SERVICE_DISCOVERY_EVENTS");
        	
        	try {
        		// Failures in the service discovery pair are logged with Log.e and the exception's
        		// text rather than through Log.exception.
        		systemEventService.subscribeServiceDiscoveryEvent();
        	} catch (Exception exception) {
        		Log.e(LOGTAG, "mSystemEventThread.subscribeServiceDiscoveryEvent() error: "+exception);
        	}
        	break;
        	
        case 11002:
        	
        	Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_SERVICE_DISCOVERY_EVENTS");
            try {
            	systemEventService.unsubscribeServiceDiscoveryEvent(msg.arg1);
            } catch (Exception e) {
                Log.e(LOGTAG, "mSystemEventThread.subscribeServiceDiscoveryEvent() error: "+e);
            }
            break;

        case 10001:
            Log.v(LOGTAG, "Received MSG_SUBSCRIBE_COMPONENT_ACTIVATION_EVENT");
            try {
                // The component activation, station listing and connecting gate pairs pass no
                // client id in either direction.
                systemEventService.subscribeComponentActivationEvent();
            } catch (Exception except) {
                Log.exception(except);
            } 
            break;

        case 10002:
            Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_COMPONENT_ACTIVATION_EVENT");
            try {
                systemEventService.unsubscribeComponentActivationEvent();
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

        case 13001:
            Log.v(LOGTAG, "Received MSG_SUBSCRIBE_STATION_LISTING_CHANGED_EVENT");
            try {
                systemEventService.subscribeStationListingEvent();
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

        case 13002:
            Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_STATION_LISTING_CHANGED_EVENT");
            try {
                systemEventService.unsubscribeStationListingEvent();
            } catch (Exception except) {
                Log.exception(except);
            }
            break;
        case 15001:
            Log.v(LOGTAG, "Received MSG_SUBSCRIBE_CG_INFO_CHANGED_EVENT");
            try {
                systemEventService.subscribeConnectingGateEvent();
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

        case 15002:
            Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_CG_INFO_CHANGED_EVENT");
            try {
                systemEventService.unsubscribeConnectingGateEvent();
            } catch (Exception except) {
                Log.exception(except);
            }
            break;

        case 16001:
            // From here to the default case, proxy calls have no try block, so an exception thrown
            // by the proxy leaves handleMessage instead of being logged here.
            systemEventService.subscribeCrewOrderEvent();
            break;

        case 16002:
            systemEventService.unsubscribeCrewOrderEvent();
            break;

        case 17001:
            systemEventService.subscribeExConnectEvent();
            break;

        case 17002:
            systemEventService.unsubscribeExConnectEvent();
            break;

        case 12001:
            systemEventService.subscribeLiveTextNewsEvent();
            break;

        case 12002:
            systemEventService.unsubscribeLiveTextNewsEvent();
            break;

        case 14001:
            systemEventService.subscribeShoppingEvent();
            break;

        case 14002:
            systemEventService.unsubscribeShoppingEvent();
            break;

        case 18001:
            Log.v(LOGTAG, "Received MSG_SURVEY_EVENT_SUBSCRIBE");
            // The survey callback is stored under client id arg1 in the list kept by IfeService
            // before the proxy subscription starts, so it is already in place when the proxy is
            // called.
            IfeService.getSurveyEventCallbackList().setCallback(msg.arg1, (ISurveyEventCallback) msg.obj);
            systemEventService.subscribeSurveyEvent();
            break;

        case 18002:
            Log.v(LOGTAG, "Received MSG_SURVEY_EVENT_UNSUBSCRIBE");
            // The client's slot is cleared with null before the proxy unsubscribe, the reverse of
            // the order in 18001.
            IfeService.getSurveyEventCallbackList().setCallback(msg.arg1, null);
            systemEventService.unsubscribeSurveyEvent();
            break;

        case 19001:
            Log.v(LOGTAG, "Received MSG_SUBSCRIBE_EPG_INFO_CHANGED_EVENT");
            systemEventService.subscribeEpgEvent();
            break;

        case 19002:
            Log.v(LOGTAG, "Received MSG_UNSUBSCRIBE_EPG_INFO_CHANGED_EVENT");
            systemEventService.unsubscribeEpgEvent();
            break;

        // Unknown what codes are only logged; no callback is called.
        default:
            Log.d(LOGTAG, "Received Unknown msg");
            break;
        }
    }
}
