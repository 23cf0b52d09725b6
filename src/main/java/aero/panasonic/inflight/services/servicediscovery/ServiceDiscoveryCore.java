/*
 * The constructor only binds to the data service. That connection registers the discovery callback
 * and sends REQUEST_AVAILABLE_SERVICE_DISCOVERY. A successful reply, read through
 * IfeFileProvider.getResponseString, replaces the services list on the client thread and only then
 * binds IfeService, whose events add or replace single entries. Reconnect and disconnect notices
 * from the data service set serverAvailable and reach the server status listener. release
 * unregisters from whichever services are connected and unbinds them; getServerStatus is a static
 * one-off check that needs no instance.
 */
package aero.panasonic.inflight.services.servicediscovery;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServerHostManager;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service discovery behind ServiceDiscoveryV1: the list of services comes from the data service
 * (REQUEST_AVAILABLE_SERVICE_DISCOVERY); once it is there, IfeService's service discovery events
 * bring the changes. Listeners are called on the thread that created this object.
 */
class ServiceDiscoveryCore {
    private static final String TAG = ServiceDiscoveryCore.class.getSimpleName();

    private static int index = 1;
    private static int counter = 0;
    private static long key = 7588674170267750960L;

    private final Context mContext;

    /**
     * client instance id - obtain from the hash code of this object.
     */
    private final int clientId;

    /**
     * new Handler() binds to the constructing thread's Looper, so that thread must have one. Every
     * change to the list goes through this handler.
     */
    private final Handler clientHandler;
    private final ServiceDiscoveryV1.ServiceDiscoveryListReadyListener readyListener;
    private ServiceDiscoveryV1.ServiceStateChangedListener serviceStateChangedListener;
    private ServiceDiscoveryV1.ServerStatusChangedListener serverStatusChangedListener;
    private ServiceDiscoveryV1.ServiceDiscoveryListChangedListener serviceDiscoveryListChangedListener;

    /**
     * Copy-on-write, so getAvailableServices and getServiceState can read the list from any thread
     * while the client thread changes it.
     */
    private final List<ServiceDiscoveryV1.ServiceInfo> services = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a read from any thread sees the latest value set on the client thread.
     */
    private volatile boolean serverAvailable = false;

    private IDataApi dataApi;
    private IIfeServiceApi ifeServiceApi;
    /**
     * Records whether the IfeService binding succeeded, so release unbinds it only in that case.
     * It stays false until the first successful list reply.
     */
    private boolean ifeServiceBound = false;

    private final ServiceConnection dataServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(TAG, "onServiceConnected(" + name + ")");
            dataApi = IDataApi.Stub.asInterface(binder);
            try {
                // Registering first lets the reply find the callback. Both calls share one try, so
                // if registration fails the request is not sent.
                dataApi.registerServiceDiscovery(discoveryCallback, clientId);
                dataApi.sendServiceDiscoveryRequest(new MetadataRequestParcelable(
                        RequestType.REQUEST_AVAILABLE_SERVICE_DISCOVERY.getRequestTypeId()), clientId);
            } catch (RemoteException e) {
                Log.e(TAG, "sendServiceDiscoveryRequest failed: " + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            // Nothing is asked for again unless onServiceConnected runs again, which re-registers
            // and requests the list anew.
            dataApi = null;
        }
    };

    private final ServiceConnection ifeServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(TAG, "onServiceConnected(" + name + ")");
            ifeServiceApi = IIfeServiceApi.Stub.asInterface(binder);
            try {
                ifeServiceApi.registerServiceDiscoveryController(clientId, eventCallback);
                ifeServiceApi.subscribeServiceDiscoveryEvent(clientId);
            } catch (RemoteException e) {
                Log.e(TAG, "subscribeServiceDiscoveryEvent failed: " + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected(" + name + ")");
            ifeServiceApi = null;
        }
    };

    // receives the service list, or its error, from the data service
    private final IServiceDiscoveryCallback discoveryCallback = new IServiceDiscoveryCallback.Stub() {
        @Override
        public void onServiceDiscoverySuccess(Bundle result) {
            // The reply may be a content: URI to a cached file or the JSON text itself.
            // getResponseString returns the text in both cases, or null if the file cannot be
            // read, and the reading happens on the binder thread before the post.
            final String response = IfeFileProvider.getResponseString(mContext.getContentResolver(),
                    result.getString("data_response"));
            clientHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray array = new JSONArray(response);
                        // The list is cleared only after the reply parses as an array. If a later
                        // entry fails, services keeps the entries read so far and the error
                        // listener is called.
                        services.clear();
                        for (int i = 0; i < array.length(); i++) {
                            services.add(new ServiceDiscoveryV1.ServiceInfo(array.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "bad service discovery response: " + response);
                        readyListener.onServiceDiscoveryError();
                        return;
                    }
                    serverAvailable = true;
                    // IfeService is bound after every successful reply, so a second success binds
                    // again, and ifeServiceBound keeps only the last result.
                    ifeServiceBound = new ServiceUtil(mContext).bindToIfeService(ifeServiceConnection, 73);
                    // onServiceDiscovered comes after the list is filled, so the listener can call
                    // getAvailableServices at once.
                    readyListener.onServiceDiscovered();
                }
            });
        }

        @Override
        public void onServiceDiscoveryError(int errorCode, final String errorMsg) {
            clientHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "onServiceDiscoveryError: " + errorMsg);
                    // An error marks the server unavailable but leaves any list already held.
                    serverAvailable = false;
                    readyListener.onServiceDiscoveryError();
                }
            });
        }

        @Override
        public void onReconnect() {
            // These run on a binder thread and only post. postServerStatus sets serverAvailable
            // and calls the listener on the client thread.
            postServerStatus(true);
        }

        @Override
        public void onDisconnect() {
            postServerStatus(false);
        }
    };

    // receives cmi.service_discovery.service_state_change, read as one service's entry of the list
    private final IServiceDiscoveryEventCallback eventCallback = new IServiceDiscoveryEventCallback.Stub() {
        @Override
        public void onServiceDiscoveryEventUpdate(final String data) {
            clientHandler.post(new Runnable() {
                @Override
                public void run() {
                    ServiceDiscoveryV1.ServiceInfo info;
                    try {
                        info = new ServiceDiscoveryV1.ServiceInfo(new JSONObject(data));
                    } catch (JSONException e) {
                        Log.e(TAG, "bad service discovery event: " + data);
                        return;
                    }
                    // remove relies on ServiceInfo.equals. A matched entry is replaced at the end
                    // of the list, not in place.
                    boolean known = services.remove(info);
                    services.add(info);
                    if (serviceStateChangedListener != null) {
                        serviceStateChangedListener.onServiceStateChanged(info);
                    }
                    // Only a service not seen before reaches the list listener, so an event for a
                    // new service calls both listeners. A state change to a known service goes
                    // only to the state listener.
                    if (!known && serviceDiscoveryListChangedListener != null) {
                        serviceDiscoveryListChangedListener.onServiceDiscoveryListChanged(getAvailableServices());
                    }
                }
            });
        }
    };

    ServiceDiscoveryCore(Context context, ServiceDiscoveryV1.ServiceDiscoveryListReadyListener listener) {
        mContext = context;
        clientId = this.hashCode();
        readyListener = listener;
        clientHandler = new Handler();
        new ServiceUtil(mContext).bindToIfeDataService("catalog", dataServiceConnection);
    }

    private void postServerStatus(final boolean available) {
        clientHandler.post(new Runnable() {
            @Override
            public void run() {
                // serverAvailable is set even when no status listener is registered.
                serverAvailable = available;
                if (serverStatusChangedListener != null) {
                    serverStatusChangedListener.onServerStatusChangedListener(available);
                }
            }
        });
    }

    List<ServiceDiscoveryV1.ServiceInfo> getAvailableServices() {
        // Returns a snapshot copy that later events do not change.
        return new ArrayList<>(services);
    }

    ServiceDiscoveryV1.ServiceState getServiceState(String serviceName) throws ServiceDiscoveryInvalidServiceNameException {
        // A name that matches no entry throws instead of returning null. If several entries share
        // the name, the first one wins.
        for (ServiceDiscoveryV1.ServiceInfo info : services) {
            if (info.getServiceName().equals(serviceName)) {
                return info.getServiceState();
            }
        }
        throw new ServiceDiscoveryInvalidServiceNameException("unknown service: " + serviceName);
    }

    boolean isServerAvailable() {
        return serverAvailable;
    }

    void setServiceStateChangedListener(ServiceDiscoveryV1.ServiceStateChangedListener listener) {
        serviceStateChangedListener = listener;
    }

    void setServerStatusChangedListener(ServiceDiscoveryV1.ServerStatusChangedListener listener) {
        serverStatusChangedListener = listener;
    }

    void setServiceDiscoveryListChangedListener(ServiceDiscoveryV1.ServiceDiscoveryListChangedListener listener) {
        serviceDiscoveryListChangedListener = listener;
    }

    void release() {
        Log.v(TAG, "release()");
        // One try covers all the remote calls, so if unregisterServiceDiscovery fails the
        // IfeService calls are skipped. The unbinding below runs either way.
        try {
            if (dataApi != null) {
                dataApi.unregisterServiceDiscovery(clientId);
            }
            if (ifeServiceApi != null) {
                ifeServiceApi.unsubscribeServiceDiscoveryEvent(clientId);
                ifeServiceApi.unregisterServiceDiscoveryController(clientId);
            }
        } catch (RemoteException e) {
            Log.exception(e);
        }
        mContext.unbindService(dataServiceConnection);
        if (ifeServiceBound) {
            mContext.unbindService(ifeServiceConnection);
        }
    }

    /**
     * Asks on a worker thread whether the air server answers; the callback gets the answer on the
     * calling thread.
     */
    static void getServerStatus(final ServiceDiscoveryV1.ServerStatusCallback callback) {
        // The Handler is made on the calling thread, which must have a Looper for the answer to be
        // posted back.
        final Handler handler = new Handler();
        // A new thread is started on each call, so the check does not run on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean available = ServiceDiscoveryCore.checkHost(HostNameManager.getAirServerHostName(), decode("").intern());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed: the check still runs and its answer is
                        // dropped.
                        if (callback != null) {
                            callback.isServerAvailable(available);
                        }
                    }
                });
                int next = counter + 81;
                index = next % 128;
                int i = next % 2;
            }
        }).start();
    }

    /**
     * Delegates to the ServerHostManager singleton with the given host and path.
     */
    static boolean checkHost(String host, String path) {
        return ServerHostManager.getInstance().checkHost(host, path);
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] s1 = encoded != null ? encoded.toCharArray() : null;
        char c = s1[0];
        char[] s2 = new char[s1.length - 1];
        int i = 1;
        while (i < s1.length) {
            int step = counter + 67;
            index = step % 128;
            if (step % 2 != 0) {
                s2[i - 1] = (char) ((s1[i] ^ (i * c)) ^ key);
                i++;
            } else {
                s2[i * 1] = (char) ((s1[i] / (i - c)) + key);
                i += 68;
            }
            int after = counter + 39;
            index = after % 128;
            int i3 = after % 2;
        }
        return new String(s2);
    }
}
