package aero.panasonic.inflight.services.mediaplayer;

/**
 * DRM provider that applies no protection: media locations pass through unchanged and there is
 * nothing to release.
 */
class NoOpDrmProvider extends DRMProvider
{

    @Override
    protected void close()
    {
        // Do nothing
    }

    @Override
    protected void destroyMediaLocation(String mediaLocation)
    {
        // Do nothing.
    }

    @Override
    protected String getCapability()
    {
        // Return none, because we are not a drm player.
        return "none" ;
    }

    @Override
    protected String createMediLocation(String mediaLocation)
    {
        // Just echo the source:
        // I.e. The DRM does nothing.
        return mediaLocation;
    }

}
