/*
 * Decides which DRM scheme playback may use, based on whether the device is rooted, and maps a
 * capability string to a DRMProvider. The root check runs once per instance and is cached in
 * rootChecked and deviceRooted, which getCapability and getDrmCapability share.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

class DrmCapabilityChecker {

    /**
     * Static and mutable, so whatever value it holds is what getSupportedFormats returns from
     * every instance.
     */
    protected static String supportedFormats = "dash_mp4,hls_ts";
    private static Boolean processingCapability = false;
    private static String TAG = DrmCapabilityChecker.class.getSimpleName();
    private DRMProvider drmProvider = null;
    private boolean rootChecked = false;
    private boolean deviceRooted = false;

    /**
     * On seatback hardware a NoOpDrmProvider is returned whatever the string. Otherwise "none"
     * gives NoOpDrmProvider, "bt" gives WasabiDrmProvider, "wv" gives WidevineDrmProvider, and any
     * other string is logged as an error and also gets NoOpDrmProvider; matching is exact and
     * case-sensitive.
     */
    protected static DRMProvider createDrmProvider(String capability) {
        Log.v(TAG, "Got capability " + capability);
        if (ServiceUtil.isOnSeatback()) {
            return new NoOpDrmProvider();
        }
        if (capability.equals("none")) {
            Log.i(TAG, "Creating non drm provider.");
            return new NoOpDrmProvider();
        } else if (capability.equals("bt")) {
            Log.i(TAG, "Creating Marlin DRM provider.");
            return new WasabiDrmProvider();
        } else if (capability.equals("wv")) {
            Log.i(TAG, "Creating Widewine DRM provider.");
            return new WidevineDrmProvider();
        } else {
            Log.e(TAG, "Capability not recognized");
        }

        return new NoOpDrmProvider();
    }

    protected String getCapability() {
        String type = null;
        // processingCapability is static, so every instance shares it; while it is true this
        // method returns null without checking the device.
        if (processingCapability) {
            Log.v(TAG, "ALready processing capability request. Ignoring this one.");
            return null;
        }

        if (!rootChecked) {
            Log.v(TAG, "Checking device root.");
            deviceRooted = DeviceInfo.isDeviceRooted();
            rootChecked = true;

        }

        // A device that is not rooted gets "bt"; a rooted one gets "none".
        if (!deviceRooted) {

            processingCapability = true;
            type = "bt";
            processingCapability = false;
            Log.v(TAG, "Returning capability: " + type);
            return type;

        } else {
            Log.i(TAG, "DRM: Device is rooted.");
            processingCapability = false;
            return "none";
        }
    }
    protected String getDrmCapability() {
        String type = null;

        if (!rootChecked) {
            Log.v(TAG, "Checking device root.");
            deviceRooted = DeviceInfo.isDeviceRooted();
            rootChecked = true;
        }

       // A device that is not rooted gets the comma-joined list "wv,bt"; a rooted one gets "none".
       if (!deviceRooted) {
           type = "wv";
           type += ",bt";
           Log.v(TAG, "Returning drm capability: " + type);
           return type;

       } else {
           Log.i(TAG, "DRM: Either EM build or Device is rooted.");
           processingCapability = false;
           return "none";
       }
    }

    protected String getSupportedFormats() {
        return supportedFormats;
    }

}
