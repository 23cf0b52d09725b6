/*
 * Sends media manager requests over HTTP or HTTPS and returns the response body as a string, or
 * null on failure. sendRequest chooses between a true POST, where the query is moved into the
 * body, and a form request that keeps the URL as given. POST is used only for start and lookup
 * URLs, and only when a short OPTIONS probe to the air server lists POST in
 * Access-Control-Allow-Methods. Both senders run the same attempt loop: the URL's scheme picks a
 * TLS or plain connection, the User-Agent and an optional auth token header are attached, the body
 * is written, and the body of a 200 reply is read. Each call builds its own TLS context and
 * RetryPolicy, so nothing is shared between requests.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.utils.Constants;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * This class sends requests to the media manager web services and returns
 * the response body.
 *
 * HTTPS requests use certificate pinning when the {@link Constants}
 * flag USE_CERTIFICATE_PINNING is set; http:// URLs are sent without TLS.
 */
class MediaRequestSender {

    /**
     * Tag passed to every Log call in this class.
     */
    private static final String TAG = "x";

    /**
     * Sends start/lookup requests as POST when the server allows POST,
     * all other requests as form requests.
     *
     * @param requestUrl   the request url including its query
     * @param postParams   param=value pairs sent in the body of form requests
     * @return the response body, or null on failure
     */
    static String sendRequest(String requestUrl, String postParams) {
        // The probe runs only for start and lookup URLs, and it runs again on every such call
        // because its answer is not kept. Any other URL, and any probe failure, goes to
        // sendFormRequest with the caller's postParams.
        String result = null;
        if (isStartOrLookup(requestUrl)) {
            if (supportsPostMethod()) {
                //use POST approach
                result = sendPostRequest(requestUrl, postParams);
            } else {
                //the server does not allow POST
                result = sendFormRequest(requestUrl, postParams);
            }
        } else {
            result = sendFormRequest(requestUrl, postParams);
        }
        return result;
    }

    /**
     * Plain substring test on the whole URL, so the markers match in the path as well as the
     * query. They also match longer values that begin with them, such as fn=startup.
     */
    private static boolean isStartOrLookup(String requestUrl) {
        return requestUrl.contains("fn=start")
                || requestUrl.contains("fn=lookup");
    }

    // asks the server with an OPTIONS request whether POST is allowed
    private static boolean supportsPostMethod() {
        // Stays false unless every step succeeds: TLS setup, a 200 reply within the 500 ms
        // timeouts, and an Access-Control-Allow-Methods header whose value contains POST. Any
        // exception leaves it false, which sends the caller to the form path.
        boolean isHttpPostSupported = false;
        String airServerHostName = HostNameManager.getAirServerHostName();
        try {
            // The probe always targets the air server's v3 base path over https, whatever host or
            // scheme the real request uses. It always uses the CertificateKeyManager trust
            // managers, whether or not the pinning flag is set.
            URL url = new URL("https://" + airServerHostName + "/inflight/services/mm/v3/");
            SSLContext sslContext = null;
            TrustManagerFactory tmf = CertificateKeyManager.getTrustManagerFactory();
            try {
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);
            } catch (GeneralSecurityException e) {
                sslContext = null;
            }
            if (sslContext != null) {
                HttpsURLConnection conn = null;
                try {
                    conn = (HttpsURLConnection) url.openConnection();
                    conn.setSSLSocketFactory(sslContext.getSocketFactory());
                    // Short timeouts bound the delay this probe adds before each start or lookup
                    // request; a slow server only means the form path is used.
                    conn.setConnectTimeout(500);
                    conn.setReadTimeout(500);
                    conn.setRequestMethod("OPTIONS");
                    conn.connect();

                    int status = conn.getResponseCode();
                    Log.v(TAG, "statusCode = "+ status);
                    if (status == HttpURLConnection.HTTP_OK) {
                        Map<String, List<String>> headers = conn.getHeaderFields();
                        Log.v(TAG, "headers = "+ headers);

                        if (headers.containsKey("Access-Control-Allow-Methods")) {
                            String allowedMethods = conn.getHeaderField("Access-Control-Allow-Methods").trim();
                            Log.v(TAG, "method type = "+ allowedMethods);
                            // Substring match on the trimmed value, so a header such as "GET,
                            // POST, OPTIONS" yields true.
                            isHttpPostSupported = allowedMethods.contains("POST");
                        }
                    }
                } catch (MalformedURLException e) {
                   Log.exception(e);
                } catch (IOException e) {
                    Log.exception(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        } catch (MalformedURLException e) {
            Log.exception(e);
        }
        return isHttpPostSupported;
    }

    /**
     * Sends requestUrl unchanged and adds postParams as a url-encoded body when it is non-empty.
     * Only exceptions lead to another attempt.
     */
    private static String sendFormRequest(String requestUrl, String postParams) {
        String urlContent = null;

        // Default policy is three attempts with 2000 ms waits. Trace: remaining goes 3 to 2 after
        // the first exception and sleeps, then 2 to 1 and sleeps, then 1 to 0 and recordFailure
        // throws. The throw is logged, the loop ends and null is returned after two waits.
        RetryPolicy retryPolicy = new RetryPolicy();

        URL url = null;
        while (retryPolicy.hasAttemptsLeft()) {
            if (!requestUrl.startsWith("http://")) {
                Log.d(TAG, "Non-Emulator Version");
                try {
                    url = new URL(requestUrl);
                } catch (MalformedURLException ex) {
                    Log.exception(ex);
                    return null;
                }

                Log.v(TAG, "sendMediaManagerRequest");

                SSLContext sslContext = null;
                // With pinning on, a fresh TLS context is built on every attempt from
                // CertificateKeyManager's trust managers. With pinning off, the connection keeps
                // its default socket factory.
                if (Constants.USE_CERTIFICATE_PINNING) {
                    TrustManagerFactory tmf = CertificateKeyManager.getTrustManagerFactory();
                    try {
                        sslContext = SSLContext.getInstance("TLS");
                        sslContext.init(null, tmf.getTrustManagers(), null);
                    } catch (NoSuchAlgorithmException ne) {
                        Log.exception(ne);
                    } catch (KeyManagementException ke) {
                        Log.exception(ke);
                    }
                }

                HttpsURLConnection connection = null;
                try {
                    connection = (HttpsURLConnection) url.openConnection();
                    if (connection == null) {
                        return null;
                    }
                    connection.setRequestProperty("User-Agent", InFlight.getUserAgentString());
                    // 30 s read timeout here and a 5 s connect timeout below; the plain-http
                    // branch sets only the read timeout.
                    connection.setReadTimeout(30000);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


                    if (Constants.USE_CERTIFICATE_PINNING) {
                        if (sslContext != null) {
                            connection.setSSLSocketFactory(sslContext.getSocketFactory());
                        }
                    }
                    connection.setConnectTimeout(5000);

                    // The AT header is added only when HttpAuthConnection accepts this URL, an
                    // instance exists, and its token object is non-null with a non-empty token.
                    if (HttpAuthConnection.checkUrl(connection.getURL()) && HttpAuthConnection.getInstance() != null) {

                        HttpAuthConnection.AuthToken auth = HttpAuthConnection.getInstance().getAuthToken();
                        if (auth != null && !"".equals(auth.getToken())) {
                            connection.addRequestProperty("AT", auth.getToken());
                        }
                    }

                    // An empty postParams sends no body, and the request goes out with the default
                    // GET method. A non-empty one enables output; because no method was set,
                    // HttpURLConnection then sends the body as a POST.
                    if (!postParams.contentEquals("")) {  // the fixed length counts UTF-8 bytes, not characters
                        Log.v(TAG, "msg = " + postParams);

                        connection.setDoOutput(true);
                        // For "name=é" that is 6 characters but 7 bytes. The declared length must
                        // equal the bytes written, so the writer below must use the same UTF-8
                        // charset.
                        connection.setFixedLengthStreamingMode(postParams.getBytes("UTF-8").length);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                        out.write(postParams);
                        out.flush();
                        out.close();
                    }

                    Log.d(TAG, "Request URL ... " + requestUrl + postParams);

                    // If a body was written, getOutputStream has already connected and this call
                    // does nothing. Without a body, the connection is opened here.
                    connection.connect();

                    int httpStatus;
                    httpStatus = connection.getResponseCode();

                    // Any status other than 200, including other 2xx codes, ends the call with
                    // null at once and bypasses the retry policy.
                    if (httpStatus != HttpURLConnection.HTTP_OK) {
                        Log.v(TAG, "ResponseCode " + httpStatus);
                        if (connection != null) {
                            connection.disconnect();
                        }
                        return null;
                    } else {

                        Log.d(TAG, "Response Code ... " + httpStatus);

                        // readLine drops line terminators, so a body "a\nb" comes back as "ab".
                        // The body is decoded as UTF-8 whatever charset the server declares.
                        BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuffer response = new StringBuffer();
                        String line;
                        while ((line = rd.readLine()) != null) {
                            Log.d(TAG, "Read line... " + line);
                            response.append(line);
                        }

                        rd.close();

                        // Nulling the reference after disconnecting keeps the finally block from
                        // disconnecting a second time when the return below runs.
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }

                        Log.d(TAG, "URL Content... " + response.toString());

                        urlContent = response.toString();
                        return urlContent;
                    }

                } catch (Exception ex) {
                    // Exceptions from opening, writing or reading, timeouts included, are logged
                    // here and fall through to the retry step.
                    Log.exception(ex);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                try {

                    Log.v(TAG, "Retrying ");
                    // Sleeps for the interval before the next attempt. On the last failure it
                    // throws instead; that is logged here, and the while condition then ends the
                    // loop.
                    retryPolicy.recordFailure();

                } catch (Exception ex) {
                    Log.exception(ex);
                }

            } else  {//if requesturl starts with http://
                // Plain-http branch: same steps as above, but with no TLS setup, no connect
                // timeout and no explicit connect(), because getResponseCode connects on its own.
                Log.v(TAG, "Emulator Version");
                try {
                    url = new URL(requestUrl);
                } catch (MalformedURLException ex) {
                    Log.exception(ex);
                    return null;
                }

                Log.v(TAG, "sendMediaManagerRequest");

                HttpURLConnection connection = null;

                try {
                    connection = (HttpURLConnection) url.openConnection();

                    if (connection == null) {
                        return null;
                    }
                    connection.setRequestProperty("User-Agent", InFlight.getUserAgentString());
                    connection.setReadTimeout(30000);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


                    if (HttpAuthConnection.checkUrl(connection.getURL()) && HttpAuthConnection.getInstance() != null) {

                        HttpAuthConnection.AuthToken auth = HttpAuthConnection.getInstance().getAuthToken();
                        if (auth != null && !"".equals(auth.getToken())) {
                            connection.addRequestProperty("AT", auth.getToken());
                        }
                    }

                    if (!postParams.contentEquals("")) {  // the fixed length counts UTF-8 bytes, not characters
                        connection.setDoOutput(true);
                        connection.setFixedLengthStreamingMode(postParams.getBytes("UTF-8").length);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                        out.write(postParams);
                        out.flush();
                        out.close();
                    }

                    Log.d(TAG, "Request URL ... " + requestUrl + postParams);

                    int httpStatus;
                    httpStatus = connection.getResponseCode();

                    if (httpStatus != HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "ResponseCode " + httpStatus);
                        if (connection != null) {
                            connection.disconnect();
                        }
                        return null;
                    } else {

                        Log.d(TAG, "Response Code ... " + httpStatus);

                        BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuffer response = new StringBuffer();
                        String line;
                        while ((line = rd.readLine()) != null) {
                            response.append(line);
                        }

                        rd.close();

                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }

                        Log.d(TAG, "URL Content... " + response.toString());

                        urlContent = response.toString();
                        return urlContent;

                    }
                } catch (Exception ex) {
                    Log.exception(ex);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                try {
                    Log.v(TAG, "Retrying ");
                    retryPolicy.recordFailure();

                } catch (Exception ex) {
                    Log.exception(ex);
                }

            }
        }
        // Reached only once the retry policy is used up, meaning every attempt threw.
        return null;
    }


    /**
     * Performs HTTP POST requests for the web services of the types url?params
     *
     * @param reqUrl    the full url; its query is sent as the request body
     * @param postData  not used; replaced by the query of reqUrl
     * @return the response body, or null on failure
     */
    private static String sendPostRequest(String reqUrl, String postData) {
        //split out the query to send as the POST body
        int queryStart = reqUrl.indexOf("?");
        postData = reqUrl.substring(queryStart + 1);
        reqUrl = reqUrl.substring(0,queryStart).concat("/");
        Log.v(TAG, "ReqUrl: "+ reqUrl + ", post data: "+ postData);

        String urlContent = null;

        // A separate policy from the form path, with the same three attempts two seconds apart.
        RetryPolicy retryPolicy = new RetryPolicy();

        URL url = null;
        while (retryPolicy.hasAttemptsLeft()) {
            if (!reqUrl.startsWith("http://")) {
                Log.d(TAG, "Non-Emulator Version");
                try {
                    url = new URL(reqUrl);
                } catch (MalformedURLException ex) {
                    Log.exception(ex);
                    return null;
                }

                Log.v(TAG, "sendMediaManagerRequest");

                SSLContext sslContext = null;
                if (Constants.USE_CERTIFICATE_PINNING) {
                    TrustManagerFactory tmf = CertificateKeyManager.getTrustManagerFactory();
                    try {
                        sslContext = SSLContext.getInstance("TLS");
                        sslContext.init(null, tmf.getTrustManagers(), null);
                    } catch (NoSuchAlgorithmException ne) {
                        Log.exception(ne);
                    } catch (KeyManagementException ke) {
                        Log.exception(ke);
                    }
                }

                HttpsURLConnection connection = null;
                try {
                    connection = (HttpsURLConnection) url.openConnection();
                    if (connection == null) {
                        return null;
                    }

                    connection.setRequestProperty("User-Agent", InFlight.getUserAgentString());
                    // Unlike the form path, the method is set explicitly, so the request is POST
                    // even when the query is empty and no body is written.
                    connection.setRequestMethod("POST");
                    connection.setReadTimeout(30000);
                    connection.setUseCaches(false);

                    if (Constants.USE_CERTIFICATE_PINNING) {
                        if (sslContext != null) {
                            connection.setSSLSocketFactory(sslContext.getSocketFactory());
                        }
                    }
                    connection.setConnectTimeout(5000);

                    if (HttpAuthConnection.checkUrl(connection.getURL()) && HttpAuthConnection.getInstance() != null) {

                        HttpAuthConnection.AuthToken auth = HttpAuthConnection.getInstance().getAuthToken();
                        if (auth != null && !"".equals(auth.getToken())) {
                            connection.addRequestProperty("AT", auth.getToken());
                        }
                    }

                    // postData is empty when reqUrl ends with '?'. The POST then carries no body
                    // and no fixed length.
                    if (!postData.isEmpty()) {  // the fixed length counts UTF-8 bytes, not characters
                        Log.v(TAG, "msg = " + postData);

                        connection.setDoInput(true);
                        connection.setDoOutput(true);
                        connection.setFixedLengthStreamingMode(postData.getBytes("UTF-8").length);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                        out.write(postData);
                        out.flush();
                        out.close();
                    }

                    connection.connect();

                    int httpStatus;
                    httpStatus = connection.getResponseCode();

                    // As in sendFormRequest, a non-200 status returns null without another
                    // attempt.
                    if (httpStatus != HttpURLConnection.HTTP_OK) {
                        Log.v(TAG, "ResponseCode " + httpStatus);
                        if (connection != null) {
                            connection.disconnect();
                        }
                        return null;
                    } else {

                        Log.v(TAG, "Response Code ... " + httpStatus);

                        // Lines are joined without terminators and decoded as UTF-8, as in
                        // sendFormRequest.
                        BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuffer response = new StringBuffer();
                        String line;
                        while ((line = rd.readLine()) != null) {
                            Log.d(TAG, "Read line... " + line);
                            response.append(line);
                        }

                        rd.close();

                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }

                        Log.d(TAG, "URL Content... " + response.toString());

                        urlContent = response.toString();
                        return urlContent;
                    }

                } catch (Exception ex) {
                    Log.exception(ex);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                try {

                    Log.v(TAG, "Retrying ");
                    retryPolicy.recordFailure();

                } catch (Exception ex) {
                    Log.exception(ex);
                }

            } else  {//if requesturl starts with http://
                // Plain-http branch mirrors the HTTPS one, without TLS setup, a connect timeout or
                // an explicit connect().
                Log.v(TAG, "Emulator Version");
                try {
                    url = new URL(reqUrl);
                } catch (MalformedURLException ex) {
                    Log.exception(ex);
                    return null;
                }

                Log.v(TAG, "sendMediaManagerRequest");

                HttpURLConnection connection = null;

                try {
                    connection = (HttpURLConnection) url.openConnection();
                    if (connection == null) {
                        return null;
                    }

                    connection.setRequestProperty("User-Agent", InFlight.getUserAgentString());
                    connection.setRequestMethod("POST");
                    connection.setReadTimeout(30000);
                    connection.setUseCaches(false);

                    if (HttpAuthConnection.checkUrl(connection.getURL()) && HttpAuthConnection.getInstance() != null) {

                        HttpAuthConnection.AuthToken auth = HttpAuthConnection.getInstance().getAuthToken();
                        if (auth != null && !"".equals(auth.getToken())) {
                            connection.addRequestProperty("AT", auth.getToken());
                        }
                    }

                    if (!postData.isEmpty()) {  // the fixed length counts UTF-8 bytes, not characters

                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setFixedLengthStreamingMode(postData.getBytes("UTF-8").length);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                        out.write(postData);
                        out.flush();
                        out.close();
                    }

                    int httpStatus;
                    // getResponseCode sends the request here, after the body has been written
                    // through the output stream.
                    httpStatus = connection.getResponseCode();

                    if (httpStatus != HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "ResponseCode " + httpStatus);
                        if (connection != null) {
                            connection.disconnect();
                        }
                        return null;
                    } else {

                        Log.d(TAG, "Response Code ... " + httpStatus);

                        BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuffer response = new StringBuffer();
                        String line;
                        while ((line = rd.readLine()) != null) {
                            response.append(line);
                        }

                        rd.close();

                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }

                        Log.d(TAG, "URL Content... " + response.toString());

                        urlContent = response.toString();
                        return urlContent;

                    }
                } catch (Exception ex) {
                    Log.exception(ex);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                try {
                    Log.v(TAG, "Retrying ");
                    retryPolicy.recordFailure();

                } catch (Exception ex) {
                    Log.exception(ex);
                }

            }
        }
        // Reached only after all attempts have thrown.
        return null;
    }

    /**
     * Counts the attempts for one request. A new instance is made in each send call, so counts
     * never carry over between requests. Callers loop on hasAttemptsLeft and call recordFailure
     * after each failed attempt.
     */
    @SuppressWarnings("unused")
    private static class RetryPolicy {
        /**
         * These initial values are always overwritten by the constructor. totalAttempts is read
         * only to build the message thrown when the attempts run out.
         */
        private int totalAttempts = 3;
        private int remainingAttempts = 3;
        private long intervalMillis = 2000; //default is 2 seconds

        /**
         * An attempts value of zero or less makes hasAttemptsLeft false from the start, so a
         * sending loop would make no attempt and return null.
         */
        public RetryPolicy(int attempts, long interval) {
            totalAttempts = attempts;
            remainingAttempts = attempts;
            intervalMillis = interval;
        }

        public RetryPolicy() {
            this(3, 2000);
        }

        /**
         * Keeps track the attempts made and remaining
         *
         * @return true if there are more attempts pending
         */
        public boolean hasAttemptsLeft() {
            return remainingAttempts > 0;
        }

        /**
         * Use only when operation fails to record the failure
         * and make next attempt or throw exception if attempts
         * are completed.
         *
         * @throws Exception when attempts are exhausted
         */
        public void recordFailure() throws Exception {
            // Decrementing first means the failure that uses the last attempt throws instead of
            // waiting, so 3 attempts give 2 waits.
            remainingAttempts--;

            if (!hasAttemptsLeft()) {
                // With the defaults the message reads "Retry Failed: Total 3 attempts made at
                // interval 2000ms".
                throw new Exception("Retry Failed: Total " + totalAttempts + " attempts made at interval "
                        + getIntervalMillis() + "ms");
            } else {
                waitInterval();
            }
        }

        /**
         * @return time interval between two consecutive tries in milliseconds
         */
        private long getIntervalMillis() {
            return intervalMillis;
        }

        private void waitInterval() {
            try {
                // An interrupt ends the wait early and is caught here, so the next attempt starts
                // at once with the thread's interrupted status cleared. A negative interval makes
                // Thread.sleep throw IllegalArgumentException, which escapes this method.
                Thread.sleep(getIntervalMillis());
            } catch (InterruptedException ex) {}
        }
    }
}
