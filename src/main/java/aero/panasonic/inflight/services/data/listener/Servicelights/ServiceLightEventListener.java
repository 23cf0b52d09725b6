package aero.panasonic.inflight.services.data.listener.Servicelights;

import aero.panasonic.inflight.services.data.listener.IfeEventListener;

import java.util.List;

/**
 * Implement this interface if you want to be notified when new data is available.
 */
public interface ServiceLightEventListener extends IfeEventListener {
    /**
     * Receives the readings as a list of integers.
     */
    void onPesReadingLightChanged(List<Integer> list);
    void onPesAttendantCallChanged(int rowNum);

    @Override
    void onError(String msg);
}
