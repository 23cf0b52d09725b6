/*
 * Callback through which discovery reports whether the server is reachable.
 */
package com.belbezo.inflight.ebox.app.discovery;

public interface AvailabilityListener {
	void onAvailabilityChanged(boolean available);
}
