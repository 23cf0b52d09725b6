package com.belbezo.inflight.ebox.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.robolectric.Robolectric;

/**
 * Hosts the app's bound services under Robolectric, which starts none itself: for each action,
 * the service the manifest declares for it is created and bound with the intent as it arrives
 * through the system (parcelled), and bindService hands its binder to the callers (extras do not
 * count in the match). The app's uid is given its package name, as the services check their
 * callers by it.
 */
public final class ServiceHost {

    private ServiceHost() {
    }

    public static void host(Application app, String... actions) throws ClassNotFoundException {
        shadowOf(app.getPackageManager()).setNameForUid(Binder.getCallingUid(), app.getPackageName());
        for (String action : actions) {
            Intent intent = new Intent(action).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                throw new IllegalArgumentException("no service in the manifest for " + action);
            }
            Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            IBinder binder = service.onBind(Intent.CREATOR.createFromParcel(parcel));
            parcel.recycle();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), binder);
        }
    }
}
