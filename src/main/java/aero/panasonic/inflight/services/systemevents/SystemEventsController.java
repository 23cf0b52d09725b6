/*
 * Subscribes a client to system events from a bound IFE service and turns each update into a local
 * broadcast carrying the event name, a "state" int and the client's serviceInstanceId. The
 * constructor starts the bind. Subscriptions made before the service connects are queued in
 * pendingSubscribeIds and sent in onServiceConnected. Incoming AIDL callbacks go through
 * systemEventCallback, which drops events whose ordinal is not in subscribedIds and passes the
 * rest to onSystemEventUpdate. PA and decompression status changes, and their values at connect
 * time, go out through broadcastSystemEvent. remove() unbinds and clears the context, which stops
 * all later broadcasts.
 */
package aero.panasonic.inflight.services.systemevents;

import aero.panasonic.inflight.services.ifeservice.FlightDataDecompressionEventDetail;
import aero.panasonic.inflight.services.ifeservice.FlightDataPAEventDetail;
import aero.panasonic.inflight.services.ifeservice.FlightDataWeightOnWheelsEventDetail;
import aero.panasonic.inflight.services.ifeservice.NetworkConnectivityEventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

class SystemEventsController implements ISystemEventListener {

    private static final String TAG = "SystemEventsController";

    private IIfeServiceApi ifeService = null;
    private Context context = null;
    /**
     * The value passed with every subscribe and unsubscribe call so the service can tell this
     * controller's subscriptions apart; the constructor sets it from hashCode().
     */
    private int subscriberId = 0;
    private ArrayList<ISystemEventListener> eventListeners = null;
    private SystemEventListener eventListener;

    /**
     * Ordinals of SystemV1Events the client currently wants. subscribe checks it to skip
     * duplicates, and the event callback checks it to filter what is delivered.
     */
    private ArrayList<Integer> subscribedIds = null;
    /**
     * Ordinals waiting to be sent to the service; they build up while it is unbound and are
     * cleared only after a subscribe call to the service returns without a RemoteException.
     */
    ArrayList<Integer> pendingSubscribeIds = new ArrayList<Integer>();
    /**
     * Set true in onServiceConnected and false on disconnect or remove; remove only calls
     * unbindService while this is true.
     */
    private boolean serviceBound = false;
    private boolean subscribePending = false;
    private String serviceInstanceId;

    protected final void subscribe(List<SystemV1Events> list) {
        ArrayList<Integer> tempIds = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            tempIds.add(list.get(i).ordinal());
        }

        // Ids already in subscribedIds are skipped. For example, subscribing to [PA, PA,
        // DECOMPRESSION] on a new controller queues ordinals 0 and 1 once each.
        for (Integer id : tempIds) {
            if (!subscribedIds.contains(id)) {
                pendingSubscribeIds.add(id);
                subscribedIds.add(id);
            }
        }

        if (pendingSubscribeIds.size() > 0) {
            Log.v(TAG, "Subscribing to the server");
            try {
                if (ifeService != null && serviceBound) {
                    ifeService.subscribe(pendingSubscribeIds, subscriberId, systemEventCallback);
                    pendingSubscribeIds.clear();
                } else {
                    // Defers the call; onServiceConnected reads this flag and sends the queued ids
                    // once the binder is available.
                    subscribePending = true;
                }
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
    }

    protected final void unSubscribe(List<SystemV1Events> list) {
        ArrayList<Integer> tempIds = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            int id = list.get(i).ordinal();

            tempIds.add(id);
        }

        for (Integer id : tempIds) {
            if (subscribedIds.contains(id)) {
                // The element is a boxed Integer, so remove(Object) removes by value, not by
                // index.
                subscribedIds.remove(id);
            }
        }
        try {
            if (ifeService != null) {
                // Sends every requested id, including ones that were never subscribed, and only
                // checks that ifeService is non-null, not serviceBound.
                ifeService.unsubscribe(tempIds, subscriberId, systemEventCallback);
            }
        } catch (RemoteException e) {
            Log.exception(e);
        }
    }

    SystemEventsController(Context context, String serviceInstanceId) {
        this.context = context;
        // All field initializers, including serviceConnection and systemEventCallback, have
        // already run at this point, so both are non-null when the bind starts.
        subscriberId = this.hashCode();
        this.serviceInstanceId = serviceInstanceId;
        eventListeners = new ArrayList<ISystemEventListener>();
        subscribedIds = new ArrayList<Integer>();

        if (this.eventListeners != null) {
            Log.v(TAG, "Adding a listener");
            // The controller is its own only listener, so every event the callback accepts ends up
            // in onSystemEventUpdate.
            this.eventListeners.add(this);
        }

        Log.v(TAG, "SystemEventsController calling bindService");
        ServiceUtil serviceLauncher = new ServiceUtil(this.context);
        serviceLauncher.bindToIfeService(serviceConnection, 73);
    }

    final int getPaStatus() {
        ServiceConnectionHandler connection = serviceConnection;
        // serviceConnection is null after remove(), and the result then falls back to -1, the same
        // value used when the service is unavailable.
        return connection != null ? connection.getPaStatus() : -1;
    }

    final boolean getDecompressionStatus() {
        ServiceConnectionHandler connection = serviceConnection;
        // Falls back to false after remove() or when the service is unavailable.
        return connection != null && connection.getDecompressionStatus();
    }

    private void broadcastSystemEvent(final SystemV1Events event, final int status) {
        Log.v(TAG, "broadcastSystemEvent() event = " + event.toString() + ", value = " + status);

        if (this.context != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("state", status);
            intent.setAction("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT");
            intent.putExtra("eventName", event.toString());
            intent.putExtra("data", bundle);
            // Receivers can use serviceInstanceId to tell apart broadcasts from several SystemV1
            // instances in the same process.
            intent.putExtra("serviceInstanceId", this.serviceInstanceId);

            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }
    }

    final void notifyPaStatus(int paStatus) {
        broadcastSystemEvent(SystemV1Events.PA, paStatus);
    }

    final void notifyDecompressionStatus(boolean decompressionStatus) {
        broadcastSystemEvent(SystemV1Events.DECOMPRESSION, decompressionStatus ? 1 : 0);
    }

    protected final void remove() {
        if (this.context != null) {
            if (this.serviceConnection != null) {
                Log.d(TAG, "SystemEventsController calling unbindService");
                if (this.serviceBound) {
                    this.serviceBound = false;
                    context.unbindService(serviceConnection);
                }
                // Clearing the connection makes the status getters return their fallback values
                // from now on.
                this.serviceConnection = null;
                this.ifeService = null;
            }
            // With no context, broadcastSystemEvent and onSystemEventUpdate stop sending anything.
            this.context = null;
        }
        this.eventListener = null;
    }

    @Override
    public void onSystemEventUpdate(String eventName, Parcelable eventDetail) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if (eventName.equalsIgnoreCase(SystemV1Events.getSystemV1EventName(SystemV1Events.PA))) {
            FlightDataPAEventDetail fltData = (FlightDataPAEventDetail) eventDetail;
            // Only 0 and 1 are copied; any other PA state, for example 2, leaves the bundle
            // without a "state" key.
            if (fltData.getState() == 1) {
                bundle.putInt("state", 1);
            } else if (fltData.getState() == 0) {
                bundle.putInt("state", 0);
            }
        } else if (eventName.equalsIgnoreCase(SystemV1Events.getSystemV1EventName(SystemV1Events.DECOMPRESSION))) {
            FlightDataDecompressionEventDetail fltData = (FlightDataDecompressionEventDetail) eventDetail;
            bundle.putInt("state", fltData.getState() ? 1 : 0);
        } else if (eventName.equalsIgnoreCase(SystemV1Events
                        .getSystemV1EventName(SystemV1Events.WEIGHT_ON_WHEELS))) {

            FlightDataWeightOnWheelsEventDetail fltData = (FlightDataWeightOnWheelsEventDetail) eventDetail;
            bundle.putInt("state", fltData.getState());
        } else if (eventName.equalsIgnoreCase(SystemV1Events
                        .getSystemV1EventName(SystemV1Events.LOCAL_NETWORK_AVAILABILITY))) {

            NetworkConnectivityEventDetail conData = (NetworkConnectivityEventDetail) eventDetail;
            // A name that matches none of the branches, such as NO_OP, still gets broadcast with
            // an empty data bundle.
            bundle.putInt("state", conData.getState() == true ? 1 : 0);
        }
        intent.setAction("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT");
        intent.putExtra("eventName", eventName);
        intent.putExtra("data", bundle);
        intent.putExtra("serviceInstanceId", this.serviceInstanceId);

        if (this.context != null) {
            Log.d(TAG, "Broadcast " + intent.getAction());
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }
    }

    final class ServiceConnectionHandler implements ServiceConnection {
        private ServiceConnectionHandler() {
        }

        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {
            // Set before the pending check below so that its inner serviceBound test passes and
            // the queued ids are sent.
            serviceBound = true;
            Log.d(TAG, "Service connected");
            ifeService = IIfeServiceApi.Stub.asInterface(service);
            if (null != ifeService) {
                Log.v(TAG, "initialize IfeServiceApi succeed!");
                if (true == subscribePending) {
                    Log.v(TAG, "Subscribing to the server");
                    try {
                        if (ifeService != null && serviceBound) {
                            ifeService.subscribe(pendingSubscribeIds, subscriberId, systemEventCallback);
                            pendingSubscribeIds.clear();
                        } else {
                            subscribePending = true;
                        }
                    } catch (RemoteException e) {
                        Log.exception(e);
                    }
                }
                // Broadcast the current PA and decompression status
                notifyPaStatus(getPaStatus());
                // Both getters end up in this handler's remote calls, so clients get the current
                // state right after binding without waiting for a change event.
                notifyDecompressionStatus(getDecompressionStatus());
            } else {
                Log.e(TAG, "initialize IfeServiceApi error!");
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "IFEService stopped unexpectedly");
            Log.v(TAG, "SystemEventsController calling unbindService");
            if (context != null && serviceConnection != null) {
                // Unbinds explicitly, so the connection will not be restored on its own; later
                // subscribe calls are queued until a new bind connects.
                context.unbindService(serviceConnection);
            }
            ifeService = null;
            serviceBound = false;
        }

        final int getPaStatus() {
            Log.v(TAG, "getPaStatus()");
            Log.v(TAG, "mService != null ? " + (ifeService != null));

            // Stays -1 when there is no service or the remote call throws.
            int retVal = -1;
            if (ifeService != null) {
                try {
                    retVal = ifeService.getPaStatus();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "calling remote method getPaStatus() error: " + e.getLocalizedMessage());
                }
            }
            return retVal;
        }

        final boolean getDecompressionStatus() {
            // Stays false when there is no service or the remote call throws.
            boolean retVal = false;
            if (ifeService != null) {
                try {
                    retVal = ifeService.getDecompressionStatus();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "calling remote method getDecompressionStatus() error: " + e.getLocalizedMessage());
                }
            }
            return retVal;
        }
    }

    private ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler();

    private final ISystemEventCallback.Stub systemEventCallback = new ISystemEventCallback.Stub() {

        @Override
        public void onSystemEvent(List<EventDetail> eventDetails) throws RemoteException {
            if (eventListeners != null) {
                for (ISystemEventListener listener : eventListeners) {
                    for (EventDetail eventDetail : eventDetails) {
                        if (eventDetail != null) {
                            String serviceName = SystemV1Events.getSystemV1EventName(eventDetail.myEventId);
                            // Events whose ordinal has already been unsubscribed are dropped here,
                            // even if the service still sends them.
                            if (subscribedIds.contains(eventDetail.myEventId.ordinal())) {
                                listener.onSystemEventUpdate(serviceName, eventDetail);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onSubscribeDone() throws RemoteException {

        }

        @Override
        public void onUnsubscribeDone() throws RemoteException {
            Log.v(TAG, "unSubscribeDone: " + subscribedIds.size());
            // Tears down the binding only when no subscriptions remain; a partial unsubscribe
            // keeps the controller connected.
            if (subscribedIds.size() == 0) {
                Log.v(TAG, "calling remove()");
                remove();
            }
        }

        @Override
        public void onPaStatusChanged(int newStatus) throws RemoteException {
            // Passes the raw PA value to the local broadcast without changing it.
            notifyPaStatus(newStatus);
        }

        @Override
        public void onDecompressionStatusChanged(boolean currentStatus) throws RemoteException {
            notifyDecompressionStatus(currentStatus);
        }

    };

    /**
     * Different Listener interfaces that the client can implement to get
     * notified about specific events
     * 
     *
     */
    public interface SystemEventListener {
        void onDecompressionChanged(boolean value);

        void onPaStatusChanged(int paStatus);

        void onCapsenseStateChanged(boolean onSeatback);

        void onError(String error);
    }
}
