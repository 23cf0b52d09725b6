package aero.panasonic.inflight.services.mediaplayer;

/**
 * DRM provider for Widevine ("wv") media: the media location is played as it is, and the
 * licence URL reaches the engine's DRM session (DrmSessionProvider) through the item's extra
 * info, so there is nothing to set up or release here.
 */
class WidevineDrmProvider extends NoOpDrmProvider
{

    @Override
    protected String getCapability()
    {
        // Returned as a constant; everything else is inherited unchanged from NoOpDrmProvider.
        return "wv";
    }
}
