/*
 * Builds a DRM session manager for one license URL while the object is being constructed, and
 * relays the manager's key events to a state listener. The constructor calls
 * createDrmSessionManager. That method wires an HTTP license callback, built from a data source
 * factory using the shared bandwidth meter, to a fresh FrameworkMediaDrm, and registers this
 * object with the handler as the manager's event listener. Key events therefore arrive through
 * that handler and pass out through the four override methods. When the URL is empty or the scheme
 * is unsupported, no manager exists and getDrmSessionManager returns null.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.C;
import aero.panasonic.inflight.services.exoplayer2.drm.DefaultDrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.drm.DrmSessionManager;
import aero.panasonic.inflight.services.exoplayer2.drm.FrameworkMediaCrypto;
import aero.panasonic.inflight.services.exoplayer2.drm.FrameworkMediaDrm;
import aero.panasonic.inflight.services.exoplayer2.drm.HttpMediaDrmCallback;
import aero.panasonic.inflight.services.exoplayer2.drm.UnsupportedDrmException;
import aero.panasonic.inflight.services.exoplayer2.upstream.HttpDataSource;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;

import java.util.UUID;

/**
 * Class for providing a {@link DrmSessionManager}.
 */
class DrmSessionProvider implements DefaultDrmSessionManager.EventListener {
    private static final String TAG = "n";
    private Context mContext;
    private Handler handler;
    private DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
    private FrameworkMediaDrm mediaDrm;

    private ExoPlayerInternalStateChangedListener listener;

    DrmSessionProvider(Context context, Handler handler, String widevineUrl, ExoPlayerInternalStateChangedListener listener) {
        this.mContext = context;
        this.handler = handler;
        this.listener = listener;

        UUID drmSchemeUuid = C.WIDEVINE_UUID;
        // An empty URL skips all setup, leaving drmSessionManager null.
        if (drmSchemeUuid != null && !widevineUrl.isEmpty()) {
            String drmLicenseUrl = widevineUrl;
            // No extra request headers are sent; createDrmSessionManager reads this array as
            // alternating name and value entries.
            String[] keyRequestPropertiesArray = new String[0];
            try {
                drmSessionManager =
                        createDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                                keyRequestPropertiesArray);
            } catch (UnsupportedDrmException uDE) {
                // An unsupported scheme on this device is only logged; construction still
                // completes and callers get a null manager.
                Log.exception(uDE);
            }
        }

        if (drmSessionManager == null) {
            return;
        }
    }


    private DefaultDrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(UUID uuid,
                                                                                   String licenseUrl, String[] keyRequestPropertiesArray) throws UnsupportedDrmException {
        Log.v(TAG, "buildDrmSessionManagerV18: " + licenseUrl);
        // Passing true sends every key request to licenseUrl even when the content names another
        // license server.
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, true, createHttpDataSourceFactory());
        if (keyRequestPropertiesArray != null) {
            // Entries are taken two at a time, and the length - 1 bound drops an unpaired last
            // entry: for ["A", "1", "B"] only i = 0 runs, setting A to 1.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        // Any FrameworkMediaDrm from an earlier call is released before the field is replaced, so
        // only the newest one stays held.
        releaseMediaDrm();
        mediaDrm = FrameworkMediaDrm.newInstance(uuid);
        // No optional key request parameters are passed; events go through the shared handler to
        // this object, which relays them below.
        return new DefaultDrmSessionManager<>(uuid, mediaDrm, drmCallback, null,
                handler, this, true);
    }

    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }

    private HttpDataSource.Factory createHttpDataSourceFactory() {
        DataSourceFactoryProvider factoryProvider = new DataSourceFactoryProvider(mContext);
        // Uses the process-wide meter from BandwidthMeterHolder, the same holder that
        // PlayerController.clearReferences cleans up.
        return factoryProvider.createHttpDataSourceFactory(BandwidthMeterHolder.getInstance().getBandwidthMeter());
    }

    /**
     * Null when setup was skipped or failed; PlayerController hands the result straight to its
     * renderer factory.
     */
    DrmSessionManager<FrameworkMediaCrypto> getDrmSessionManager() {
        return drmSessionManager;
    }

    /**
     * Each relay drops the event when no listener was given.
     */
    @Override
    public void onDrmKeysLoaded() {
        if (listener != null) {
            listener.onDrmKeysLoaded();
        }
    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
        if (listener != null) {
            listener.onDrmSessionManagerError(e);
        }
    }

    @Override
    public void onDrmKeysRestored() {
        if (listener != null) {
            listener.onDrmKeysRestored();
        }
    }

    @Override
    public void onDrmKeysRemoved() {
        if (listener != null) {
            listener.onDrmKeysRemoved();
        }
    }
}
