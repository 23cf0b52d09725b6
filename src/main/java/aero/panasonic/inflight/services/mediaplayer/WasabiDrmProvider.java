/*
 * Turns protected HLS manifest URLs into local proxy URLs through the Wasabi DRM runtime. The
 * first constructor call sets the runtime up in a private directory under a shared lock. Every
 * construction then runs getCapability, which personalizes the device by downloading a token over
 * HTTPS if the engine is not yet personalized. The initialized flag and the single playlist proxy
 * are static, so all instances share them: createMediLocation stops any running proxy before
 * starting a new one, and destroyMediaLocation and close stop it. Each entry point checks the flag
 * first and returns an empty or "none" result when setup failed.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.utils.Constants;
import aero.panasonic.inflight.services.utils.DeviceInfo;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import com.quasaza.wasabi.ErrorCodeException;
import com.quasaza.wasabi.Runtime;
import com.quasaza.wasabi.drm.Engine;
import com.quasaza.wasabi.media.PlaylistProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

class WasabiDrmProvider extends DRMProvider {

    static private String TAG = "aa";
    /**
     * Shared by all instances. It is set only after the runtime directory exists and
     * Runtime.initialize and the TLS settings succeed. It is reset on any caught error, so later
     * calls fall back to empty results.
     */
    static private Boolean initialized = false;
    static private volatile Object runtimeLock = new Object();
    /**
     * At most one proxy is kept, shared by all instances. It is null when none is running.
     */
    private static PlaylistProxy playlistProxy = null;

    public WasabiDrmProvider() {
        synchronized(runtimeLock) {
            if (!initialized) {
                try {
                    Log.d(TAG, "initializing wasabi runtime...");

                    final File runtimeDir = new File(DeviceInfo.getAppPrivatePath() + "/wasabi"); //NON-NLS
                    // mkdir returns false when the directory already exists, so success is judged
                    // by isDirectory instead.
                    runtimeDir.mkdir();

                    if (!runtimeDir.isDirectory()) {
                        Log.e(TAG, "Could not create wasabi dir..."); //NON-NLS
                        initialized = false;
                        // Returning here leaves the constructor before getCapability, so a missing
                        // directory means no personalization attempt for this instance.
                        return;
                    } else {
                        // Initialize wasabi runtime
                        Log.v(TAG, "calling wasabi runtime init..." + runtimeDir.getAbsolutePath()); //NON-NLS
                        Runtime.initialize(runtimeDir.getAbsolutePath());

                        // Set TLS Version
                        Runtime.setProperty(Runtime.Property.TLS_VERSION_MINOR_LOW, 0);
                        Runtime.setProperty(Runtime.Property.TLS_VERSION_MINOR_HIGH, 2);

                        initialized = true;
                    }
                } catch (NoClassDefFoundError err) {
                    Log.e(TAG, "ExceptionInInitializerError " + err.getLocalizedMessage()); //NON-NLS
                    initialized = false;
                } catch (ExceptionInInitializerError err2) {
                    Log.e(TAG, "ExceptionInInitializerError " + err2.getLocalizedMessage()); //NON-NLS
                    initialized = false;
                } catch(NullPointerException ex) {
                    Log.e(TAG, "Runtime Error: " + ex.getLocalizedMessage()); //NON-NLS
                    initialized = false;
                } catch(ErrorCodeException ex) {
                    Log.e(TAG, "wasabi runtime Error: " + ex.getLocalizedMessage()); //NON-NLS
                    initialized = false;
                    Log.exception(ex);
                } catch (Exception e) {
                    Log.e(TAG, "Java exception while initializing wasabi runtime: " + e.getMessage()); //NON-NLS
                    initialized = false;
                    Log.exception(e);
                } catch (VerifyError v) {
                    Log.e(TAG, "Java exception while initializing wasabi runtime: " + v.getMessage()); //NON-NLS
                    initialized = false;
                }
            } else {
                Log.d(TAG, "Wasabi runtime is already initialized..."); //NON-NLS
            }

            // Runs on every construction, including when the runtime was already set up.
            // getCapability re-enters runtimeLock, which Java monitors allow because they are
            // reentrant.
            getCapability();
        }
    }


    /**
     * @return the personalization url for this device
     */
    private static String buildPersonalizationUrl() {
        String persUrl = "https://" + HostNameManager.getAirServerHostName() + "/inflight/services/pers?";
        persUrl += "uid=" + DeviceInfo.getMACAddress();
        persUrl += "&device_type=android";

        return persUrl;
    }

    @Override
    protected String getCapability() {
        Engine engine = null;
        // The result is "bt" when the device is or becomes personalized. It is "none" when the
        // runtime is down, personalization fails or the engine throws.
        String retVal = "none"; //NON-NLS

        synchronized(runtimeLock) {
            if (!initialized) {
                Log.e(TAG, "Wasabi runtime are not initialized.");
                return retVal;
            }
        }

        // Check personalization state
        try {
            engine = new Engine();

            if (!engine.isPersonalized()) {
                final String persUrl = buildPersonalizationUrl();

                // Personalize in combination with the passed personalization url
                retVal = this.personalizeDevice(persUrl);
            } else {
                Log.d(TAG, "Device is already personalized..."); //NON-NLS

                retVal = "bt"; //NON-NLS
            }
        } catch(ErrorCodeException e) {
            Log.e(TAG, "Error in getting capability " + e.getMessage()); //NON-NLS
        } finally {
            if (engine != null) {
                // Once created, the engine is destroyed on every path, including after an
                // exception.
                engine.destroy();
            }
        }

        return retVal;
    }

    /**
     * Stops the playlist proxy
     * 
     * @throws ErrorCodeException Stop failure
     */
    private void stopPlaylistProxy() throws ErrorCodeException {
        if (playlistProxy != null) {
            playlistProxy.stop();
            playlistProxy = null;
        }
    }

    /**
     *
     * @param mediaUrl The manifest url
     * @return the proxy url, or an empty string on failure
     */
    @Override
    protected synchronized String createMediLocation(final String mediaUrl) {
        // Stays empty when the runtime is down, when the old proxy cannot be stopped, or when the
        // new proxy fails to start or to build a URL.
        String wasabiUrl = "";

        synchronized(runtimeLock) {
            if (!initialized) {
                Log.e(TAG, "wasabi runtime is not initialized."); //NON-NLS
                return wasabiUrl;
            }
        }

        // Only one proxy is kept, so a location made earlier by any instance is stopped here
        // before the new one is made.
        if (playlistProxy != null) {
            try {
                Log.d(TAG, "Proxy already running. Stopping it first.."); //NON-NLS
                stopPlaylistProxy();
            } catch (ErrorCodeException e) {
                Log.e(TAG, "Failed to stop previous playlist proxy: " + e.getMessage()); //NON-NLS
                return wasabiUrl;
            }
        }

        try {
            // Instantiate a new playlist proxy instance
            playlistProxy = new PlaylistProxy();

            // Start the playlist proxy before making a new url
            playlistProxy.start();

            PlaylistProxy.MediaSourceParams params = new PlaylistProxy.MediaSourceParams();
            // Duration, bitrate and language are left zero or empty, so only the manifest URL and
            // the HLS type describe the source.
            params.durationSeconds = 0;
            params.bitrateBitsPerSecond = 0;
            params.language = "";
            wasabiUrl = playlistProxy.makeUrl(mediaUrl, PlaylistProxy.MediaSourceType.HLS, params);
            Log.v(TAG, "Proxy url created..."); //NON-NLS
        } catch (ErrorCodeException e) {
            Log.e(TAG, "Failed to start playlist proxy: " + e.getMessage()); //NON-NLS
        }

        return wasabiUrl;
    }

    @Override
    protected void destroyMediaLocation(final String mediaUrl) {
        Log.v(TAG, "Destroying proxy..."); //NON-NLS

        synchronized(runtimeLock) {
            if (!initialized) {
                Log.e(TAG, "wasabi runtime is not initialized."); //NON-NLS
                return;
            }
        }

        // The mediaUrl argument is not used. Whichever proxy is current gets stopped.
        try {
            stopPlaylistProxy();
        } catch (ErrorCodeException e) {
            Log.e(TAG, "Failed to stop playlist proxy: " + e.getMessage()); //NON-NLS
        }
    }

    protected String personalizeDevice(final String persUrl) {
        Engine engine = null;
        // Tracks success. It ends false after a failed download or any caught exception, and is
        // mapped to "bt" or "none" on return.
        boolean res = true;
        try {
            if (!initialized) {
                return "none"; //NON-NLS
            }
            engine = new Engine();

            if (!engine.isPersonalized()) {
                Log.d(TAG, "Device not personalized"); //NON-NLS

                final File personalizationKeyFile = this.downloadPersonalizationToken(persUrl);

                // A null file means the server answered with a status other than HTTP 200.
                if (personalizationKeyFile == null) {
                    Log.e(TAG, "Error in downloading personalization key file.."); //NON-NLS
                    res = false;
                }

                if (res) {
                    Log.v(TAG, "Personalization File Downloaded " + personalizationKeyFile.getAbsolutePath()); //NON-NLS

                    final String persToken =
                            "<PersonalizationToken xmlns='http://www.quasaza.com/sushi/schemas/personalization/offline'>" +
                                    "<Url>file://" + personalizationKeyFile.getAbsolutePath() + "</Url><BusinessToken/>" +
                                 "</PersonalizationToken>"; //NON-NLS

                    engine.personalize(persToken);

                    // The key file is deleted only after personalize returns. The logged flag is
                    // the result of that delete.
                    final boolean complete = personalizationKeyFile.delete();
                    Log.i(TAG, "Personalization complete" + complete); //NON-NLS
                }
            } else {
                Log.d(TAG, "Device already personalized"); //NON-NLS
            }
        } catch(ErrorCodeException e) {
            res = false;
            Log.e(TAG,"ErrorCodeException occurred while DRM playback"); //NON-NLS
        } catch(Exception e) {
            res = false;
            Log.e(TAG,"Exception occurred while DRM playback"); //NON-NLS
        } finally {
            if(engine != null)
                engine.destroy();
        }

        return res ? "bt" : "none"; //NON-NLS
    }

    /**
     * @param fileUrl The URL of the file to be downloaded
     * @return Downloaded file object
     * @throws IOException Any error occurs while downloading the file.
     */
    private File downloadPersonalizationToken(final String fileUrl) throws IOException {

        URL url = new URL(fileUrl);

        Log.v(TAG, "downloadPersonalizationToken"); //NON-NLS
        Log.d(TAG, "Non-Emulator version"); //NON-NLS

        SSLContext sslContext = null;
        // With pinning on, a TLS context is built over the pinned trust managers. If building it
        // fails, the context stays null and the connection below uses the default socket factory.
        if (Constants.USE_CERTIFICATE_PINNING) {
            TrustManagerFactory tmFactory = CertificateKeyManager.getTrustManagerFactory();

            // SSL context configuration
            try {
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmFactory.getTrustManagers(), null);
            } catch (NoSuchAlgorithmException nsa) {
                Log.exception(nsa);
            } catch (KeyManagementException ke) {
                Log.exception(ke);
            }
        }

        // The cast relies on an https URL, such as the one buildPersonalizationUrl produces.
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setReadTimeout(30000);		// milliseconds
        conn.setUseCaches(false);

        if (Constants.USE_CERTIFICATE_PINNING && sslContext != null) {
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Starts the query
        final int response = conn.getResponseCode();

        // Any non-200 status returns null without reading the body.
        if (response != HttpURLConnection.HTTP_OK) {
            Log.e(TAG, "Error ResponseCode " + response); //NON-NLS
            return null;
        }

        InputStream inputStream = conn.getInputStream();
        // The token is always written to the same file name in the app's private directory,
        // overwriting any earlier copy.
        File file = new File(DeviceInfo.getAppPrivatePath(), "a.dat"); //NON-NLS

        // Write the response body to the file
        FileOutputStream out = new FileOutputStream(file);

        // Copies the body in chunks of up to 1000 bytes until read returns -1 at end of stream.
        byte[] buffer = new byte[1000];
        for (int count; (count = inputStream.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }

        out.flush();
        out.close();
        inputStream.close();

        return file;
    }

    @Override
    protected void close() {
        // Only the shared proxy is stopped. The runtime and its initialized flag stay as they are,
        // so later instances reuse them.
        Log.v(TAG, "Closing marlin DRM provider...."); //NON-NLS

        try {
            if(playlistProxy != null) {
                stopPlaylistProxy();
            }
        } catch (ErrorCodeException e) {
            Log.exception(e);
        }
    }
}
