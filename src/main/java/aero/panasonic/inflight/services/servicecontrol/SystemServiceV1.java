package aero.panasonic.inflight.services.servicecontrol;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The api for SystemServiceV1
 */
public class SystemServiceV1 {
    static final String TAG = SystemServiceV1.class.getSimpleName();

    /**
     * The current build version for this service wrapper.
     */
    public static final String SDK_VERSION = "03.74.00.1";

    /**
     * Holds the instance only until initialization completes or fails; the listener hands it to
     * the callback once and then clears it to null.
     */
    static SystemServiceV1 instance = null;

    /**
     * Initiates the connection to the service (asynchronous).
     * <p>
     * If the compatibility check fails, nothing is created. Otherwise onInitServiceComplete is called
     * on the callback once both the available services list and the seat services list are ready,
     * or onInitServiceFailed with Error.ERROR_SERVICE_UNAVAILABLE if the list cannot be retrieved.
     *
     * @param context  the Activity or Application context
     * @param callback the callback which is set to receive service state change notifications
     * @param inFlight the InFlight instance used for the compatibility check, or null for a new one
     */
    public static void initService(Context context,
        IInFlightCallback callback, InFlight inFlight) {
        // Compatibility is checked before any controller is created, so a failed check leaves
        // instance unchanged and calls back nothing from here.
        String serviceCode = InFlightServices.SYSTEM_SERVICE_INFO_V1_SERVICE.getServiceName();
        if(inFlight == null)
            inFlight = new InFlight();
        if(!inFlight.checkCompatibility(context, serviceCode, SDK_VERSION, callback))
            return;
        instance = new SystemServiceV1(context.getApplicationContext(),
                new AvailableServicesListReadyListener() {
                    private IInFlightCallback callback = null;
                    private String serviceName = null;
                    private boolean availableListReady = false;
                    private boolean seatListReady = false;

                    // Anonymous classes cannot declare constructors, so init() seeds the fields
                    // and returns this for passing straight into the constructor.
                    private AvailableServicesListReadyListener init(IInFlightCallback cb,
                        String name) {
                        callback = cb;
                        serviceName = name;
                        availableListReady = false;
                        seatListReady = false;
                        return this;
                    }

                    public final void onAvailableServicesListReady() {
                        Log.v(TAG, "onAvailableServicesListReady() received, isSeatServicesListReady: "
                            + seatListReady);
                        // The two ready events may arrive in either order; the lock makes the
                        // set-flag-then-check-other-flag step atomic so completion is reported
                        // once both lists are ready.
                        synchronized (this) {
                            availableListReady = true;
                            if (seatListReady) {
                                if (callback != null && instance != null)
                                    callback.onInitServiceComplete(instance, serviceName);
                                // Cleared so that a later ready event cannot report completion a
                                // second time, because the callback is skipped while instance is
                                // null.
                                instance = null;
                            }
                        }
                    }
                    public final void onSeatServicesListReady() {
                        Log.v(TAG, "onSeatServicesListReady() received, isAvailableServicesListReady: "
                            + availableListReady);
                        synchronized (this) {
                            seatListReady = true;
                            if (availableListReady) {
                                if (callback != null && instance != null)
                                    callback.onInitServiceComplete(instance, serviceName);
                                instance = null;
                            }
                        }
                    }
                    public final void onAvailableServicesListError() {
                        synchronized (this) {
                            if (callback != null)
                                callback.onInitServiceFailed(serviceName,
                                    InFlight.Error.ERROR_SERVICE_UNAVAILABLE);
                            // Clearing instance on error also suppresses any completion report
                            // from ready events that arrive later.
                            instance = null;
                        }
                    }
                }.init(callback, serviceCode));
    }

    private SystemServiceController controller;
    /**
     * Creates the SystemServiceV1 service controller.
     *
     * @param context the Activity or Application context
     */
    private SystemServiceV1(Context context, AvailableServicesListReadyListener listener) {
        controller = new SystemServiceController(context, listener);
    }

    /**
     * Retrieves the available services list (synchronous)
     *
     * @return a List of SystemServiceInfo containing available services items
     */
    public List<SystemServiceInfo> getAvailableServicesList() {
        return controller.getAvailableServicesList();
    }

    /**
     * Retrieves the seat services list (synchronous)
     *
     * @return a List of SystemServiceInfo containing seat services items
     */
    public List<SystemServiceInfo> getSeatServicesList() {
        return controller.getSeatServicesList();
    }

    /**
     * Sets the AvailableServicesListChangedListener
     * When an update to the services list is received the new list will be propagated to this listener
     *
     * @param listener The listener to receive the updated Available Services List.
     */
    public void setAvailableServicesListChangedListener(AvailableServicesListChangedListener listener) {
        controller.setAvailableServicesListChangedListener(listener);
    }

    /**
     * Sets the ServiceStateChangedListener
     * When a change is made to a service a notification will be made to the listener
     *
     * @param listener The listener to receive the updated Service information.
     */
    public void setServiceStateChangedListener(ServiceStateChangedListener listener) {
        controller.setServiceStateChangedListener(listener);
    }

    /**
     * Returns a ServiceState for given service code
     *
     * @param serviceCode The service code that was provided by media/service provider
     * @return The state of requested service
     * @throws SystemServiceInvalidServiceCodeException
     */
    public ServiceState getServiceState(String serviceCode) throws SystemServiceInvalidServiceCodeException {
        return controller.getServiceState(serviceCode);
    }

    /**
     * The controller is stopped only when this wrapper is garbage-collected, never at an explicit
     * point.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        if(controller != null)
            controller.onStop();
    }

    /**
     * The SystemServiceInfo contains information for both V1(media services) and V2(seat services)
     */
    public static class SystemServiceInfo {

        private final static String TAG = "SystemServiceV1$SystemServiceInfo";

        private String serviceCode;
        private String serviceDisplayName;
        private ServiceState serviceState;

        public static final String AOD = "svcPedAOD";
        public static final String AVOD = "svcPedAVOD";
        public static final String VOD = "svcPedVOD";
        public static final String PPV = "svcPedPPV";

        /**
         * can be "ped" or "seat"
         */
        private String serviceType = "ped";

        /**
         * An object that has "param1" is read in the seat-style format, otherwise in the media
         * format; an unusable code becomes the literal "INVALID".
         */
        SystemServiceInfo(JSONObject jsonService) {
            try {
                if(jsonService.has("param1")) {//V2 service
                    if (jsonService.has("param1") && !jsonService.isNull("param1") && !jsonService.getString("param1").equals(""))
                        this.serviceCode = jsonService.getString("param1");
                    else
                        this.serviceCode = "INVALID";

                    // "param2" is applied after "param3", so when "param2" is present it overrides
                    // a PERMANENTLY_DISABLED state set here.
                    if (jsonService.has("param3") && !jsonService.isNull("param3") && !jsonService.getString("param3").equals("")
                        && jsonService.getString("param3").equalsIgnoreCase("1"))
                        setServiceState(ServiceState.PERMANENTLY_DISABLED);

                    if (jsonService.has("param2") && !jsonService.isNull("param2") && !jsonService.getString("param2").equals("")) {
                        if (jsonService.getString("param2").equalsIgnoreCase("1"))
                            setServiceState(ServiceState.ENABLED);
                        else
                            setServiceState(ServiceState.TEMPORARY_DISABLED);
                    }

                    if (jsonService.has("param4") && !jsonService.isNull("param4") && !jsonService.getString("param4").equals("")) {
                        if (jsonService.getString("param4").equals("seat"))
                            setServiceType("seat");
                    }

                } else { //V1 service
                    if (jsonService.has("media_uri") && !jsonService.isNull("media_uri") && !jsonService.getString("media_uri").equals(""))
                            this.serviceCode = jsonService.getString("media_uri");
                    else
                        this.serviceCode = "INVALID";

                    if (jsonService.has("display_name") && !jsonService.isNull("display_name") && !jsonService.getString("display_name").equals(""))
                        this.setServiceDisplayName(jsonService.getString("display_name"));
                    else
                        this.serviceDisplayName = "INVALID";

                    // A blocked service returns early, leaving the "enabled" flag unread.
                    if (jsonService.has("blocked") && !jsonService.isNull("blocked")) {
                        if (jsonService.getBoolean("blocked")) {
                            this.setServiceState(ServiceState.PERMANENTLY_DISABLED);
                            return;
                        }
                    }
                    if (jsonService.has("enabled") && !jsonService.isNull("enabled") && jsonService.getBoolean("enabled"))
                        this.setServiceState(ServiceState.ENABLED);
                    else
                        this.setServiceState(ServiceState.TEMPORARY_DISABLED);
                }
            } catch (JSONException e) {
                // On a parse error the fields set so far are kept; serviceState may stay null, and
                // toString would then throw a NullPointerException.
                e.printStackTrace();
                Log.e(TAG,"paring json error: " + jsonService.toString());
            }
        }

        /**
         * Returns the SystemServiceInfo item to a string
         *
         * @return a String containing SystemServiceInfo information
         */
        public String toString() {
            // Labels are swapped against the fields: "serviceId" prints the code and "serviceCode"
            // prints the display name.
            return "SystemServiceInfo{" +
                    "serviceId=" + serviceCode +
                    ", serviceCode=" + serviceDisplayName +
                    ", serviceState=" + serviceState.toString() +
                    ", serviceType=" + serviceType +
                    "}";
        }

        /**
         * Compares two SystemServiceInfo items which equal when the two service codes are equal
         *
         * @return a Boolean value with true if objects are equal
         */
        public boolean equals(Object o) {
            if (o instanceof SystemServiceInfo) {
                // Equality and hashCode rest on serviceCode alone and throw NullPointerException
                // when it is null, as with the no-argument constructor.
                return serviceCode.equals(((SystemServiceInfo) o).serviceCode);
            } else {
                return false;
            }
        }

        public SystemServiceInfo(){}

        /**
         * Returns the hash code
         *
         * @return an int value with the Hashcode
         */
        public int hashCode() {
            return serviceCode.hashCode();
        }

        /**
         * gets the service code
         *
         * @return a String value with the service code
         */
        public String getServiceCode() {
            return serviceCode;
        }

        protected void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        /**
         * gets the display name
         *
         * @return a String value with the display name
         */
        public String getServiceDisplayName() {
            return serviceDisplayName;
        }

        protected void setServiceDisplayName(String serviceDisplayName) {
            this.serviceDisplayName = serviceDisplayName;
        }

        /**
         * gets the current service state
         *
         * @return a ServiceState enum value
         */
        public ServiceState getServiceState() {
            return serviceState;
        }

        protected void setServiceState(ServiceState serviceState) {
            this.serviceState = serviceState;
        }

        protected void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        protected void setServiceTypeToSeat() {
            this.serviceType = "seat";
        }

        protected void setServiceTypeToPed() {
            this.serviceType = "ped";
        }

        /**
         * gets the current service type
         *
         * @return a String value of service type
         */
        public String getServiceType() {
            return serviceType;
        }
    }

    /**
     * Listener is used to answer when seat or available services list is out of date and a new list is ready.
     */
    public interface AvailableServicesListReadyListener {
        void onAvailableServicesListReady();
        void onSeatServicesListReady();
        void onAvailableServicesListError();
    }

    /**
     * The enum for the current SystemServices status
     */
    public enum ServiceState {
        /**
         * The service enum for ENABLED(0)
         */
        ENABLED,
        /**
         * The service enum for TEMPORARY_DISABLED(1)
         */
        TEMPORARY_DISABLED,
        /**
         * The service enum for PERMANENTLY_DISABLED(2)
         */
        PERMANENTLY_DISABLED,
    }

    /**
     * Listens for changed to SystemServiceInfo and invokes accordingly
     */
    public interface ServiceStateChangedListener {
        void onServiceStateChanged(SystemServiceInfo serviceState);
    }

    /**
     * Enum used for Error Status
     */
    @SuppressWarnings("all")
    public enum SystemServiceInfoError {

        SYSTEM_SERVICE_INFO_ERROR_UNKNOWN,
        SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST,
        SYSTEM_SERVICE_INFO_ERROR_CONNECTION_ERROR,
        SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE,
        SYSTEM_SERVICE_INFO_ERROR_SERVICE_NOT_FOUND;

        /**
         * The id is the ordinal, so reordering the constants changes the ids.
         */
        public final int getErrorId() {
            return this.ordinal();
        }

        public static SystemServiceInfoError getErrorById(int id) {
            // An id outside 0..4 throws ArrayIndexOutOfBoundsException.
            return SystemServiceInfoError.values()[id];
        }

        public static SystemServiceInfoError getSystemServiceInfoErrorById(int id) {
            SystemServiceInfoError systemError = SystemServiceInfoError.values()[id];
            return systemError;
        }

        public static String getErrorMessage(SystemServiceInfoError error){
            switch (error){
                case SYSTEM_SERVICE_INFO_ERROR_CONNECTION_ERROR:
                    return "Connection error.";
                case SYSTEM_SERVICE_INFO_ERROR_BAD_REQUEST:
                    return "Bad request error.";
                case SYSTEM_SERVICE_INFO_ERROR_UNKNOWN:
                    return "Unknown error.";
                case SYSTEM_SERVICE_INFO_ERROR_SERVICE_NOT_FOUND:
                    return "Service not found.";
                case SYSTEM_SERVICE_INFO_ERROR_BAD_RESPONSE:
                    return "Bad response from server.";

            }
            return "Error code not found.";
        }
    }

    /**
     * Listener is used to answer when seat services/service info list is out of date and a new list is ready.
     */
    public interface AvailableServicesListChangedListener {
        /**
         * Method invoke when available services list change.
         *
         * @param systemServiceInfos The updated list of SystemServiceInfo items
         */
        void onAvailableServicesListChanged(List<SystemServiceInfo> systemServiceInfos);

        /**
         * Method invoked when there is an error with System Service Information
         *
         * @param error The "SystemServiceInfoError" item
         */
        void onSystemServiceInfoError(SystemServiceInfoError error);
    }
}
