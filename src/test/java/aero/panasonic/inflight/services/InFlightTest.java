package aero.panasonic.inflight.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InFlightTest {

    private static class RecordingCallback implements IInFlightCallback {
        InFlight.Error error;

        @Override
        public void onInitServiceComplete(Object activity, String serviceName) {
        }

        @Override
        public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            this.error = error;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void compatibleVersionPassesWithoutCallback() {
        RecordingCallback callback = new RecordingCallback();
        assertTrue(new InFlight().checkCompatibility(context, "SystemV1", " 03.74.00.1 ", callback));
        assertNull(callback.error);
        assertEquals("SDK Version: P.03.74.00.1", InFlight.getSDKVersion());
    }

    @Test
    public void wrongVersionAndMissingCallbackFail() {
        RecordingCallback callback = new RecordingCallback();
        assertFalse(new InFlight().checkCompatibility(context, "SystemV1", "03.73.00.1", callback));
        assertEquals(InFlight.Error.ERROR_SDK_VERSION_INCOMPATIBLE, callback.error);
        assertFalse(new InFlight().checkCompatibility(context, "SystemV1", "03.74.00.1", null));
    }
}
