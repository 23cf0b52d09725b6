/*
 * Keeps one MediaDrm for a fixed scheme UUID and offers two operations on it. canOpenSession tests
 * whether a session can be opened, and provisionDrm fetches and installs a provisioning response
 * on a background thread. ProvisionTask builds a URL from the DRM's provision request, sends a
 * POST to it, and on a 200 reply passes the body back to the DRM. The outcome reaches a
 * ProvisioningListener on the UI thread as either success or an Error.
 */
package com.belbezo.inflight.ebox.app.c;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Checks and performs DRM device provisioning
 */

public class ProvisioningManager {

    private static final String TAG = "c";

    private static ProvisioningManager instance;

    /**
     * Stays null when the scheme is unsupported, and then both canOpenSession and provisionDrm
     * return false.
     */
    private static MediaDrm drm;

    private ProvisioningManager() {
        initDrm();
    }

    public static ProvisioningManager getInstance() {
        if (instance == null) instance = new ProvisioningManager();
        return instance;
    }

    private void initDrm() {
        UUID uuid = widevineUuid();
        try {
            // Create the MediaDrm instance for the scheme
            drm = new MediaDrm(uuid);


        } catch (UnsupportedSchemeException e) {
            drm = null;
            e.printStackTrace();
        }
    }

    private UUID widevineUuid() {
        // The two longs are the most and least significant bits of the scheme UUID given to
        // MediaDrm.
        return new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
    }

    /**
     * Returns true only after the test session has been closed again. Every exception, not only
     * NotProvisionedException, yields false, so false does not say why.
     */
    public boolean canOpenSession() {
        if (drm == null) return false;
        byte[] sessionId;
        try {
            // Try opening a session. This will fail and throw a NotProvisionedException if not provisioned
            sessionId = drm.openSession();
            // Must close DRM session if successfully opened
            drm.closeSession(sessionId);
            return true;
        } catch (NotProvisionedException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    //Start the provisioning process.
    public boolean provisionDrm(ProvisioningListener listener) {
        // true means the task was started, not that provisioning succeeded; the result comes later
        // through the listener.
        if (drm == null) return false;
        ProvisionTask task = new ProvisionTask(listener);
        task.execute(drm);
        return true;
    }

    /**
     * The request bytes are decoded as UTF-8 and appended without URL encoding as the
     * signedRequest parameter. They are joined with "&", so they follow any query already present
     * in the default URL.
     */
    private static String buildProvisionUrl(final MediaDrm mediaDrm) {
        MediaDrm.ProvisionRequest request = mediaDrm.getProvisionRequest();
        String requestBody = new String(request.getData(), Charset.forName("UTF-8"));
        String url = request.getDefaultUrl() + "&signedRequest=" + requestBody;
        return url;
    }

    private static void applyProvisionResponse(MediaDrm mediaDrm, String response) throws DeniedByServerException {
        // getBytes uses the platform default charset. A DeniedByServerException goes to
        // requestProvisioning, whose catch turns it into an Error.
        mediaDrm.provideProvisionResponse(response.getBytes());
    }

    public interface ProvisioningListener {
        void onProvisionSuccess();

        void onProvisionError(Error error);
    }

    /**
     * As a static nested class it holds no reference to ProvisioningManager; its only state is the
     * listener.
     */
    private static class ProvisionTask extends AsyncTask<MediaDrm, Void, Error> {

        private ProvisioningListener callback;

        ProvisionTask(ProvisioningListener listener) {
            callback = listener;
        }

        @Override
        protected Error doInBackground(MediaDrm... params) {
            return requestProvisioning(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Error error) {
            finishProvisioning(error);
        }

        protected Error requestProvisioning(MediaDrm... params) {
            // An empty argument list is reported as an Error rather than thrown.
            if(params.length == 0){
                return new Error("No MediaDrm objects passed.");
            }

            MediaDrm mediaDrm = params[0];
            String url = buildProvisionUrl(mediaDrm);
            Error error = null;
            try {
                HttpURLConnection connection = openConnection(url);
                // Any status other than 200, for example 204, counts as a failure, and the body is
                // not read.
                if (connection.getResponseCode() != 200) {
                    error = new Error("Provisioning server returned non 200 status code");
                } else {
                    applyProvisionResponse(mediaDrm, readResponse(connection));
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                // Failures from the URL, the network, reading or the DRM all become an Error that
                // carries the exception message, which may be null.
                error = new Error(e.getMessage());
            }
            // null means success, and finishProvisioning tests exactly that.
            return error;
        }

        protected void finishProvisioning(Error error){
            super.onPostExecute(error);
            if(error == null) {
                callback.onProvisionSuccess();
            }else{
                callback.onProvisionError(error);
            }
        }

        private HttpURLConnection openConnection(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // No request body is written, so the signed request travels only in the URL.
            connection.setRequestMethod("POST");
            return connection;
        }

        /**
         * Decodes with the default charset and drops line breaks, so a response of several lines
         * becomes one string.
         */
        private String readResponse(HttpURLConnection connection) throws IOException {
            StringBuilder builder = new StringBuilder();
            BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        }
    }
}
