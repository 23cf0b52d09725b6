package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequest;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadRequestQueue;
import aero.panasonic.inflight.crew.services.crewcart.CrewCartService;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.advertisementlogger.AdLoggerService;
import aero.panasonic.inflight.services.contentdiscovery.ContentDiscoveryService;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IServiceDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISystemServiceInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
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

    private static final Map<Integer, IMetadataCallback> metadataCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, ISystemServiceInfoCallback> systemServiceInfoCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IComponentCallback> componentCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IServiceDiscoveryCallback> serviceDiscoveryCallbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, IPayPerViewCallback> payPerViewCallbacks = new ConcurrentHashMap<>();

    /**
     * The service types the metadata family's requests run under.
     */
    private static final ServiceType[] METADATA_SERVICE_TYPES = {ServiceType.SERVICE_METADATA,
            ServiceType.SERVICE_FLIGHTDATA, ServiceType.SERVICE_BROADCASTMAP, ServiceType.SERVICE_METADATA_IMAGE_V2};

    private static final AtomicInteger requestCounter = new AtomicInteger();

    /**
     * arg1 is the client id, obj the request id; the data holds "error" (a DataError id) on
     * failure, the response otherwise.
     */
    public static Handler responseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int clientId = msg.arg1;
            String requestId = (String) msg.obj;
            Bundle data = msg.getData();
            try {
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
                    case 52:
                    case 53: {
                        ISystemServiceInfoCallback callback = systemServiceInfoCallbacks.get(clientId);
                        if (callback != null && msg.what == 53) {
                            callback.onSystemServicesInfoRequestError(data.getInt("error"), getErrorMessage(data));
                        } else if (callback != null) {
                            callback.onSystemServicesListSuccess(data);
                        }
                        break;
                    }
                    case 92:
                    case 94: {
                        FileUploadRequestQueue.getInstance().onFileListPosted(requestId, msg.what == 92);
                        IComponentCallback callback = componentCallbacks.get(clientId);
                        if (callback != null && msg.what == 94) {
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
                    default:
                        Log.w(TAG, "no client family for response " + msg.what + " of " + requestId);
                        break;
                }
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
    };

    private static String getErrorMessage(Bundle data) {
        return DataError.getDataErrorById(data.getInt("error")).name();
    }

    static IComponentCallback getComponentCallback(int clientId) {
        return componentCallbacks.get(clientId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentRegistry registry = ComponentRegistry.getInstance();
        registry.registerComponent2(ServiceType.SERVICE_METADATA, new MetadataRequestQueue(this));
        registry.registerComponent2(ServiceType.SERVICE_METADATA_IMAGE_V2, new HoldingRequestQueue(this));
        registry.registerComponent2(ServiceType.SERVICE_FLIGHTDATA, new ServiceComponent(this));
        registry.registerComponent2(ServiceType.SERVICE_BROADCASTMAP, new ServiceComponent(this));
        registry.registerComponent2(ServiceType.SERVICE_SYSTEMSERVICE, new ServiceComponent(this));
        registry.registerComponent2(ServiceType.SERVICE_COMPONENT, new ServiceComponent(this));
        registry.registerComponent2(ServiceType.SERVICE_SERVICEDISCOVERY, new ServiceComponent(this));
        registry.registerComponent2(ServiceType.SERVICE_PAYMENT_CLIENT, new ServiceComponent(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.v(TAG, "onBind " + intent);
        return binder;
    }

    @Override
    public void onDestroy() {
        ComponentRegistry registry = ComponentRegistry.getInstance();
        for (ServiceType type : METADATA_SERVICE_TYPES) {
            registry.unregisterComponent(type);
        }
        registry.unregisterComponent(ServiceType.SERVICE_SYSTEMSERVICE);
        registry.unregisterComponent(ServiceType.SERVICE_COMPONENT);
        registry.unregisterComponent(ServiceType.SERVICE_SERVICEDISCOVERY);
        registry.unregisterComponent(ServiceType.SERVICE_PAYMENT_CLIENT);
        super.onDestroy();
    }

    private static ServiceType getMetadataServiceType(RequestType type) {
        if (Utils.isImageRequest(type)) {
            return ServiceType.SERVICE_METADATA_IMAGE_V2;
        } else if (Utils.isFlightDataService(type)) {
            return ServiceType.SERVICE_FLIGHTDATA;
        } else if (Utils.isBroadcastMapService(type)) {
            return ServiceType.SERVICE_BROADCASTMAP;
        }
        return ServiceType.SERVICE_METADATA;
    }

    /**
     * Queues the request and returns its id. A request whose URL cannot be formed (its path is in
     * the empty decode table) is answered with an error on the client's callback.
     */
    private static String sendRequest(int clientId, RequestType type, Parcelable params, ServiceType serviceType) {
        String requestId = type.name() + "-" + requestCounter.getAndIncrement();
        ServiceJob job;
        try {
            String url = ServerRequestGenerator.formReqURL(type, ServerRequestGenerator.formQueryParam(type, params, false), false);
            job = new ServiceJob(clientId, requestId, url, type, ServerRequestGenerator.formPostParam(type, params), serviceType);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "no URL for " + type + ": " + e);
            new ResponseRunnable(new ServiceJob(clientId, requestId, null, type, serviceType),
                    DataError.DATA_ERROR_SERVICE_NOT_FOUND).run();
            return requestId;
        }
        RequestAdapter.enqueue(job);
        return requestId;
    }

    private final IDataApi.Stub binder = new IDataApi.Stub() {

        @Override
        public IBinder requestService(String packageName, String serviceName) {
            Log.v(TAG, "requestService " + serviceName + " for " + packageName);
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
                    return null;
            }
        }

        @Override
        public void registerMetadata(IMetadataCallback callback, int clientId) {
            metadataCallbacks.put(clientId, callback);
        }

        @Override
        public String sendMetadataRequest(MetadataRequestParcelable request, int clientId) {
            RequestType type = request.getRequestType();
            return sendRequest(clientId, type, request.getMetadataFilterParcelable(), getMetadataServiceType(type));
        }

        @Override
        public void cancelMetadataRequest(int clientId, String requestId) {
            for (ServiceType type : METADATA_SERVICE_TYPES) {
                RequestAdapter.cancelRequest(type, requestId);
            }
        }

        @Override
        public void unregisterMetadata(int clientId) {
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
            String requestId = sendRequest(clientId, request.getRequestType(), request.getComponentFilterParcelable(),
                    ServiceType.SERVICE_COMPONENT);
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
    };
}
