package com.belbezo.inflight.ebox.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import org.robolectric.Robolectric;

/**
 * Hosts the app's bound services under Robolectric, which starts none itself: for each action,
 * the service the manifest declares for it is created and bound, and bindService hands its binder
 * to the callers (extras do not count in the match). Robolectric already names the app's uid by
 * its package, which the services' caller check asks for.
 */
public final class ServiceHost {

    private ServiceHost() {
    }

    public static void host(Application app, String... actions) throws ClassNotFoundException {
        for (String action : actions) {
            // Setting the package limits resolution to this app's own manifest.
            Intent intent = new Intent(action).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                throw new IllegalArgumentException("no service in the manifest for " + action);
            }
            Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            // The service is only created, never started or destroyed. onBind runs once here, and
            // that one binder goes to every caller of this action.
            Service service = Robolectric.buildService(type, intent).create().get();
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), binder);
        }
    }
}
