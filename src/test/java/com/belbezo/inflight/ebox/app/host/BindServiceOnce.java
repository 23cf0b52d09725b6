package com.belbezo.inflight.ebox.app.host;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric calls onServiceConnected for every bindService call; Android calls it once for a
 * connection bound to a service, and a second bindService of that connection from the same
 * context brings no second call until it is unbound (the media player binds IfeService when it
 * is initialized and again when media is loaded before that binding has come). Installed
 * through src/test/resources/robolectric.properties for every test and the launcher.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class BindServiceOnce extends ShadowContextImpl {

    /**
     * Shadows are per ContextImpl, so this map and its once-only rule hold per context.
     * FilterComparison matches intents as filterEquals does, ignoring extras.
     */
    private final Map<ServiceConnection, Intent.FilterComparison> bound =
            new HashMap<ServiceConnection, Intent.FilterComparison>();

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        Intent.FilterComparison intent = new Intent.FilterComparison(service);
        // A repeat bind of the same intent on the same connection reports success without binding,
        // so no second onServiceConnected comes. Another intent binds anew and replaces the entry.
        if (intent.equals(bound.get(connection))) {
            return true;
        }
        boolean result = super.bindService(service, connection, flags);
        // A failed bind is not recorded, so a later bindService tries again.
        if (result) {
            bound.put(connection, intent);
        }
        return result;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        // Forgotten on unbind, so the next bind brings onServiceConnected again.
        bound.remove(connection);
        super.unbindService(connection);
    }
}
