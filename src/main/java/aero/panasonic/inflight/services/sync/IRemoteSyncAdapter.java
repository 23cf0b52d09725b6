package aero.panasonic.inflight.services.sync;

import android.os.Bundle;

/**
 * This is used internally to communicate between the
 * sync api Server and Client.
 * Concrete Seat and Ground Sync Adapters implement this Interface
 * 
 *
 * @hide
 */
public interface IRemoteSyncAdapter {

	boolean isActive();

	/**
	 * Key under which RemoteSyncAdapterManager files this adapter, so it should stay fixed between
	 * register and unregister.
	 */
	RemoteSyncAdapterManager.GroupName getGroupName();

	int getRefId();

	String sendRequest(Bundle bundle);

	boolean isAvailable();

	int getPriority();

	void setPriority(int priority);
}
