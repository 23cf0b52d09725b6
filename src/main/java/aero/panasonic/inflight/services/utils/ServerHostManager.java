package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.security.CertificateKeyManager;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ServerHostManager {

    private static final String TAG = ServerHostManager.class.getSimpleName();
    /* Data used by decodeString() to restore encoded strings. */
    private static final int LENGTH_OFFSET = 42;
    private static final byte[] ENCODED_TABLE = new byte[]{-39, 127, 112};
    private static final int CHAR_OFFSET = 1365599681;
    private static final int TABLE_OFFSET = -755499208;
    /** The server host name to be selected */
    private String mHostName = "";
    private HostCheckTask mHostCheckTask;
    private static final ServerHostManager INSTANCE = new ServerHostManager();

    private ServerHostManager() {
        // nothing to do here.
    }

    public static ServerHostManager getInstance() {
        return INSTANCE;
    }

    /**
     * Return the Air Server host name
     *
     * return onboard-host.example if in seatback mode; otherwise the host name
     *             got from hostchecktask, or fallback-host.example while it is not known yet
     */
    public String getAirServerHostName() {
        // On seatback the probe is skipped and the onboard host is always used; this also
        // overwrites any host found earlier.
        if (ServiceUtil.isOnSeatback()) {
            mHostName = "onboard-host.example";
            Log.v(TAG, "getAirServerHostName() current host name: " + mHostName);
            return mHostName;
        } else if ((mHostName == null) || (mHostName.equals(""))) {
            // host name isn't found out yet. Start it at the background.
            startHostLookup();

            Log.w(TAG, "getAirServerHostName() return " + mHostName);
            // Until the background lookup finishes, callers get the fallback host, but mHostName
            // stays empty so the next call checks again.
            return "fallback-host.example";
        }
        return mHostName;
    }

    /**
     * Return the Air Server host name
     *
     * @return onboard-host.example if in seatback mode; otherwise the host name
     *         that is found by checking the hosts synchronously
     */
    public synchronized String getAirServerHostNameSync() {
        // if running on seatback, assume it is always onboard-host.example
        if (ServiceUtil.isOnSeatback()) {
            mHostName = "onboard-host.example";
            Log.v(TAG, "getAirServerHostNameSync() current host name: " + mHostName);
            return mHostName;
        }
        Log.v(TAG, "getAirServerHostNameSync() current host name: " + mHostName);

        // host name is known already. return it.
        if ((mHostName != null) && (!mHostName.equals(""))) {
            return mHostName;
        }

        // find the right host
        boolean result = checkHost("onboard-host.example");
        if (result) {
            Log.w(TAG, "use onboard-host.example as the host");
            mHostName = "onboard-host.example";
        } else {
            Log.w(TAG, "unable to find server: onboard-host.example");
            Log.w(TAG, "use fallback-host.example to instead.");
            mHostName = "fallback-host.example";
        }

        // found the host
        Log.w(TAG, "getAirServerHostNameSync return " + mHostName);
        return mHostName;
    }

    /**
     * Return the Ground Server host name
     *
     * return ground-prod.example all the time
     */
    public String getGrndServerHostName() {
        return "ground-prod.example";
    }

    /**
     * Return a list of possible host names.
     *
     * @return a list of possible host names
     */
    public List<String> getHostCandidates() {
        // Returns a fixed-size list; add and remove throw UnsupportedOperationException.
        return Arrays.asList(new String[]{ "ground-dev.example", "ground-prod.example",
                                           "fallback-host.example", "onboard-host.example" });
    }

    /**
     * Starts a new host lookup unless one is already running.
     */
    public void onConnectionReset() {
        // Does not clear mHostName, so a host that is already known keeps being returned by the
        // getters.
        startHostLookup();
    }

    /**
     * Set up a probing task for the host name unless one is already running.
     *
     * @return the current host name, it may not be the final host name (It
     *         depends on the result of probing task)
     */
    private String startHostLookup() {
        // At most one lookup runs at a time; onPostExecute() clears the field so a later call can
        // start a new one.
        if (mHostCheckTask == null) {
            mHostCheckTask = new HostCheckTask();
            mHostCheckTask.execute("");
        }
        return mHostName;
    }

    /**
     * Check host name is available.
     *
     * @param hostName
     *            the host name to check
     * @return true if the hostName is available
     */
    public boolean checkHost(String hostName) {
        return checkHost(hostName, "/inflight");
    }

    /**
     * Checks whether the given URL is available. Note that this is a
     * synchronous call and may block the calling thread.
     *
     * @param hostUrl     the URL without the protocol and the path.
     * @param pathStr     the path that is appended to the host name.
     * @return true if the URL is available.
     */
    public boolean checkHost(String hostUrl, String pathStr) {

        Log.v(TAG, "checkHost() ");

        String urlString = "https://" + hostUrl + pathStr;
        URL url = null;
        boolean hostAlive = false;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return false;
        }
        // Create an SSL Context.
        TrustManagerFactory trustManager = CertificateKeyManager.getTrustManagerFactory();
        SSLContext sc = null;
        try {
            // The protocol name is kept encoded and restored at runtime by decodeString(). A
            // NoSuchAlgorithmException or a failed init makes the check return false without
            // trying to connect.
            sc = SSLContext.getInstance(decodeString((byte) 0, (short) -120, -43, 755499208, -1365599597).intern());
            if (sc != null) {
                sc.init(null, trustManager.getTrustManagers(), null);
            } else {
                return false;
            }
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (KeyManagementException e) {
            return false;
        }

        HttpsURLConnection connection = null;

        // Up to three attempts, with a one second pause before each retry, stopping once the host
        // has answered. With a three second connect and three second read timeout, a host that
        // never answers can block the caller for about twenty seconds in the worst case.
        for (int count = 0; count <= 2; count++) {
            if (!hostAlive) {
                if (count > 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setSSLSocketFactory(sc.getSocketFactory());
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("HEAD");
                    connection.connect();
                    int replyCode = connection.getResponseCode();
                    Log.d(TAG, "checkHost response code=" + replyCode);
                    // Any HTTP status counts as reachable, even an error status, because it proves
                    // a server answered. Only -1, meaning no valid HTTP reply, is treated as
                    // failure.
                    if (replyCode != (-1)) {
                        hostAlive = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }
        return hostAlive;
    }

    /**
     * Restores a string that is stored in encoded form.
     */
    private static String decodeString(byte xorKey, short charStep, int lengthSeed, int indexSeed, int firstCharSeed) {
        // The result length and each character step come from the arguments and the constant
        // offsets. A computed length of zero or less gives an empty string.
        StringBuilder builder = new StringBuilder();
        int length = lengthSeed + LENGTH_OFFSET;
        boolean lengthFromTable = length == -1;
        if (lengthFromTable) {
            length = (byte) (ENCODED_TABLE[TABLE_OFFSET + indexSeed] + LENGTH_OFFSET);
        }
        if (length > 0) {
            int index = indexSeed + length - 2 + TABLE_OFFSET + (lengthFromTable ? 1 : 0);
            char c = (char) (firstCharSeed + CHAR_OFFSET);
            builder.append(c);
            for (int i = 1; i < length; i++) {
                c += (byte) (ENCODED_TABLE[index] + charStep) ^ xorKey;
                index--;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Async task to check if the correct host name can be reached.
     */
    final class HostCheckTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            // nothing to do here.
        }

        @Override
        protected Object doInBackground(Object... params) {
            Log.w(TAG, "doInBackground()");
            // find the right host
            boolean result = checkHost("onboard-host.example");
            if (result) {
                Log.w(TAG, "use onboard-host.example as the host");
                mHostName = "onboard-host.example";
            } else {
                Log.w(TAG, "unable to find server: onboard-host.example");
                Log.w(TAG, "use fallback-host.example to instead.");
                mHostName = "fallback-host.example";
            }
            return mHostName;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // nothing to do here.
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after doInBackground(), allowing the next startHostLookup()
            // call to create a new task.
            mHostCheckTask = null;
        }
    }
}
