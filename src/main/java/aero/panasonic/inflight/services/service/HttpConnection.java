/*
 * A Volley HurlStack that passes the URL rewriter and SSL socket factory to its parent. Each
 * connection it creates is stamped with the current User-Agent string.
 */
package aero.panasonic.inflight.services.service;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

/**
 * The HTTP stack of the data service's Volley queues; every connection carries the User-Agent
 * given here.
 */
public class HttpConnection extends HurlStack {

    private String userAgent;

    public HttpConnection(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory, String userAgent) {
        super(urlRewriter, sslSocketFactory);
        this.userAgent = userAgent;
    }

    /**
     * The new value applies to connections created afterwards; connections already created keep
     * the old header.
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        connection.setRequestProperty("User-Agent", userAgent);
        return connection;
    }
}
