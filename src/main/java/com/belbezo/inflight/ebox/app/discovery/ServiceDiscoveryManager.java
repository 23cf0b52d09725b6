/*
 * Tracks whether the in-flight server is reachable and passes every change to the registered
 * AvailabilityListener objects. The constructor starts ServiceDiscoveryV1 asynchronously; once it
 * completes, it subscribes to status changes and immediately reports the current status.
 * serverAvailable keeps the last known state so that listeners added later are told at once. Each
 * notification goes to the whole list.
 */
package com.belbezo.inflight.ebox.app.discovery;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.servicediscovery.ServiceDiscoveryV1;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ServiceDiscoveryManager implements ServiceDiscoveryV1.ServerStatusChangedListener  {
    private static String TAG = "b";

    /**
     * Written from the SDK callbacks; starts false, so listeners added before initialization
     * completes are told the server is unavailable.
     */
    private boolean serverAvailable = false;

    private List<AvailabilityListener> mListeners = new ArrayList<AvailabilityListener>();

    public ServiceDiscoveryManager(Context context) {
        // Nothing is reported until onInitServiceComplete runs.
        ServiceDiscoveryV1.initService(context, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object object, String serviceAlias) {
                final ServiceDiscoveryV1 discovery = (ServiceDiscoveryV1) object;
                discovery.setServerStatusChangedListener(new ServiceDiscoveryV1.ServerStatusChangedListener() {
                    @Override
                    public void onServerStatusChangedListener(boolean available) {
                        Log.v(TAG, "Server status changed: "+ available);
                        serverAvailable = available;
                        if (available) {
                            onServiceDiscovered();
                        } else {
                            onServiceDiscoveryError();
                        }
                    }
                });
                if (discovery != null) {
                    Log.v(TAG, "Server available: "+discovery.isServerAvailable());
                    // After subscribing, the current status is read and pushed out once, so
                    // listeners need not wait for a change.
                    boolean available = discovery.isServerAvailable();
                    serverAvailable = available;
                    if (available) {
                        onServiceDiscovered();
                    } else {
                        onServiceDiscoveryError();
                    }
                }
            }

            @Override
            public void onInitServiceFailed(String serviceAlias, InFlight.Error error) {

            }
        }, new InFlight());
    }

    public  void addListener(AvailabilityListener listener) {

        // Duplicates are not filtered, so a listener added twice is notified twice per change.
        if (mListeners != null) {
            mListeners.add(listener);
        }

        // Reports the current state at once, to every registered listener and not only the new
        // one.
        if (serverAvailable) {
            onServiceDiscovered();
        } else {
            onServiceDiscoveryError();
        }
    }

    public void onServiceDiscovered()
    {
        if (mListeners != null) {
            for(AvailabilityListener l : mListeners) {
                l.onAvailabilityChanged(true);
            }
        }
    }

    public void onServiceDiscoveryError()
    {
        if (mListeners != null) {
            for(AvailabilityListener l : mListeners) {
                l.onAvailabilityChanged(false);
            }
        }
    }

    /**
     * Same steps as the listener registered in the constructor: store the status, then notify all
     * listeners.
     */
    @Override
    public void onServerStatusChangedListener(boolean available) {
        serverAvailable = available;
        if (available) {
            onServiceDiscovered();
        } else {
            onServiceDiscoveryError();
        }
    }
}
