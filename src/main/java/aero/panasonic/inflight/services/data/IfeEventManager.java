/*
 * Creates one callback manager per event family and connects each manager's listener object to an
 * event source. Events flow from the file server manager, the II core observer or the optional
 * broadcast map observer into a manager, which notifies the callbacks subscribed for a channel.
 * The public subscribe and unsubscribe methods pass straight through, keyed by an integer channel,
 * and hold no state of their own. All managers and sources are built in the constructor, and
 * onDestroy tears down only part of them. Once onDestroy has run, the system event methods reach a
 * null manager, so it has to be the last call.
 */
package aero.panasonic.inflight.services.data;

import aero.panasonic.inflight.services.data.callbackmanager.BroadcastMapCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ConnectingGateCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.EPGCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ExConnectCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.FlightDataCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.PacInternalCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ServiceLightEventCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.SettingsEventCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.SystemEventCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.SystemServiceCallbackManager;
import aero.panasonic.inflight.services.data.fs.FileServerEventManager;
import aero.panasonic.inflight.services.data.iicore.IICoreEventObserver;
import aero.panasonic.inflight.services.data.map.BroadcastMapEventObserver;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * It is responsible for passing events/onFlightDataEventUpdate to listening app services.
 */
public class IfeEventManager {
    private static final String TAG = IfeEventManager.class.getSimpleName();

    /**
     * One manager per event family. Each holds the callbacks subscribed for that family and
     * exposes a listener object that an event source calls when an event arrives. All are created
     * in the constructor; only systemEventCallbackManager is cleared later, by onDestroy.
     */
    private SystemEventCallbackManager systemEventCallbackManager;
    private ServiceLightEventCallbackManager serviceLightEventCallbackManager;
    private SettingsEventCallbackManager settingsEventCallbackManager;
    private FlightDataCallbackManager flightDataCallbackManager;
    private ConnectingGateCallbackManager connectingGateCallbackManager;
    private ExConnectCallbackManager exConnectCallbackManager;
    private SystemServiceCallbackManager systemServiceCallbackManager;
    private PacInternalCallbackManager pacInternalCallbackManager;
    private BroadcastMapCallbackManager broadcastMapCallbackManager;
    private EPGCallbackManager epgCallbackManager;

    /**
     * Event sources, each configured with the managers' listeners during construction;
     * broadcastMapEventObserver stays null when the map library is absent.
     */
    private IICoreEventObserver iiCoreEventObserver;
    private BroadcastMapEventObserver broadcastMapEventObserver;
    private FileServerEventManager fileServerEventManager;

    /**
     * Taken once from the context at construction and not refreshed afterwards.
     */
    private boolean onSeatback;

    /**
     * The order matters: the managers are built first because each source is configured with a
     * manager's listener right after the source is created.
     */
    public IfeEventManager(Context context) {
        Log.v(TAG, "IfeEventManager()");

        onSeatback = ServiceUtil.isOnSeatback(context);

        systemEventCallbackManager = new SystemEventCallbackManager();
        serviceLightEventCallbackManager = new ServiceLightEventCallbackManager();
        settingsEventCallbackManager = new SettingsEventCallbackManager();
        flightDataCallbackManager = new FlightDataCallbackManager();
        connectingGateCallbackManager = new ConnectingGateCallbackManager();
        exConnectCallbackManager = new ExConnectCallbackManager();
        systemServiceCallbackManager = new SystemServiceCallbackManager();
        pacInternalCallbackManager = new PacInternalCallbackManager();
        broadcastMapCallbackManager = new BroadcastMapCallbackManager();
        epgCallbackManager = new EPGCallbackManager();

        // The file server manager feeds four managers. The system service manager's listener is
        // registered here as the file server's system event listener, while the II core observer
        // below feeds the separate system event manager.
        fileServerEventManager = new FileServerEventManager(context);
        fileServerEventManager.setConnectingGateCallbackManager(connectingGateCallbackManager.getListener());
        fileServerEventManager.setExConnectListener(exConnectCallbackManager.getListener());
        fileServerEventManager.setSystemEventListener(systemServiceCallbackManager.getListener());
        fileServerEventManager.setPacInternalListener(pacInternalCallbackManager.getListener());

        // The II core observer feeds the system event, service light, settings and flight data
        // managers, using each manager's typed listener getter rather than getListener.
        iiCoreEventObserver = new IICoreEventObserver(context);
        iiCoreEventObserver.setSystemEventListener(systemEventCallbackManager.getSystemEventListener());
        iiCoreEventObserver.setServiceLightsEventListener(serviceLightEventCallbackManager.getServiceLightEventListener());
        iiCoreEventObserver.setSettingsEventListener(settingsEventCallbackManager.getSettingsEventListener());
        iiCoreEventObserver.setFlightDataEventListener(flightDataCallbackManager.getFlightDataEventListener());

        // The map observer is created only when the broadcast map library is installed; otherwise
        // it stays null and activateMap does nothing.
        if (Utils.isBroadcastMapLibInstalled()) {
            broadcastMapEventObserver = new BroadcastMapEventObserver(context);
            broadcastMapEventObserver.setBroadcastMapListener(broadcastMapCallbackManager.getListener());
        }
    }

    /**
     * Kills and clears the system event manager, destroys and clears the II core observer, and
     * stops the file server manager. The remaining managers and the map observer are left
     * untouched, so this runs as the final call on the object.
     */
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");

        // The null check means a repeated call skips this step.
        if (systemEventCallbackManager != null) {
            systemEventCallbackManager.kill();
            systemEventCallbackManager = null;
        }

        iiCoreEventObserver.onDestroy();
        iiCoreEventObserver = null;

        // The file server manager is stopped, but unlike the two fields above its reference is
        // kept.
        if (fileServerEventManager != null) {
            fileServerEventManager.stop();
        }
    }

    /**
     * The raw event name list is passed through unchanged; the system event manager interprets it.
     */
    public void subscribeSystemEvent(int channel, List eventsNames, ISystemEventCallback listener) {
        systemEventCallbackManager.subscribe(channel, eventsNames, listener);
    }

    public void unsubscribeSystemEvent(int channel, List eventsNames, ISystemEventCallback listener) {
        systemEventCallbackManager.unsubscribe(channel, eventsNames, listener);
    }

    /**
     * The channel maps to one service light callback, so unsubscribing needs only the channel.
     */
    public void subscribeServiceLightEvent(final int channel, IPesEventCallback callback) {
        Log.v(TAG, "subscribeServiceLightEvent");
        serviceLightEventCallbackManager.subscribe(channel, callback);
    }

    public void unsubscribeServiceLightEvent(final int channel) {
        serviceLightEventCallbackManager.unsubscribe(channel);
    }

    /**
     * Settings events follow the same channel-keyed pattern, backed by the settings manager.
     */
    public void subscribeSettingEvent(final int channel, ISettingsEventCallback callback) {
        Log.v(TAG, "subscribeServiceLightEvent");
        settingsEventCallbackManager.subscribe(channel, callback);
    }

    public void unsubscribeSettingEvent(final int channel) {
        settingsEventCallbackManager.unsubscribe(channel);
    }

    // subscribe
    public void subscribeFlightData(List<Integer> flightDataElements, final int subscriberChannel, IFlightDataEventCallback callback) {
        flightDataCallbackManager.subscribe(flightDataElements, subscriberChannel, callback);
    }

    /**
     * With an empty element list, the callback is registered and mapped to the channel but added
     * to no info's subscriber set. It therefore receives no flight data until the list overload
     * adds elements for it.
     */
    public void subscribeFlightData(final int subscriberChannel, IFlightDataEventCallback callback) {
        List<Integer> flightDataElements = new ArrayList();
        flightDataCallbackManager.subscribe(flightDataElements, subscriberChannel, callback);
    }

    /**
     * Unregisters the channel's callback, which stops all its flight data delivery whatever
     * elements it had.
     */
    public void unsubscribeFlightData(final int subscriberChannel) {
        flightDataCallbackManager.unsubscribe(subscriberChannel);
    }

    /**
     * Removes the channel's callback only from the listed elements; it stays registered, so its
     * other elements still reach it.
     */
    public void unsubscribeFlightData(List<Integer> flightDataElements, final int subscriberChannel) {
        flightDataCallbackManager.unsubscribe(flightDataElements, subscriberChannel);
    }

    /**
     * Stores the callback for the channel and registers it for connecting gate events.
     */
    public void subscribeConnectingGateEvent(final int subscriberChannel, IConnectingGateInfoChangedCallback connectingGateInfoChangedCallback) {
        connectingGateCallbackManager.subscribe(subscriberChannel, connectingGateInfoChangedCallback);
    }

    /**
     * Without a callback, this re-registers the one already stored for the channel; it does
     * nothing if the channel has none.
     */
    public void subscribeConnectingGateEvent(final int subscriberChannel) {
        connectingGateCallbackManager.subscribe(subscriberChannel);
    }

    public void unsubscribeConnectingGateEvent(final int subscriberChannel) {
        connectingGateCallbackManager.unsubscribe(subscriberChannel);
    }

    /**
     * ExConnect events reach the callback as an event ordinal plus the event's data string.
     */
    public void subscribeExConnectEvent(final int subscriberChannel, IExConnectEventCallback exConnectEventCallback) {
        exConnectCallbackManager.subscribe(subscriberChannel, exConnectEventCallback);
    }

    public void unsubscribeExConnectEvent(final int subscriberChannel) {
        exConnectCallbackManager.unsubscribe(subscriberChannel);
    }

    /**
     * Offers the same two subscribe forms as connecting gate events; the file server manager is
     * the source feeding this manager.
     */
    public void subscribeSystemServiceEvent(final int subscriberChannel, ISystemServiceEventCallback systemServiceEventCallback) {
        systemServiceCallbackManager.subscribe(subscriberChannel, systemServiceEventCallback);
    }

    public void subscribeSystemServiceEvent(final int subscriberChannel) {
        systemServiceCallbackManager.subscribe(subscriberChannel);
    }

    public void unsubscribeSystemServiceEvent(final int subscriberChannel) {
        systemServiceCallbackManager.unsubscribe(subscriberChannel);
    }

    /**
     * PAC internal events come from the file server manager; only the form taking a callback is
     * offered.
     */
    public void subscribePacInternalEvent(final int subscriberChannel, IPacInternalEventCallback pacInternalEventCallback) {
        pacInternalCallbackManager.subscribe(subscriberChannel, pacInternalEventCallback);
    }

    public void unsubscribePacInternalEvent(final int subscriberChannel) {
        pacInternalCallbackManager.unsubscribe(subscriberChannel);
    }

    // ------------------------------------------- Broadcast Map (BMAP) ------------------------------------------

    public void subscribeBroadcastMapEvent(final int channel, IFlightMapImageEventCallback callback) {
        broadcastMapCallbackManager.subscribe(channel, callback);
    }

    /**
     * The broadcast map manager notifies this channel's callback of the unsubscribe before
     * removing it.
     */
    public void unsubscribeBroadcastMapEvent(final int channel) {
        broadcastMapCallbackManager.unsubscribe(channel);
    }

    /**
     * Does nothing without the broadcast map library, since the observer exists only when it was installed.
     */
    public void activateMap(final int channel) {
        if (broadcastMapEventObserver != null) {
            broadcastMapEventObserver.joinImageStreamByChannel(channel);
        }
    }

    // ----------------------------------------------------- EPG -------------------------------------------------

    public void subscribeEPGEvent(final int channel, IEPGEventCallback iepgEventCallback) {
        epgCallbackManager.subscribe(channel, iepgEventCallback);
    }

    public void unsubscribeEPGEvent(final int channel) {
        epgCallbackManager.unsubscribe(channel);
    }

}
