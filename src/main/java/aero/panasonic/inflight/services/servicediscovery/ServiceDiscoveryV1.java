package aero.panasonic.inflight.services.servicediscovery;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ServiceDiscoveryV1 class defines the behaviors and methods that allow
 * application retrieve the service metadata and also listen to service change
 * events.
 */

public class ServiceDiscoveryV1 {

    private final static String TAG = ServiceDiscoveryV1.class.getSimpleName();

    private ServiceDiscoveryCore discoveryCore;

    public static final String SDK_VERSION = "03.74.00.1";

    private ServiceDiscoveryV1(Context context, ServiceDiscoveryListReadyListener listener) {
        Log.v(TAG, "create ServiceDiscoveryV1");
        discoveryCore = new ServiceDiscoveryCore(context, listener);
    }

    public interface ServiceDiscoveryListReadyListener {
        void onServiceDiscovered();

        void onServiceDiscoveryError();
    }

    public interface ServiceStateChangedListener {
        void onServiceStateChanged(ServiceInfo serviceInfo);
    }

    public interface ServiceDiscoveryListChangedListener {
        void onServiceDiscoveryListChanged(List<ServiceInfo> serviceInfo);
    }

    public interface ServerStatusChangedListener {
        void onServerStatusChangedListener(boolean isServerAvailable);
    }

    public interface ServerStatusCallback {
        void isServerAvailable(boolean isAirServerAvailable);
    }

    /**
     * Each ServiceInfo object holds a service's name, state and capabilities.
     */
    public static class ServiceInfo {
        private String serviceName;
        private ServiceState serviceState;
        private ArrayList capabilities = new ArrayList();

        public ServiceInfo() {
        }

        public ServiceInfo(JSONObject infoObj) {

            try {
                if (infoObj.has("name") && !infoObj.isNull("name") && !infoObj.getString("name").equals("")) {
                    this.serviceName = infoObj.getString("name");
                } else {
                    this.serviceName = "data_error";
                }

                if (infoObj.has("state") && !infoObj.isNull("state") && !infoObj.getString("state").equals("")) {
                    String stateObject = infoObj.getString("state");
                    if (stateObject.equalsIgnoreCase("UNKNOWN")) {
                        this.serviceState = ServiceState.UNKNOWN;
                    } else if (stateObject.equalsIgnoreCase("ENABLED")) {
                        this.serviceState = ServiceState.ENABLED;
                    } else if (stateObject.equalsIgnoreCase("DISABLED")) {
                        this.serviceState = ServiceState.DISABLED;
                    } else if (stateObject.equalsIgnoreCase("NOT_AVAILABLE")) {
                        this.serviceState = ServiceState.NOT_AVAILABLE;
                    } else {
                        this.serviceState = null;
                    }
                }

                if (infoObj.has("capability") && !infoObj.isNull("capability")) {
                    if (infoObj.getJSONArray("capability").length() > 0) {

                        JSONArray array = infoObj.getJSONArray("capability");
                        for (int z = 0; z < array.length(); z++) {
                            String ability = array.getString(z);

                                if (ability.equalsIgnoreCase("fromped")) {
                                    capabilities.add(ServiceCapability.WIFI_PAIRING_PED_INITIATED);

                                } else if (ability.equalsIgnoreCase("fromseat")) {

                                    capabilities.add(ServiceCapability.WIFI_PAIRING_SEAT_INITIATED);
                                }

                        }
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "ServiceInfo() error: " + e.toString());
            }


        }

        @Override
        public String toString() {
            return "ServiceInfo{" +
                    "serviceName=" + serviceName +
                    " , serviceState=" + serviceState +
                    "}";
        }

        @Override
        public boolean equals(Object d) {
            if (d instanceof ServiceInfo) {
                ServiceInfo other = (ServiceInfo) d;
                return this.serviceName.equals(other.serviceName);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return serviceName.hashCode();
        }

        /**
         * Get service ID for given service. This is defined in ServiceNameV1
         *
         * @return Service ID value
         */
        public String getServiceName() {
            return serviceName;
        }

        /**
         * Set service ID for given service. This is defined in ServiceNameV1.
         *
         * @param serviceName Service ID value
         */
        protected void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        /**
         * Get service state for given service. This is defined in ServiceState
         *
         * @return serviceState Service State value
         */
        public ServiceState getServiceState() {
            return serviceState;
        }

        /**
         * A list of ServiceCapability enums for the current ServiceInfo.
         *
         * @return List of ServiceCapability enums.
         */
        public List<ServiceCapability> getServiceCapability() {
            return capabilities;
        }

        /**
         * Set service state for given service. This is defined in ServiceState.
         *
         * @param serviceState Service State value
         */
        protected void setServiceState(ServiceState serviceState) {
            this.serviceState = serviceState;
        }
    }

    /**
     * The current list of available services.
     *
     * @return The list of ServiceInfo objects that have details about the services's status.
     */
    public List<ServiceInfo> getAvailableServices() {
        return discoveryCore.getAvailableServices();
    }

    /**
     * Get service state for the currently selected service
     * @param aServiceName Name of the requested service.
     * @return Current ServiceState for this service.
     * @throws ServiceDiscoveryInvalidServiceNameException Throws if the service name is invalid
     */
    public ServiceState getServiceState(String aServiceName) throws ServiceDiscoveryInvalidServiceNameException {
        return discoveryCore.getServiceState(aServiceName);
    }

    /**
    * Check to see if the ServiceDiscoveryV1 server is reachable.
    * @return boolean
    */
    public boolean isServerAvailable() {
        return discoveryCore.isServerAvailable();
    }

    /**
     * Set one listener for service state changes.
     * @param listener Listener to be called when service state changes.
     */
    public void setServiceStateChangedListener(ServiceStateChangedListener listener) {
        discoveryCore.setServiceStateChangedListener(listener);
    }

    /**
     * Set one listener for server status changes.
     *
     * @param listener Listener object to receive server status changes.
     */
    public void setServerStatusChangedListener(ServerStatusChangedListener listener) {
        discoveryCore.setServerStatusChangedListener(listener);
    }

    /**
     * Set listener for updates to the list of available service states when the list changes.
     *
     * @param listener Listener object to receive service list changes.
     */
    public void setServiceDiscoveryListChangedListener(ServiceDiscoveryListChangedListener listener) {
        discoveryCore.setServiceDiscoveryListChangedListener(listener);
    }

    public enum ServiceState {
        UNKNOWN, ENABLED, DISABLED, NOT_AVAILABLE
    }

    public enum ServiceCapability {
        UNKNOWN, WIFI_PAIRING_PED_INITIATED, WIFI_PAIRING_SEAT_INITIATED
    }

    private static ServiceDiscoveryV1 instance = null;

    public static void initService(final Context context, final IInFlightCallback inFlightCallback, InFlight inFlight) {
        final String serviceName = InFlightServices.SERVICE_DISCOVERY_V1_SERVICE.getServiceName();


        if (inFlight == null) {
            inFlight = new InFlight();
        }

        if (inFlight.checkCompatibility(context, serviceName // serviceName
                , SDK_VERSION, inFlightCallback)) {
            instance = new ServiceDiscoveryV1(context.getApplicationContext(), new ServiceDiscoveryV1.ServiceDiscoveryListReadyListener() {
                @Override
                public void onServiceDiscovered() {
                    if (inFlightCallback != null) {
                        inFlightCallback.onInitServiceComplete(instance, serviceName);
                    }

                    instance = null;
                }

                @Override
                public void onServiceDiscoveryError() {
                    if (inFlightCallback != null) {
                        inFlightCallback.onInitServiceFailed(serviceName, InFlight.Error.ERROR_SERVICE_UNAVAILABLE);
                    }

                    instance = null;
                }
            });
        }
    }

    public static void getServerStatus(ServerStatusCallback callback) {
        ServiceDiscoveryCore.getServerStatus(callback);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        Log.v(TAG, "finalize()");

        if (discoveryCore != null) {
            discoveryCore.release();
        }
    }
}
