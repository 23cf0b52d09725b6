/*
 * Wraps a Volley request queue, keeping one queue for each service instance. The constructor
 * builds a TLS socket factory from the certificate trust managers and an HttpConnection carrying
 * the package name and user agent. It then chooses a cache and starts a queue with one network
 * thread and synchronous delivery. Callers add requests through submitRequest, which applies a
 * fixed retry policy, and cancel them by tag through cancelRequest.
 */
package aero.panasonic.inflight.services.data.fs.volley;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.service.HttpConnection;
import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import android.content.Context;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * @apiNote Class that controls volley. <p> One instance of the queue is kept per InFlightServices instance. Its network
 * uses the package name and the trust managers of {@link CertificateKeyManager}.
 */

public class RequestQueue {

    private static final String TAG = RequestQueue.class.getSimpleName();

    private com.android.volley.RequestQueue volleyQueue;
    private BasicNetwork network;
    private Cache cache;
    private ExecutorDelivery delivery;
    private HttpConnection httpConnection;

    private static HashMap<InFlightServices, RequestQueue> instances = new HashMap<>();

    private RequestQueue(Context context) {
        TrustManagerFactory trustManagerFactory = CertificateKeyManager.getTrustManagerFactory();
        SSLContext sslContext = null;
        try {
            // The protocol name is produced by decodeString and interned before the TLS context is
            // created.
            sslContext = SSLContext.getInstance(decodeString(3, 0, '\u0695').intern());
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) { /* ignore */ }
        SSLSocketFactory sslSf = sslContext.getSocketFactory();
        String packageName = context.getPackageName();
        httpConnection = new HttpConnection(null, sslSf, packageName);
        network = new BasicNetwork(httpConnection);
        httpConnection.setUserAgent(InFlight.getUserAgentString(context));
        File basePath = context.getCacheDir();
        File cacheFile = new File(basePath, "PacMetadataCache");
        // On a seatback device, the IfeFileProvider instance serves as the Volley cache in place
        // of a disk cache under the app's cache directory.
        if (ServiceUtil.isOnSeatback()) {
            cache = IfeFileProvider.getInstance();
        } else {
            // The cache limit is one eighth of the total size of the cache directory's volume. It
            // is capped at Integer.MAX_VALUE because DiskBasedCache takes an int. For example, 64
            // GiB gives 8 GiB (8589934592), which is reduced to 2147483647.
            long internalMemory = context.getCacheDir().getTotalSpace();
            long cacheSize = internalMemory / 8;
            Log.v(TAG, "Queue: internalMemory= " + internalMemory + "; cacheSize=" + cacheSize);
            if (cacheSize > Integer.MAX_VALUE) {
                cacheSize = Integer.MAX_VALUE;
            }
            cache = new DiskBasedCache(cacheFile, (int) cacheSize);
        }

        // Runs each delivery on the calling thread, so responses and listener callbacks arrive on
        // Volley's dispatcher thread, not on the main thread.
        Executor synchronousExecutor = new Executor() {
            @Override
            public final void execute(Runnable command) {
                command.run();
            }
        };

        delivery = new ExecutorDelivery(synchronousExecutor);

        // A network pool size of 1 means requests that miss the cache go over the network one at a
        // time.
        volleyQueue = new com.android.volley.RequestQueue(cache, network, 1, delivery);
        VolleyLog.setTag("Volley");
        VolleyLog.DEBUG = false;
        volleyQueue.start();
    }

    /**
     * The context is used only when no queue exists yet for this service; later calls return the
     * stored queue whatever context they pass.
     */
    public static RequestQueue getInstance(Context context, InFlightServices service) {
        if (instances.get(service) == null) {
            instances.put(service, new RequestQueue(context));
        }
        return instances.get(service);
    }

    /**
     * Sets a 15000 ms timeout, one retry and a backoff multiplier of 1. Volley adds timeout times
     * multiplier on each retry, so the first attempt waits 15 s and the retry waits 30 s.
     */
    public void submitRequest(Request request) { request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1f));
        volleyQueue.add(request);
    }

    /**
     * Volley's cancelAll matches on the request tag, so only requests whose tag equals this id
     * string are cancelled.
     */
    public void cancelRequest(String requestId) {
        volleyQueue.cancelAll(requestId);
    }

    private static char[] decodeChars = new char[]{'\u06c1', '\u1d7d', '\u318e'};
    private static long decodeKey = 2155654974924266404L;

    // Builds a string from an encoded slice of decodeChars.
    private static String decodeString(int length, int offset, char key) {
        // Each output char is the XOR of decodeChars[offset + idx], the low 16 bits of idx *
        // decodeKey, and key. offset + length must not exceed the three entries of decodeChars.
        char[] chars = new char[length];
        for (int idx = 0; idx < length; idx++) {
            chars[idx] = (char) (int) (decodeChars[offset + idx] ^ idx * decodeKey ^ key);
        }
        return new String(chars);
    }

}
