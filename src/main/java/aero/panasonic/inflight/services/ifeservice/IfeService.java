/*
 * Runs the in-flight entertainment binder service that client apps bind to with
 * REMOTE_SERVICE_ACTION and then call through IIfeServiceApi. Every API method first checks the
 * calling package with PrivilegeChecker. It then either hands the request to IfeEventManager,
 * which exists only when onBind finds the service on a seatback, or packs it into an
 * android.os.Message with a numeric what code and posts it to one of three worker threads: the
 * media player list thread, the system event proxy thread or the flight map image thread. Client
 * callbacks are kept in static RemoteCallbackList subclasses keyed by the client's reference id,
 * whose death hooks drop the entry and, for most types, post a cleanup message. onBind starts the
 * threads and builds the lists only when they are absent, and onDestroy stops the threads and
 * kills and nulls most lists so that the next bind rebuilds them.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.IfeEventManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfePssDataSourceManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfeSettingsDataSourceManager;
import aero.panasonic.inflight.services.data.datasourcemanager.IfeSystemDataSourceManager;
import aero.panasonic.inflight.services.dynamiclogging.DynamicLoggingService;
import aero.panasonic.inflight.services.ifeservice.aidl.ICatalogStatusUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IComponentActivationCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IInventoryAdjstEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IOrderStatusChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IStationListingChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.security.PrivilegeChecker;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Android Service whose lifetime brackets the worker threads and the static callback lists. The
 * instance fields hold per-service handles into thread singletons, while the callback lists are
 * static so that handler code elsewhere can reach them through the static getters without holding
 * a reference to the service.
 */
public class IfeService extends Service {

    private static final String LOGTAG = "IfeService";

    /**
     * Singleton worker fetched or created in onBind. The media player API methods use it to get
     * the worker handler, and getPlayerTypes reads its cache directly.
     */
    private ListManagerThread mediaPlayerThread = null;
    /**
     * Singleton system event worker fetched or created in onBind. Off a seatback, getPaStatus
     * reads its state directly, and systemEventHandler wraps it.
     */
    private SystemEventProxy systemEventThread = null;
    /**
     * Singleton map image worker. Unlike the media path, activateMap reads its handler again on
     * every call instead of trusting the cached flightMapImageHandler.
     */
    private MultiMapListManagerThread flightMapImageThread = null;

    /**
     * Built during construction on the looper of the thread that constructs the service, which for
     * an Android Service is the main thread. It is passed to the media and map thread singletons
     * only on the bind that first creates them.
     */
    private LooperHandler ifeServiceHandler = new LooperHandler(Looper.myLooper());
    /**
     * Cached media worker handler. Every media API method and the media callback death hook
     * re-read it from mediaPlayerThread when it is null, and a message is dropped without notice
     * if it stays null.
     */
    private MediaPlayerHandler mediaPlayerHandler = null;
    /**
     * Target of most posted messages. Each bind replaces it with a new SystemEventHandler around
     * the same thread. Every send is guarded by a null check, so a message built while it is null
     * is discarded rather than failing the binder call.
     */
    private SystemEventHandler systemEventHandler = null;
    /**
     * Cached map handler, read from flightMapImageThread in onBind and again in every activateMap
     * call.
     */
    private MultiMapListManagerHandler flightMapImageHandler = null;
    /**
     * Static per-type callback lists. Each is null until the first onBind creates it. Most are set
     * back to null in onDestroy, so getters can return null and callers must check before use.
     */
    private static SystemServiceCallbackList systemServiceCallbackList;
    private static PacInternalEventCallbackList pacInternalEventCallbackList;
    private static IfeServiceEventCallbackList ifeServiceEventCallbackList;
    private static InventoryAdjstCallbackList inventoryAdjstCallbackList;
    private static ServiceDiscoveryCallbackList serviceDiscoveryCallbackList;
    private static ComponentActivationCallbackList componentActivationCallbackList;
    private static StationListingCallbackList stationListingCallbackList;
    private static ConnectingGateCallbackList connectingGateCallbackList;
    private static SurveyCallbackList surveyCallbackList;
    /**
     * Lists of the generic keyed type. When a client dies, their death hook only removes the map
     * entry and posts no message, so a handler walking them never sees the dead id again but is
     * not told it left.
     */
    private static KeyedCallbackList<ILiveTextNewsUpdateCallback> liveTextNewsCallbackList;
    private static KeyedCallbackList<ICatalogStatusUpdateCallback> catalogStatusCallbackList;
    private static KeyedCallbackList<IOrderStatusChangedCallback> crewOrderCallbackList;
    private static KeyedCallbackList<IExConnectEventCallback> exConnectCallbackList;
    private static KeyedCallbackList<IEPGEventCallback> epgEventCallbackList;
    private static MediaPlayerCallbackList mediaPlayerCallbackList;
    private static FlightDataCallbackList flightDataCallbackList;
    private static FlightMapImageCallbackList flightMapImageCallbackList;
    private static SeatEventCallbackList seatEventCallbackList;
    /**
     * Counts onBind calls for logging only; nothing in the shown code reads it for any decision or
     * decreases it.
     */
    private int bindCount = 0;

    /**
     * Action string a client must put on its bind intent for onBind to return serviceApi. Any
     * other action yields a null binder, so the bind delivers no interface.
     */
    public static final String REMOTE_SERVICE_ACTION = "aero.panasonic.inflight.remote.service";

    /**
     * Set in onCreate. Android runs onCreate before onBind, so every API call on serviceApi finds
     * this field and mPrivilegeChecker ready for the access check.
     */
    private PackageManager mPackageManager;
    private PrivilegeChecker mPrivilegeChecker;

    /**
     * Non-null only after an onBind that found the service on a seatback. Its presence switches
     * most API methods from the message-posting path to direct delegation, which then returns
     * early.
     */
    private IfeEventManager eventManager;
    private boolean inSeatback;
    /**
     * Created lazily by getPaStatus, getDecompressionStatus or getWeightOnWheelsStatus on a
     * seatback, and then shared by all three.
     */
    private IfeSystemDataSourceManager systemDataSourceManager;

    /**
     * Prepares the process for clients on each bind: it installs the crash handler, starts any
     * missing worker thread, builds any missing callback list and, on a seatback, creates an event
     * manager. It returns serviceApi only for REMOTE_SERVICE_ACTION. Threads and lists left from
     * an earlier bind are reused rather than recreated.
     */
    @Override
    public IBinder onBind(Intent intent) {
        bindCount++;
        Log.d(LOGTAG, "Service binding...: " + bindCount);
        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

        // Installs the process-wide default handler before any worker thread starts, so an
        // uncaught throwable on any thread without its own handler, including the three started
        // below, kills the process. This is repeated on every bind with a fresh handler object.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());

        // Re-evaluated on every bind. Only the branch below that creates eventManager depends on
        // it, so the delegation mode is fixed by the most recent bind.
        inSeatback = ServiceUtil.isOnSeatback();

        Log.v(LOGTAG, "running in seatback: " + inSeatback);

        // Stays null unless the action test on the next line passes.
        IBinder binder = null;
        if (intent.getAction() == REMOTE_SERVICE_ACTION) {
            binder = serviceApi;
        }

        //Start the playerThread
        mediaPlayerThread = ListManagerThread.getInstance();
        // A thread is built only when the singleton is missing. In that case the singleton is
        // initialized with ifeServiceHandler, re-read, and run on a new named Thread, so repeated
        // binds share one running media worker.
        if (mediaPlayerThread == null) {
            Log.v(LOGTAG, "Thread creation");
            ListManagerThread.initialize(ifeServiceHandler);
            mediaPlayerThread = ListManagerThread.getInstance();
            new Thread(mediaPlayerThread, "MediaPlayer Thread").start();
        }
        // The worker handler is taken right after start. API methods later re-read it whenever
        // this cached value is null, which covers a handler not yet available at this point.
        mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getWorkerHandler();

        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

        systemEventThread = SystemEventProxy.getInstance();
        // Same create-if-missing pattern for the system event proxy, using createInstance, which
        // takes no handler argument.
        if (systemEventThread == null) {
            Log.v(LOGTAG, "System Event tThread creation");
            SystemEventProxy.createInstance();
            systemEventThread = SystemEventProxy.getInstance();
            new Thread(systemEventThread, "System Event Thread").start();
        }
        // A new wrapper is created on every bind even when the proxy thread is reused, replacing
        // the handler that earlier binds stored.
        systemEventHandler = new SystemEventHandler(systemEventThread);

        flightMapImageThread = MultiMapListManagerThread.getInstance();
        // Same create-if-missing pattern for the map image worker, initialized with
        // ifeServiceHandler and run on its own named thread.
        if (flightMapImageThread == null) {
            Log.v(LOGTAG, "Multi Flight Map Image Thread creation");
            MultiMapListManagerThread.initInstance(ifeServiceHandler);
            flightMapImageThread = MultiMapListManagerThread.getInstance();
            new Thread(flightMapImageThread, "Multi Flight Map Image Thread").start();
        }
        // This worker exposes its handler through getHandler rather than getWorkerHandler, unlike
        // the media worker.
        flightMapImageHandler = (MultiMapListManagerHandler) flightMapImageThread.getHandler();

        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
        // Each list is created only when null. Lists therefore survive across binds within one
        // service lifetime and are rebuilt after onDestroy nulls them. A fresh object is needed
        // because RemoteCallbackList.kill leaves a list that refuses any further register call.
        if (mediaPlayerCallbackList == null) {
            mediaPlayerCallbackList = new MediaPlayerCallbackList();
        }
        if (flightDataCallbackList == null) {
            flightDataCallbackList = new FlightDataCallbackList();
        }
        if (flightMapImageCallbackList == null) {
            flightMapImageCallbackList = new FlightMapImageCallbackList();
        }
        if (seatEventCallbackList == null) {
            seatEventCallbackList = new SeatEventCallbackList();
        }
        if (systemServiceCallbackList == null) {
            systemServiceCallbackList = new SystemServiceCallbackList();
        }

        if (pacInternalEventCallbackList == null) {
            pacInternalEventCallbackList = new PacInternalEventCallbackList();
        }
        if (ifeServiceEventCallbackList == null) {
            ifeServiceEventCallbackList = new IfeServiceEventCallbackList();
        }
        if (inventoryAdjstCallbackList == null) {
            inventoryAdjstCallbackList = new InventoryAdjstCallbackList();
        }
        if (serviceDiscoveryCallbackList == null) {
            serviceDiscoveryCallbackList = new ServiceDiscoveryCallbackList();
        }
        if (componentActivationCallbackList == null) {
            componentActivationCallbackList = new ComponentActivationCallbackList();
        }
        if (stationListingCallbackList == null) {
            stationListingCallbackList = new StationListingCallbackList();
        }
        if (connectingGateCallbackList == null) {
            connectingGateCallbackList = new ConnectingGateCallbackList();
        }
        if (surveyCallbackList == null) {
            surveyCallbackList = new SurveyCallbackList();
        }
        if (liveTextNewsCallbackList == null) {
            liveTextNewsCallbackList = new KeyedCallbackList<ILiveTextNewsUpdateCallback>();
        }
        if (catalogStatusCallbackList == null) {
            catalogStatusCallbackList = new KeyedCallbackList<ICatalogStatusUpdateCallback>();
        }
        if (crewOrderCallbackList == null) {
            crewOrderCallbackList = new KeyedCallbackList<IOrderStatusChangedCallback>();
        }

        if (exConnectCallbackList == null) {
            exConnectCallbackList = new KeyedCallbackList<IExConnectEventCallback>();
        }

        if (epgEventCallbackList == null) {
            epgEventCallbackList = new KeyedCallbackList<IEPGEventCallback>();
        }

        // On a seatback, each bind builds a new IfeEventManager and replaces the one stored
        // before. From then on, most API methods delegate to it and return before reaching the
        // message path.
        if (inSeatback) {
            eventManager = new IfeEventManager(this);
        }

        return binder;
    }

    /**
     * Runs once per service instance before any bind. It obtains the package manager and privilege
     * checker used by every API access check.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(LOGTAG, "Service created");

        mPackageManager = getPackageManager();
        mPrivilegeChecker = new PrivilegeChecker(this);

        // Calls ServiceUtil directly because inSeatback is assigned only later, in onBind.
        if (ServiceUtil.isOnSeatback()) {
            HostNameManager.prepare(this);
        }
    }

    /**
     * Tears down in a fixed order: it stops the three loopers, deletes the three singletons, drops
     * the local thread references, kills and nulls the callback lists, and finally destroys the
     * event manager. It expects onBind to have run, since the three thread fields dereferenced
     * first are assigned only there.
     */
    @Override
    public void onDestroy() {

        Log.d(LOGTAG, "Service destroy");

        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
        super.onDestroy();

        // All loopers are stopped before any singleton is deleted, so no worker keeps handling
        // messages after its singleton is gone.
        mediaPlayerThread.stopLooper();
        systemEventThread.stopLooper();
        flightMapImageThread.stopLooper();

        // The onBind null check on getInstance is what decides, on a later bind, whether a new
        // worker thread is built and started.
        ListManagerThread.deleteInstance();
        SystemEventProxy.deleteInstance();
        MultiMapListManagerThread.deleteInstance();

        mediaPlayerThread = null;
        systemEventThread = null;
        flightMapImageThread = null;

        // Each list below is killed, which unregisters all of its remote callbacks and clears its
        // map, and is then set to null. Getters therefore return null, and the next onBind builds
        // a fresh list.
        if (mediaPlayerCallbackList != null) {
            mediaPlayerCallbackList.kill();
        }
        mediaPlayerCallbackList = null;
        if (flightDataCallbackList != null) {
            flightDataCallbackList.kill();
        }
        flightDataCallbackList = null;
        if (flightMapImageCallbackList != null) {
            flightMapImageCallbackList.kill();
        }
        flightMapImageCallbackList = null;
        if (seatEventCallbackList != null) {
            seatEventCallbackList.kill();
        }
        seatEventCallbackList = null;
        if (systemServiceCallbackList != null) {
            systemServiceCallbackList.kill();
        }
        systemServiceCallbackList = null;

        if (pacInternalEventCallbackList != null) {
            pacInternalEventCallbackList.kill();
        }
        pacInternalEventCallbackList = null;
        if (ifeServiceEventCallbackList != null) {
            ifeServiceEventCallbackList.kill();
        }
        ifeServiceEventCallbackList = null;
        if (inventoryAdjstCallbackList != null) {
            inventoryAdjstCallbackList.kill();
        }
        inventoryAdjstCallbackList = null;
        if (serviceDiscoveryCallbackList != null) {
            serviceDiscoveryCallbackList.kill();
        }
        serviceDiscoveryCallbackList = null;
        if (componentActivationCallbackList != null) {
            componentActivationCallbackList.kill();
        }
        componentActivationCallbackList = null;
        if (liveTextNewsCallbackList != null) {
            liveTextNewsCallbackList.kill();
        }
        liveTextNewsCallbackList = null;
        if (catalogStatusCallbackList != null) {
            catalogStatusCallbackList.kill();
        }
        catalogStatusCallbackList = null;
        if (stationListingCallbackList != null) {
            stationListingCallbackList.kill();
        }
        stationListingCallbackList = null;
        if (connectingGateCallbackList != null) {
            connectingGateCallbackList.kill();
        }
        connectingGateCallbackList = null;
        if (exConnectCallbackList != null) {
            exConnectCallbackList.kill();
        }
        exConnectCallbackList = null;
        if (epgEventCallbackList != null) {
            epgEventCallbackList.kill();
        }
        epgEventCallbackList = null;
        if (surveyCallbackList != null) {
            surveyCallbackList.kill();
        }
        surveyCallbackList = null;

        // The manager exists only if a seatback bind ran. It is destroyed last and set to null, so
        // any later API call on this instance falls back to the message path.
        if (eventManager != null) {
            eventManager.onDestroy();
            eventManager = null;
        }
        Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
    }

    /**
     * Static access point for handler code to find system service callbacks by refId. It returns
     * null before the first onBind and after onDestroy.
     */
    public static SystemServiceCallbackList getSystemServiceCallbackList() {
        return systemServiceCallbackList;
    }

    public static PacInternalEventCallbackList getPacInternalEventCallbackList() {
        return pacInternalEventCallbackList;
    }

    public static IfeServiceEventCallbackList getIfeServiceEventCallbackList() {
        return ifeServiceEventCallbackList;
    }

    public static ServiceDiscoveryCallbackList getServiceDiscoveryEventCallbackList() {
        return serviceDiscoveryCallbackList;
    }

    public static InventoryAdjstCallbackList getInventoryAdjstCallbackList() {
        return inventoryAdjstCallbackList;
    }

    public static ComponentActivationCallbackList getComponentActivationCallbackList() {
        return componentActivationCallbackList;
    }

    /**
     * Returns the keyed live text news list. Handler code can look up a client callback with
     * getCallback(refId) or count clients with size().
     */
    public static KeyedCallbackList<ILiveTextNewsUpdateCallback> getLiveTextNewsUpdateEventCallbackList() {
        return liveTextNewsCallbackList;
    }

    /**
     * Returns the catalog status list, which subscribeCatalogStatusUpdateEvent fills.
     */
    public static KeyedCallbackList<ICatalogStatusUpdateCallback> getShoppingUpdateEventCallbackList() {
        return catalogStatusCallbackList;
    }

    public static StationListingCallbackList getStationListingCallbackList() {
        return stationListingCallbackList;
    }

    public static ConnectingGateCallbackList getConnectingGateEventCallbackList() {
        return connectingGateCallbackList;
    }

    /**
     * Returns the crew order list, which registerCrewOrderController fills.
     */
    public static KeyedCallbackList<IOrderStatusChangedCallback> getCrewOrderEventCallbackList() {
        return crewOrderCallbackList;
    }

    public static KeyedCallbackList<IExConnectEventCallback> getExConnectEventCallbackList() {
        return exConnectCallbackList;
    }

    public static SurveyCallbackList getSurveyEventCallbackList() {
        return surveyCallbackList;
    }

    public static KeyedCallbackList<IEPGEventCallback> getEPGEventCallbackList() {
        return epgEventCallbackList;
    }

    // Kills the whole process on any uncaught exception.
    final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Logs only the throwable's message, with no stack trace, and then kills its own process
         * id without rethrowing. Every bound client then sees the service binder die, and any
         * state held in the static lists is lost.
         */
        @Override
        public final void uncaughtException(Thread thread, Throwable throwable) {
            Log.e(LOGTAG, "uncaught exception caught: " + throwable.getMessage());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    // Keeps one callback per reference id.
    final class KeyedCallbackList<CallbackType extends IInterface> extends RemoteCallbackList<CallbackType> {
        /**
         * Lookup table from refId to callback. The RemoteCallbackList base separately holds the
         * binder death links, with the refId stored as each registration's cookie. All writes to
         * this map are made while holding it as a lock.
         */
        private final HashMap<Integer, CallbackType> callbacks = new HashMap<Integer, CallbackType>();

        /**
         * Counts entries in the map, not registrations held by the base list.
         */
        public final int size() {
            return callbacks.size();
        }

        /**
         * Keeps at most one callback per refId. For example, setCallback(5, A) registers A with
         * cookie 5 and maps 5 to A. A later setCallback(5, B) registers B, maps 5 to B and
         * unregisters A. setCallback(5, null) removes the entry and unregisters B. Setting the
         * same object twice leaves it registered and unregisters nothing.
         */
        public final void setCallback(int refId, CallbackType callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    CallbackType oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    CallbackType oldCallback = callbacks.remove(Integer.valueOf(refId));
                    if (oldCallback != null) {
                        unregister(oldCallback); // the callback passed to us is null
                    }
                }
            }
        }

        /**
         * Reads the map without taking its lock. It returns null for an unknown refId or after the
         * entry was removed.
         */
        public final CallbackType getCallback(int refId) {
            return callbacks.get(Integer.valueOf(refId));
        }

        /**
         * Called by the base list when a client process dies. The cookie is the refId given to
         * register, so the matching entry is dropped; no handler is notified.
         */
        @Override
        public final void onCallbackDied(CallbackType callback, Object cookie) {
            Integer refId = (Integer) cookie;
            synchronized(callbacks) {
                callbacks.remove(refId);
            }
        }

        /**
         * Clears the lookup map, then lets the base unregister every callback and disable the
         * list, after which register calls on it return false.
         */
        @Override
        public final void kill() {
            callbacks.clear();
            super.kill();
        }
    }

    /**
     * Media player callbacks keyed by extStreamHandle. It extends the raw RemoteCallbackList, so
     * onCallbackDied receives a plain IInterface and casts it.
     */
    final class MediaPlayerCallbackList extends RemoteCallbackList {
        private final HashMap<Integer, IMediaPlayerCallback> callbacks
            = new HashMap<Integer, IMediaPlayerCallback>();

        /**
         * Same replace-or-remove rule as KeyedCallbackList.setCallback: a non-null callback
         * replaces and unregisters any different one for refId, and null removes and unregisters
         * it.
         */
        public final void setCallback(int refId, IMediaPlayerCallback callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    IMediaPlayerCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    IMediaPlayerCallback oldCallback = callbacks.remove(Integer.valueOf(refId));
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        /**
         * On client death, it removes the map entry, unregisters the dead callback and posts code
         * 4003 with arg1 set to the refId to the media worker. This is the same code and argument
         * layout that unregisterPlayer sends, so the worker handles the death like an explicit
         * unregister.
         */
        @Override
        public final void onCallbackDied(IInterface callback, Object cookie) {
            IMediaPlayerCallback deadCallback = (IMediaPlayerCallback) callback;
            Integer refId = (Integer) cookie;
            synchronized(callbacks) {
                callbacks.remove(refId);
            }

            unregister(deadCallback);

            Log.v(LOGTAG, "UNREGISTERING MEDIA CONTROLLER !!!! AS PROCESS DIED" + refId);
            Message msg = new Message();
            msg.what = 4003;
            msg.arg1 = refId;

            Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
            // The handler may still be null if the worker had not created it at bind time, so it
            // is re-read from the thread before giving up.
            if ((mediaPlayerHandler == null) && (mediaPlayerThread != null)) {
                mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getWorkerHandler();
            }
            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendMessage(msg);
            }
        }

        /**
         * The map is cleared and the base killed under the map lock, so a concurrent setCallback
         * cannot slip an entry in between.
         */
        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }
    }

    /**
     * Flight data callbacks stored by registerFlightDataEventController. Their death hook tells
     * the system event handler to drop the subscription.
     */
    final class FlightDataCallbackList extends RemoteCallbackList {
        private final HashMap<Integer, IFlightDataEventCallback> callbacks
            = new HashMap<Integer, IFlightDataEventCallback>();

        public final void setCallback(int refId, IFlightDataEventCallback callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    IFlightDataEventCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    IFlightDataEventCallback oldCallback = callbacks.remove(Integer.valueOf(refId));
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        /**
         * On client death, it removes the entry and posts code 6002 with the refId, the dead
         * callback and an empty bundle. unsubscribeFlightDataEvent uses the same code but with an
         * unsubscribedEvents list in the bundle, so the receiving handler sees no event list in
         * this case.
         */
        @Override
        public final void onCallbackDied(IInterface callback, Object cookie) {
            IFlightDataEventCallback deadCallback = (IFlightDataEventCallback) callback;
            Integer refId = (Integer) cookie;
            Log.v(LOGTAG, "UnSubscribing FlightData events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }
            Bundle data = new Bundle();

            //Removing the call back if dead
            Log.d(LOGTAG, "Calling unsubscribe for FlightData callback");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 6002;
            msg.arg1 = refId;
            msg.obj = deadCallback;
            msg.setData(data);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }
    }

    /**
     * Flight map image callbacks stored by subscribeFlightMapImageEvent, keyed by refHandle.
     */
    final class FlightMapImageCallbackList extends RemoteCallbackList {
        private final HashMap<Integer, IFlightMapImageEventCallback> callbacks
            = new HashMap<Integer, IFlightMapImageEventCallback>();

        public final void setCallback(int refId, IFlightMapImageEventCallback callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    IFlightMapImageEventCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    IFlightMapImageEventCallback oldCallback = callbacks.remove(Integer.valueOf(refId));
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        /**
         * On client death, it removes the entry and posts code 7002 with the refId and dead
         * callback to the system event handler, the same code that unsubscribeFlightMapImageEvent
         * sends.
         */
        @Override
        public final void onCallbackDied(IInterface callback, Object cookie) {
            IFlightMapImageEventCallback deadCallback = (IFlightMapImageEventCallback) callback;
            Integer refId = (Integer) cookie;
            Log.v(LOGTAG, "UnSubscribing FlightMapImage events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }
            Bundle data = new Bundle();

            //Removing the call back if dead
            Log.d(LOGTAG, "Calling unsubscribe for FlightMapImage callback");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 7002;
            msg.arg1 = refId;
            msg.obj = deadCallback;
            msg.setData(data);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }
    }

    /**
     * Seat event callbacks stored by registerSeatPairingController. getCallback lets
     * subscribeSeatPairingEvent attach the stored callback to its message.
     */
    final class SeatEventCallbackList extends RemoteCallbackList {
        private final HashMap<Integer, ISeatEventCallback> callbacks
            = new HashMap<Integer, ISeatEventCallback>();

        public final void setCallback(int refId, ISeatEventCallback callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    ISeatEventCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    ISeatEventCallback oldCallback = callbacks.remove(Integer.valueOf(refId));
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        public final ISeatEventCallback getCallback(int refId) {
            return callbacks.get(Integer.valueOf(refId));
        }

        /**
         * On client death, it removes the entry and posts code 5004, the code
         * unsubscribeSeatPairingEvent uses. Here the bundle carries no event list, and the dead
         * callback is attached.
         */
        @Override
        public final void onCallbackDied(IInterface callback, Object cookie) {
            ISeatEventCallback deadCallback = (ISeatEventCallback) callback;
            Integer refId = (Integer) cookie;
            Log.v(LOGTAG, "UnSubscribing FlightMapImage events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }
            Bundle data = new Bundle();

            //Removing the call back if dead
            Log.d(LOGTAG, "Calling unsubscribe for FlightMapImage callback");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 5004;
            msg.arg1 = refId;
            msg.obj = deadCallback;
            msg.setData(data);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }
    }

    /**
     * System service callbacks stored by registerSystemServiceController and read by
     * subscribeSystemServiceEvent.
     */
    final class SystemServiceCallbackList extends RemoteCallbackList {
        private final HashMap<Integer, ISystemServiceEventCallback> callbacks =
            new HashMap<Integer, ISystemServiceEventCallback>();

        public final void setCallback(int refId, ISystemServiceEventCallback callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    ISystemServiceEventCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    ISystemServiceEventCallback oldCallback = callbacks.remove(Integer.valueOf(refId));
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        public final ISystemServiceEventCallback getCallback(int refId) {
            return callbacks.get(Integer.valueOf(refId));
        }

        /**
         * On client death, it removes the entry and posts code 8002 with the refId and dead
         * callback and no bundle. unsubscribeSystemServiceEvent sends the same code without a
         * callback.
         */
        @Override
        public final void onCallbackDied(IInterface callback, Object cookie) {
            ISystemServiceEventCallback deadCallback = (ISystemServiceEventCallback) callback;
            Integer refId = (Integer) cookie;
            Log.v(LOGTAG, "UnSubscribing System service events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }

            //Removing the call back if dead
            Log.d(LOGTAG, "Calling unsubscribe for System Service callback");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 8002;
            msg.arg1 = refId;
            msg.obj = deadCallback;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }
    }

    public enum IfeServiceEvent {
        RECONNECTION, DISCONNECTION
    }

    /**
     * Binder implementation handed to clients. Every method starts by mapping the calling UID to a
     * package name and asking PrivilegeChecker whether it may use the service. A refused call logs
     * and returns at once with void, null, 0, false or -1 according to its return type. The first
     * eight methods are synchronized on this stub, so they run one at a time across binder
     * threads.
     */
    private IIfeServiceApi.Stub serviceApi = new IIfeServiceApi.Stub() {

        // Posts code 4001 to the media worker with arg1 extStreamHandle, arg2 mHandle and obj set
        // to the callback, and only then stores a non-null callback keyed by extStreamHandle. That
        // key is what the death hook later reports as arg1 of 4003. A null callback still posts
        // 4001, with a null obj, and leaves the list untouched.
        @Override
        public synchronized void register(IMediaPlayerCallback callback, int extStreamHandle, int mHandle) {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.v(LOGTAG, "Received init call");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 4001;
            msg.arg1 = extStreamHandle;
            msg.arg2 = mHandle;
            Log.v(LOGTAG, "callback: " + callback);
            msg.obj = callback;
            Log.v(LOGTAG, "callback: " + msg.obj);
            Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);

            // onBind assigns mediaPlayerThread before it returns the binder, so the thread is
            // present here unless onDestroy has already run.
            if (mediaPlayerHandler == null) {
                mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getWorkerHandler();
            }

            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendMessage(msg);
            }

            if (callback != null) {
                mediaPlayerCallbackList.setCallback(extStreamHandle, callback);
            }
        }

        // Posts code 4002 with the refId to the media worker; no callback state changes here.
        @Override
        public synchronized void activatePlayer(int refId) {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.d(LOGTAG, "Received activatePlayer call for: " + refId);
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 4002;
            msg.arg1 = refId;

            Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
            if (mediaPlayerHandler == null) {
                mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getWorkerHandler();
            }
            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendMessage(msg);
            }

        }

        @Override
        public synchronized void unregisterPlayer(int refId) {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.d(LOGTAG, "Received unregisterPlayer call for: " + refId);
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 4003;
            msg.arg1 = refId;

            Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);

            // The unregister message goes out before the callback is removed.
            if (mediaPlayerHandler == null) {
                if (mediaPlayerThread != null) {
                    mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getWorkerHandler();
                }
            }
            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendMessage(msg);
            }

            // Removing the entry also unregisters the callback from the base list, so a later
            // death of that client no longer posts a second 4003 for this refId.
            mediaPlayerCallbackList.setCallback(refId, null);
        }

        // Returns the media types that the media worker's cache holds for playerHandle, or an
        // empty list when no worker exists. When activeOnly is true and mHandle is positive, it
        // also posts code 4003 for mHandle, the same code unregisterPlayer sends. For example,
        // getPlayerTypes(7, 3, true) returns the cached types for 7 and queues 4003 with arg1 3,
        // while getPlayerTypes(7, 0, true) queues nothing.
        @Override
        public synchronized List getPlayerTypes(int playerHandle, int mHandle, boolean activeOnly) {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return null;
            }

            List playerTypes = new ArrayList();

            Log.v(LOGTAG, "Received getPlayerTypes");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            if (mediaPlayerThread != null) {
                // The cache is read directly on the calling binder thread rather than through a
                // message, so the result reflects the cache as it is at this moment.
                playerTypes = mediaPlayerThread.cache.getActiveMediaTypes(playerHandle, activeOnly);
            }
            Log.d(LOGTAG, "Size of playerTypes list: " + playerTypes.size());

            if (activeOnly && (mHandle > 0)) {

                // Prepare the message and send to handler
                Message msg = new Message();
                msg.what = 4003;
                msg.arg1 = mHandle;

                Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
                if (mediaPlayerHandler == null) {
                    if (mediaPlayerThread != null) {
                        mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getWorkerHandler();
                    }
                }
                if (mediaPlayerHandler != null) {
                    mediaPlayerHandler.sendMessage(msg);
                }
            }

            return playerTypes;
        }

        // On a seatback the copied list goes straight to eventManager. Otherwise, code 5001 goes
        // to the system event handler with mHandle, the callback in obj and the events under the
        // subscribedEvents key. Because of the copy, a later change to the caller's list cannot
        // alter the queued bundle.
        @Override
        public synchronized void subscribe(List events, int mHandle, ISystemEventCallback callback) {
            // A caller in this process hands its own list, which it may change later; keep a copy.
            events = new ArrayList(events);
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.subscribeSystemEvent(mHandle, events, callback);
                return;
            }
            Bundle data = new Bundle();

            Log.d(LOGTAG, "Received subscribe call");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 5001;
            msg.arg1 = mHandle;
            msg.obj = callback;
            // putIntegerArrayList needs an ArrayList, which the copy above always is. The handler
            // reads the events back under this key.
            data.putIntegerArrayList("subscribedEvents", (ArrayList) events);

            Log.v(LOGTAG, "System Event thread: " + systemEventThread);
            Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
            msg.setData(data);
            Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Mirror of subscribe using code 5002 and the unsubscribedEvents key. Unlike subscribe, it
        // uses the list as passed without copying, and the cast requires it to be an ArrayList.
        @Override
        public synchronized void unsubscribe(List events, int mHandle, ISystemEventCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.unsubscribeSystemEvent(mHandle, events, callback);
                return;
            }
            Bundle data = new Bundle();

            Log.d(LOGTAG, "Received unsubscribe call");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 5002;
            msg.arg1 = mHandle;
            msg.obj = callback;
            data.putIntegerArrayList("unsubscribedEvents", (ArrayList) events);

            msg.setData(data);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // On a seatback, it delegates with the event list. Otherwise, it posts code 6001 with the
        // callback in obj and the events under subscribedEvents. The callback is not stored in
        // flightDataCallbackList here; only registerFlightDataEventController stores one, so a
        // death hook exists for a client only if it also registered.
        @Override
        public synchronized void subscribeFlightDataEvent(List events, int mHandle, IFlightDataEventCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.subscribeFlightData(events, mHandle, callback);
                return;
            }
            Bundle data = new Bundle();

            Log.d(LOGTAG, "Received subscribe call for FlightData");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 6001;
            msg.arg1 = mHandle;
            msg.obj = callback;
            data.putIntegerArrayList("subscribedEvents", (ArrayList) events);
            Log.v(LOGTAG, "System Event thread: " + systemEventThread);
            Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
            msg.setData(data);
            Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Posts code 6002 with the events under unsubscribedEvents. The seatback branch passes
        // only the events and mHandle, and the callback argument is not used there.
        @Override
        public synchronized void unsubscribeFlightDataEvent(List events, int mHandle, IFlightDataEventCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.unsubscribeFlightData(events, mHandle);
                return;
            }
            Bundle data = new Bundle();

            Log.d(LOGTAG, "Received unsubscribe call for FlightData");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 6002;
            msg.arg1 = mHandle;
            msg.obj = callback;
            data.putIntegerArrayList("unsubscribedEvents", (ArrayList) events);

            msg.setData(data);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Not synchronized, unlike the subscribe methods above. Off a seatback it only stores the
        // callback; no message is posted, and a null callback removes the entry for refHandle.
        @Override
        public void registerFlightDataEventController(int refHandle, IFlightDataEventCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.d(LOGTAG, "registerFlightDataEventController");

            if (eventManager != null) {
                eventManager.subscribeFlightData(refHandle, callback);
                return;
            }
            if (flightDataCallbackList != null) {
                flightDataCallbackList.setCallback(refHandle, callback);
            }
        }

        // Off a seatback, it posts code 6002 with an empty bundle and no callback, then removes
        // and unregisters the stored callback. After that, the client's death no longer triggers
        // the death-path 6002.
        @Override
        public void unregisterFlightDataEventController(int refHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.unsubscribeFlightData(refHandle);
                return;
            }
            Bundle data = new Bundle();

            Log.d(LOGTAG, "Received unregister call for FlightData");
            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 6002;
            msg.arg1 = refHandle;
            msg.setData(data);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

            if (flightDataCallbackList != null) {
                flightDataCallbackList.setCallback(refHandle, null);
            }

        }

        // Posts code 4004 with the player handle to the media worker.
        @Override
        public void deactivatePlayerDone(int mediaPlayerHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.d(LOGTAG, "Received deactivatePlayerDone for: " + mediaPlayerHandle);
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 4004;
            msg.arg1 = mediaPlayerHandle;

            Log.d(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
            if (mediaPlayerHandler == null) {
                mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getWorkerHandler();
            }
            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendMessage(msg);
            }
        }

        // Posts code 4005 with mHandle to the media worker. The handler is re-read only when a
        // thread exists, so this call cannot fail on a missing thread.
        @Override
        public void updatePlayerBWStatus(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.d(LOGTAG, "Received updatePlayerBWStatus call");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 4005;
            msg.arg1 = mHandle;

            Log.v(LOGTAG, "mMultiPlayerThreadHandler: " + mediaPlayerHandler);
            if ((mediaPlayerHandler == null) && (mediaPlayerThread != null)) {
                mediaPlayerHandler = (MediaPlayerHandler) mediaPlayerThread.getWorkerHandler();
            }

            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendMessage(msg);
            }
        }

        @Override
        public void subscribeFlightMapImageEvent(int refHandle, IFlightMapImageEventCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            String processName = mPackageManager.getNameForUid(Binder.getCallingUid());
            allow = mPrivilegeChecker.checkIfeServiceAccessibility(processName);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            // On a seatback, it subscribes through eventManager and returns before the callback
            // list is touched.
            if (eventManager != null) {
                eventManager.subscribeBroadcastMapEvent(refHandle, callback);
                return;
            }
            Bundle data = new Bundle();

            Log.d(LOGTAG, "Received subscribe call for FlightMapImage");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            // The subscribe message goes to the system event handler first, and the callback is
            // stored afterwards. The callback is not checked for null, so passing null clears any
            // entry for refHandle.
            msg.what = 7001;
            msg.arg1 = refHandle;
            msg.obj = callback;
            Log.v(LOGTAG, "System Event thread: " + systemEventThread);
            Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
            msg.setData(data);
            Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
            flightMapImageCallbackList.setCallback(refHandle, callback);
        }

        // On a seatback, it delegates. Otherwise, it posts code 8001 with mHandle to the map image
        // worker, not the system event handler. subscribeSystemServiceEvent posts the same code
        // 8001 to the system event handler, so each code's meaning belongs to the handler that
        // receives it.
        @Override
        public void activateMap(int mHandle) throws RemoteException {

            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.v(LOGTAG, "activateMap() " + mHandle);

            if (eventManager != null) {
                eventManager.activateMap(mHandle);
                return;
            }
            Bundle data = new Bundle();
            Log.d(LOGTAG, "Received activate call for FlightMapImage refId: " + mHandle);
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 8001;
            msg.arg1 = mHandle;
            Log.v(LOGTAG, "FlightMapImage thread: " + flightMapImageThread);
            Log.v(LOGTAG, "FlightMapImage handler: " + flightMapImageHandler);
            msg.setData(data);

            // The map handler is re-read from the thread on every call before the null check.
            flightMapImageHandler = (MultiMapListManagerHandler) flightMapImageThread.getHandler();
            if (flightMapImageHandler != null) {
                flightMapImageHandler.sendMessage(msg);
            }
        }

        // Off a seatback, it posts code 7002 with the callback to the system event handler, then
        // removes and unregisters the stored callback for refHandle. On a seatback, it only calls
        // eventManager and leaves flightMapImageCallbackList as it is.
        @Override
        public void unsubscribeFlightMapImageEvent(int refHandle, IFlightMapImageEventCallback callback) throws RemoteException {

            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.unsubscribeBroadcastMapEvent(refHandle);
                return;
            }
            Bundle data = new Bundle();

            Log.d(LOGTAG, "Received unsubscribe call for FlightMapImage");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 7002;
            msg.arg1 = refHandle;
            msg.obj = callback;
            msg.setData(data);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
            flightMapImageCallbackList.setCallback(refHandle, null);

        }

        @Override
        public void registerSeatPairingController(int mHandle, ISeatEventCallback callback)
            throws RemoteException {
            // Seat pairing has no eventManager branch, so this method and the following seat
            // methods use the list and message path even on a seatback. A null callback is ignored
            // rather than clearing the entry.
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (callback != null) {
                seatEventCallbackList.setCallback(mHandle, callback);
            }
        }

        // Posts code 5003 with the events under subscribedEvents and obj set to the callback
        // stored by registerSeatPairingController. Calling this before registering sends a null
        // obj.
        @Override
        public void subscribeSeatPairingEvent(List events, int mHandle) throws RemoteException {

            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Bundle data = new Bundle();
            Log.d(LOGTAG, "Received subscribe call for SeatPairing");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 5003;
            msg.arg1 = mHandle;
            msg.obj = seatEventCallbackList.getCallback(mHandle);
            data.putIntegerArrayList("subscribedEvents", (ArrayList) events);
            msg.setData(data);
            Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Posts code 5004 with the events under unsubscribedEvents and no callback. The seat death
        // hook sends the same code with the callback and no event list.
        @Override
        public void unsubscribeSeatPairingEvent(List events, int mHandle)
            throws RemoteException {

            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Bundle data = new Bundle();
            Log.d(LOGTAG, "Received unsubscribe call for SeatPairing");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 5004;
            msg.arg1 = mHandle;
            data.putIntegerArrayList("unsubscribedEvents", (ArrayList) events);
            msg.setData(data);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Removes and unregisters the seat callback only; no message is posted, so any
        // subscription held by the handler is left to unsubscribeSeatPairingEvent.
        @Override
        public void unregisterSeatPairingController(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (seatEventCallbackList != null) {
                seatEventCallbackList.setCallback(mHandle, null);
            }
        }

        // On a seatback, the callback goes to eventManager. Otherwise, a non-null callback is
        // stored for mHandle so that subscribeSystemServiceEvent can attach it later.
        @Override
        public void registerSystemServiceController(int mHandle, ISystemServiceEventCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.subscribeSystemServiceEvent(mHandle, callback);
                return;
            }

            if (callback != null) {
                systemServiceCallbackList.setCallback(mHandle, callback);
            }
        }

        // Requires registerSystemServiceController first off a seatback, since obj is taken from
        // the list and is null when nothing is stored for mHandle.
        @Override
        public void subscribeSystemServiceEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.subscribeSystemServiceEvent(mHandle);
                return;
            }
            Log.d(LOGTAG, "Received subscribe call for System Service");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 8001;
            msg.arg1 = mHandle;
            msg.obj = systemServiceCallbackList.getCallback(mHandle);
            Log.v(LOGTAG, "System Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Posts code 8002 with mHandle only; the death hook sends the same code but also attaches
        // the dead callback.
        @Override
        public void unsubscribeSystemServiceEvent(int mHandle) throws RemoteException{
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.unsubscribeSystemServiceEvent(mHandle);
                return;
            }
            Log.d(LOGTAG, "Received unsubscribe call for System Service");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 8002;
            msg.arg1 = mHandle;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // On a seatback, it calls the same eventManager method as unsubscribeSystemServiceEvent.
        // Off a seatback, it only removes the stored callback and posts nothing.
        @Override
        public void unregisterSystemServiceController(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.unsubscribeSystemServiceEvent(mHandle);
                return;
            }

            if (systemServiceCallbackList != null) {
                systemServiceCallbackList.setCallback(mHandle, null);
            }

        }

        // On a seatback, it delegates to eventManager. Otherwise, it stores a non-null callback;
        // no message is posted, so handlers find it only by looking it up in the list.
        @Override
        public void registerPacInternalEvent(int mHandle, IPacInternalEventCallback callback) throws RemoteException {

            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (eventManager != null) {
                eventManager.subscribePacInternalEvent(mHandle, callback);
                return;
            }
            Log.v(LOGTAG, "registerPacInternalEvent: " + callback);
            if (callback != null) {
                pacInternalEventCallbackList.setCallback(mHandle, callback);
            }
        }

        @Override
        public void subscribeLoggingUpdateEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
        }

        // On a seatback, it drops the PacInternal subscription for mHandle through eventManager;
        // off a seatback it changes nothing after the access check.
        @Override
        public void unsubscribeLoggingUpdateEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.unsubscribePacInternalEvent(mHandle);
            }
        }

        // Clears only the local PacInternal list entry and does so whether or not eventManager
        // exists.
        @Override
        public void unregisterPacInternalEvent(int mHandle) throws RemoteException {

            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (pacInternalEventCallbackList != null) {
                pacInternalEventCallbackList.setCallback(mHandle, null);
            }
        }

        // Has no eventManager branch; it stores a non-null callback when the list exists, and
        // posts no message.
        @Override
        public void registerIfeSystemEvent(int mHandle, IIfeServiceEventCallback callback) throws RemoteException {

            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.v(LOGTAG, "registerIfeSystemEvent()");
            Log.v(LOGTAG, "mIfeSystemEventCallbackList != null " + (ifeServiceEventCallbackList != null));
            Log.v(LOGTAG, "ifeServiceEventCallback != null " + (callback != null));
            if (ifeServiceEventCallbackList != null && callback != null) {
                ifeServiceEventCallbackList.setCallback(mHandle, callback);
            }
        }

        // Removes and unregisters the entry for mHandle; a missing entry is ignored.
        @Override
        public void unregisterIfeSystemEvent(int mHandle) throws RemoteException {

            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (ifeServiceEventCallbackList != null) {
                ifeServiceEventCallbackList.setCallback(mHandle, null);
            }
        }


        @Override
        public void registerCrewCatalogController(int mHandle, IInventoryAdjstEventCallback callback) throws RemoteException {
            // Stores the crew catalog callback in the inventory adjustment list. A null callback
            // is ignored rather than removing an existing entry.
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (callback != null) {
                inventoryAdjstCallbackList.setCallback(mHandle, callback);
            }
        }

        // Posts code 9001 with obj set to the callback stored by registerCrewCatalogController,
        // which must come first or obj is null.
        @Override
        public void subscribeInventoryAdjstEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.d(LOGTAG, "Received subscribe call for Catalog Adjustment");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 9001;
            msg.arg1 = mHandle;
            msg.obj = inventoryAdjstCallbackList.getCallback(mHandle);
            Log.v(LOGTAG, "Inventory Adjustment Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Posts code 9002 with mHandle and no callback; the inventory death hook sends the same
        // code with the dead callback.
        @Override
        public void unsubscribeInventoryAdjstEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.d(LOGTAG, "Received unsubscribe call for Inventory Adjustment");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 9002;
            msg.arg1 = mHandle;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Removes only the stored callback; pair it with unsubscribeInventoryAdjstEvent to also
        // stop the handler-side subscription.
        @Override
        public void unregisterCrewCatalogController(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (inventoryAdjstCallbackList != null) {
                inventoryAdjstCallbackList.setCallback(mHandle, null);
            }

        }


        // Registration Functions for Component Activation
        @Override
        public void registerComponentController(int mHandle, IComponentActivationCallback callback) throws RemoteException {
            // Stores a non-null component activation callback for mHandle; there is no seatback
            // branch for this group of methods.
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (callback != null) {
                componentActivationCallbackList.setCallback(mHandle, callback);
            }
        }

        // Posts code 10001 with obj set to the callback registered for mHandle, or null if
        // registerComponentController was not called first.
        @Override
        public void subscribeComponentActivationEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.d(LOGTAG, "Received subscribe call for Component Activation");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 10001;
            msg.arg1 = mHandle;
            msg.obj = componentActivationCallbackList.getCallback(mHandle);
            Log.v(LOGTAG, "Component Activation Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Posts code 10002 with mHandle only; the component death hook sends the same code with
        // the dead callback.
        @Override
        public void unsubscribeComponentActivationEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.d(LOGTAG, "Received unsubscribe call for Component Activation");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 10002;
            msg.arg1 = mHandle;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        @Override
        public void unregisterComponentController(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (componentActivationCallbackList != null) {
                componentActivationCallbackList.setCallback(mHandle, null);
            }
        }

        // Stores the callback and posts the bare code 12001, which carries no refId or callback,
        // so the handler has to read the list to find clients. A null callback removes the entry
        // for mHandle yet still posts 12001. If the list is null, nothing is posted.
        @Override
        public void subscribeLiveTextNewsUpdateEvent(int mHandle, ILiveTextNewsUpdateCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (liveTextNewsCallbackList != null) {
                liveTextNewsCallbackList.setCallback(mHandle, callback);
                if (systemEventHandler != null) {
                    systemEventHandler.sendEmptyMessage(12001);
                }
            }
        }

        // Removes the entry, then posts the bare code 12002; as on subscribe, nothing is posted
        // when the list is null.
        @Override
        public void unsubscribeLiveTextNewsUpdateEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (liveTextNewsCallbackList != null) {
                liveTextNewsCallbackList.setCallback(mHandle, null);
                if (systemEventHandler != null) {
                    systemEventHandler.sendEmptyMessage(12002);
                }
            }
        }

        // Same pattern as the live text news methods, for the catalog status list with the bare
        // code 14001. A null callback removes any entry for mHandle.
        @Override
        public void subscribeCatalogStatusUpdateEvent(int mHandle, ICatalogStatusUpdateCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (catalogStatusCallbackList != null) {
                catalogStatusCallbackList.setCallback(mHandle, callback);
                if (systemEventHandler != null) {
                    systemEventHandler.sendEmptyMessage(14001);
                }
            }
        }

        // Removes the catalog status entry and posts the bare code 14002.
        @Override
        public void unsubscribeCatalogStatusUpdateEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (catalogStatusCallbackList != null) {
                catalogStatusCallbackList.setCallback(mHandle, null);
                if (systemEventHandler != null) {
                    systemEventHandler.sendEmptyMessage(14002);
                }
            }
        }

        // Station listing registrations go here
        @Override
        public void registerExtvMetadataController(int mHandle, IStationListingChangedCallback callback) throws RemoteException {
            // Stores a non-null station listing callback that subscribeStationListingChangedEvent
            // later attaches to its message.
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (callback != null) {
                stationListingCallbackList.setCallback(mHandle, callback);
            }
        }

        // Posts code 13001 with the callback stored for mHandle, which is null when nothing was
        // registered first.
        @Override
        public void subscribeStationListingChangedEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.d(LOGTAG, "Received subscribe call for Station Listing");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 13001;
            msg.arg1 = mHandle;
            msg.obj = stationListingCallbackList.getCallback(mHandle);
            Log.v(LOGTAG, "Station Listing Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Posts code 13002 with mHandle only; the station death hook sends the same code with the
        // dead callback.
        @Override
        public void unsubscribeStationListingChangedEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.d(LOGTAG, "Received unsubscribe call for Station Listing");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 13002;
            msg.arg1 = mHandle;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Removes the stored station callback only; no message is sent.
        @Override
        public void unregisterExtvMetadataController(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (stationListingCallbackList != null) {
                stationListingCallbackList.setCallback(mHandle, null); // null for unregister
            }

        }

        // Gate info related registrations go here
        @Override
        public void registerConnectingGateController(int mHandle, IConnectingGateInfoChangedCallback callback) throws RemoteException {
            // On a seatback, the callback goes to eventManager. Otherwise, a non-null callback is
            // stored for mHandle for the later subscribe call to attach.
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (eventManager != null) {
                eventManager.subscribeConnectingGateEvent(mHandle, callback);
                return;
            }

            if (callback != null) {
                connectingGateCallbackList.setCallback(mHandle, callback);
            }
        }

        // Off a seatback, it posts code 15001 with the callback stored for mHandle, which is null
        // if registerConnectingGateController was not called first.
        @Override
        public void subscribeConnectingGateChangedEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (eventManager != null) {
                eventManager.subscribeConnectingGateEvent(mHandle);
                return;
            }
            Log.d(LOGTAG, "Received subscribe call for Connecting Gate");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 15001;
            msg.arg1 = mHandle;
            msg.obj = connectingGateCallbackList.getCallback(mHandle);
            Log.v(LOGTAG, "Station Listing Event handler: " + systemEventHandler);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // On a seatback, it calls the same eventManager method as
        // unregisterConnectingGateController. Otherwise, it posts code 15002 with mHandle only.
        @Override
        public void unsubscribeConnectingGateChangedEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (eventManager != null) {
                eventManager.unsubscribeConnectingGateEvent(mHandle);
                return;
            }
            Log.d(LOGTAG, "Received unsubscribe call for Station Listing");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 15002;
            msg.arg1 = mHandle;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Off a seatback, it removes only the stored gate callback; on a seatback, eventManager
        // handles it and the list is left as it is.
        @Override
        public void unregisterConnectingGateController(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (eventManager != null) {
                eventManager.unsubscribeConnectingGateEvent(mHandle);
                return;
            }
            if (connectingGateCallbackList != null) {
                connectingGateCallbackList.setCallback(mHandle, null); // null for unregister
            }
        }

        // Stores a non-null order status callback in the keyed crew order list, whose death hook
        // only removes the entry.
        @Override
        public void registerCrewOrderController(int mHandle, IOrderStatusChangedCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (callback != null) {
                crewOrderCallbackList.setCallback(mHandle, callback);
            }
        }

        // Posts code 16001 with mHandle only. The callback is not attached, so the handler must
        // fetch it from the crew order list through getCrewOrderEventCallbackList.
        @Override
        public void subscribeCrewOrderChangedEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.d(LOGTAG, "Received subscribe call for Order Status");
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 16001;
            msg.arg1 = mHandle;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Posts code 16002 with mHandle; the stored callback stays until
        // unregisterCrewOrderController.
        @Override
        public void unsubscribeCrewOrderChangedEvent(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.d(LOGTAG, "Received unsubscribe call for Crew Order");

            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 16002;
            msg.arg1 = mHandle;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        // Removes and unregisters the crew order callback for mHandle.
        @Override
        public void unregisterCrewOrderController(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (crewOrderCallbackList != null) {
                crewOrderCallbackList.setCallback(mHandle, null); // null for unregister
            }
        }


        // Works only on a seatback; off a seatback the call does nothing after the access check.
        @Override
        public void registerServiceLightController(int mHandle, IPesEventCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.v(LOGTAG, "registerServiceLightController: " + eventManager);
            if (eventManager != null) {
                eventManager.subscribeServiceLightEvent(mHandle, callback);
            }

        }

        // On a seatback, it builds a new IfePssDataSourceManager for each call and returns its
        // reading light list. Otherwise, it returns an empty list, which lets a caller tell that
        // case apart from a refused call, which returns null.
        @Override
        public List getReadingLight() throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return null;
            }
            Log.v(LOGTAG, "getReadingLight(): ");
            List readingLightStatus;
            if (eventManager != null) {
                IfePssDataSourceManager mPssDataSourceManager = new IfePssDataSourceManager(IfeService.this);
                readingLightStatus = mPssDataSourceManager.getReadingLight();
                return readingLightStatus;
            }
            return new ArrayList();
        }

        // On a seatback, it reads the attendant call status from a new IfePssDataSourceManager.
        // Otherwise, it returns 0, the same value a refused call gets.
        @Override
        public int getAttendantCall() throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return 0;
            }

            Log.v(LOGTAG, "getAttendantCall()");

            if (eventManager != null) {
                IfePssDataSourceManager mPssDataSourceManager = new IfePssDataSourceManager(IfeService.this);
                int mAttendantCallStatus = mPssDataSourceManager.getAttendantCall();
                return mAttendantCallStatus;
            }
            return 0;
        }

        // Works only on a seatback; off a seatback nothing is unsubscribed.
        @Override
        public void unregisterServiceLightController(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            if (eventManager != null) {
                eventManager.unsubscribeServiceLightEvent(mHandle);
            }

        }

        /*
         * Administration Controller functions
         *
         */

        @Override
        public void registerSettingsController(int mHandle, ISettingsEventCallback callback) throws RemoteException {
            // Works only on a seatback; the settings callback is not kept anywhere in this class.
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }
            Log.v(LOGTAG, "registerSettingsController: " + eventManager);
            if (eventManager != null) {
                eventManager.subscribeSettingEvent(mHandle, callback);
            }
        }


        // Returns true only when the status array is non-null, has at least three entries and
        // entry 1 equals 1. For example, {0, 1, 0} gives true, {0, 0, 0} gives false and {0, 1}
        // gives false. Off a seatback the result is always false.
        @Override
        public boolean getCapsenceLedState() throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return false;
            }

            Log.v(LOGTAG, "getCapsenceLedState()");
            if (eventManager != null) {
                IfeSettingsDataSourceManager mSettingsDataSourceManager = new IfeSettingsDataSourceManager(IfeService.this);
                int[] ledStatus = mSettingsDataSourceManager.getCapsenceLedStatus();
                if (ledStatus != null && ledStatus.length > 2) {
                    return ledStatus[1] == 1;
                }
            }
            return false;
        }

        @Override
        public void unregisterSettingsController(int mHandle) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.unsubscribeSettingEvent(mHandle);
            }
        }

        /*
         * Status Controller functions
         */

        @Override
        public int getPaStatus() throws RemoteException {
            // The log line runs before the access check, so refused callers are logged here too.
            // Refusal returns -1.
            Log.v(LOGTAG, "getPaStatus()");
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return -1;
            }
            // On a seatback, the shared systemDataSourceManager is created on first use by any of
            // the three status getters and reused afterwards.
            if (eventManager != null) {
                if (systemDataSourceManager == null) {
                    systemDataSourceManager = new IfeSystemDataSourceManager(IfeService.this);
                }
                return systemDataSourceManager.getPaStatus();
            }

            // Off a seatback, the value comes straight from the system event proxy thread, which
            // onBind creates before the binder is returned.
            return systemEventThread.getPaState();
        }

        // True only on a seatback when the data source reports it; off a seatback, or for a
        // refused caller, it is false.
        @Override
        public boolean getDecompressionStatus() throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return false;
            }
            if (eventManager != null) {
                if (systemDataSourceManager == null) {
                    systemDataSourceManager = new IfeSystemDataSourceManager(IfeService.this);
                }
                return systemDataSourceManager.getDecompressionStatus();
            }

            return false;
        }

        // Same lazy shared data source as getDecompressionStatus, returning false off a seatback
        // or when refused.
        @Override
        public boolean getWeightOnWheelsStatus() throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return false;
            }
            if (eventManager != null) {
                if (systemDataSourceManager == null) {
                    systemDataSourceManager = new IfeSystemDataSourceManager(IfeService.this);
                }
                return systemDataSourceManager.getWeightOnWheelsStatus();
            }

            return false;
        }

        // On a seatback, it delegates and returns. Otherwise, a non-null callback is stored, and
        // the bare code 17001 is posted even when the callback is null.
        @Override
        public void registerExConnectUpdateEvent(int refId, IExConnectEventCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.subscribeExConnectEvent(refId, callback);
                return;
            }
            if (exConnectCallbackList != null && callback != null) {
                exConnectCallbackList.setCallback(refId, callback);
            }
            if (systemEventHandler != null) {
                systemEventHandler.sendEmptyMessage(17001);
            }
        }

        // Off a seatback, it removes the entry, then posts the bare code 17002 whenever the
        // handler exists, even if the list is null.
        @Override
        public void unregisterExConnectUpdateEvent(int refId) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.unsubscribeExConnectEvent(refId);
                return;
            }

            if (exConnectCallbackList != null) {
                exConnectCallbackList.setCallback(refId, null);
            }
            if (systemEventHandler != null) {
                systemEventHandler.sendEmptyMessage(17002);
            }
        }

        // Maps the name to an InFlightServices constant and returns the binder of the matching
        // singleton service, or null for any other constant. valueOf throws
        // IllegalArgumentException for a name with no matching constant and NullPointerException
        // for a null name.
        @Override
        public IBinder requestService(String serviceName) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return null;
            }

            Log.v(LOGTAG, "Request service");

            InFlightServices mInFlightService = InFlightServices.valueOf(serviceName);
            Log.v(LOGTAG, "Request service" + mInFlightService);

            IBinder mService = null;


            // Only SURVEYS_SERVICE and INTERNAL produce a binder. The surveys service is also
            // given systemEventHandler, so it posts into the same system event thread as this
            // class.
            switch (mInFlightService) {

                case SURVEYS_SERVICE:
                    Log.v(LOGTAG, "Request service called");
                    mService = SurveysEventService.getInstance(IfeService.this, systemEventHandler);
                    break;

                case INTERNAL:
                    Log.v(LOGTAG, "Request dynamic logging service called");
                    mService = DynamicLoggingService.getInstance(IfeService.this);
                    break;

                default:
                    break;
            }
            return mService;
        }

        // Stores a non-null service discovery callback for the later subscribe call; there is no
        // seatback branch here.
        @Override
        public void registerServiceDiscoveryController(int mHandle, IServiceDiscoveryEventCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (callback != null) {
                serviceDiscoveryCallbackList.setCallback(mHandle, callback);
            }
        }

        // Posts code 11001 with obj set to the callback stored for mHandle, which is null when
        // registerServiceDiscoveryController was not called first.
        @Override
        public void subscribeServiceDiscoveryEvent(int mHandle) throws
        RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.d(LOGTAG, "Received subscribe call for Service Discovery");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());
            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 11001;
            msg.arg1 = mHandle;
            msg.obj = serviceDiscoveryCallbackList.getCallback(mHandle);
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Posts code 11002 with mHandle only; the service discovery death hook sends the same code
        // with the dead callback.
        @Override
        public void unsubscribeServiceDiscoveryEvent(int mHandle) throws
        RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            Log.d(LOGTAG, "Received subscribe call for Service Discovery");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 11002;
            msg.arg1 = mHandle;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }

        }

        // Removes the stored discovery callback only and sends no message.
        @Override
        public void unregisterServiceDiscoveryController(int mHandle) throws
        RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (serviceDiscoveryCallbackList != null) {
                serviceDiscoveryCallbackList.setCallback(mHandle, null);
            }
        }

        // On a seatback, it delegates. Otherwise, a non-null callback is stored and code 19001 is
        // posted with refId and the callback just stored; a null callback does neither.
        @Override
        public void registerEPGController(int refId, IEPGEventCallback callback) throws RemoteException {
            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.subscribeEPGEvent(refId, callback);
                return;
            }
            if (epgEventCallbackList != null && callback != null) {
                epgEventCallbackList.setCallback(refId, callback);
                if (systemEventHandler != null) {
                    Message msg = new Message();
                    msg.what = 19001;
                    msg.arg1 = refId;
                    msg.obj = epgEventCallbackList.getCallback(refId);
                    if (systemEventHandler != null) {
                        systemEventHandler.sendMessage(msg);
                    }
                }
            }
        }

        // On a seatback, it delegates. Otherwise, it removes the entry and posts code 19002 with
        // refId whenever the list exists.
        @Override
        public void unregisterEPGController(int refId) throws RemoteException {

            String clientPackage = mPackageManager.getNameForUid(Binder.getCallingUid());
            boolean allow = mPrivilegeChecker.checkIfeServiceAccessibility(clientPackage);
            if (!allow) {
                Log.e(LOGTAG, "aidl call refused for " + mPackageManager.getNameForUid(Binder.getCallingUid()));
                return;
            }

            if (eventManager != null) {
                eventManager.unsubscribeEPGEvent(refId);
                return;
            }

            if (epgEventCallbackList != null) {
                epgEventCallbackList.setCallback(refId, null);

                if (systemEventHandler != null) {
                    Message msg = new Message();
                    msg.what = 19002;
                    msg.arg1 = refId;
                    // The entry was removed just above, so this lookup yields null unless refId
                    // was registered again in between, and the message effectively carries only
                    // refId.
                    msg.obj = epgEventCallbackList.getCallback(refId);
                    if (systemEventHandler != null) {
                        systemEventHandler.sendMessage(msg);
                    }
                }
            }
        }

    };

    //**********************************************************

    final class ConnectingGateCallbackList extends RemoteCallbackList {

        /**
         * Connecting gate callbacks keyed by refId. Writes happen under the map lock, while
         * getCallback and size read without it.
         */
        private final HashMap<Integer, IConnectingGateInfoChangedCallback>
            callbacks = new HashMap<Integer, IConnectingGateInfoChangedCallback>();

        /**
         * Same replace-or-remove rule as the other lists. remove and get here take the int refId,
         * which is autoboxed to an Integer equal to the stored key.
         */
        public final void setCallback(int refId, IConnectingGateInfoChangedCallback callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    IConnectingGateInfoChangedCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    IConnectingGateInfoChangedCallback oldCallback = callbacks.remove(refId);
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        public final IConnectingGateInfoChangedCallback getCallback(int refId) {
            return callbacks.get(refId);
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        /**
         * On client death, it removes the entry and posts code 15002 with the refId and dead
         * callback. This is the code unsubscribeConnectingGateChangedEvent sends, there without a
         * callback.
         */
        @Override
        public final void onCallbackDied(IInterface iface, Object data) {
            IConnectingGateInfoChangedCallback deadCallback = (IConnectingGateInfoChangedCallback) iface;
            Integer refId = (Integer) data;
            Log.v(LOGTAG, "UnSubscribing Connecting Gate events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }

            //Removing the call back if dead
            Log.d(LOGTAG, "Calling unsubscribe for Connecting Gate callback");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 15002;
            msg.arg1 = refId;
            msg.obj = deadCallback;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        /**
         * Counts clients in the map; the base list may still hold registrations being torn down.
         */
        public final int size() {
            return callbacks.size();
        }
    }

    //**********************************************************

    final class StationListingCallbackList extends RemoteCallbackList {

        /**
         * Station listing callbacks keyed by refId, filled by registerExtvMetadataController and
         * read by subscribeStationListingChangedEvent.
         */
        private final HashMap<Integer, IStationListingChangedCallback>
            callbacks = new HashMap<Integer, IStationListingChangedCallback>();

        public final void setCallback(int refId, IStationListingChangedCallback callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    IStationListingChangedCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    IStationListingChangedCallback oldCallback = callbacks.remove(refId);
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        public final IStationListingChangedCallback getCallback(int refId) {
            return callbacks.get(refId);
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        /**
         * On client death, it removes the entry and posts code 13002 with the refId and dead
         * callback, matching the explicit unsubscribe code.
         */
        @Override
        public final void onCallbackDied(IInterface iface, Object data) {
            IStationListingChangedCallback deadCallback = (IStationListingChangedCallback) iface;
            Integer refId = (Integer) data;
            Log.v(LOGTAG, "UnSubscribing Station listing events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }

            //Removing the call back if dead
            Log.d(LOGTAG, "Calling unsubscribe for Station Listing callback");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 13002;
            msg.arg1 = refId;
            msg.obj = deadCallback;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public final int size() {
            return callbacks.size();
        }
    }

    //**********************************************************


    final class IfeServiceEventCallbackList extends RemoteCallbackList {

        /**
         * IFE service event callbacks keyed by refId. Their death hook posts nothing, so only the
         * map is kept in step.
         */
        private final HashMap<Integer, IIfeServiceEventCallback>
            callbacks = new HashMap<Integer, IIfeServiceEventCallback>();

        public final void setCallback(int refId, IIfeServiceEventCallback callback) {
            Log.v(LOGTAG, "setCallback()");
            synchronized(callbacks) {
                if (callback != null) {
                    // register returns false when the list was already killed or the client's
                    // binder is already dead. The result is only logged, and the map entry is
                    // written either way.
                    boolean valid = register(callback, Integer.valueOf(refId));
                    Log.v(LOGTAG, "registration successful?  " + valid);
                    IIfeServiceEventCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    IIfeServiceEventCallback oldCallback = callbacks.remove(Integer.valueOf(refId));
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        /**
         * Drops only the map entry for the dead client; no handler is told.
         */
        @Override
        public final void onCallbackDied(IInterface callback, Object cookie) {
            Integer refId = (Integer) cookie;
            Log.v(LOGTAG, "UnSubscribing Ife service events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }
        }

    }

    //**********************************************************

    final class PacInternalEventCallbackList extends RemoteCallbackList {

        /**
         * PacInternal callbacks keyed by refId. Like the IFE service event list, its death hook
         * only updates the map.
         */
        private final HashMap<Integer, IPacInternalEventCallback>
            callbacks = new HashMap<Integer, IPacInternalEventCallback>();

        public final void setCallback(int refId, IPacInternalEventCallback callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    IPacInternalEventCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    IPacInternalEventCallback oldCallback = callbacks.remove(Integer.valueOf(refId));
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        /**
         * The cookie is the refId stored at register time; removing it keeps the map in line with
         * the base list's registrations.
         */
        @Override
        public final void onCallbackDied(IInterface callback, Object cookie) {
            Integer refId = (Integer) cookie;
            Log.v(LOGTAG, "UnSubscribing System service events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }
        }

    }

    //**********************************************************

    final class ComponentActivationCallbackList extends RemoteCallbackList {

        /**
         * Component activation callbacks keyed by refId. setCallback logs each call with its
         * refId.
         */
        private final HashMap<Integer, IComponentActivationCallback>
            callbacks = new HashMap<Integer, IComponentActivationCallback>();

        public final void setCallback(int refId, IComponentActivationCallback callback) {
            Log.v(LOGTAG, "setCallback(): " + refId);
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    IComponentActivationCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    IComponentActivationCallback oldCallback = callbacks.remove(refId);
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        public final IComponentActivationCallback getCallback(int refId) {
            return callbacks.get(refId);
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        /**
         * On client death, it removes the entry and posts code 10002 with the refId and dead
         * callback, matching unsubscribeComponentActivationEvent.
         */
        @Override
        public final void onCallbackDied(IInterface iface, Object data) {
            IComponentActivationCallback deadCallback = (IComponentActivationCallback) iface;
            // The cookie is held as Number, but the object is still the Integer given at register
            // time, so the map removal finds the key by equals, and intValue gives the refId for
            // arg1.
            Number refId = (Integer) data;
            Log.v(LOGTAG, "UnSubscribing Component activation events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }

            //Removing the call back if dead
            Log.d(LOGTAG, "Calling unsubscribe for Component activation callback");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 10002;
            msg.arg1 = refId.intValue();
            msg.obj = deadCallback;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

        public final int size() {
            return callbacks.size();
        }
    }


    //**********************************************************


    final class InventoryAdjstCallbackList extends RemoteCallbackList {

        /**
         * Inventory adjustment callbacks keyed by refId, filled by registerCrewCatalogController.
         */
        private final HashMap<Integer, IInventoryAdjstEventCallback>
            callbacks = new HashMap<Integer, IInventoryAdjstEventCallback>();

        public final void setCallback(int refId, IInventoryAdjstEventCallback callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    IInventoryAdjstEventCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    IInventoryAdjstEventCallback oldCallback = callbacks.remove(refId);
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        public final IInventoryAdjstEventCallback getCallback(int refId) {
            return callbacks.get(refId);
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        /**
         * On client death, it removes the entry and posts code 9002 with the refId and dead
         * callback, the same code unsubscribeInventoryAdjstEvent sends.
         */
        @Override
        public final void onCallbackDied(IInterface iface, Object data) {
            IInventoryAdjstEventCallback deadCallback = (IInventoryAdjstEventCallback) iface;
            Number refId = (Integer) data;
            Log.v(LOGTAG, "UnSubscribing Inventory adjustment events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }

            //Removing the call back if dead
            Log.d(LOGTAG, "Calling unsubscribe for Inventory adjustment callback");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();

            msg.what = 9002;
            msg.arg1 = refId.intValue();
            msg.obj = deadCallback;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }

    }

    //**********************************************************


    final class ServiceDiscoveryCallbackList extends RemoteCallbackList {

        /**
         * Service discovery callbacks keyed by refId, filled by
         * registerServiceDiscoveryController.
         */
        private final HashMap<Integer, IServiceDiscoveryEventCallback>
            callbacks = new HashMap<Integer, IServiceDiscoveryEventCallback>();

        public final void setCallback(int refId, IServiceDiscoveryEventCallback callback) {
            synchronized(callbacks) {
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                    IServiceDiscoveryEventCallback oldCallback = callbacks.put(Integer.valueOf(refId), callback);
                    if (oldCallback != null && oldCallback != callback) {
                        unregister(oldCallback);
                    }
                } else {
                    IServiceDiscoveryEventCallback oldCallback = callbacks.remove(refId);
                    if (oldCallback != null) {
                        unregister(oldCallback);
                    }
                }
            }
        }

        public final IServiceDiscoveryEventCallback getCallback(int refId) {
            return callbacks.get(refId);
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        /**
         * On client death, it removes the entry and posts code 11002 with the refId and dead
         * callback, matching unsubscribeServiceDiscoveryEvent.
         */
        @Override
        public final void onCallbackDied(IInterface iface, Object data) {
            IServiceDiscoveryEventCallback deadCallback = (IServiceDiscoveryEventCallback) iface;
            Number refId = (Integer) data;
            Log.v(LOGTAG, "UnSubscribing Service Discovery events as callback died: " + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }

            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 11002;
            msg.arg1 = refId.intValue();
            msg.obj = deadCallback;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }
    }


    //**********************************************************


    final class SurveyCallbackList extends RemoteCallbackList {

        /**
         * Survey callbacks keyed by refId. Nothing in this class fills the list directly; it is
         * reached through getSurveyEventCallbackList.
         */
        private final HashMap<Integer, ISurveyEventCallback>
            callbacks = new HashMap<Integer, ISurveyEventCallback>();

        public final int size() {
            return callbacks.size();
        }

        /**
         * As KeyedCallbackList.setCallback: a null callback removes the entry for refId.
         */
        public final void setCallback(int refId, ISurveyEventCallback callback) {
            // Differs in order from the other lists: the map is updated first, the new callback is
            // registered next, and the old one is unregistered last. For example, with 4 mapped to
            // A, setCallback(4, B) maps 4 to B, registers B, then unregisters A, while
            // setCallback(4, null) removes A and unregisters it.
            synchronized(callbacks) {
                ISurveyEventCallback oldCallback = callback != null
                        ? callbacks.put(Integer.valueOf(refId), callback)
                        : callbacks.remove(Integer.valueOf(refId));
                if (callback != null) {
                    register(callback, Integer.valueOf(refId));
                }
                if (oldCallback != null && oldCallback != callback) {
                    unregister(oldCallback);
                }
            }
        }

        @Override
        public final void kill() {
            synchronized(callbacks) {
                callbacks.clear();
                super.kill();
            }
        }

        /**
         * On client death, it removes the entry and posts code 18002 with the refId and dead
         * callback to the system event handler.
         */
        @Override
        public final void onCallbackDied(IInterface iface, Object data) {
            ISurveyEventCallback deadCallback = (ISurveyEventCallback) iface;
            Number refId = (Integer) data;
            Log.v(LOGTAG, "UnSubscribing Survey events as callback died" + refId);
            synchronized(callbacks) {
                callbacks.remove(refId);
            }

            //Removing the call back if dead
            Log.d(LOGTAG, "Calling unsubscribe for Survey callback");
            Log.v(LOGTAG, "Thread count: " + Thread.activeCount());

            // Prepare the message and send to handler
            Message msg = new Message();
            msg.what = 18002;
            msg.arg1 = refId.intValue();
            msg.obj = deadCallback;
            if (systemEventHandler != null) {
                systemEventHandler.sendMessage(msg);
            }
        }
    }
}
