package aero.panasonic.inflight.services.servicediscovery;

import aero.panasonic.inflight.services.utils.HostNameManager;

import android.os.Handler;

final class ServiceDiscoveryCore$1 implements Runnable {
    final ServiceDiscoveryV1.ServerStatusCallback callback;
    private static int index = 1;
    private static int counter = 0;
    private static long key = 7588674170267750960L;
    private Handler handler = null;

    ServiceDiscoveryCore$1(Handler handler, ServiceDiscoveryV1.ServerStatusCallback serverStatusCallback) {
        this.handler = handler;
        this.callback = serverStatusCallback;
    }

    @Override
    public void run() {
        boolean available = ServiceDiscoveryCore.checkHost(HostNameManager.getAirServerHostName(), decode("").intern());
        this.handler.post(new ServiceDiscoveryCore$1$1(this, available));
        int next = counter + 81;
        index = next % 128;
        int i = next % 2;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] s1 = encoded != null ? encoded.toCharArray() : null;
        char c = s1[0];
        char[] s2 = new char[s1.length - 1];
        int i = 1;
        while (i < s1.length) {
            int step = counter + 67;
            index = step % 128;
            if (step % 2 != 0) {
                s2[i - 1] = (char) ((s1[i] ^ (i * c)) ^ key);
                i++;
            } else {
                s2[i * 1] = (char) ((s1[i] / (i - c)) + key);
                i += 68;
            }
            int after = counter + 39;
            index = after % 128;
            int i3 = after % 2;
        }
        return new String(s2);
    }
}
