/*
 * Drives three callback managers, for settings, service lights and system events, through the same
 * sequence. First it unsubscribes an id that was never subscribed. Then it subscribes two
 * callbacks under id 2, so the second replaces the first, and unsubscribes id 2. Last, it reports
 * the replaced callback's death under id 2. There are no assertions: the test passes if none of
 * these calls throws.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.IPesEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISettingsEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Unsubscribing in the managers that keep one callback per subscriber id.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCallbackManagerTest {

    /**
     * This factory and the two below return stubs whose methods do nothing. Only each object's
     * identity is used, to tell a replaced callback from its successor.
     */
    private static ISettingsEventCallback settingsCallback() {
        return new ISettingsEventCallback.Stub() {
            @Override
            public void onCapsenseStateChanged(boolean enabled) {
            }

            @Override
            public void onSeatRatingSettingChanged() {
            }

            @Override
            public void onAccessibilityModeChanged() {
            }

            @Override
            public void onFallbackStatusChanged() {
            }

            @Override
            public void onRedundancyStatusChanged() {
            }

            @Override
            public void onStreamersStatusChanged() {
            }

            @Override
            public void onVlsFallbackStatusChanged() {
            }
        };
    }

    private static IPesEventCallback pesCallback() {
        return new IPesEventCallback.Stub() {
            @Override
            public void onPesAttendantCallChanged(int status) {
            }

            @Override
            public void onPesReadingLightChanged(int status) {
            }
        };
    }

    private static ISystemEventCallback systemCallback() {
        return new ISystemEventCallback.Stub() {
            @Override
            public void onSystemEvent(List<EventDetail> eventDetails) {
            }

            @Override
            public void onSubscribeDone() {
            }

            @Override
            public void onUnsubscribeDone() {
            }

            @Override
            public void onPaStatusChanged(int status) {
            }

            @Override
            public void onDecompressionStatusChanged(boolean status) {
            }
        };
    }

    /**
     * An id with no callback is ignored: one never subscribed, and the id of a callback that was
     * replaced on it and then unsubscribed, when the replaced one's process dies.
     */
    @Test
    public void idsWithoutACallbackDoNotThrow() {
        SettingsEventCallbackManager settings = new SettingsEventCallbackManager();
        // Id 1 was never subscribed.
        settings.unsubscribe(1);
        ISettingsEventCallback replacedSettings = settingsCallback();
        settings.subscribe(2, replacedSettings);
        // A second subscribe on id 2 replaces replacedSettings.
        settings.subscribe(2, settingsCallback());
        settings.unsubscribe(2);
        // Id 2 now holds no callback, and the dying callback is not the one last subscribed under
        // it.
        settings.onCallbackDied(replacedSettings, 2);

        ServiceLightEventCallbackManager serviceLights = new ServiceLightEventCallbackManager();
        serviceLights.unsubscribe(1);
        IPesEventCallback replacedPes = pesCallback();
        serviceLights.subscribe(2, replacedPes);
        serviceLights.subscribe(2, pesCallback());
        serviceLights.unsubscribe(2);
        serviceLights.onCallbackDied(replacedPes, 2);

        SystemEventCallbackManager systemEvents = new SystemEventCallbackManager();
        // The system manager also takes the event ids with each call, here the single id 0.
        // Unsubscribing passes a null callback.
        systemEvents.unsubscribe(1, Collections.singletonList(0), null);
        ISystemEventCallback replacedSystem = systemCallback();
        systemEvents.subscribe(2, Collections.singletonList(0), replacedSystem);
        systemEvents.subscribe(2, Collections.singletonList(0), systemCallback());
        systemEvents.unsubscribe(2, Collections.singletonList(0), null);
        // Same ending as the other two managers: a death report for id 2 after it was
        // unsubscribed.
        systemEvents.onCallbackDied(replacedSystem, 2);
    }
}
