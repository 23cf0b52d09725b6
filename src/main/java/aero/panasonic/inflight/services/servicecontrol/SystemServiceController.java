/*
 * Binds to the data service and IfeService when constructed, then starts the two list requests at
 * once. executeRequest holds requests in pendingRequests until the data service connection
 * arrives, then sends each one and records it in activeRequests under the returned request id.
 * Replies come back through the ISystemServiceInfoCallback and are routed to their request by that
 * id. IfeService state events update the matching entries in both requests' lists. Listener calls
 * are posted to clientHandler, and onStop unregisters from both services and unbinds.
 */
package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs SystemServiceV1's two list requests (available services, seat services) through the data
 * service's system service info requests and keeps their lists; service state changes come from
 * IfeService's system service events.
 */
class SystemServiceController {
    private static final String TAG = SystemServiceController.class.getSimpleName();

    private final Context mContext;

    /**
     * client instance id - obtain from the hash code of this object.
     */
    private final int clientId;

    private final ClientHandler clientHandler;
    /**
     * These objects are fixed for the controller's lifetime. updateServiceState and the list
     * getters read the service lists from them.
     */
    private final SystemServicesRequestBase availableServicesRequest;
    private final SystemServicesRequestBase seatServicesRequest;
    private SystemServiceV1.AvailableServicesListChangedListener availableServicesListChangedListener;
    private SystemServiceV1.ServiceStateChangedListener serviceStateChangedListener;

    private IDataApi dataApi;
    private IIfeServiceApi ifeService;
    /**
     * Requests made before the data service is bound wait here. onServiceConnected sends them in
     * order and then empties the list.
     */
    private final List<SystemServicesRequestBase> pendingRequests = new ArrayList<>();
    /**
     * Maps the request id returned by the data service to its request, so a reply naming that id
     * can find it. It is a concurrent map because the binder callbacks read it off the client
     * thread.
     */
    private final Map<String, SystemServicesRequestBase> activeRequests = new ConcurrentHashMap<>();

    private final ServiceConnection dataServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(TAG, "onServiceConnected(" + name + ")");
            dataApi = IDataApi.Stub.asInterface(binder);
            try {
                // The callback is registered before the queued requests are sent, so it is in
                // place when replies arrive. If registration fails, the requests are still sent.
                dataApi.registerSystemServiceInfo(callback, clientId);
            } catch (RemoteException e) {
                Log.e(TAG, "registerSystemServiceInfo failed: " + e.getMessage());
            }
            for (SystemServicesRequestBase request : pendingRequests) {
                executeRequest(request);
            }
            // The queue is cleared only after the loop. executeRequest no longer adds to it once
            // dataApi is set.
            pendingRequests.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            // Only dataApi is dropped. Active requests stay in activeRequests, and new requests
            // queue in pendingRequests until onServiceConnected runs again.
            dataApi = null;
        }
    };

    private final ServiceConnection ifeServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(TAG, "onServiceConnected(" + name + ")");
            ifeService = IIfeServiceApi.Stub.asInterface(binder);
            try {
                // The callback is registered before subscribing, so events that follow the
                // subscription have somewhere to go. Both calls use clientId.
                ifeService.registerSystemServiceController(clientId, serviceEventCallback);
                ifeService.subscribeSystemServiceEvent(clientId);
            } catch (RemoteException e) {
                Log.e(TAG, "subscribeSystemServiceEvent failed: " + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            ifeService = null;
        }
    };

    // receives a service's changed state from IfeService
    private final ISystemServiceEventCallback serviceEventCallback = new ISystemServiceEventCallback.Stub() {
        @Override
        public void onSystemServiceEventUpdate(String data) {
            try {
                // This runs on a binder thread. A parse error is only logged, and no listener is
                // told.
                updateServiceState(new SystemServiceV1.SystemServiceInfo(new JSONObject(data)));
            } catch (JSONException e) {
                Log.exception(e);
            }
        }

        // A connection reset is ignored: nothing is resubscribed or cleared.
        @Override
        public void onConnectionReset() {
        }
    };

    // receives the lists, or an error, from the data service
    private final ISystemServiceInfoCallback callback = new ISystemServiceInfoCallback.Stub() {
        @Override
        public void onSystemServicesListSuccess(Bundle result) {
            // The entry is removed rather than read, so each request id is answered once. A reply
            // for a cancelled or unknown id is dropped.
            SystemServicesRequestBase request = activeRequests.remove(result.getString("request_id"));
            if (request == null) {
                return;
            }
            // The stored request's type, not the reply, decides which parser handles the
            // data_response text.
            if (request.getRequestType() == RequestType.REQUEST_SEAT_SERVICES_LIST) {
                request.onSeatServicesListReceived(result.getString("data_response"));
            } else {
                request.onAvailableServicesListReceived(result.getString("data_response"));
            }
        }

        @Override
        public void onSystemServicesInfoRequestError(int errorCode, String errorMsg) {
            Log.e(TAG, "onSystemServicesInfoRequestError: " + errorMsg);
            // The error names no request: it ends all requests in flight and is reported once.
            if (activeRequests.isEmpty()) {
                return;
            }
            // The request told is whichever one the map's iterator gives first. It is told through
            // onAvailableServicesListError whatever its type.
            SystemServicesRequestBase request = activeRequests.values().iterator().next();
            activeRequests.clear();
            request.onAvailableServicesListError(toSystemServiceInfoError(errorCode));
        }
    };

    SystemServiceController(Context context, SystemServiceV1.AvailableServicesListReadyListener listener) {
        mContext = context;
        clientId = this.hashCode();
        clientHandler = new ClientHandler();
        // Binding only starts here. Until onServiceConnected runs, dataApi is null, and any
        // executeRequest call queues its request.
        new ServiceUtil(mContext).bindToIfeDataService("catalog", dataServiceConnection);
        new ServiceUtil(mContext).bindToIfeService(ifeServiceConnection, 73);
        availableServicesRequest = new AvailableServicesRequest(this, listener);
        seatServicesRequest = new SeatServicesRequest(this, listener);
        // Both lists are requested right away, so callers need no separate start call.
        availableServicesRequest.executeAsync();
        seatServicesRequest.executeAsync();
    }

    ClientHandler getClientHandler() {
        return clientHandler;
    }

    ContentResolver getContentResolver() {
        return mContext.getContentResolver();
    }

    void executeRequest(SystemServicesRequestBase request) {
        // Before the data service is bound, the request is queued instead of sent. A request
        // queued twice is sent twice.
        if (dataApi == null) {
            pendingRequests.add(request);
            return;
        }
        try {
            // The data service returns the id that its later reply carries as request_id. The
            // request keeps this id so cancelRequest can name it.
            String requestId = dataApi.sendSystemServiceInfoRequest(
                    new MetadataRequestParcelable(request.getRequestType().getRequestTypeId()), clientId);
            request.setRequestId(requestId);
            activeRequests.put(requestId, request);
        } catch (RemoteException e) {
            Log.e(TAG, "sendSystemServiceInfoRequest failed: " + e.getMessage());
        }
    }

    void cancelRequest(SystemServicesRequestBase request) {
        // A queued request is simply dropped from the queue. A request already sent is also
        // removed from activeRequests and cancelled remotely.
        pendingRequests.remove(request);
        // With no dataApi or no request id, nothing is cancelled remotely. A request that was sent
        // before the connection was lost stays in activeRequests.
        if (dataApi != null && request.getRequestId() != null) {
            activeRequests.remove(request.getRequestId());
            try {
                dataApi.cancelSystemServiceInfoRequest(clientId, request.getRequestId());
            } catch (RemoteException e) {
                Log.e(TAG, "cancelSystemServiceInfoRequest failed: " + e.getMessage());
            }
        }
    }

    /**
     * Called by a request with the list it received; the lists themselves stay with the requests.
     */
    void updateServicesList(final List<SystemServiceV1.SystemServiceInfo> systemServiceInfos) {
        if (availableServicesListChangedListener != null) {
            // The list is copied before posting, so later changes to the caller's list do not
            // reach the listener.
            final List<SystemServiceV1.SystemServiceInfo> list = new ArrayList<>(systemServiceInfos);
            clientHandler.post(new Runnable() {
                @Override
                public void run() {
                    availableServicesListChangedListener.onAvailableServicesListChanged(list);
                }
            });
        }
    }

    /**
     * Sets the changed state on the service in the lists held, and reports that service (or the
     * changed one, when no list holds it) to the state listener.
     */
    private void updateServiceState(SystemServiceV1.SystemServiceInfo changed) {
        SystemServiceV1.SystemServiceInfo service = changed;
        // Every matching entry in both lists gets the new state. When several entries match, the
        // seat list's last match is the one reported.
        for (SystemServicesRequestBase request : Arrays.asList(availableServicesRequest, seatServicesRequest)) {
            for (SystemServiceV1.SystemServiceInfo info : request.getSystemServiceInfos()) {
                // Matching uses SystemServiceInfo.equals, not a comparison of service codes.
                if (info.equals(changed)) {
                    info.setServiceState(changed.getServiceState());
                    service = info;
                }
            }
        }
        // The listener is read once into a local, so the posted call uses the listener set at this
        // moment.
        final SystemServiceV1.ServiceStateChangedListener listener = serviceStateChangedListener;
        final SystemServiceV1.SystemServiceInfo changedService = service;
        if (listener != null) {
            clientHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onServiceStateChanged(changedService);
                }
            });
        }
    }

    List<SystemServiceV1.SystemServiceInfo> getAvailableServicesList() {
        // Returns a copy, so callers can change it, as getServiceState does with addAll, without
        // touching the request's list.
        return new ArrayList<>(availableServicesRequest.getSystemServiceInfos());
    }

    List<SystemServiceV1.SystemServiceInfo> getSeatServicesList() {
        return new ArrayList<>(seatServicesRequest.getSystemServiceInfos());
    }

    void setAvailableServicesListChangedListener(SystemServiceV1.AvailableServicesListChangedListener listener) {
        availableServicesListChangedListener = listener;
    }

    void setServiceStateChangedListener(SystemServiceV1.ServiceStateChangedListener listener) {
        serviceStateChangedListener = listener;
    }

    SystemServiceV1.ServiceState getServiceState(String serviceCode) throws SystemServiceInvalidServiceCodeException {
        // Available services are searched before seat services, so for a code in both lists the
        // available entry's state is returned. An unknown code throws instead of returning null.
        List<SystemServiceV1.SystemServiceInfo> all = getAvailableServicesList();
        all.addAll(getSeatServicesList());
        for (SystemServiceV1.SystemServiceInfo info : all) {
            if (info.getServiceCode().equals(serviceCode)) {
                return info.getServiceState();
            }
        }
        throw new SystemServiceInvalidServiceCodeException("unknown service code: " + serviceCode);
    }

    void onStop() {
        Log.v(TAG, "onStop()");
        // Unregistration is skipped when the service is not connected, but unbindService runs
        // either way.
        if (dataApi != null) {
            try {
                dataApi.unregisterSystemServiceInfo(clientId);
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
        mContext.unbindService(dataServiceConnection);
        if (ifeService != null) {
            try {
                ifeService.unsubscribeSystemServiceEvent(clientId);
                ifeService.unregisterSystemServiceController(clientId);
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
        mContext.unbindService(ifeServiceConnection);
    }

    private static SystemServiceV1.SystemServiceInfoError toSystemServiceInfoError(int errorId) {
        // An id outside DataError's range, below 0 or above 13, makes getDataErrorById throw
        // ArrayIndexOutOfBoundsException.
        switch (DataError.getDataErrorById(errorId)) {
            case DATA_ERROR_SERVICE_NOT_FOUND:
                return SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_SERVICE_NOT_FOUND;
            // Network, timeout and no-connection errors all become CONNECTION_ERROR. Every other
            // id, for example DATA_ERROR_SERVER_ERROR (0), becomes UNKNOWN.
            case DATA_ERROR_NETWORK_ERROR:
            case DATA_ERROR_TIMEOUT:
            case DATA_ERROR_NO_CONNECTION_ERROR:
                return SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_CONNECTION_ERROR;
            default:
                return SystemServiceV1.SystemServiceInfoError.SYSTEM_SERVICE_INFO_ERROR_UNKNOWN;
        }
    }

    /**
     * Handler of the thread that created the controller; the requests post their listener calls
     * to it.
     */
    static class ClientHandler extends Handler {
    }
}
