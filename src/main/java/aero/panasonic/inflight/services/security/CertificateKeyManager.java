/*
 * Builds a TrustManagerFactory with the platform's default algorithm, loaded from the system's
 * installed certificates. If the algorithm or the key store fails, the exception is logged and
 * null is returned, so callers must handle null.
 */
package aero.panasonic.inflight.services.security;

import aero.panasonic.inflight.services.utils.Log;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.TrustManagerFactory;

/**
 * The trust the SDK's HTTPS connections use: the certificates of the platform's trust store.
 */
public final class CertificateKeyManager {

    private static final String TAG = CertificateKeyManager.class.getSimpleName();

    private CertificateKeyManager() {
    }

    public static TrustManagerFactory getTrustManagerFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the default system trust store.
            factory.init((KeyStore) null);
            return factory;
        } catch (NoSuchAlgorithmException e) {
            Log.exception(e);
        } catch (KeyStoreException e) {
            Log.exception(e);
        }
        return null;
    }
}
