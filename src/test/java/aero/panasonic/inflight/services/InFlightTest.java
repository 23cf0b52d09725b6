/*
 * Checks InFlight.checkCompatibility against SDK version strings. A matching version returns true
 * and leaves the InitResult callback untouched, even when it is padded with spaces. A different
 * version returns false and reports ERROR_SDK_VERSION_INCOMPATIBLE once. A null callback makes
 * even a matching version fail.
 */
package aero.panasonic.inflight.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belbezo.inflight.ebox.app.host.InitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InFlightTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void compatibleVersionPassesWithoutCallback() {
        InitResult callback = new InitResult();
        assertTrue(new InFlight().checkCompatibility(context, "SystemV1", " 03.74.00.1 ", callback));
        assertTrue(callback.results.isEmpty());
        assertEquals("SDK Version: P.03.74.00.1", InFlight.getSDKVersion());
    }

    @Test
    public void wrongVersionAndMissingCallbackFail() {
        InitResult callback = new InitResult();
        assertFalse(new InFlight().checkCompatibility(context, "SystemV1", "03.73.00.1", callback));
        assertEquals(Arrays.<Object>asList(InFlight.Error.ERROR_SDK_VERSION_INCOMPATIBLE), callback.results);
        assertFalse(new InFlight().checkCompatibility(context, "SystemV1", "03.74.00.1", null));
    }
}
