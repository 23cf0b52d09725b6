package aero.panasonic.inflight.services.data.fs;

import aero.panasonic.inflight.services.utils.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network helpers of the file server event connection.
 */
public final class Util {

    private static final String TAG = Util.class.getSimpleName();

    private Util() {
    }

    /**
     * The device's first address that is not a loopback address, of IPv4 or of IPv6 as asked,
     * or "" when it has none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // With useIPv4 false, any address that is not IPv4 counts, so the result may
                    // be a link-local IPv6 address.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.exception(e);
        }
        return "";
    }
}
