package aero.panasonic.inflight.services.servicecontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Application;
import android.os.Looper;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SystemServiceV1.initService: its two list requests run through SystemServiceController and the
 * data service. Both paths are in the empty hidden path table, so the data service answers each
 * with an error.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemServiceV1Test {

    @Test
    public void listRequestErrorsFailInitServiceOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceHost.host(app, ServiceUtil.DATA_SERVICE_ACTION);
        final List<Object> results = new CopyOnWriteArrayList<Object>();
        SystemServiceV1.initService(app, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object instance, String serviceName) {
                results.add(instance);
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
                results.add(error);
            }
        }, null);
        Await.until("the init callback", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !results.isEmpty();
            }
        });
        // the second request's error does not report the failure again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList(InFlight.Error.ERROR_SERVICE_UNAVAILABLE), results);
    }
}
