package aero.panasonic.inflight.services.mediaplayer;

/**
 * Base Class for the DRM Providers.
 */
abstract class DRMProvider {

    /**
     * Function to get the DRM capability
     */
    protected abstract String getCapability();

    /**
     * Function to create the Proxy Media location
     */
    protected abstract String createMediLocation(String mediaLocation);

    /**
     * Function to destroy the Media location
     */
    protected abstract void destroyMediaLocation(String proxyMediaLocation);

    /**
     * Function to close the DRMProvider.
     */
    protected abstract void close();
}
