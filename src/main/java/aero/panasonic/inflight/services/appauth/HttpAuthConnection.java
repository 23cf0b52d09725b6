package aero.panasonic.inflight.services.appauth;

import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.net.URL;

/**
 * Holds the airline key the application set and hands it, as the auth token, to requests that go
 * to the in-flight servers.
 */
public final class HttpAuthConnection {

    private static final String TAG = HttpAuthConnection.class.getSimpleName();

    private static final HttpAuthConnection INSTANCE = new HttpAuthConnection();

    /**
     * Volatile because checkUrl reads it from request threads without a lock.
     */
    private volatile boolean groundMode;
    /**
     * Never null: it starts empty, and setAirlineKey turns a null key into an empty token.
     */
    private volatile AuthToken authToken = new AuthToken("");

    private HttpAuthConnection() {
    }

    public static HttpAuthConnection getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to set up: the token is the airline key, held in memory.
     */
    public void init(Context context) {
    }

    public void setAirlineKey(Context context, String airlineKey) {
        Log.v(TAG, "setAirlineKey()");
        authToken = new AuthToken(airlineKey == null ? "" : airlineKey);
    }

    public void setGroundMode(boolean groundMode) {
        this.groundMode = groundMode;
    }

    public AuthToken getAuthToken() {
        return authToken;
    }

    /**
     * Whether the URL goes to the server the token is meant for: the ground server in ground
     * mode, else the air server.
     */
    public static boolean checkUrl(URL url) {
        // The host is looked up on each call, so a change of mode applies to the next check. Only
        // the host is compared, case-insensitively. The scheme and port are not compared.
        String host = INSTANCE.groundMode ? HostNameManager.getGrndServerHostName()
                : HostNameManager.getAirServerHostName();
        // A null URL never matches.
        return url != null && url.getHost().equalsIgnoreCase(host);
    }

    /**
     * The token sent in the AT header.
     */
    public static final class AuthToken {
        private final String token;

        AuthToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }
}
