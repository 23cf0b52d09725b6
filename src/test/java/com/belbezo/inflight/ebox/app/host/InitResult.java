package com.belbezo.inflight.ebox.app.host;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An initService callback that keeps what it is told, in order: the service instance on
 * completion, the error on failure.
 */
public final class InitResult implements IInFlightCallback {

    /**
     * Both outcomes share one list in arrival order: the service instance on completion, or an
     * InFlight.Error on failure.
     */
    public final List<Object> results = new CopyOnWriteArrayList<Object>();

    @Override
    public void onInitServiceComplete(Object service, String serviceName) {
        results.add(service);
    }

    @Override
    public void onInitServiceFailed(String serviceName, InFlight.Error error) {
        results.add(error);
    }

    /**
     * Waits for the first result and returns it.
     */
    public Object await() throws Exception {
        Await.until("the init callback", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !results.isEmpty();
            }
        });
        // Only the first result is returned; later callbacks remain in results.
        return results.get(0);
    }

    /**
     * Waits for the first result, which must be the service instance.
     */
    public <T> T await(Class<T> type) throws Exception {
        Object result = await();
        // A failure's Error, or a service of another type, ends in an AssertionError that names
        // it.
        if (!type.isInstance(result)) {
            throw new AssertionError("initService gave " + result);
        }
        return type.cast(result);
    }
}
