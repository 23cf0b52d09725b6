package aero.panasonic.inflight.services.utils;

/**
 * Switches for the SDK's own connections.
 */
public final class Constants {

    /**
     * HTTPS connections trust only what CertificateKeyManager trusts.
     */
    public static final boolean USE_CERTIFICATE_PINNING = true;

    /**
     * Holds constants only and is never instantiated.
     */
    private Constants() {
    }
}
