package aero.panasonic.inflight.services.data.listener;

/**
 * Implement this interface if you want to be notified when new data is available.
 */
public interface IfeEventListener {

    /**
     * Every listener subtype inherits this single error callback.
     */
    void onError(String msg);
}
