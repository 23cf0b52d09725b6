package aero.panasonic.inflight.services.advertisementlogger.v1;

import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Application;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.AdLoggerHandler;

/**
 * Ad impressions logged through the SDK's AdvertisementLogger, which binds the data service and
 * reaches its ad logger through requestService(INTERNAL).
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementLoggerTest {

    @Test
    public void impressionIsLoggedOnTheServerAndOneWithoutZoneIsNotSent() throws Exception {
        OnboardStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        ServiceHost.host(app, ServiceUtil.DATA_SERVICE_ACTION);
        // The record count before logging is the index of the first record this test adds. Records
        // left by earlier tests therefore do not matter.
        final int logged = AdLoggerHandler.impressions().size();

        AdvertisementLogger logger = AdvertisementLogger.getInstance(app);
        // An empty zone path: this impression is not expected to reach the server at all.
        logger.logImpression(new AdvertisementItem("ad-7", "", "banner", "home", "en"));
        AdvertisementItem item = new AdvertisementItem("ad-42", "portal/home/top", "banner", "home", "en");
        item.setElapsedDuration(1500);
        item.setEventType(AdEventType.END_OF_CONTENT);
        logger.logImpression(item);

        Await.until("the logged impression", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return AdLoggerHandler.impressions().size() > logged;
            }
        });
        // Index logged holds the ad-42 impression, because the zone-less one before it never
        // arrived.
        Map<String, String> impression = AdLoggerHandler.impressions().get(logged);
        assertEquals("ad-42", impression.get("ad_id"));
        assertEquals("portal/home/top", impression.get("zone_path"));
        assertEquals("en", impression.get("lang"));
        assertEquals("impression", impression.get("destination_type"));
        // The elapsed duration set as 1500 arrives as the string "1500".
        assertEquals("1500", impression.get("elapsed_duration"));
        // The event type is sent as its enum ordinal, not its name.
        assertEquals(String.valueOf(AdEventType.END_OF_CONTENT.ordinal()), impression.get("event_type"));
        // The item without a zone path went nowhere; it would have been sent first.
        assertEquals(logged + 1, AdLoggerHandler.impressions().size());
    }
}
