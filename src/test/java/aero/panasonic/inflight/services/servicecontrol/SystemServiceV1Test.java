package aero.panasonic.inflight.services.servicecontrol;

import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Application;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.InitResult;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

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
        InitResult init = new InitResult();
        SystemServiceV1.initService(app, init, null);
        // both requests answered: the controller logs each error the data service sends it
        Await.until("the errors of both list requests", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                int errors = 0;
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SystemServiceController")) {
                    if (item.msg.startsWith("onSystemServicesInfoRequestError")) {
                        errors++;
                    }
                }
                return errors == 2;
            }
        });
        // the second request's error does not report the failure again
        assertEquals(Arrays.<Object>asList(InFlight.Error.ERROR_SERVICE_UNAVAILABLE), init.results);
    }
}
