/*
 * Sets one listener per event kind (system, settings, metadata, flight data and service lights)
 * and provides a teardown call.
 */
package aero.panasonic.inflight.services.data.listener;

import aero.panasonic.inflight.services.data.listener.Servicelights.ServiceLightEventListener;
import aero.panasonic.inflight.services.data.listener.settings.SettingsEventListener;

public interface IfeEventObserver {
    void setSystemEventListener(SystemEventListener listener);

    void setSettingsEventListener(SettingsEventListener listener);

    void setMetadataListener(MetadataListener listener);

    void setFlightDataEventListener(FlightDataEventListener listener);

    void setServiceLightsEventListener(ServiceLightEventListener listener);

    /**
     * Ends observation.
     */
    void onDestroy();

}
