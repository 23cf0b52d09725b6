/*
 * Defines the Binder contract between client apps and the data service, together with both ends of
 * its transport. Stub runs in the service: onTransact reads each incoming Parcel in the same order
 * the proxy wrote it, calls the matching abstract method, then writes a no-exception header and
 * any result. Proxy runs in the client: each method writes the interface token and its arguments,
 * makes a blocking transact with that method's code, and reads back the exception header and the
 * result. asInterface chooses between the local Stub and a new Proxy. Both ends depend on the
 * shared descriptor string and on the numbering of the transaction codes.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface of the data service. For each family of requests a client registers its callback
 * under its client id; send returns the request id that the replies on the callback carry, and
 * cancel and unregister take the same client id. Sub-services are handed out by requestService.
 */
public interface IDataApi extends IInterface {

    /**
     * Hands out the binder of a sub-service of the data service.
     * @param serviceName an {@code InFlightServices} name.
     * @return the sub-service binder, or null for a name it does not serve.
     */
    IBinder requestService(String packageName, String serviceName) throws RemoteException;

    /**
     * Metadata requests, images among them.
     */
    void registerMetadata(IMetadataCallback callback, int clientId) throws RemoteException;

    /**
     * A null request is allowed on the wire: the proxy sends a 0 flag and the service receives
     * null. The returned id comes back through readString, so a null returned by the service also
     * reaches the caller as null.
     */
    String sendMetadataRequest(MetadataRequestParcelable request, int clientId) throws RemoteException;

    /**
     * The client id goes first and the request id second. The proxy writes them, and the stub
     * reads them, in exactly this order, so swapping the parameters means changing both sides
     * together.
     */
    void cancelMetadataRequest(int clientId, String requestId) throws RemoteException;

    /**
     * Only the client id crosses the wire. The callback given to registerMetadata is not sent
     * again, so the service receives nothing but that id to identify the registration.
     */
    void unregisterMetadata(int clientId) throws RemoteException;

    /**
     * System services lists; the request carries only its request type.
     */
    void registerSystemServiceInfo(ISystemServiceInfoCallback callback, int clientId) throws RemoteException;

    /**
     * Takes the same MetadataRequestParcelable type as sendMetadataRequest. Only the transaction
     * code sent with it, 7, tells the service which family the request belongs to.
     */
    String sendSystemServiceInfoRequest(MetadataRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Same argument order as the other cancel calls: the client id, then the request id that
     * sendSystemServiceInfoRequest returned.
     */
    void cancelSystemServiceInfoRequest(int clientId, String requestId) throws RemoteException;

    /**
     * Each family has its own unregister transaction, so this one carries nothing but the client
     * id and its code, 9.
     */
    void unregisterSystemServiceInfo(int clientId) throws RemoteException;

    /**
     * Component (file) uploads.
     */
    void registerComponent(IComponentCallback callback, int clientId) throws RemoteException;

    /**
     * Component requests have their own parcel type. On the wire the request is preceded by a
     * presence flag of 1, or replaced by a lone 0 when it is null.
     */
    String sendComponentRequest(ComponentRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Cancels by the pair of client id and request id, written in that order and sent with code
     * 12.
     */
    void cancelComponentRequest(int clientId, String requestId) throws RemoteException;

    /**
     * Sent as a single int after the interface token, with code 13; the reply holds only the
     * exception header.
     */
    void unregisterComponent(int clientId) throws RemoteException;

    /**
     * Service discovery; the request carries only its request type.
     */
    void registerServiceDiscovery(IServiceDiscoveryCallback callback, int clientId) throws RemoteException;

    /**
     * The third method to carry a MetadataRequestParcelable. The service tells it apart from
     * metadata and system service info requests only by its transaction code, 15.
     */
    String sendServiceDiscoveryRequest(MetadataRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Sent with code 16. The request id may be null, because writeString and readString pass null
     * through unchanged.
     */
    void cancelServiceDiscoveryRequest(int clientId, String requestId) throws RemoteException;

    /**
     * Unregister code 17; only the int client id is sent.
     */
    void unregisterServiceDiscovery(int clientId) throws RemoteException;

    /**
     * Pay-per-view requests.
     */
    void registerPayPerView(IPayPerViewCallback callback, int clientId) throws RemoteException;

    /**
     * Pay-per-view requests use PayPerViewRequestParcelable. Like every send method here, this
     * returns the string the service writes into the reply.
     */
    String sendPayPerViewRequest(PayPerViewRequestParcelable request, int clientId) throws RemoteException;

    /**
     * The last family in the interface with a cancel transaction. Seat pairing and every family
     * after it offer only register, send and unregister.
     */
    void cancelPayPerViewRequest(int clientId, String requestId) throws RemoteException;

    /**
     * Code 21 on the wire, with the client id as its only argument.
     */
    void unregisterPayPerView(int clientId) throws RemoteException;

    /**
     * Seat pairing and seat service requests.
     */
    void registerSeatPairing(ISeatCallback callback, int clientId) throws RemoteException;

    /**
     * Seat pairing has no cancel method, so the interface gives no way to withdraw a sent seat
     * request by its id.
     */
    String sendSeatPairingRequest(SeatPairingRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Unregister for the seat family. The ISeatCallback passed to registerSeatPairing is not sent
     * again.
     */
    void unregisterSeatPairing(int clientId) throws RemoteException;

    /**
     * Airport information by ICAO codes (comma-separated); codes the data service holds are
     * answered from its cache.
     */
    void registerAirportInfo(IAirportInfoCallback callback, int clientId) throws RemoteException;

    /**
     * Returns only the id string; after the exception header the reply holds nothing else. The
     * request travels as AirportInfoRequestParcelable with code 26.
     */
    String sendAirportInfoRequest(AirportInfoRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Code 27 with the client id alone.
     */
    void unregisterAirportInfo(int clientId) throws RemoteException;

    /**
     * Parental control ratings.
     */
    void registerParentalControl(IParentalControlCallback callback, int clientId) throws RemoteException;

    /**
     * Parental control requests travel as ParentalControlRequestParcelable with code 29, behind
     * the same presence flag as every other request parcel.
     */
    String sendParentalControlRequest(ParentalControlRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Code 30; there is no cancel call for this family.
     */
    void unregisterParentalControl(int clientId) throws RemoteException;

    /**
     * Shopping, hospitality and crew catalogs, category images among them.
     */
    void registerCatalog(ICatalogCallback callback, int clientId) throws RemoteException;

    /**
     * Catalog requests go out with code 32 and return the id string the service writes.
     */
    String sendCatalogRequest(CatalogRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Code 33, carrying only the client id.
     */
    void unregisterCatalog(int clientId) throws RemoteException;

    /**
     * Catalog management: enabling catalogs and ordering, and their status.
     */
    void registerCatalogManagement(ICatalogManagementCallback callback, int clientId) throws RemoteException;

    /**
     * Catalog management has its own parcel type and callback, separate from the catalog family,
     * even though both deal with catalogs; this send uses code 35.
     */
    String sendCatalogManagementRequest(CatalogManagementRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Code 36; it releases only the catalog management registration, since the catalog family has
     * its own unregister code, 33.
     */
    void unregisterCatalogManagement(int clientId) throws RemoteException;

    /**
     * Advertising banners, interstitials and videos.
     */
    void registerAdvertising(IAdvertisingCallback callback, int clientId) throws RemoteException;

    /**
     * Advertising requests use code 38 and AdvertisingRequestParcelable.
     */
    String sendAdvertisingRequest(AdvertisingRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Code 39, client id only.
     */
    void unregisterAdvertising(int clientId) throws RemoteException;

    /**
     * Analytics reports.
     */
    void registerAnalytics(IAnalyticsCallback callback, int clientId) throws RemoteException;

    /**
     * Analytics requests use code 41. As with every send, the call blocks until the service
     * returns the id string.
     */
    String sendAnalyticsRequest(AnalyticsRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Code 42, client id only.
     */
    void unregisterAnalytics(int clientId) throws RemoteException;

    /**
     * Routes information.
     */
    void registerRoutesInfo(IRoutesInfoCallback callback, int clientId) throws RemoteException;

    /**
     * Routes requests use code 44 and RoutesInfoRequestParcelable.
     */
    String sendRoutesInfoRequest(RoutesInfoRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Code 45, client id only.
     */
    void unregisterRoutesInfo(int clientId) throws RemoteException;

    /**
     * Passenger data.
     */
    void registerPassengerData(IPassengerDataCallback callback, int clientId) throws RemoteException;

    /**
     * The last send in the numbering, code 47; passenger data requests travel as
     * PassengerDataRequestParcelable.
     */
    String sendPassengerDataRequest(PassengerDataRequestParcelable request, int clientId) throws RemoteException;

    /**
     * Code 48, the highest transaction code in this interface.
     */
    void unregisterPassengerData(int clientId) throws RemoteException;

    /**
     * An implementation extends Stub and supplies the interface methods. Stub is itself the Binder
     * that receives transactions and routes each one to those methods, so the service object and
     * the binder it exposes are the same instance.
     */
    abstract class Stub extends Binder implements IDataApi {

        /**
         * Interface token written first into every outgoing call and checked by enforceInterface
         * on every incoming one. It is also the key used by attachInterface and
         * queryLocalInterface. Client and service must carry the identical string, or every call
         * fails the check.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi";
        /**
         * Each code is FIRST_CALL_TRANSACTION (1) plus the method's position, so requestService is
         * 1 and the last method is 48. Proxy and Stub agree only because they share these
         * constants. Inserting or reordering a method renumbers everything after it and breaks a
         * peer built with the old numbering.
         */
        static final int TRANSACTION_requestService = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerMetadata = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * Worked example: 1 + 2 = 3. This is the code the proxy passes to transact for
         * sendMetadataRequest and the value onTransact matches it against.
         */
        static final int TRANSACTION_sendMetadataRequest = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_cancelMetadataRequest = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_unregisterMetadata = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_registerSystemServiceInfo = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_sendSystemServiceInfoRequest = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_cancelSystemServiceInfoRequest = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_unregisterSystemServiceInfo = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_registerComponent = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_sendComponentRequest = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_cancelComponentRequest = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_unregisterComponent = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_registerServiceDiscovery = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_sendServiceDiscoveryRequest = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_cancelServiceDiscoveryRequest = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_unregisterServiceDiscovery = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_registerPayPerView = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_sendPayPerViewRequest = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_cancelPayPerViewRequest = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_unregisterPayPerView = (IBinder.FIRST_CALL_TRANSACTION + 20);
        /**
         * Seat pairing has no cancel slot, so the numbering runs straight from register (22) to
         * send (23) to unregister (24).
         */
        static final int TRANSACTION_registerSeatPairing = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_sendSeatPairingRequest = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_unregisterSeatPairing = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_registerAirportInfo = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_sendAirportInfoRequest = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_unregisterAirportInfo = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_registerParentalControl = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_sendParentalControlRequest = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_unregisterParentalControl = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_registerCatalog = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_sendCatalogRequest = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_unregisterCatalog = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_registerCatalogManagement = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_sendCatalogManagementRequest = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_unregisterCatalogManagement = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_registerAdvertising = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_sendAdvertisingRequest = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_unregisterAdvertising = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_registerAnalytics = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_sendAnalyticsRequest = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_unregisterAnalytics = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_registerRoutesInfo = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_sendRoutesInfoRequest = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_unregisterRoutesInfo = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_registerPassengerData = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_sendPassengerDataRequest = (IBinder.FIRST_CALL_TRANSACTION + 46);
        /**
         * Highest code, 1 + 47 = 48. That makes 48 codes in total, one for each interface method.
         */
        static final int TRANSACTION_unregisterPassengerData = (IBinder.FIRST_CALL_TRANSACTION + 47);

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself. asInterface relies on this to skip the proxy when client and service
            // share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDataApi interface,
         * generating a proxy if needed.
         */
        public static IDataApi asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy that wraps nothing.
            if (obj == null) {
                return null;
            }
            // Succeeds only for a binder in this process that holds an interface attached under
            // DESCRIPTOR. In that case the Stub is returned as is, and its methods run as plain
            // Java calls with no Parcel involved.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local interface registered under the same descriptor but
            // of another type from being cast to IDataApi.
            if (iin != null && iin instanceof IDataApi) {
                return (IDataApi) iin;
            }
            // A new Proxy is built on every call that reaches this line, so two asInterface
            // results for one remote binder are distinct objects sharing the same mRemote.
            return new IDataApi.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // Stub is itself the Binder, so the object to hand across processes is this one.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Dispatches on the code the proxy passed to transact. Each case checks the token,
            // reads the arguments in the order the matching Proxy method wrote them, calls the
            // abstract method, writes the no-exception header and any result, then returns true to
            // mark the call as handled.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the descriptor query without any token check. This is how
                    // getInterfaceDescriptor on a remote binder obtains the string.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_requestService: {
                    // Throws SecurityException unless the Parcel begins with DESCRIPTOR's token.
                    // It leaves the read position just past the token, so the argument reads that
                    // follow line up.
                    data.enforceInterface(DESCRIPTOR);
                    // Package name first and service name second, mirroring requestService in
                    // Proxy; either may arrive as null.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // A null result is allowed: it passes through writeStrongBinder and comes out
                    // of the client's readStrongBinder as null.
                    IBinder _result = requestService(_arg0, _arg1);
                    // The header must come before the result, because Proxy calls readException
                    // before reading anything else. If the method throws, this line is skipped and
                    // the exception leaves onTransact.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_registerMetadata: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is wrapped by
                    // IMetadataCallback.Stub.asInterface before registerMetadata sees it. The
                    // client id follows it, matching the proxy's write order.
                    IMetadataCallback _arg0 = IMetadataCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerMetadata(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag the proxy wrote. A non-zero flag means the request's
                    // fields follow and CREATOR rebuilds them; 0 means the caller passed null and
                    // no fields were written.
                    MetadataRequestParcelable _arg0 = (0 != data.readInt()) ? MetadataRequestParcelable.CREATOR.createFromParcel(data) : null;
                    // Worked example with a null request: the Parcel holds the token, 0, then the
                    // client id, so after the flag is read this readInt lands on the client id.
                    // With a request present, createFromParcel must consume exactly the fields
                    // writeToParcel wrote, or this read picks up the wrong int.
                    int _arg1 = data.readInt();
                    String _result = sendMetadataRequest(_arg0, _arg1);
                    reply.writeNoException();
                    // The request id string follows the header; a null id is written as null and
                    // read back as null by the proxy.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_cancelMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The client id comes before the request id, the same order in which
                    // cancelMetadataRequest in Proxy writes them.
                    String _arg1 = data.readString();
                    cancelMetadataRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterMetadata: {
                    data.enforceInterface(DESCRIPTOR);
                    // The only argument; the reply gets just the header.
                    int _arg0 = data.readInt();
                    unregisterMetadata(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerSystemServiceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same wrapping as for metadata callbacks, here through
                    // ISystemServiceInfoCallback.Stub.asInterface, followed by the client id.
                    ISystemServiceInfoCallback _arg0 = ISystemServiceInfoCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerSystemServiceInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSystemServiceInfoRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Parsed with MetadataRequestParcelable.CREATOR, exactly as in the metadata
                    // case; only the case label tells the two requests apart.
                    MetadataRequestParcelable _arg0 = (0 != data.readInt()) ? MetadataRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendSystemServiceInfoRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_cancelSystemServiceInfoRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    cancelSystemServiceInfoRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterSystemServiceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterSystemServiceInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerComponent: {
                    data.enforceInterface(DESCRIPTOR);
                    IComponentCallback _arg0 = IComponentCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerComponent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendComponentRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // ComponentRequestParcelable uses the same presence-flag scheme as every other
                    // request parcel in this switch.
                    ComponentRequestParcelable _arg0 = (0 != data.readInt()) ? ComponentRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendComponentRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_cancelComponentRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    cancelComponentRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterComponent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterComponent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerServiceDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    IServiceDiscoveryCallback _arg0 = IServiceDiscoveryCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerServiceDiscovery(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendServiceDiscoveryRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // A third reader of MetadataRequestParcelable, this time for service discovery
                    // under code 15.
                    MetadataRequestParcelable _arg0 = (0 != data.readInt()) ? MetadataRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendServiceDiscoveryRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_cancelServiceDiscoveryRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    cancelServiceDiscoveryRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterServiceDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterServiceDiscovery(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPayPerView: {
                    data.enforceInterface(DESCRIPTOR);
                    IPayPerViewCallback _arg0 = IPayPerViewCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerPayPerView(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendPayPerViewRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Pay-per-view requests are rebuilt with their own CREATOR; the id returned by
                    // the implementation goes back after the header.
                    PayPerViewRequestParcelable _arg0 = (0 != data.readInt()) ? PayPerViewRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendPayPerViewRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_cancelPayPerViewRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    cancelPayPerViewRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterPayPerView: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterPayPerView(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerSeatPairing: {
                    data.enforceInterface(DESCRIPTOR);
                    // The seat family registers an ISeatCallback; no cancel case follows for it,
                    // only send and unregister.
                    ISeatCallback _arg0 = ISeatCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerSeatPairing(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSeatPairingRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    SeatPairingRequestParcelable _arg0 = (0 != data.readInt()) ? SeatPairingRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendSeatPairingRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterSeatPairing: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterSeatPairing(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerAirportInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    IAirportInfoCallback _arg0 = IAirportInfoCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerAirportInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendAirportInfoRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Airport requests are rebuilt from AirportInfoRequestParcelable; a 0 flag
                    // hands null to sendAirportInfoRequest.
                    AirportInfoRequestParcelable _arg0 = (0 != data.readInt()) ? AirportInfoRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendAirportInfoRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterAirportInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterAirportInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerParentalControl: {
                    data.enforceInterface(DESCRIPTOR);
                    IParentalControlCallback _arg0 = IParentalControlCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerParentalControl(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendParentalControlRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Parental control requests follow the same flag, fields and client id order
                    // as the other sends.
                    ParentalControlRequestParcelable _arg0 = (0 != data.readInt()) ? ParentalControlRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendParentalControlRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterParentalControl: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterParentalControl(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCatalog: {
                    data.enforceInterface(DESCRIPTOR);
                    ICatalogCallback _arg0 = ICatalogCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerCatalog(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCatalogRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Catalog requests are rebuilt here; the case for catalog management, code 35,
                    // uses a different parcel type.
                    CatalogRequestParcelable _arg0 = (0 != data.readInt()) ? CatalogRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendCatalogRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterCatalog: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterCatalog(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCatalogManagement: {
                    data.enforceInterface(DESCRIPTOR);
                    ICatalogManagementCallback _arg0 = ICatalogManagementCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerCatalogManagement(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCatalogManagementRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable _arg0 = (0 != data.readInt()) ? CatalogManagementRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendCatalogManagementRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterCatalogManagement: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterCatalogManagement(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerAdvertising: {
                    data.enforceInterface(DESCRIPTOR);
                    IAdvertisingCallback _arg0 = IAdvertisingCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerAdvertising(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendAdvertisingRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Advertising requests under code 38, read in the same order of flag, fields
                    // and client id.
                    AdvertisingRequestParcelable _arg0 = (0 != data.readInt()) ? AdvertisingRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendAdvertisingRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterAdvertising: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterAdvertising(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerAnalytics: {
                    data.enforceInterface(DESCRIPTOR);
                    IAnalyticsCallback _arg0 = IAnalyticsCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerAnalytics(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendAnalyticsRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Analytics requests under code 41.
                    AnalyticsRequestParcelable _arg0 = (0 != data.readInt()) ? AnalyticsRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendAnalyticsRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterAnalytics: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterAnalytics(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRoutesInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    IRoutesInfoCallback _arg0 = IRoutesInfoCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerRoutesInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRoutesInfoRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Routes requests under code 44.
                    RoutesInfoRequestParcelable _arg0 = (0 != data.readInt()) ? RoutesInfoRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendRoutesInfoRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterRoutesInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    unregisterRoutesInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPassengerData: {
                    data.enforceInterface(DESCRIPTOR);
                    IPassengerDataCallback _arg0 = IPassengerDataCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    registerPassengerData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendPassengerDataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    // Passenger data requests under code 47, the last send case.
                    PassengerDataRequestParcelable _arg0 = (0 != data.readInt()) ? PassengerDataRequestParcelable.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    String _result = sendPassengerDataRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_unregisterPassengerData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The final case, code 48; after it, only codes this switch does not know
                    // remain.
                    unregisterPassengerData(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above, including any number above 48 sent by a peer with a
            // different numbering, fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDataApi {
            /**
             * The remote binder that every call is sent through; it is set once, in the
             * constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy, so whatever receives it refers
                // to the same remote object.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                // Answered from the local constant; no transaction is made.
                return DESCRIPTOR;
            }

            @Override
            public IBinder requestService(String packageName, String serviceName) throws RemoteException {
                // Both Parcels come from Android's pool and are returned to it in the finally
                // block, whether transact succeeds or throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    // Must be the first write, because the Stub's enforceInterface reads the token
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(serviceName);
                    // Flags 0 make this a two-way call that blocks until the service's onTransact
                    // returns. If the service process has died, transact throws a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_requestService, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply; otherwise
                    // it consumes the no-exception header that precedes the result.
                    _reply.readException();
                    // Read after the header, matching writeStrongBinder in the Stub's
                    // requestService case.
                    _result = _reply.readStrongBinder();
                } finally {
                    // The reply is recycled before _result is returned; the binder already read
                    // from it is a separate object and stays usable.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerMetadata(IMetadataCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than calling asBinder on
                    // null. Otherwise the callback's own binder goes across, which is what lets
                    // the service call back into this process.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerMetadata, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendMetadataRequest(MetadataRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Presence flag: 1 followed by the request's own fields, or a lone 0 for null.
                    // The Stub reads this flag first to decide whether to run CREATOR.
                    if (request != null) {
                        _data.writeInt(1);
                        // No write flags are set, because the object is a call argument rather
                        // than a return value.
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Written after the request fields, so it is read correctly only if
                    // writeToParcel and the Stub's createFromParcel agree on the field layout.
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendMetadataRequest, _data, _reply, 0);
                    _reply.readException();
                    // The request id that the Stub wrote with writeString.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cancelMetadataRequest(int clientId, String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Client id, then request id, matching the Stub's reads for code 4.
                    _data.writeInt(clientId);
                    _data.writeString(requestId);
                    mRemote.transact(Stub.TRANSACTION_cancelMetadataRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterMetadata(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 5 with a single int argument.
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_unregisterMetadata, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerSystemServiceInfo(ISystemServiceInfoCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same null handling for the callback as registerMetadata; the code is 6.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerSystemServiceInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendSystemServiceInfoRequest(MetadataRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Marshalled exactly like a metadata request, since both take
                    // MetadataRequestParcelable; only the code 7 passed to transact differs.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendSystemServiceInfoRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cancelSystemServiceInfoRequest(int clientId, String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // The request id is sent as a string after the client id; a null id reaches
                    // the service as null.
                    _data.writeString(requestId);
                    mRemote.transact(Stub.TRANSACTION_cancelSystemServiceInfoRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterSystemServiceInfo(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 9; the reply holds only the exception header, so nothing is read after
                    // readException.
                    mRemote.transact(Stub.TRANSACTION_unregisterSystemServiceInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerComponent(IComponentCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The component callback's binder, or null, then the client id, under code 10.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerComponent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendComponentRequest(ComponentRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same flag-then-fields layout; the Stub rebuilds the request with
                    // ComponentRequestParcelable.CREATOR.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendComponentRequest, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException has passed, so a failure on the service side
                    // that Binder carries back surfaces here as an exception rather than as a null
                    // id.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cancelComponentRequest(int clientId, String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    _data.writeString(requestId);
                    // Code 12, with the client id and the request id.
                    mRemote.transact(Stub.TRANSACTION_cancelComponentRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterComponent(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 13; the client id is the only argument.
                    mRemote.transact(Stub.TRANSACTION_unregisterComponent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerServiceDiscovery(IServiceDiscoveryCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Callback binder and client id under code 14.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerServiceDiscovery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendServiceDiscoveryRequest(MetadataRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A third sender of MetadataRequestParcelable; the code 15 passed below is
                    // what routes it to sendServiceDiscoveryRequest on the service side.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendServiceDiscoveryRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cancelServiceDiscoveryRequest(int clientId, String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    _data.writeString(requestId);
                    // Code 16; the arguments are the client id and the request id.
                    mRemote.transact(Stub.TRANSACTION_cancelServiceDiscoveryRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterServiceDiscovery(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 17, client id only.
                    mRemote.transact(Stub.TRANSACTION_unregisterServiceDiscovery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPayPerView(IPayPerViewCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The pay-per-view callback's binder, or null, followed by the client id,
                    // under code 18.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerPayPerView, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendPayPerViewRequest(PayPerViewRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // PayPerViewRequestParcelable is written behind the presence flag and sent
                    // with code 19.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendPayPerViewRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void cancelPayPerViewRequest(int clientId, String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    _data.writeString(requestId);
                    // Code 20, the last cancel transaction in the interface.
                    mRemote.transact(Stub.TRANSACTION_cancelPayPerViewRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterPayPerView(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 21, client id only.
                    mRemote.transact(Stub.TRANSACTION_unregisterPayPerView, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerSeatPairing(ISeatCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The seat callback is written as a binder like every other callback, under
                    // code 22.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerSeatPairing, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendSeatPairingRequest(SeatPairingRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // SeatPairingRequestParcelable goes out behind the presence flag with code 23;
                    // the proxy has no cancel counterpart for it.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendSeatPairingRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterSeatPairing(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 24, client id only.
                    mRemote.transact(Stub.TRANSACTION_unregisterSeatPairing, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerAirportInfo(IAirportInfoCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The airport callback's binder, or null, then the client id, under code 25.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerAirportInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendAirportInfoRequest(AirportInfoRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // AirportInfoRequestParcelable is written behind the presence flag and sent
                    // with code 26.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendAirportInfoRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterAirportInfo(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 27, client id only.
                    mRemote.transact(Stub.TRANSACTION_unregisterAirportInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerParentalControl(IParentalControlCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The parental control callback's binder, or null, then the client id, under
                    // code 28.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerParentalControl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendParentalControlRequest(ParentalControlRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // ParentalControlRequestParcelable is written behind the presence flag and
                    // sent with code 29.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendParentalControlRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterParentalControl(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 30, client id only.
                    mRemote.transact(Stub.TRANSACTION_unregisterParentalControl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCatalog(ICatalogCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The catalog callback's binder, or null, then the client id, under code 31.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerCatalog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendCatalogRequest(CatalogRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // CatalogRequestParcelable is written behind the presence flag and sent with
                    // code 32.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendCatalogRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterCatalog(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 33, client id only.
                    mRemote.transact(Stub.TRANSACTION_unregisterCatalog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCatalogManagement(ICatalogManagementCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The catalog management callback's binder, or null, then the client id, under
                    // code 34.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerCatalogManagement, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendCatalogManagementRequest(CatalogManagementRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // CatalogManagementRequestParcelable is written behind the presence flag and
                    // sent with code 35.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendCatalogManagementRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterCatalogManagement(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 36, client id only.
                    mRemote.transact(Stub.TRANSACTION_unregisterCatalogManagement, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerAdvertising(IAdvertisingCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The advertising callback's binder, or null, then the client id, under code
                    // 37.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerAdvertising, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendAdvertisingRequest(AdvertisingRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // AdvertisingRequestParcelable is written behind the presence flag and sent
                    // with code 38.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendAdvertisingRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterAdvertising(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 39, client id only.
                    mRemote.transact(Stub.TRANSACTION_unregisterAdvertising, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerAnalytics(IAnalyticsCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The analytics callback's binder, or null, then the client id, under code 40.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerAnalytics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendAnalyticsRequest(AnalyticsRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // AnalyticsRequestParcelable is written behind the presence flag and sent with
                    // code 41.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendAnalyticsRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterAnalytics(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 42, client id only.
                    mRemote.transact(Stub.TRANSACTION_unregisterAnalytics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoutesInfo(IRoutesInfoCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The routes callback's binder, or null, then the client id, under code 43.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerRoutesInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendRoutesInfoRequest(RoutesInfoRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // RoutesInfoRequestParcelable is written behind the presence flag and sent
                    // with code 44.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendRoutesInfoRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterRoutesInfo(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 45, client id only.
                    mRemote.transact(Stub.TRANSACTION_unregisterRoutesInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPassengerData(IPassengerDataCallback callback, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The passenger data callback's binder, or null, then the client id, under
                    // code 46.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_registerPassengerData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String sendPassengerDataRequest(PassengerDataRequestParcelable request, int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // PassengerDataRequestParcelable is written behind the presence flag and sent
                    // with code 47.
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(clientId);
                    mRemote.transact(Stub.TRANSACTION_sendPassengerDataRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterPassengerData(int clientId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(clientId);
                    // Code 48, the highest transaction code, carrying only the client id.
                    mRemote.transact(Stub.TRANSACTION_unregisterPassengerData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally also runs when transact or readException throws, so no
                    // pooled Parcel is lost on a failed call.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
