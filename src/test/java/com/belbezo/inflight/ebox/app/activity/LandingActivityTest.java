package com.belbezo.inflight.ebox.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.os.Looper;
import android.view.View;

import com.belbezo.inflight.ebox.app.discovery.ServiceDiscoveryManager;
import com.belbezo.inflight.ebox.app.host.ServiceHost;
import com.belbezo.inflight.ebox.app.rack.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The landing screen's states as the code sets them under Robolectric. MediaDrm has no shadow
 * here: openSession fails, so the device counts as not provisioned, and provisioning never calls
 * back. "Connected" needs the service list, whose path is in the empty hidden path table, so it
 * cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    private ActivityController<LandingActivity> controller;

    @Before
    public void setUp() throws Exception {
        ServiceHost.host(RuntimeEnvironment.getApplication(), ServiceUtil.DATA_SERVICE_ACTION);
        controller = Robolectric.buildActivity(LandingActivity.class).setup();
    }

    @Test
    public void unprovisionedDeviceShowsNeedsProvisioning() {
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(R.id.info_needprovision);
    }

    @Test
    public void discoveryWithoutServiceListShowsDisconnected() {
        // what LandingActivity.startDiscovery does once the device is provisioned
        LandingActivity activity = controller.get();
        new ServiceDiscoveryManager(activity).addListener(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(R.id.info_disconnected);
    }

    private void assertShown(int id) {
        LandingActivity activity = controller.get();
        for (int view : new int[] {R.id.info_needprovision, R.id.info_connected, R.id.info_disconnected}) {
            assertEquals(view == id ? View.VISIBLE : View.GONE, activity.findViewById(view).getVisibility());
        }
    }
}
