/*
 * A plain stand-in for the device's DRM (android.media.MediaDrm), which Robolectric, the app's
 * host here, does not provide: a device that starts unprovisioned, opens sessions once it is
 * provisioned, asks to be provisioned at the on-board server stand-in (stubs/server/data/
 * provisioning) and takes any answer of that server as its certificate. It decrypts nothing.
 * robolectric.properties installs it for the tests and the launcher.
 */
package standin;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@Implements(MediaDrm.class)
public class MediaDrmStandIn {

    /** Where the device asks to be provisioned; the app appends "&signedRequest=...". */
    public static final String PROVISIONING_URL = "https://onboard-host.example/provisioning/certificate?device=standin";

    private static boolean provisioned;

    @Implementation
    protected void __constructor__(UUID uuid) {
    }

    @Implementation
    protected byte[] openSession() throws NotProvisionedException {
        if (!provisioned) {
            throw new NotProvisionedException("the device is not provisioned");
        }
        // Every session gets the same id {1} in this stub, unlike MediaDrm, which gives each open
        // session its own id.
        return new byte[] {1};
    }

    @Implementation
    protected void closeSession(byte[] sessionId) {
    }

    @Implementation
    protected MediaDrm.ProvisionRequest getProvisionRequest() {
        MediaDrm.ProvisionRequest request = ReflectionHelpers.callConstructor(MediaDrm.ProvisionRequest.class);
        ReflectionHelpers.setField(request, "mData", "standin-device".getBytes(StandardCharsets.UTF_8));
        ReflectionHelpers.setField(request, "mDefaultUrl", PROVISIONING_URL);
        return request;
    }

    @Implementation
    protected void provideProvisionResponse(byte[] response) throws DeniedByServerException {
        if (response == null || response.length == 0) {
            throw new DeniedByServerException("empty provisioning response");
        }
        provisioned = true;
    }

    @Resetter
    public static void reset() {
        provisioned = false;
    }
}
