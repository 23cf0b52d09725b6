package com.belbezo.inflight.ebox.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.os.Looper;
import android.view.View;

import com.belbezo.inflight.ebox.app.c.ProvisioningManager;
import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;
import com.belbezo.inflight.ebox.app.host.ServiceHost;
import com.belbezo.inflight.ebox.app.rack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The landing screen's states as the code sets them, on the stand-in DRM device (unprovisioned
 * at first) and the on-board server stand-in. "Connected" needs the service list, whose path is
 * in the empty hidden path table, so discovery ends disconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    @Test
    public void unprovisionedDeviceIsProvisionedThenDiscoveryShowsDisconnected() throws Exception {
        OnboardStandIn.start();
        ServiceHost.host(RuntimeEnvironment.getApplication(), ServiceUtil.DATA_SERVICE_ACTION);
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).setup();
        final LandingActivity activity = controller.get();
        BackgroundGate gate = new BackgroundGate();
        // The gate is installed after setup() but before the focus change below, so AsyncTasks
        // started from here on are held rather than run.
        ShadowPausedAsyncTask.overrideExecutor(gate);

        controller.windowFocusChanged(true);
        // Idling runs what the focus change posted. The provisioning task is still held, so the
        // screen has to be in its needs-provisioning state.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity, R.id.info_needprovision);
        gate.open();

        Await.until("discovery after provisioning", 10000, new Await.Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.info_disconnected).getVisibility() == View.VISIBLE;
            }
        });
        assertShown(activity, R.id.info_disconnected);
        assertTrue(ProvisioningManager.getInstance().canOpenSession());
    }

    /**
     * Holds the AsyncTasks (the provisioning request) until it is opened, so the screen can be
     * seen before the provisioning server answers.
     */
    private static class BackgroundGate implements Executor {
        private final List<Runnable> held = new ArrayList<Runnable>();
        private boolean open;

        @Override
        public synchronized void execute(Runnable task) {
            if (open) {
                new Thread(task).start();
            } else {
                held.add(task);
            }
        }

        synchronized void open() {
            open = true;
            for (Runnable task : held) {
                new Thread(task).start();
            }
        }
    }

    /**
     * Checks all three state views: the given one must be VISIBLE and each other one GONE, so
     * INVISIBLE anywhere fails. For example, info_disconnected expects GONE, GONE, VISIBLE in the
     * order listed.
     */
    private static void assertShown(LandingActivity activity, int id) {
        for (int view : new int[] {R.id.info_needprovision, R.id.info_connected, R.id.info_disconnected}) {
            assertEquals(view == id ? View.VISIBLE : View.GONE, activity.findViewById(view).getVisibility());
        }
    }
}
