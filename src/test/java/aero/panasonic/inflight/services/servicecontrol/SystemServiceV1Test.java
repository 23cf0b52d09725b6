/*
 * Two tests against hosted services. The first runs initService with the data and IFE services
 * hosted, then counts the controller's error log lines through Robolectric's captured log until
 * both list requests have failed. It then checks that the InitResult holds a single failure. The
 * second drives a controller directly: it waits for the service-change subscription to reach the
 * event server, pushes one event, and checks the service info the listener receives. After onStop
 * it waits until the subscription is gone.
 */
package aero.panasonic.inflight.services.servicecontrol;

import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Application;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.InitResult;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.EventServer;

/**
 * SystemServiceV1.initService: its two list requests run through SystemServiceController and the
 * data service. Both paths are in the empty hidden path table, so the data service answers each
 * with an error. Service state changes come through IfeService's system service events.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemServiceV1Test {

    /**
     * The event topic the controller subscribes to; a push carries the service code in param1 and
     * the state in param2.
     */
    private static final String SERVICE_CHANGE = "core.service_control.service_change";

    @Test
    public void listRequestErrorsFailInitServiceOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The data service answers the list requests, and IfeService carries the system service
        // events.
        ServiceHost.host(app, ServiceUtil.DATA_SERVICE_ACTION, IfeService.REMOTE_SERVICE_ACTION);
        InitResult init = new InitResult();
        SystemServiceV1.initService(app, init, null);
        // both requests answered: the controller logs each error the data service sends it
        Await.until("the errors of both list requests", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                int errors = 0;
                // The errors come back asynchronously, so the wait reads the controller's log
                // lines under its tag instead of the result.
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SystemServiceController")) {
                    if (item.msg.startsWith("onSystemServicesInfoRequestError")) {
                        errors++;
                    }
                }
                // One error per list request; the wait ends only when exactly two are logged.
                return errors == 2;
            }
        });
        // the second request's error does not report the failure again
        assertEquals(Arrays.<Object>asList(InFlight.Error.ERROR_SERVICE_UNAVAILABLE), init.results);
    }

    @Test
    public void serviceChangeEventReachesStateListenerUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final EventServer server = OnboardStandIn.events();
        ServiceHost.host(app, ServiceUtil.DATA_SERVICE_ACTION, IfeService.REMOTE_SERVICE_ACTION);
        SystemServiceController controller = new SystemServiceController(app, null);
        // Copy-on-write, because the listener can add from another thread while the test thread
        // reads.
        final List<SystemServiceV1.SystemServiceInfo> changed = new CopyOnWriteArrayList<SystemServiceV1.SystemServiceInfo>();
        controller.setServiceStateChangedListener(new SystemServiceV1.ServiceStateChangedListener() {
            @Override
            public void onServiceStateChanged(SystemServiceV1.SystemServiceInfo service) {
                changed.add(service);
            }
        });
        // The push below is made only after the server lists the controller's subscription, so a
        // subscriber is there to get it.
        Await.until("service changes subscribed at the server", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return server.getSubscriptions().contains(SERVICE_CHANGE);
            }
        });

        // In this push, param2 "0" comes out at the listener as TEMPORARY_DISABLED for
        // svcSeatChat, as the next asserts check.
        server.push(SERVICE_CHANGE, new JSONObject().put("param1", "svcSeatChat").put("param2", "0"));
        Await.until("the state change", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !changed.isEmpty();
            }
        });
        assertEquals("svcSeatChat", changed.get(0).getServiceCode());
        assertEquals(SystemServiceV1.ServiceState.TEMPORARY_DISABLED, changed.get(0).getServiceState());

        // onStop withdraws the subscription; the wait confirms the withdrawal has reached the
        // server.
        controller.onStop();
        Await.until("service changes unsubscribed at the server", 5000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !server.getSubscriptions().contains(SERVICE_CHANGE);
            }
        });
    }
}
