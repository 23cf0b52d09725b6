/*
 * Runs a bound data service where each client family registers a callback under its client id,
 * sends requests that become queued jobs, and cancels them singly or all at once on unregister.
 * onCreate registers one component for each service type in the shared ComponentRegistry, and
 * onDestroy unregisters the same set. Request ids are made here, returned to the client at once
 * and carried back with the result, so replies are matched by id. Airport requests are split
 * between a local cache and the server and merged again when the reply arrives.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequest;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequestQueue;
import aero.panasonic.inflight.crew.services.crewcart.CrewCartService;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.advertisementlogger.AdLoggerService;
import aero.panasonic.inflight.services.contentdiscovery.ContentDiscoveryService;
import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AirportInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogManagementCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IParentalControlCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPassengerDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IRoutesInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ParentalControlRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PassengerDataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.RoutesInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.optimizedmetadata.MetadataService;
import aero.panasonic.inflight.services.recommendation.RecommendationsService;
import aero.panasonic.inflight.services.surveys.SurveysService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The data service. Its binder hands out the sub-services and runs the requests of each IDataApi
 * family as ServiceJobs on the ServiceComponent registered for their service type; ResponseRunnable
 * posts every result to responseHandler, which hands it to the callback the client registered
 * under its client id.
 */
public class IfeDataService extends Service {

    private static final String TAG = IfeDataService.class.getSimpleName();

    /**
     * One map per client family, keyed by client id; registering the same id again replaces the
     * callback. The maps are static and concurrent because binder threads write them while
     * responseHandler reads them on the main thread.
     */
    private static final Map<Integer, IMetadataCallback> metadataCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, ISystemServiceInfoCallback> systemServiceInfoCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IComponentCallback> componentCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IServiceDiscoveryCallback> serviceDiscoveryCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IPayPerViewCallback> payPerViewCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, ISeatCallback> seatCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IAirportInfoCallback> airportInfoCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IParentalControlCallback> parentalControlCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, ICatalogCallback> catalogCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, ICatalogManagementCallback> catalogManagementCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IAdvertisingCallback> advertisingCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IAnalyticsCallback> analyticsCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IRoutesInfoCallback> routesInfoCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IPassengerDataCallback> passengerDataCallbacks = new ConcurrentHashMap<>();

    /**
     * AirportCache.getCachedResponses of each airport request sent to the server, by request id:
     * the responses the cache held and the codes requested.
     */
    private static final Map<String, String[]> airportLookups = new ConcurrentHashMap<>();

    /**
     * The service types the metadata family's requests run under.
     */
    private static final ServiceType[] METADATA_SERVICE_TYPES = {ServiceType.SERVICE_METADATA,
            ServiceType.SERVICE_FLIGHTDATA, ServiceType.SERVICE_BROADCASTMAP, ServiceType.SERVICE_METADATA_IMAGE_V2};

    /**
     * The service types of the families that run on a plain ServiceComponent of their own.
     */
    private static final ServiceType[] FAMILY_SERVICE_TYPES = {ServiceType.SERVICE_SEATPAIRING,
            ServiceType.SERVICE_AIRPORTINFO, ServiceType.SERVICE_PARENTAL_CONTROL, ServiceType.SERVICE_CATALOG,
            ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT, ServiceType.SERVICE_ADVERTISING, ServiceType.SERVICE_ANALYTICS,
            ServiceType.SERVICE_ROUTES_INFO, ServiceType.SERVICE_PASSENGER_DATA};

    /**
     * Shared by every family and thread, so ids do not repeat within the process until the counter
     * wraps.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger();

    /**
     * arg1 is the client id, obj the request id; the data holds "error" (a DataError id) on
     * failure, the response otherwise.
     */
    public static Handler responseHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so every client callback is made from the main thread, one
        // message at a time, in the order the results were posted.
        @Override
        public void handleMessage(Message msg) {
            // The client id picks the callback from the family's map. A client that has
            // unregistered finds none, and its result is dropped.
            int clientId = msg.arg1;
            String requestId = (String) msg.obj;
            Bundle data = msg.getData();
            try {
                // Each family answers with a pair of codes. Metadata alone tells an error from a
                // success by the "error" key; every other family tells them apart by which code of
                // its pair arrived.
                switch (msg.what) {
                    // Image requests match no group in ResponseRunnable and come with 0.
                    case 0:
                    case 2:
                    case 3:
                    case 12:
                    case 13:
                    case 22:
                    case 23: {
                        IMetadataCallback callback = metadataCallbacks.get(clientId);
                        if (callback != null && data.containsKey("error")) {
                            callback.onMetadataError(requestId, data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onMetadataSuccess(requestId, data);
                        }
                        break;
                    }
                    case 31:
                    case 32: {
                        ISeatCallback callback = seatCallbacks.get(clientId);
                        // The "error" value is read only on the error code, so a success bundle
                        // need not carry one; the same holds for every family below.
                        if (callback != null && msg.what == 32) {
                            callback.onSeatDataError(requestId, data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onSeatDataSuccess(requestId, data);
                        }
                        break;
                    }
                    case 42:
                    case 43: {
                        // The lookup is removed on error too, so the map drops it however the
                        // request ends. Only a success merges the cached and fetched airports.
                        String[] lookup = airportLookups.remove(requestId);
                        if (lookup != null && msg.what == 42) {
                            // For example, with A cached and B requested, data_response becomes
                            // the cached array followed by B.
                            data.putString("data_response", addAirports(lookup, data.getString("data_response")));
                        }
                        IAirportInfoCallback callback = airportInfoCallbacks.get(clientId);
                        if (callback != null && msg.what == 43) {
                            callback.onAirportInfoError(requestId, data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            // The success call passes only the bundle, without the request id.
                            callback.onAirportInfoSuccess(data);
                        }
                        break;
                    }
                    case 52:
                    case 53: {
                        ISystemServiceInfoCallback callback = systemServiceInfoCallbacks.get(clientId);
                        if (callback != null && msg.what == 53) {
                            // Like the service discovery and analytics callbacks, this family's
                            // callbacks take no request id.
                            callback.onSystemServicesInfoRequestError(data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onSystemServicesListSuccess(data);
                        }
                        break;
                    }
                    case 62:
                    case 63: {
                        IParentalControlCallback callback = parentalControlCallbacks.get(clientId);
                        if (callback != null && msg.what == 63) {
                            callback.onParentalControlDataError(requestId, data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onParentalControlDataSuccess(requestId, data);
                        }
                        break;
                    }
                    case 72:
                    case 73: {
                        ICatalogCallback callback = catalogCallbacks.get(clientId);
                        if (callback != null && msg.what == 73) {
                            callback.onCatalogRequestError(requestId, data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onCatalogRequestSuccess(requestId, data);
                        }
                        break;
                    }
                    case 92:
                    case 94: {
                        // The upload queue is told of both outcomes, with true only for 92. It is
                        // told before the client lookup, so it hears even when the client has no
                        // callback registered.
                        FileUploadRequestQueue.getInstance().onFileListPosted(requestId, msg.what == 92);
                        IComponentCallback callback = componentCallbacks.get(clientId);
                        if (callback != null && msg.what == 94) {
                            // The error path passes the whole bundle instead of an error message.
                            callback.onComponentUploadRequestError(requestId, data.getInt("error"), data);
                        } else if (callback != null) {
                            callback.onComponentUploadRequestSuccess(requestId, data);
                        }
                        break;
                    }
                    case 102:
                    case 103: {
                        IServiceDiscoveryCallback callback = serviceDiscoveryCallbacks.get(clientId);
                        if (callback != null && msg.what == 103) {
                            callback.onServiceDiscoveryError(data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onServiceDiscoverySuccess(data);
                        }
                        break;
                    }
                    case 112:
                    case 113: {
                        IAnalyticsCallback callback = analyticsCallbacks.get(clientId);
                        if (callback != null && msg.what == 113) {
                            callback.onAnalyticsError(data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onAnalyticsSuccess(data);
                        }
                        break;
                    }
                    case 132:
                    case 133: {
                        IAdvertisingCallback callback = advertisingCallbacks.get(clientId);
                        if (callback != null && msg.what == 133) {
                            callback.onAdvertisingError(requestId, data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onAdvertisingSuccess(requestId, data);
                        }
                        break;
                    }
                    case 142:
                    case 143: {
                        IPayPerViewCallback callback = payPerViewCallbacks.get(clientId);
                        if (callback != null && msg.what == 143) {
                            callback.onPayPerViewRequestError(requestId, data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onPayPerViewRequestSuccess(requestId, data);
                        }
                        break;
                    }
                    case 152:
                    case 153: {
                        ICatalogManagementCallback callback = catalogManagementCallbacks.get(clientId);
                        if (callback != null && msg.what == 153) {
                            // Catalog management and passenger data errors pass the bundle itself,
                            // not an error id and name.
                            callback.onCatalogManagementRequestError(requestId, data);
                        } else if (callback != null) {
                            callback.onCatalogManagementRequestSuccess(requestId, data);
                        }
                        break;
                    }
                    case 192:
                    case 193: {
                        IRoutesInfoCallback callback = routesInfoCallbacks.get(clientId);
                        if (callback != null && msg.what == 193) {
                            callback.onRoutesInfoRequestError(requestId, data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onRoutesInfoRequestSuccess(requestId, data);
                        }
                        break;
                    }
                    case 212:
                    case 213: {
                        IPassengerDataCallback callback = passengerDataCallbacks.get(clientId);
                        if (callback != null && msg.what == 213) {
                            callback.onPassengerDataError(requestId, data);
                        } else if (callback != null) {
                            callback.onPassengerDataSuccess(requestId, data);
                        }
                        break;
                    }
                    default:
                        Log.w(TAG, "no client family for response " + msg.what + " of " + requestId);
                        break;
                }
            } catch (RemoteException | JSONException e) {
                // A RemoteException from a client is logged and the handler keeps running. A
                // JSONException from merging airports ends the message before the client's
                // callback is called.
                Log.exception(e);
            }
        }
    };

    private static String getErrorMessage(Bundle data) {
        // Sends the DataError constant's name as the message, for example
        // "DATA_ERROR_SERVICE_NOT_FOUND".
        return DataError.getDataErrorById(data.getInt("error")).name();
    }

    /**
     * Adds the airports of the server's reply to the cache and returns them with those the cache
     * held for the request.
     */
    private static String addAirports(String[] lookup, String serverResponse) throws JSONException {
        AirportCache cache = AirportCache.getInstance();
        // lookup[1] holds the codes that were requested. The first element of the parsed reply is
        // taken as the JSON array text of the fetched airports and is cached before it is merged.
        String fetched = AirportCache.parseServerResponse(serverResponse, lookup[1])[0];
        cache.addToCache(fetched);
        // An empty cached part starts a fresh array. The fetched airports are appended after the
        // cached ones, so cached entries come first.
        JSONArray airports = lookup[0].isEmpty() ? new JSONArray() : new JSONArray(lookup[0]);
        JSONArray fetchedAirports = new JSONArray(fetched);
        for (int i = 0; i < fetchedAirports.length(); i++) {
            airports.put(fetchedAirports.get(i));
        }
        return airports.toString();
    }

    /**
     * Lets other classes of the package reach a component client's callback. It returns null when
     * that client never registered or has unregistered.
     */
    static IComponentCallback getComponentCallback(int clientId) {
        return componentCallbacks.get(clientId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentRegistry registry = ComponentRegistry.getInstance();
        // Android calls onCreate before onBind, so every component is in the registry before any
        // client can enqueue a job for its type.
        registry.registerComponent(ServiceType.SERVICE_METADATA, new MetadataRequestQueue(this));
        // Image requests get a HoldingRequestQueue and general metadata a MetadataRequestQueue;
        // every other type gets a plain ServiceComponent.
        registry.registerComponent(ServiceType.SERVICE_METADATA_IMAGE_V2, new HoldingRequestQueue(this));
        registry.registerComponent(ServiceType.SERVICE_FLIGHTDATA, new ServiceComponent(this));
        registry.registerComponent(ServiceType.SERVICE_BROADCASTMAP, new ServiceComponent(this));
        registry.registerComponent(ServiceType.SERVICE_SYSTEMSERVICE, new ServiceComponent(this));
        registry.registerComponent(ServiceType.SERVICE_COMPONENT, new ServiceComponent(this));
        registry.registerComponent(ServiceType.SERVICE_SERVICEDISCOVERY, new ServiceComponent(this));
        registry.registerComponent(ServiceType.SERVICE_PAYMENT_CLIENT, new ServiceComponent(this));
        for (ServiceType type : FAMILY_SERVICE_TYPES) {
            registry.registerComponent(type, new ServiceComponent(this));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "onBind " + intent);
        // Every client gets this one binder, so all families and clients share the maps and queues
        // above.
        return binder;
    }

    @Override
    public void onDestroy() {
        ComponentRegistry registry = ComponentRegistry.getInstance();
        // Unregisters the same set that onCreate registered. The four metadata types cover the
        // metadata, image, flight data and broadcast map components.
        for (ServiceType type : METADATA_SERVICE_TYPES) {
            registry.unregisterComponent(type);
        }
        registry.unregisterComponent(ServiceType.SERVICE_SYSTEMSERVICE);
        registry.unregisterComponent(ServiceType.SERVICE_COMPONENT);
        registry.unregisterComponent(ServiceType.SERVICE_SERVICEDISCOVERY);
        registry.unregisterComponent(ServiceType.SERVICE_PAYMENT_CLIENT);
        for (ServiceType type : FAMILY_SERVICE_TYPES) {
            registry.unregisterComponent(type);
        }
        super.onDestroy();
    }

    private static ServiceType getMetadataServiceType(RequestType type) {
        // The checks run in this order, so a type that is both an image request and a flight data
        // type goes to the image queue. Any type matching none falls back to general metadata.
        if (Utils.isImageRequest(type)) {
            return ServiceType.SERVICE_METADATA_IMAGE_V2;
        } else if (Utils.isFlightDataService(type)) {
            return ServiceType.SERVICE_FLIGHTDATA;
        } else if (Utils.isBroadcastMapService(type)) {
            return ServiceType.SERVICE_BROADCASTMAP;
        }
        return ServiceType.SERVICE_METADATA;
    }

    private static String newRequestId(RequestType type) {
        // For example, the sixth id made since start is the type's name followed by "-5".
        return type.name() + "-" + requestCounter.getAndIncrement();
    }

    private static String sendRequest(int clientId, RequestType type, Parcelable params, ServiceType serviceType) {
        // The common case where the id is new; airport requests make their id first and call the
        // other overload directly.
        return sendRequest(newRequestId(type), clientId, type, params, serviceType);
    }

    /**
     * Queues the request and returns its id. A request whose URL cannot be formed (its path is in
     * the empty decode table) is answered with an error on the client's callback.
     */
    private static String sendRequest(String requestId, int clientId, RequestType type, Parcelable params, ServiceType serviceType) {
        ServiceJob job;
        try {
            // The URL and its query are built from the parameters before the job exists, so a type
            // without a URL fails here and nothing is enqueued.
            String url = ServerRequestGenerator.formReqURL(type, ServerRequestGenerator.formQueryParam(type, params, false), false);
            job = new ServiceJob(clientId, requestId, url, type, ServerRequestGenerator.formPostParam(type, params), serviceType);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "no URL for " + type + ": " + e);
            // A job with no URL is made only to carry the ids. It is handed to ResponseRunnable,
            // which is run inline so that the error reaches the client through responseHandler
            // like any result.
            new ResponseRunnable(new ServiceJob(clientId, requestId, null, type, serviceType),
                    DataError.DATA_ERROR_SERVICE_NOT_FOUND).run();
            // The id is still returned, so the client can match the error that follows.
            return requestId;
        }
        // Enqueued only once the job is fully formed. The returned id is the same whether or not
        // the job has already run.
        RequestAdapter.enqueue(job);
        return requestId;
    }

    private final IDataApi.Stub binder = new IDataApi.Stub() {

        @Override
        public IBinder requestService(String packageName, String serviceName) {
            Log.v(TAG, "requestService " + serviceName + " for " + packageName);
            // valueOf throws IllegalArgumentException for a name that is no constant.
            switch (InFlightServices.valueOf(serviceName)) {
                case INTERNAL:
                    return AdLoggerService.getInstance(getApplicationContext());
                case SURVEYS_SERVICE:
                    return SurveysService.getInstance(getApplicationContext());
                case CONTENT_DISCOVERY:
                    return ContentDiscoveryService.getInstance(getApplicationContext());
                case RECOMMENDATION_V1_SERVICE:
                    return RecommendationsService.getInstance(getApplicationContext());
                case CREW_CART_V1_SERVICE:
                    return CrewCartService.getInstance(getApplicationContext());
                case METADATA_V1_SERVICE:
                    return MetadataService.getInstance(getApplicationContext());
                default:
                    // Known services without a case here come back as a null binder.
                    return null;
            }
        }

        @Override
        public void registerMetadata(IMetadataCallback callback, int clientId) {
            // Results for a client with no registered callback are dropped, so registering must
            // come before the first send.
            metadataCallbacks.put(clientId, callback);
        }

        @Override
        public String sendMetadataRequest(MetadataRequestParcelable request, int clientId) {
            RequestType type = request.getRequestType();
            // The request type, not the caller, picks which metadata queue runs the job.
            return sendRequest(clientId, type, request.getMetadataFilterParcelable(), getMetadataServiceType(type));
        }

        @Override
        public void cancelMetadataRequest(int clientId, String requestId) {
            // The request id does not record its queue, so the cancel is tried on all four
            // metadata types; clientId is not used.
            for (ServiceType type : METADATA_SERVICE_TYPES) {
                RequestAdapter.cancelRequest(type, requestId);
            }
        }

        @Override
        public void unregisterMetadata(int clientId) {
            // The callback is removed first, so results still in flight for this client are
            // dropped. Then every job of the client on the metadata types is cancelled.
            metadataCallbacks.remove(clientId);
            for (ServiceType type : METADATA_SERVICE_TYPES) {
                RequestAdapter.cancelByRemoteRef(clientId, type);
            }
        }

        @Override
        public void registerSystemServiceInfo(ISystemServiceInfoCallback callback, int clientId) {
            systemServiceInfoCallbacks.put(clientId, callback);
        }

        @Override
        public String sendSystemServiceInfoRequest(MetadataRequestParcelable request, int clientId) {
            return sendRequest(clientId, request.getRequestType(), request.getMetadataFilterParcelable(),
                    ServiceType.SERVICE_SYSTEMSERVICE);
        }

        @Override
        public void cancelSystemServiceInfoRequest(int clientId, String requestId) {
            RequestAdapter.cancelRequest(ServiceType.SERVICE_SYSTEMSERVICE, requestId);
        }

        @Override
        public void unregisterSystemServiceInfo(int clientId) {
            systemServiceInfoCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_SYSTEMSERVICE);
        }

        @Override
        public void registerComponent(IComponentCallback callback, int clientId) {
            componentCallbacks.put(clientId, callback);
        }

        @Override
        public String sendComponentRequest(ComponentRequestParcelable request, int clientId) {
            // The upload request is filed under the id the job got, which is how responses 92 and
            // 94 reach it through onFileListPosted.
            String requestId = sendRequest(clientId, request.getRequestType(), request.getComponentFilterParcelable(),
                    ServiceType.SERVICE_COMPONENT);
            // The constructor copies the file uploads into a concurrent queue held by this upload
            // request.
            FileUploadRequestQueue.getInstance().addFileUploadRequest(new FileUploadRequest(requestId, request.getRequestSizeInBytes(),
                    new ConcurrentLinkedQueue<FileUpload>(request.getComponentFilterParcelable().getFileUploads()), clientId));
            return requestId;
        }

        @Override
        public void cancelComponentRequest(int clientId, String requestId) {
            RequestAdapter.cancelRequest(ServiceType.SERVICE_COMPONENT, requestId);
        }

        @Override
        public void unregisterComponent(int clientId) {
            componentCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_COMPONENT);
        }

        @Override
        public void registerServiceDiscovery(IServiceDiscoveryCallback callback, int clientId) {
            serviceDiscoveryCallbacks.put(clientId, callback);
        }

        @Override
        public String sendServiceDiscoveryRequest(MetadataRequestParcelable request, int clientId) {
            return sendRequest(clientId, request.getRequestType(), request.getMetadataFilterParcelable(),
                    ServiceType.SERVICE_SERVICEDISCOVERY);
        }

        @Override
        public void cancelServiceDiscoveryRequest(int clientId, String requestId) {
            RequestAdapter.cancelRequest(ServiceType.SERVICE_SERVICEDISCOVERY, requestId);
        }

        @Override
        public void unregisterServiceDiscovery(int clientId) {
            serviceDiscoveryCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_SERVICEDISCOVERY);
        }

        @Override
        public void registerPayPerView(IPayPerViewCallback callback, int clientId) {
            payPerViewCallbacks.put(clientId, callback);
        }

        @Override
        public String sendPayPerViewRequest(PayPerViewRequestParcelable request, int clientId) {
            // Pay-per-view, seat pairing and several other families pass their whole request as
            // the parameters. Metadata-style families pass only their filter.
            return sendRequest(clientId, request.getRequestType(), request, ServiceType.SERVICE_PAYMENT_CLIENT);
        }

        @Override
        public void cancelPayPerViewRequest(int clientId, String requestId) {
            RequestAdapter.cancelRequest(ServiceType.SERVICE_PAYMENT_CLIENT, requestId);
        }

        @Override
        public void unregisterPayPerView(int clientId) {
            payPerViewCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_PAYMENT_CLIENT);
        }

        @Override
        public void registerSeatPairing(ISeatCallback callback, int clientId) {
            seatCallbacks.put(clientId, callback);
        }

        @Override
        public String sendSeatPairingRequest(SeatPairingRequestParcelable request, int clientId) {
            return sendRequest(clientId, request.getRequestType(), request, ServiceType.SERVICE_SEATPAIRING);
        }

        @Override
        public void unregisterSeatPairing(int clientId) {
            seatCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_SEATPAIRING);
        }

        @Override
        public void registerAirportInfo(IAirportInfoCallback callback, int clientId) {
            airportInfoCallbacks.put(clientId, callback);
        }

        /**
         * Codes the airport cache holds are answered from it; the others are requested.
         */
        @Override
        public String sendAirportInfoRequest(AirportInfoRequestParcelable request, int clientId) {
            RequestType type = request.getRequestType();
            // The id is made up front because both paths, cache hit and server request, must
            // return it.
            String requestId = newRequestId(type);
            // Splits the codes: the cache's answers come back in lookup[0], and the codes still to
            // fetch in lookup[1].
            String[] lookup = AirportCache.getCachedResponses(request.getIcaoCode());
            // With nothing left to fetch, the reply is built from the cache alone and posted at
            // once. It makes no server request and no airportLookups entry.
            if (lookup[1].isEmpty()) {
                new ResponseRunnable(new ServiceJob(clientId, requestId, null, type, ServiceType.SERVICE_AIRPORTINFO), lookup[0]).run();
                return requestId;
            }
            // Stored before the send, so the response handler finds it even for a reply that comes
            // back quickly.
            airportLookups.put(requestId, lookup);
            // The server is asked only for the uncached codes; the handler merges the cached ones
            // back in.
            return sendRequest(requestId, clientId, type, new AirportInfoRequestParcelable(type, lookup[1]),
                    ServiceType.SERVICE_AIRPORTINFO);
        }

        @Override
        public void unregisterAirportInfo(int clientId) {
            airportInfoCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_AIRPORTINFO);
        }

        @Override
        public void registerParentalControl(IParentalControlCallback callback, int clientId) {
            parentalControlCallbacks.put(clientId, callback);
        }

        @Override
        public String sendParentalControlRequest(ParentalControlRequestParcelable request, int clientId) {
            return sendRequest(clientId, request.getRequestType(), request, ServiceType.SERVICE_PARENTAL_CONTROL);
        }

        @Override
        public void unregisterParentalControl(int clientId) {
            parentalControlCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_PARENTAL_CONTROL);
        }

        @Override
        public void registerCatalog(ICatalogCallback callback, int clientId) {
            catalogCallbacks.put(clientId, callback);
        }

        @Override
        public String sendCatalogRequest(CatalogRequestParcelable request, int clientId) {
            return sendRequest(clientId, request.getRequestType(), request.getShoppingFilterParcelable(), ServiceType.SERVICE_CATALOG);
        }

        @Override
        public void unregisterCatalog(int clientId) {
            catalogCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_CATALOG);
        }

        @Override
        public void registerCatalogManagement(ICatalogManagementCallback callback, int clientId) {
            catalogManagementCallbacks.put(clientId, callback);
        }

        @Override
        public String sendCatalogManagementRequest(CatalogManagementRequestParcelable request, int clientId) {
            return sendRequest(clientId, request.getRequestType(), request, ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT);
        }

        @Override
        public void unregisterCatalogManagement(int clientId) {
            catalogManagementCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_CREW_CATALOG_MANAGEMENT);
        }

        @Override
        public void registerAdvertising(IAdvertisingCallback callback, int clientId) {
            advertisingCallbacks.put(clientId, callback);
        }

        @Override
        public String sendAdvertisingRequest(AdvertisingRequestParcelable request, int clientId) {
            return sendRequest(clientId, request.getRequestType(), request, ServiceType.SERVICE_ADVERTISING);
        }

        @Override
        public void unregisterAdvertising(int clientId) {
            advertisingCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_ADVERTISING);
        }

        @Override
        public void registerAnalytics(IAnalyticsCallback callback, int clientId) {
            analyticsCallbacks.put(clientId, callback);
        }

        @Override
        public String sendAnalyticsRequest(AnalyticsRequestParcelable request, int clientId) {
            // Analytics results reach the client without a request id, so several analytics
            // requests at once cannot be told apart by id.
            return sendRequest(clientId, request.getRequestType(), request.getAnalyticsFilterParcelable(), ServiceType.SERVICE_ANALYTICS);
        }

        @Override
        public void unregisterAnalytics(int clientId) {
            analyticsCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_ANALYTICS);
        }

        @Override
        public void registerRoutesInfo(IRoutesInfoCallback callback, int clientId) {
            routesInfoCallbacks.put(clientId, callback);
        }

        @Override
        public String sendRoutesInfoRequest(RoutesInfoRequestParcelable request, int clientId) {
            return sendRequest(clientId, request.getRequestType(), request.getRoutesFilterParcelable(), ServiceType.SERVICE_ROUTES_INFO);
        }

        @Override
        public void unregisterRoutesInfo(int clientId) {
            routesInfoCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_ROUTES_INFO);
        }

        @Override
        public void registerPassengerData(IPassengerDataCallback callback, int clientId) {
            passengerDataCallbacks.put(clientId, callback);
        }

        @Override
        public String sendPassengerDataRequest(PassengerDataRequestParcelable request, int clientId) {
            return sendRequest(clientId, request.getRequestType(), request, ServiceType.SERVICE_PASSENGER_DATA);
        }

        @Override
        public void unregisterPassengerData(int clientId) {
            // Like the other unregister calls, this drops the callback before cancelling, so a
            // late result finds no callback.
            passengerDataCallbacks.remove(clientId);
            RequestAdapter.cancelByRemoteRef(clientId, ServiceType.SERVICE_PASSENGER_DATA);
        }
    };
}
