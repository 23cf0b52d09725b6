package aero.panasonic.inflight.services.servicediscovery;

import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Application;

import com.belbezo.inflight.ebox.app.host.InitResult;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ServiceDiscoveryV1.initService through the compatibility check and the data service. The list's
 * path (REQUEST_AVAILABLE_SERVICE_DISCOVERY) is in the empty hidden path table, so the data service
 * answers with an error and initService fails; its success cannot be reached here.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDiscoveryV1Test {

    @Test
    public void initServiceFailsWhenTheServiceListCannotBeFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the data service is hosted. The failure comes from its error answer to the list
        // request.
        ServiceHost.host(app, ServiceUtil.DATA_SERVICE_ACTION);
        InitResult init = new InitResult();
        ServiceDiscoveryV1.initService(app, init, null);
        // not ERROR_SDK_VERSION_INCOMPATIBLE: the compatibility check passes
        assertEquals(InFlight.Error.ERROR_SERVICE_UNAVAILABLE, init.await());
    }
}
