package aero.panasonic.inflight.services.data.listener.settings;

import aero.panasonic.inflight.services.data.listener.IfeEventListener;

/**
 * Implement this interface if you want to be notified when new data is available.
 */
public interface SettingsEventListener extends IfeEventListener {
    void onRedundancyStatusChanged();
    void onStreamersStatusChanged();
    void onSeatRatingSettingChanged();
    void onFallbackStatusChanged();
    void onVlsFallbackStatusChanged();
    void onAccessibilityModeChanged();
    /**
     * Receives a flag with the capsense change; the other callbacks carry no data.
     */
    void onCapsenseStateChanged(boolean isChanged);

    @Override
    void onError(String msg);
}
