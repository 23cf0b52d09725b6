package com.belbezo.inflight.ebox.app.host;

import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.ifeaodservice.IfeAodService;
import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbezo.inflight.ebox.app.activity.LandingActivity;
import com.belbezo.inflight.ebox.app.rack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric: hosts its services, builds the launcher activity, gives it
 * focus, waits a few seconds for service discovery and prints what the screen shows. Not a test
 * (surefire's default patterns skip it); run it with
 * mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static final long SETTLE_MILLIS = 5000;

    @Test
    public void start() throws Exception {
        ServiceHost.host(RuntimeEnvironment.getApplication(), IfeService.REMOTE_SERVICE_ACTION,
                IfeAodService.AOD_SERVICE_ACTION, ServiceUtil.DATA_SERVICE_ACTION);
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class).setup();
        controller.windowFocusChanged(true);
        Activity activity = controller.get();
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        while (System.currentTimeMillis() < end && !shown(activity, R.id.info_connected)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (shown(activity, R.id.info_needprovision)) {
            print("needs provisioning", ((TextView) activity.findViewById(R.id.info_needprovision)).getText());
        } else if (shown(activity, R.id.info_connected)) {
            LinearLayout connected = (LinearLayout) activity.findViewById(R.id.info_connected);
            print("connected", ((TextView) connected.getChildAt(0)).getText());
            System.out.println("Button: " + ((Button) activity.findViewById(R.id.bAccessPortal)).getText());
        } else if (shown(activity, R.id.info_disconnected)) {
            print("disconnected", ((TextView) activity.findViewById(R.id.info_disconnected)).getText());
        } else {
            System.out.println("LandingActivity shows no state");
        }
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void print(String state, CharSequence text) {
        System.out.println("LandingActivity: " + state + " - \"" + text + "\"");
    }
}
