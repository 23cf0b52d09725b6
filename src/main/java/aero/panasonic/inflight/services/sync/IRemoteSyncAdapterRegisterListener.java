package aero.panasonic.inflight.services.sync;

/**
 * @hide
 */
public interface IRemoteSyncAdapterRegisterListener {
	
	/**
	 * Called when a Remote Adapter is registered.
	 * 
	 * @param adapterType either SEAT or GROUND
	 * @param refId Unique id to identify the Remote Adapter
	 * @param adapter Object of the Remote Adapter
	 */
	void onAdapterRegistered(RemoteSyncAdapterManager.Type adapterType, int refId, IRemoteSyncAdapter adapter);

	/**
	 * Called when a Remote Adapter is unregistered.
	 *
	 * @param adapterType either SEAT or GROUND
	 * @param refId Unique id to identify the Remote Adapter
	 * @param adapter Object of the Remote Adapter
	 */
	void onAdapterUnregistered(RemoteSyncAdapterManager.Type adapterType, int refId, IRemoteSyncAdapter adapter);
}
