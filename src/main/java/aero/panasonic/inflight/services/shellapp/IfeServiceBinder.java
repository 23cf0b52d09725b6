/*
 * Keeps one process-wide binding to the IFE service for the shell app and, through the same
 * object, subscribes to SystemV1 system events. Construction binds the service and starts SystemV1
 * initialisation. The IfeServiceConnection callbacks then register this client for internal events
 * and logging updates and read the current log level, while onInitServiceComplete subscribes to
 * four system events. Incoming internal-event updates are applied on the UI thread and in the
 * logging helper. onDestroy undoes the registrations, unbinds and unsubscribes, then clears the
 * singleton so that the next getInstance starts afresh.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.dynamiclogging.IDynamicLoggingService;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.systemevents.SystemV1;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.webkit.WebView;

import java.util.ArrayList;

class IfeServiceBinder implements IInFlightCallback
{
    private static final String TAG = "t";

    /**
     * Holds the remote interface once connected; onDestroy uses this object both to unregister and
     * as the handle passed to unbindService.
     */
    private IfeServiceConnection serviceConnection;
    
    private SystemV1 systemService;
    /**
     * The exact list subscribed in onInitServiceComplete, kept so that onDestroy can unsubscribe
     * the same events; it stays null until SystemV1 initialisation succeeds.
     */
    private ArrayList<SystemV1Events> events;

    
    //
    // common ife service
    //
    private Activity activity;
    /**
     * Identifies this client to the IFE service; register and unregister calls must pass the same
     * value, so it is fixed once in the constructor.
     */
    private int clientId;

    // singleton mechanism
    private static IfeServiceBinder instance;

    private IfeServiceBinder(final Activity activity) {
        Log.v(TAG, "Initializing: " + TAG);
        this.activity = activity;
        this.serviceConnection = new IfeServiceConnection();
        bindIfeService();
        this.clientId = hashCode();

        // SystemV1 reports back through this object's onInitServiceComplete or
        // onInitServiceFailed, which store the service and subscribe to events.
        SystemV1.initService(this.activity, "SystemV1", this, new InFlight());
    }
    
    /**
     * Only the first call's activity is used; later calls return the existing binder whatever
     * activity they pass, until onDestroy resets the instance. Synchronization keeps two threads
     * from each constructing and binding.
     */
    public static synchronized IfeServiceBinder getInstance(final Activity activity)
    {
        if (instance == null)
        {
            instance = new IfeServiceBinder(activity);
        }
        return instance;
    }
    
    // common ife service
    private void bindIfeService()
    {
        Log.v(TAG, "Binding to IfeService " + serviceConnection);
        ServiceUtil serviceUtil = new ServiceUtil(activity);
        serviceUtil.bindToIfeService(serviceConnection, 73);
    }
    
    public void onDestroy()
    {
        try
        {
            Log.v(TAG, "Unbinding the service connection");
            // Unregistering needs the live remote interface, so it happens only while connected
            // and before unbindService.
            if (activity != null && serviceConnection != null && serviceConnection.isConnected())
            {
                serviceConnection.unregister();
                activity.unbindService(serviceConnection);
            }
            if (systemService != null && events != null)
            {
                systemService.unSubscribe(events);
            }
            // Reached only if the steps above did not throw; clearing it lets getInstance build
            // and bind a new binder.
            instance = null;
        }
        catch (Exception e)
        {
            Log.exception(e);
            Log.e(TAG, "Error in OnDestroy(): " + e.getMessage());
        }
    }

    private class IfeServiceConnection implements ServiceConnection
    {
        private IIfeServiceApi ifeService = null;
        
        public boolean isConnected()
        {
            return ifeService != null;
        }
        
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service)
        {
            Log.v(TAG, "IfeServiceConnection.onServiceConnected(" + className + ")");
            // asInterface returns null for a null binder, which leaves the connection counted as
            // not connected.
            ifeService = IIfeServiceApi.Stub.asInterface(service);
            if (ifeService != null)
            {
                Log.v(TAG, "bind to IfeService succeed");
                try {
                    // Registration pairs clientId with the pacEventCallback stub, which then
                    // receives internal-event and logging updates for this client.
                    ifeService.registerPacInternalEvent(clientId, pacEventCallback);
                    ifeService.subscribeLoggingUpdateEvent(clientId);

                    IBinder service2 = ifeService.requestService(InFlightServices.INTERNAL.name());
                    IDynamicLoggingService iDynamicLoggingService = IDynamicLoggingService.Stub.asInterface(service2);
                    if(iDynamicLoggingService != null)
                    {
                        // The service reports the level as an ordinal index into Log.LOG_LEVEL, so
                        // both sides must use the same enum order. The level is fetched once for
                        // the log line and again for the helper.
                        Log.v(TAG, "Current log level: " + Log.LOG_LEVEL.values()[iDynamicLoggingService.getLogLevel()]);
                        PacInternalEventHelper.setCurrentLogLevel(Log.LOG_LEVEL.values()[iDynamicLoggingService.getLogLevel()]);
                    }
                } catch (RemoteException e) {
                    Log.exception(e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName className)
        {
            Log.v(TAG, "IfeServiceConnection.onServiceDisconnected(" + className + ")");
            // Only drops the reference; no unregister is attempted because the remote side is
            // already gone.
            ifeService = null;
        }

        public void unregister()
        {
            if (ifeService != null)
            {
                try
                {
                    ifeService.unsubscribeLoggingUpdateEvent(clientId);
                    ifeService.unregisterPacInternalEvent(clientId);
                }
                catch (RemoteException e)
                {
                    Log.exception(e);
                    Log.e(TAG, "ServiceConnection.onServiceConnected() error!");
                }
                // Cleared even when the remote calls throw, so the connection counts as
                // disconnected afterwards.
                ifeService = null;
            }
        }
    }

    /**
     * Callback for internal events received from InFlight Services.
     *
     */
    private final IPacInternalEventCallback.Stub pacEventCallback =  new IPacInternalEventCallback.Stub()
    {
        @Override
        public void onConnectionReset() throws RemoteException
        {
            
        }

        @Override
        public void onPacInternalEventUpdate(String update) throws RemoteException
        {
            Log.v(TAG, "onPacInternalEventUpdate() " + update);
            // Binder callbacks arrive off the UI thread, and
            // WebView.setWebContentsDebuggingEnabled exists only from KitKat (API 19). That is why
            // the call is version-checked and posted to the activity's UI thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        WebView.setWebContentsDebuggingEnabled(false);
                    }
                });

            }
            // Runs at once on the calling thread, without waiting for the posted debugging change.
            PacInternalEventHelper.handleLoggingSet(update);
        }
    };

    /**
     * SystemV1 initialisation callback. With a non-null service it builds and subscribes the event
     * list. A null instance leaves systemService and events null, so onDestroy skips
     * unsubscribing.
     */
    @Override
    public void onInitServiceComplete(Object serviceInstance, String name) {
        // cast and stash reference
        systemService = (SystemV1)serviceInstance;

        // do operations on start up of app
        if(systemService != null)
        {
            // declare events
            events = new ArrayList<SystemV1Events>();

            // required
            events.add(SystemV1Events.DECOMPRESSION);
            events.add(SystemV1Events.PA);
            events.add(SystemV1Events.LOCAL_NETWORK_AVAILABILITY);
            events.add(SystemV1Events.WEIGHT_ON_WHEELS);

            // advance notice events
            systemService.subscribe(events);
        }
    }

    @Override
    public void onInitServiceFailed(String name, final InFlight.Error error)
    {
        // Failure is only logged; systemService and events stay null.
        Log.e(TAG, "service " + name + "failed to initialize. ");
    }
}
