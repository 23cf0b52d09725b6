/*
 * Binds clients to one service through a single Binder interface, with a Stub for the serving side
 * and a Proxy for the calling side. Stub.asInterface picks the local Stub when the binder lives in
 * the same process and a Proxy otherwise. Each Proxy method writes the token and its arguments in
 * a fixed order, sends a blocking transaction, rethrows any exception the server reported and then
 * reads the result; Stub.onTransact checks the token, reads the arguments in that order, calls the
 * subclass and writes a no-exception header before the result. Several event features pair a
 * register call carrying a callback with subscribe, unsubscribe and unregister calls carrying only
 * an int handle.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The interface IfeService binds to its clients: media player arbitration, system, flight data,
 * map and seat events, the event registrations of the other services, seat state queries and
 * the sub-services of requestService. Every call is two-way. A raw List carries Integer ordinals
 * (String player types from getPlayerTypes).
 */
public interface IIfeServiceApi extends IInterface {

	void register(IMediaPlayerCallback callback, int extStreamHandle, int mHandle) throws RemoteException;

	void activatePlayer(int refId) throws RemoteException;

	void unregisterPlayer(int refId) throws RemoteException;

	List getPlayerTypes(int playerHandle, int mHandle, boolean activeOnly) throws RemoteException;

	void subscribe(List events, int mHandle, ISystemEventCallback callback) throws RemoteException;

	void unsubscribe(List events, int mHandle, ISystemEventCallback callback) throws RemoteException;

	void subscribeFlightDataEvent(List events, int mHandle, IFlightDataEventCallback callback) throws RemoteException;

	void unsubscribeFlightDataEvent(List events, int mHandle, IFlightDataEventCallback callback) throws RemoteException;

	void registerFlightDataEventController(int refHandle, IFlightDataEventCallback callback) throws RemoteException;

	void unregisterFlightDataEventController(int refHandle) throws RemoteException;

	void deactivatePlayerDone(int mediaPlayerHandle) throws RemoteException;

	void updatePlayerBWStatus(int mHandle) throws RemoteException;

	void subscribeFlightMapImageEvent(int refHandle, IFlightMapImageEventCallback callback) throws RemoteException;

	void activateMap(int mHandle) throws RemoteException;

	void unsubscribeFlightMapImageEvent(int refHandle, IFlightMapImageEventCallback callback) throws RemoteException;

	void registerSeatPairingController(int mHandle, ISeatEventCallback callback) throws RemoteException;

	void subscribeSeatPairingEvent(List events, int mHandle) throws RemoteException;

	void unsubscribeSeatPairingEvent(List events, int mHandle) throws RemoteException;

	void unregisterSeatPairingController(int mHandle) throws RemoteException;

	void registerSystemServiceController(int mHandle, ISystemServiceEventCallback callback) throws RemoteException;

	void subscribeSystemServiceEvent(int mHandle) throws RemoteException;

	void unsubscribeSystemServiceEvent(int mHandle) throws RemoteException;

	void unregisterSystemServiceController(int mHandle) throws RemoteException;

	void registerPacInternalEvent(int mHandle, IPacInternalEventCallback callback) throws RemoteException;

	void subscribeLoggingUpdateEvent(int mHandle) throws RemoteException;

	void unsubscribeLoggingUpdateEvent(int mHandle) throws RemoteException;

	void unregisterPacInternalEvent(int mHandle) throws RemoteException;

	void registerIfeSystemEvent(int mHandle, IIfeServiceEventCallback callback) throws RemoteException;

	void unregisterIfeSystemEvent(int mHandle) throws RemoteException;

	void registerCrewCatalogController(int mHandle, IInventoryAdjstEventCallback callback) throws RemoteException;

	void subscribeInventoryAdjstEvent(int mHandle) throws RemoteException;

	void unsubscribeInventoryAdjstEvent(int mHandle) throws RemoteException;

	void unregisterCrewCatalogController(int mHandle) throws RemoteException;

	void registerComponentController(int mHandle, IComponentActivationCallback callback) throws RemoteException;

	void subscribeComponentActivationEvent(int mHandle) throws RemoteException;

	void unsubscribeComponentActivationEvent(int mHandle) throws RemoteException;

	void unregisterComponentController(int mHandle) throws RemoteException;

	void subscribeLiveTextNewsUpdateEvent(int mHandle, ILiveTextNewsUpdateCallback callback) throws RemoteException;

	void unsubscribeLiveTextNewsUpdateEvent(int mHandle) throws RemoteException;

	void subscribeCatalogStatusUpdateEvent(int mHandle, ICatalogStatusUpdateCallback callback) throws RemoteException;

	void unsubscribeCatalogStatusUpdateEvent(int mHandle) throws RemoteException;

	void registerExtvMetadataController(int mHandle, IStationListingChangedCallback callback) throws RemoteException;

	void subscribeStationListingChangedEvent(int mHandle) throws RemoteException;

	void unsubscribeStationListingChangedEvent(int mHandle) throws RemoteException;

	void unregisterExtvMetadataController(int mHandle) throws RemoteException;

	void registerConnectingGateController(int mHandle, IConnectingGateInfoChangedCallback callback) throws RemoteException;

	void subscribeConnectingGateChangedEvent(int mHandle) throws RemoteException;

	void unsubscribeConnectingGateChangedEvent(int mHandle) throws RemoteException;

	void unregisterConnectingGateController(int mHandle) throws RemoteException;

	void registerCrewOrderController(int mHandle, IOrderStatusChangedCallback callback) throws RemoteException;

	void subscribeCrewOrderChangedEvent(int mHandle) throws RemoteException;

	void unsubscribeCrewOrderChangedEvent(int mHandle) throws RemoteException;

	void unregisterCrewOrderController(int mHandle) throws RemoteException;

	void registerServiceLightController(int mHandle, IPesEventCallback callback) throws RemoteException;

	List getReadingLight() throws RemoteException;

	int getAttendantCall() throws RemoteException;

	void unregisterServiceLightController(int mHandle) throws RemoteException;

	void registerSettingsController(int mHandle, ISettingsEventCallback callback) throws RemoteException;

	boolean getCapsenceLedState() throws RemoteException;

	void unregisterSettingsController(int mHandle) throws RemoteException;

	int getPaStatus() throws RemoteException;

	boolean getDecompressionStatus() throws RemoteException;

	boolean getWeightOnWheelsStatus() throws RemoteException;

	void registerExConnectUpdateEvent(int refId, IExConnectEventCallback callback) throws RemoteException;

	void unregisterExConnectUpdateEvent(int refId) throws RemoteException;

	IBinder requestService(String serviceName) throws RemoteException;

	void registerServiceDiscoveryController(int mHandle, IServiceDiscoveryEventCallback callback) throws RemoteException;

	void subscribeServiceDiscoveryEvent(int mHandle) throws RemoteException;

	void unsubscribeServiceDiscoveryEvent(int mHandle) throws RemoteException;

	void unregisterServiceDiscoveryController(int mHandle) throws RemoteException;

	void registerEPGController(int refId, IEPGEventCallback callback) throws RemoteException;

	void unregisterEPGController(int refId) throws RemoteException;

	/**
	 * Serving side: a subclass supplies every method and is handed out as the binder. Only calls
	 * that arrive through a real transaction go through onTransact; a caller in the same process
	 * gets this object from asInterface and calls it directly.
	 */
	abstract class Stub extends Binder implements IIfeServiceApi {

		/**
		 * Each code is FIRST_CALL_TRANSACTION plus the method's position, so caller and server
		 * must be built from the same ordering; inserting a method shifts every later code. With
		 * FIRST_CALL_TRANSACTION equal to 1, register is code 1 and activatePlayer is code 2.
		 */
		static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_activatePlayer = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_unregisterPlayer = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getPlayerTypes = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_subscribe = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_unsubscribe = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_subscribeFlightDataEvent = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_unsubscribeFlightDataEvent = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_registerFlightDataEventController = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_unregisterFlightDataEventController = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_deactivatePlayerDone = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_updatePlayerBWStatus = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_subscribeFlightMapImageEvent = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_activateMap = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_unsubscribeFlightMapImageEvent = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_registerSeatPairingController = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_subscribeSeatPairingEvent = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_unsubscribeSeatPairingEvent = IBinder.FIRST_CALL_TRANSACTION + 17;
		static final int TRANSACTION_unregisterSeatPairingController = IBinder.FIRST_CALL_TRANSACTION + 18;
		static final int TRANSACTION_registerSystemServiceController = IBinder.FIRST_CALL_TRANSACTION + 19;
		static final int TRANSACTION_subscribeSystemServiceEvent = IBinder.FIRST_CALL_TRANSACTION + 20;
		static final int TRANSACTION_unsubscribeSystemServiceEvent = IBinder.FIRST_CALL_TRANSACTION + 21;
		static final int TRANSACTION_unregisterSystemServiceController = IBinder.FIRST_CALL_TRANSACTION + 22;
		static final int TRANSACTION_registerPacInternalEvent = IBinder.FIRST_CALL_TRANSACTION + 23;
		static final int TRANSACTION_subscribeLoggingUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 24;
		static final int TRANSACTION_unsubscribeLoggingUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 25;
		static final int TRANSACTION_unregisterPacInternalEvent = IBinder.FIRST_CALL_TRANSACTION + 26;
		static final int TRANSACTION_registerIfeSystemEvent = IBinder.FIRST_CALL_TRANSACTION + 27;
		static final int TRANSACTION_unregisterIfeSystemEvent = IBinder.FIRST_CALL_TRANSACTION + 28;
		static final int TRANSACTION_registerCrewCatalogController = IBinder.FIRST_CALL_TRANSACTION + 29;
		static final int TRANSACTION_subscribeInventoryAdjstEvent = IBinder.FIRST_CALL_TRANSACTION + 30;
		static final int TRANSACTION_unsubscribeInventoryAdjstEvent = IBinder.FIRST_CALL_TRANSACTION + 31;
		static final int TRANSACTION_unregisterCrewCatalogController = IBinder.FIRST_CALL_TRANSACTION + 32;
		static final int TRANSACTION_registerComponentController = IBinder.FIRST_CALL_TRANSACTION + 33;
		static final int TRANSACTION_subscribeComponentActivationEvent = IBinder.FIRST_CALL_TRANSACTION + 34;
		static final int TRANSACTION_unsubscribeComponentActivationEvent = IBinder.FIRST_CALL_TRANSACTION + 35;
		static final int TRANSACTION_unregisterComponentController = IBinder.FIRST_CALL_TRANSACTION + 36;
		static final int TRANSACTION_subscribeLiveTextNewsUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 37;
		static final int TRANSACTION_unsubscribeLiveTextNewsUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 38;
		static final int TRANSACTION_subscribeCatalogStatusUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 39;
		static final int TRANSACTION_unsubscribeCatalogStatusUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 40;
		static final int TRANSACTION_registerExtvMetadataController = IBinder.FIRST_CALL_TRANSACTION + 41;
		static final int TRANSACTION_subscribeStationListingChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 42;
		static final int TRANSACTION_unsubscribeStationListingChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 43;
		static final int TRANSACTION_unregisterExtvMetadataController = IBinder.FIRST_CALL_TRANSACTION + 44;
		static final int TRANSACTION_registerConnectingGateController = IBinder.FIRST_CALL_TRANSACTION + 45;
		static final int TRANSACTION_subscribeConnectingGateChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 46;
		static final int TRANSACTION_unsubscribeConnectingGateChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 47;
		static final int TRANSACTION_unregisterConnectingGateController = IBinder.FIRST_CALL_TRANSACTION + 48;
		static final int TRANSACTION_registerCrewOrderController = IBinder.FIRST_CALL_TRANSACTION + 49;
		static final int TRANSACTION_subscribeCrewOrderChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 50;
		static final int TRANSACTION_unsubscribeCrewOrderChangedEvent = IBinder.FIRST_CALL_TRANSACTION + 51;
		static final int TRANSACTION_unregisterCrewOrderController = IBinder.FIRST_CALL_TRANSACTION + 52;
		static final int TRANSACTION_registerServiceLightController = IBinder.FIRST_CALL_TRANSACTION + 53;
		static final int TRANSACTION_getReadingLight = IBinder.FIRST_CALL_TRANSACTION + 54;
		static final int TRANSACTION_getAttendantCall = IBinder.FIRST_CALL_TRANSACTION + 55;
		static final int TRANSACTION_unregisterServiceLightController = IBinder.FIRST_CALL_TRANSACTION + 56;
		static final int TRANSACTION_registerSettingsController = IBinder.FIRST_CALL_TRANSACTION + 57;
		static final int TRANSACTION_getCapsenceLedState = IBinder.FIRST_CALL_TRANSACTION + 58;
		static final int TRANSACTION_unregisterSettingsController = IBinder.FIRST_CALL_TRANSACTION + 59;
		static final int TRANSACTION_getPaStatus = IBinder.FIRST_CALL_TRANSACTION + 60;
		static final int TRANSACTION_getDecompressionStatus = IBinder.FIRST_CALL_TRANSACTION + 61;
		static final int TRANSACTION_getWeightOnWheelsStatus = IBinder.FIRST_CALL_TRANSACTION + 62;
		static final int TRANSACTION_registerExConnectUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 63;
		static final int TRANSACTION_unregisterExConnectUpdateEvent = IBinder.FIRST_CALL_TRANSACTION + 64;
		/**
		 * The only call that returns a binder; at offset 65 it travels as code 66.
		 */
		static final int TRANSACTION_requestService = IBinder.FIRST_CALL_TRANSACTION + 65;
		static final int TRANSACTION_registerServiceDiscoveryController = IBinder.FIRST_CALL_TRANSACTION + 66;
		static final int TRANSACTION_subscribeServiceDiscoveryEvent = IBinder.FIRST_CALL_TRANSACTION + 67;
		static final int TRANSACTION_unsubscribeServiceDiscoveryEvent = IBinder.FIRST_CALL_TRANSACTION + 68;
		static final int TRANSACTION_unregisterServiceDiscoveryController = IBinder.FIRST_CALL_TRANSACTION + 69;
		static final int TRANSACTION_registerEPGController = IBinder.FIRST_CALL_TRANSACTION + 70;
		/**
		 * The last offset, 71, so code 72; onTransact has a case for every code from register up
		 * to this one, and anything else reaches Binder's default handling.
		 */
		static final int TRANSACTION_unregisterEPGController = IBinder.FIRST_CALL_TRANSACTION + 71;
		/**
		 * Written first into every request by the Proxy and checked by enforceInterface at the top
		 * of each case, so a parcel written for another interface is rejected before any argument
		 * is read.
		 */
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi";

		/**
		 * Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
		 * object in its own process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder from this process whose attached interface is an
		 * IIfeServiceApi is returned as is, so calls skip parceling and reach the implementation
		 * on the caller's thread. Any other binder is wrapped in a new Proxy on each call, so
		 * callers that want one Proxy should keep the result.
		 */
		public static IIfeServiceApi asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IIfeServiceApi) {
				return (IIfeServiceApi) iin;
			}
			return new Proxy(obj);
		}

		/**
		 * Returns the Stub itself, so passing it where a binder is expected hands out this very
		 * object.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one incoming call. Parcels carry no field names, so each case must read the
		 * data parcel in exactly the order the matching Proxy method wrote it; reading one int too
		 * few or too many shifts every later value.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {

			switch (code) {
			case TRANSACTION_register:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the callback binder is read first,
				// then extStreamHandle, then mHandle, matching the Proxy's write order. Reordering
				// the two readInt calls would swap the handles without any error.
				register(IMediaPlayerCallback.Stub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt());
				// Reached only when the implementation returned normally; this header is what the
				// Proxy's readException consumes before it looks for any result.
				reply.writeNoException();
				return true;
			case TRANSACTION_activatePlayer:
				data.enforceInterface(DESCRIPTOR);
				activatePlayer(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterPlayer:
				data.enforceInterface(DESCRIPTOR);
				unregisterPlayer(data.readInt());
				reply.writeNoException();
				return true;
			// The braces give this case its own _result, since several cases declare a local of
			// that name with different types.
			case TRANSACTION_getPlayerTypes: {
				data.enforceInterface(DESCRIPTOR);
				// playerHandle and mHandle come first; the third int becomes a boolean, where the
				// Proxy writes 1 or 0 and any nonzero value reads as true.
				List _result = getPlayerTypes(data.readInt(), data.readInt(), data.readInt() != 0);
				reply.writeNoException();
				// Written after the header, so the Proxy finds the list right after readException;
				// a null list is written as a length of -1 and comes back as null.
				reply.writeList(_result);
				return true;
			}
			case TRANSACTION_subscribe:
				data.enforceInterface(DESCRIPTOR);
				// The event list is rebuilt as an ArrayList using the Stub's class loader for any
				// element that needs one; a null list sent by the Proxy arrives as null, and the
				// handle and callback binder follow in the order the Proxy wrote them.
				subscribe(data.readArrayList(getClass().getClassLoader()), data.readInt(), ISystemEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribe:
				data.enforceInterface(DESCRIPTOR);
				// Same layout as subscribe, list then handle then callback binder, so the server
				// receives the same three values it got when subscribing.
				unsubscribe(data.readArrayList(getClass().getClassLoader()), data.readInt(), ISystemEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeFlightDataEvent:
				data.enforceInterface(DESCRIPTOR);
				// Flight data subscribe has the system event layout but wraps the binder as an
				// IFlightDataEventCallback; decoding the binder with the wrong Stub would mismatch
				// the callback's own interface.
				subscribeFlightDataEvent(data.readArrayList(getClass().getClassLoader()), data.readInt(), IFlightDataEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeFlightDataEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeFlightDataEvent(data.readArrayList(getClass().getClassLoader()), data.readInt(), IFlightDataEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_registerFlightDataEventController:
				data.enforceInterface(DESCRIPTOR);
				// Register calls carry the int first and the binder second, the reverse of
				// subscribe, where the list and handle precede the binder; reading them the other
				// way round would return wrong values.
				registerFlightDataEventController(data.readInt(), IFlightDataEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterFlightDataEventController:
				data.enforceInterface(DESCRIPTOR);
				unregisterFlightDataEventController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_deactivatePlayerDone:
				data.enforceInterface(DESCRIPTOR);
				// Even this completion report is two-way: the caller stays blocked until the
				// implementation returns and the header is written.
				deactivatePlayerDone(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_updatePlayerBWStatus:
				data.enforceInterface(DESCRIPTOR);
				updatePlayerBWStatus(data.readInt());
				reply.writeNoException();
				return true;
			// Flight map subscribe and its unsubscribe both carry refHandle and the callback
			// binder, with no event list.
			case TRANSACTION_subscribeFlightMapImageEvent:
				data.enforceInterface(DESCRIPTOR);
				// IFlightMapImageEventCallback.Stub.asInterface turns a null binder into a null
				// callback, returns the local object when the callback lives in this process, and
				// otherwise wraps it in a Proxy whose calls are one-way.
				subscribeFlightMapImageEvent(data.readInt(), IFlightMapImageEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_activateMap:
				data.enforceInterface(DESCRIPTOR);
				// Carries only the handle; no callback travels with this call.
				activateMap(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeFlightMapImageEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeFlightMapImageEvent(data.readInt(), IFlightMapImageEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_registerSeatPairingController:
				data.enforceInterface(DESCRIPTOR);
				registerSeatPairingController(data.readInt(), ISeatEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeSeatPairingEvent:
				data.enforceInterface(DESCRIPTOR);
				// Seat pairing subscriptions send a list and a handle but no binder; the only seat
				// callback on this interface travels with registerSeatPairingController.
				subscribeSeatPairingEvent(data.readArrayList(getClass().getClassLoader()), data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeSeatPairingEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeSeatPairingEvent(data.readArrayList(getClass().getClassLoader()), data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterSeatPairingController:
				data.enforceInterface(DESCRIPTOR);
				// Only the handle crosses; unregister and unsubscribe calls here read a single int
				// and write only the header.
				unregisterSeatPairingController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerSystemServiceController:
				data.enforceInterface(DESCRIPTOR);
				registerSystemServiceController(data.readInt(), ISystemServiceEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeSystemServiceEvent:
				data.enforceInterface(DESCRIPTOR);
				// The handle is the only argument; the one callback this feature passes is the
				// ISystemServiceEventCallback given to registerSystemServiceController.
				subscribeSystemServiceEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeSystemServiceEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeSystemServiceEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterSystemServiceController:
				data.enforceInterface(DESCRIPTOR);
				unregisterSystemServiceController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerPacInternalEvent:
				data.enforceInterface(DESCRIPTOR);
				registerPacInternalEvent(data.readInt(), IPacInternalEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeLoggingUpdateEvent:
				data.enforceInterface(DESCRIPTOR);
				// Logging update subscribe and unsubscribe carry just the handle; the only
				// callback on this path is the IPacInternalEventCallback passed to
				// registerPacInternalEvent.
				subscribeLoggingUpdateEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeLoggingUpdateEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeLoggingUpdateEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterPacInternalEvent:
				data.enforceInterface(DESCRIPTOR);
				unregisterPacInternalEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerIfeSystemEvent:
				data.enforceInterface(DESCRIPTOR);
				// This feature has only register and unregister on this interface, with no
				// separate subscribe call.
				registerIfeSystemEvent(data.readInt(), IIfeServiceEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterIfeSystemEvent:
				data.enforceInterface(DESCRIPTOR);
				unregisterIfeSystemEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerCrewCatalogController:
				data.enforceInterface(DESCRIPTOR);
				registerCrewCatalogController(data.readInt(), IInventoryAdjstEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeInventoryAdjstEvent:
				data.enforceInterface(DESCRIPTOR);
				// Inventory subscriptions carry the handle alone, while their callback arrives
				// through registerCrewCatalogController.
				subscribeInventoryAdjstEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeInventoryAdjstEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeInventoryAdjstEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterCrewCatalogController:
				data.enforceInterface(DESCRIPTOR);
				unregisterCrewCatalogController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerComponentController:
				data.enforceInterface(DESCRIPTOR);
				registerComponentController(data.readInt(), IComponentActivationCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeComponentActivationEvent:
				data.enforceInterface(DESCRIPTOR);
				subscribeComponentActivationEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeComponentActivationEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeComponentActivationEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterComponentController:
				data.enforceInterface(DESCRIPTOR);
				unregisterComponentController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeLiveTextNewsUpdateEvent:
				data.enforceInterface(DESCRIPTOR);
				// Live text news has no register call: the callback travels with subscribe, and
				// the matching unsubscribe sends only the handle.
				subscribeLiveTextNewsUpdateEvent(data.readInt(), ILiveTextNewsUpdateCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeLiveTextNewsUpdateEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeLiveTextNewsUpdateEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeCatalogStatusUpdateEvent:
				data.enforceInterface(DESCRIPTOR);
				// Catalog status follows the live text news shape: callback on subscribe, handle
				// alone on unsubscribe.
				subscribeCatalogStatusUpdateEvent(data.readInt(), ICatalogStatusUpdateCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeCatalogStatusUpdateEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeCatalogStatusUpdateEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerExtvMetadataController:
				data.enforceInterface(DESCRIPTOR);
				registerExtvMetadataController(data.readInt(), IStationListingChangedCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeStationListingChangedEvent:
				data.enforceInterface(DESCRIPTOR);
				// Handle only; the callback for station listing changes comes with
				// registerExtvMetadataController.
				subscribeStationListingChangedEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeStationListingChangedEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeStationListingChangedEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterExtvMetadataController:
				data.enforceInterface(DESCRIPTOR);
				unregisterExtvMetadataController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerConnectingGateController:
				data.enforceInterface(DESCRIPTOR);
				registerConnectingGateController(data.readInt(), IConnectingGateInfoChangedCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeConnectingGateChangedEvent:
				data.enforceInterface(DESCRIPTOR);
				// Handle only, like the other subscribe calls of features that take their callback
				// at register time.
				subscribeConnectingGateChangedEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeConnectingGateChangedEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeConnectingGateChangedEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterConnectingGateController:
				data.enforceInterface(DESCRIPTOR);
				unregisterConnectingGateController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerCrewOrderController:
				data.enforceInterface(DESCRIPTOR);
				registerCrewOrderController(data.readInt(), IOrderStatusChangedCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeCrewOrderChangedEvent:
				data.enforceInterface(DESCRIPTOR);
				// Handle only; the IOrderStatusChangedCallback reaches the server through
				// registerCrewOrderController.
				subscribeCrewOrderChangedEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeCrewOrderChangedEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeCrewOrderChangedEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterCrewOrderController:
				data.enforceInterface(DESCRIPTOR);
				unregisterCrewOrderController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerServiceLightController:
				data.enforceInterface(DESCRIPTOR);
				// Registers the callback for this feature; the feature's state can also be pulled
				// directly with getReadingLight and getAttendantCall.
				registerServiceLightController(data.readInt(), IPesEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_getReadingLight: {
				// No arguments follow the token, yet enforceInterface is still needed, both to
				// check the token and to move past it.
				data.enforceInterface(DESCRIPTOR);
				List _result = getReadingLight();
				reply.writeNoException();
				// The list follows the header; its elements are whatever the implementation
				// returns, and the Proxy rebuilds them with its own class loader.
				reply.writeList(_result);
				return true;
			}
			case TRANSACTION_getAttendantCall: {
				data.enforceInterface(DESCRIPTOR);
				int _result = getAttendantCall();
				reply.writeNoException();
				// The int result follows the header, matching the Proxy's readException then
				// readInt.
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_unregisterServiceLightController:
				data.enforceInterface(DESCRIPTOR);
				unregisterServiceLightController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerSettingsController:
				data.enforceInterface(DESCRIPTOR);
				registerSettingsController(data.readInt(), ISettingsEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_getCapsenceLedState: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = getCapsenceLedState();
				reply.writeNoException();
				// A boolean crosses as an int, 1 for true and 0 for false; the Proxy treats any
				// nonzero value as true.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_unregisterSettingsController:
				data.enforceInterface(DESCRIPTOR);
				unregisterSettingsController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_getPaStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _result = getPaStatus();
				reply.writeNoException();
				// Same shape as getAttendantCall: header, then one int.
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDecompressionStatus: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = getDecompressionStatus();
				reply.writeNoException();
				// Encoded as 1 or 0 like every boolean result on this interface.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getWeightOnWheelsStatus: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = getWeightOnWheelsStatus();
				reply.writeNoException();
				// Same boolean encoding; the Proxy reads it as readInt() != 0.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_registerExConnectUpdateEvent:
				data.enforceInterface(DESCRIPTOR);
				// Uses refId rather than mHandle as the int name, but the layout is the usual int
				// then callback binder.
				registerExConnectUpdateEvent(data.readInt(), IExConnectEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterExConnectUpdateEvent:
				data.enforceInterface(DESCRIPTOR);
				unregisterExConnectUpdateEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_requestService: {
				data.enforceInterface(DESCRIPTOR);
				// The service name is the only argument; the implementation's binder, which may be
				// null, is returned with writeStrongBinder, and the caller must wrap it in the
				// interface it expects.
				IBinder _result = requestService(data.readString());
				reply.writeNoException();
				reply.writeStrongBinder(_result);
				return true;
			}
			case TRANSACTION_registerServiceDiscoveryController:
				data.enforceInterface(DESCRIPTOR);
				registerServiceDiscoveryController(data.readInt(), IServiceDiscoveryEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_subscribeServiceDiscoveryEvent:
				data.enforceInterface(DESCRIPTOR);
				subscribeServiceDiscoveryEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unsubscribeServiceDiscoveryEvent:
				data.enforceInterface(DESCRIPTOR);
				unsubscribeServiceDiscoveryEvent(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterServiceDiscoveryController:
				data.enforceInterface(DESCRIPTOR);
				unregisterServiceDiscoveryController(data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_registerEPGController:
				data.enforceInterface(DESCRIPTOR);
				registerEPGController(data.readInt(), IEPGEventCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterEPGController:
				data.enforceInterface(DESCRIPTOR);
				unregisterEPGController(data.readInt());
				reply.writeNoException();
				return true;
			// Answers the framework's descriptor query with DESCRIPTOR; this case reads no token,
			// since such queries do not carry one.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes with no case here go to Binder's default handling rather than being treated as
			// an error in this class.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Calling side for a binder from another process. It holds no state besides the remote
		 * binder, and every method sends a blocking two-way transaction.
		 */
		private static class Proxy implements IIfeServiceApi {

			/**
			 * Set once in the constructor; every method transacts on it and asBinder returns it.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void register(IMediaPlayerCallback callback, int extStreamHandle, int mHandle) throws RemoteException {
				// Each call takes two pooled parcels, one for the request and one for the reply,
				// and returns both in finally.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is written as a null binder instead of failing here; the
					// Stub then reads null.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					_data.writeInt(extStreamHandle);
					_data.writeInt(mHandle);
					// Flags 0 make the call blocking: transact returns once the Stub has filled
					// _reply, or throws RemoteException, for example DeadObjectException when the
					// remote process has died.
					mRemote.transact(TRANSACTION_register, _data, _reply, 0);
					// Reads the header the Stub wrote; an exception reported by the server side is
					// rethrown here, so even a void call surfaces a failure.
					_reply.readException();
				} finally {
					// The reply is recycled before the request, and both run even when transact or
					// readException throws, so neither pooled parcel is lost.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void activatePlayer(int refId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Token then refId; onTransact reads one int back.
					_data.writeInt(refId);
					mRemote.transact(TRANSACTION_activatePlayer, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterPlayer(int refId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(refId);
					mRemote.transact(TRANSACTION_unregisterPlayer, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public List getPlayerTypes(int playerHandle, int mHandle, boolean activeOnly) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// Declared outside try so it can be returned after finally; it has to be filled
				// before the reply parcel is recycled.
				List _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(playerHandle);
					_data.writeInt(mHandle);
					// activeOnly true is written as 1 and false as 0; onTransact turns it back by
					// comparing with 0.
					_data.writeInt(activeOnly ? 1 : 0);
					mRemote.transact(TRANSACTION_getPlayerTypes, _data, _reply, 0);
					_reply.readException();
					// Read only after readException, since the header precedes the list; a length
					// of -1 written by the Stub comes back as null.
					_result = _reply.readArrayList(getClass().getClassLoader());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void subscribe(List events, int mHandle, ISystemEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writing a null list writes a length of -1, which readArrayList on the Stub
					// side turns back into null rather than an empty list.
					_data.writeList(events);
					_data.writeInt(mHandle);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_subscribe, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribe(List events, int mHandle, ISystemEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeList(events);
					_data.writeInt(mHandle);
					// The same callback binder as at subscribe time is sent, so the server
					// receives an identical triple of list, handle and binder.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_unsubscribe, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeFlightDataEvent(List events, int mHandle, IFlightDataEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeList(events);
					_data.writeInt(mHandle);
					// The callback for flight data is written last, after the events and the
					// handle, the order onTransact reads them in.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_subscribeFlightDataEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeFlightDataEvent(List events, int mHandle, IFlightDataEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeList(events);
					_data.writeInt(mHandle);
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_unsubscribeFlightDataEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerFlightDataEventController(int refHandle, IFlightDataEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(refHandle);
					// Handle first, then the callback binder, the register layout shared by the
					// controller calls below.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerFlightDataEventController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterFlightDataEventController(int refHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the handle is sent; no callback needs to travel to undo the
					// registration.
					_data.writeInt(refHandle);
					mRemote.transact(TRANSACTION_unregisterFlightDataEventController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void deactivatePlayerDone(int mediaPlayerHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mediaPlayerHandle);
					// Blocks like every call on this interface, so a caller reporting completion
					// waits until the server has processed it.
					mRemote.transact(TRANSACTION_deactivatePlayerDone, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void updatePlayerBWStatus(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Carries the handle alone; the reply holds nothing beyond the header.
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_updatePlayerBWStatus, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeFlightMapImageEvent(int refHandle, IFlightMapImageEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(refHandle);
					// The callback passed here is the one whose methods the server later invokes;
					// those calls go the other way and are one-way.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_subscribeFlightMapImageEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void activateMap(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// A void call with only the handle, yet it still waits for the header and
					// rethrows a server-side exception.
					mRemote.transact(TRANSACTION_activateMap, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeFlightMapImageEvent(int refHandle, IFlightMapImageEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(refHandle);
					// Sends the callback again with the handle, unlike the unregister calls that
					// send only an int.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_unsubscribeFlightMapImageEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerSeatPairingController(int mHandle, ISeatEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Registers the seat callback; the seat subscribe and unsubscribe calls that
					// follow carry no binder.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerSeatPairingController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeSeatPairingEvent(List events, int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The event list goes before the handle, which is the order onTransact reads
					// them in.
					_data.writeList(events);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_subscribeSeatPairingEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeSeatPairingEvent(List events, int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same layout as subscribeSeatPairingEvent; only the transaction code differs.
					_data.writeList(events);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unsubscribeSeatPairingEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterSeatPairingController(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterSeatPairingController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerSystemServiceController(int mHandle, ISystemServiceEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// The callback written here is the one the later handle-only subscribe calls
					// of this feature rely on.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerSystemServiceController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeSystemServiceEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Token and handle only.
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_subscribeSystemServiceEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeSystemServiceEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unsubscribeSystemServiceEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterSystemServiceController(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterSystemServiceController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerPacInternalEvent(int mHandle, IPacInternalEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Registers the IPacInternalEventCallback that the logging update subscription
					// works with.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerPacInternalEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeLoggingUpdateEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Handle only; the logging subscription names no callback of its own.
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_subscribeLoggingUpdateEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeLoggingUpdateEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unsubscribeLoggingUpdateEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterPacInternalEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterPacInternalEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerIfeSystemEvent(int mHandle, IIfeServiceEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Register and unregister are the only calls of this feature on this
					// interface.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerIfeSystemEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterIfeSystemEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterIfeSystemEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerCrewCatalogController(int mHandle, IInventoryAdjstEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Registers the IInventoryAdjstEventCallback used by the inventory
					// subscription calls.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerCrewCatalogController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeInventoryAdjstEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Handle only, like every subscribe of a feature whose callback comes at
					// register time.
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_subscribeInventoryAdjstEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeInventoryAdjstEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unsubscribeInventoryAdjstEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCrewCatalogController(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterCrewCatalogController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerComponentController(int mHandle, IComponentActivationCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Registers the component activation callback; subscribe and unsubscribe then
					// send the handle alone.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerComponentController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeComponentActivationEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Handle only; the reply carries just the header.
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_subscribeComponentActivationEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeComponentActivationEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unsubscribeComponentActivationEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterComponentController(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterComponentController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeLiveTextNewsUpdateEvent(int mHandle, ILiveTextNewsUpdateCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// The callback rides on subscribe itself because this feature has no register
					// call.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_subscribeLiveTextNewsUpdateEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeLiveTextNewsUpdateEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Unsubscribing sends only the handle, although subscribing sent a callback
					// too.
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unsubscribeLiveTextNewsUpdateEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeCatalogStatusUpdateEvent(int mHandle, ICatalogStatusUpdateCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Same shape as the live text news subscribe: handle, then callback binder.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_subscribeCatalogStatusUpdateEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeCatalogStatusUpdateEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unsubscribeCatalogStatusUpdateEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerExtvMetadataController(int mHandle, IStationListingChangedCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Registers the IStationListingChangedCallback; the station listing subscribe
					// calls carry no binder.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerExtvMetadataController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeStationListingChangedEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Token and handle only.
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_subscribeStationListingChangedEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeStationListingChangedEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unsubscribeStationListingChangedEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterExtvMetadataController(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterExtvMetadataController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerConnectingGateController(int mHandle, IConnectingGateInfoChangedCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Registers the IConnectingGateInfoChangedCallback used by the gate
					// subscription calls.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerConnectingGateController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeConnectingGateChangedEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Handle only, read back by onTransact as a single int.
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_subscribeConnectingGateChangedEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeConnectingGateChangedEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unsubscribeConnectingGateChangedEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterConnectingGateController(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterConnectingGateController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerCrewOrderController(int mHandle, IOrderStatusChangedCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Registers the IOrderStatusChangedCallback; later order subscribe calls send
					// the handle alone.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerCrewOrderController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeCrewOrderChangedEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Token and handle only.
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_subscribeCrewOrderChangedEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeCrewOrderChangedEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unsubscribeCrewOrderChangedEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterCrewOrderController(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterCrewOrderController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerServiceLightController(int mHandle, IPesEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Registers the callback for this feature; its current state can also be read
					// with getReadingLight and getAttendantCall.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerServiceLightController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public List getReadingLight() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// Declared outside try so it can be returned after finally has recycled both
				// parcels.
				List _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getReadingLight, _data, _reply, 0);
					_reply.readException();
					// Read after the header with the Proxy's class loader; a length of -1 from the
					// Stub gives null instead of a list.
					_result = _reply.readArrayList(getClass().getClassLoader());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getAttendantCall() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getAttendantCall, _data, _reply, 0);
					_reply.readException();
					// The int follows the header, so reading it before readException would return
					// the header instead of the value.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void unregisterServiceLightController(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterServiceLightController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerSettingsController(int mHandle, ISettingsEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Handle first, then the ISettingsEventCallback binder, as in the other
					// register calls.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerSettingsController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean getCapsenceLedState() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getCapsenceLedState, _data, _reply, 0);
					_reply.readException();
					// Any nonzero int reads as true; the Stub writes 1 or 0.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void unregisterSettingsController(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterSettingsController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int getPaStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getPaStatus, _data, _reply, 0);
					_reply.readException();
					// Read after the header, the order onTransact writes them.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean getDecompressionStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getDecompressionStatus, _data, _reply, 0);
					_reply.readException();
					// The boolean comes back as an int, and any nonzero value means true.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public boolean getWeightOnWheelsStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_getWeightOnWheelsStatus, _data, _reply, 0);
					_reply.readException();
					// Same decoding as the other boolean results: readInt() != 0.
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void registerExConnectUpdateEvent(int refId, IExConnectEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(refId);
					// Same layout as the other register calls, with refId as the int.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerExConnectUpdateEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterExConnectUpdateEvent(int refId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(refId);
					// refId alone undoes the registration; no binder travels.
					mRemote.transact(TRANSACTION_unregisterExConnectUpdateEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public IBinder requestService(String serviceName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IBinder _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The name is the only argument, and a null name is written as a null string.
					_data.writeString(serviceName);
					mRemote.transact(TRANSACTION_requestService, _data, _reply, 0);
					_reply.readException();
					// Read after the header; a null binder from the server comes back as null, so
					// callers must check it before wrapping it.
					_result = _reply.readStrongBinder();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void registerServiceDiscoveryController(int mHandle, IServiceDiscoveryEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Registers the IServiceDiscoveryEventCallback used by the service discovery
					// subscription calls.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerServiceDiscoveryController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void subscribeServiceDiscoveryEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Handle only, like the other handle-keyed subscribe calls.
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_subscribeServiceDiscoveryEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unsubscribeServiceDiscoveryEvent(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					// Same layout as the subscribe above; only the transaction code differs.
					mRemote.transact(TRANSACTION_unsubscribeServiceDiscoveryEvent, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterServiceDiscoveryController(int mHandle) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(mHandle);
					mRemote.transact(TRANSACTION_unregisterServiceDiscoveryController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void registerEPGController(int refId, IEPGEventCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(refId);
					// EPG has only register and unregister on this interface, both keyed by refId.
					_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					mRemote.transact(TRANSACTION_registerEPGController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterEPGController(int refId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(refId);
					// refId alone; onTransact reads one int and writes only the header.
					mRemote.transact(TRANSACTION_unregisterEPGController, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Returns the same DESCRIPTOR this Proxy writes as the token in every request.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

		}

	}

}
