package aero.panasonic.inflight.services.mediaplayer;

/**
 * DRM provider for Widevine ("wv") media: the media location is played as it is, and the
 * licence URL reaches the engine's DRM session (DrmSessionProvider) through the item's extra
 * info, so there is nothing to set up or release here.
 */
class WidevineDrmProvider extends DRMProvider
{

    @Override
    protected String getCapability()
    {
        return "wv";
    }

    @Override
    protected String createMediLocation(String mediaLocation)
    {
        return mediaLocation;
    }

    @Override
    protected void destroyMediaLocation(String proxyMediaLocation)
    {
        // Nothing was created for the location.
    }

    @Override
    protected void close()
    {
        // Nothing to release.
    }
}
