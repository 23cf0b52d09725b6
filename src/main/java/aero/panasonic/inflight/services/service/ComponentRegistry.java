/*
 * Process-wide lookup from ServiceType to the ServiceComponent that handles it. The request
 * classes use it to tell a component that a job has finished. getInstance creates the single
 * instance lazily while holding the lock, but the map itself is read and written without that
 * lock.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

import java.util.HashMap;

class ComponentRegistry {
    private static String TAG = "d";
    private static ComponentRegistry instance;
    private HashMap components = new HashMap();
    private static volatile Object lock = new Object();

    protected ComponentRegistry() {
    }

    public static ComponentRegistry getInstance() {
        synchronized(lock) {
            if (instance == null) {
                instance = new ComponentRegistry();
            }
        }
        return instance;
    }



    /**
     * Returns Object, so callers cast the result to ServiceComponent. The result is null for a
     * type that was never registered.
     */
    public final Object getComponent(ServiceType st) {
        return this.components.get(st);
    }

    /**
     * A second registration for the same type replaces the first without calling deleteInstance on
     * it.
     */
    public final void registerComponent(ServiceType type, ServiceComponent component) {
        Log.v(TAG, "registerComponent() " + type.name());
        this.components.put(type, component);
    }

    /**
     * Removing a type that is not registered does nothing. Otherwise the component is taken out of
     * the map first and its deleteInstance is called afterwards.
     */
    public final void unregisterComponent(ServiceType type) {
        ServiceComponent component = (ServiceComponent)this.components.remove(type);
        if (component != null) {
            component.deleteInstance();
        }
    }
}
