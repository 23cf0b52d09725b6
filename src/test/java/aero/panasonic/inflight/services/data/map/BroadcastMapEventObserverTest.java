/*
 * Joins a BroadcastMapEventObserver to a BroadcastMapCallbackManager through the manager's
 * listener, and subscribes a callback on one channel. It then feeds the same image through
 * ImageStream.imageReceived before and after unsubscribing. The callback appends every call, in
 * order, to calls. The list therefore shows what reached the subscriber: the first image, then the
 * unsubscribe acknowledgement, and nothing for the second image.
 */
package aero.panasonic.inflight.services.data.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import aero.panasonic.inflight.services.data.callbackmanager.BroadcastMapCallbackManager;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.map.ImageStream;
import aero.panasonic.inflight.services.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The broadcast map observer on the image stream (the native library's stand-in), joined to its
 * callback manager as IfeEventManager joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastMapEventObserverTest {

    /**
     * The one channel used to subscribe, to join and to unsubscribe.
     */
    private static final int CHANNEL = 4;

    private final List<String> calls = new ArrayList<String>();

    private final IFlightMapImageEventCallback callback = new IFlightMapImageEventCallback.Stub() {
        @Override
        public void onActivateDone() {
            calls.add("activated");
        }

        @Override
        public void onDeactivateDone() {
            calls.add("deactivated");
        }

        @Override
        public void onFlightMapImageAvailableResolutionUpdate(String data) {
            calls.add(data);
        }

        @Override
        public void onUnsuscribeDone() {
            calls.add("unsubscribed");
        }
    };

    @Test
    public void observerPassesStreamImagesToTheSubscriberUntilItUnsubscribes() throws Exception {
        // IfeEventManager builds the observer only when the library loads.
        assertTrue(Utils.isBroadcastMapLibInstalled());
        BroadcastMapCallbackManager broadcastMapCallbackManager = new BroadcastMapCallbackManager();
        BroadcastMapEventObserver observer = new BroadcastMapEventObserver(RuntimeEnvironment.getApplication());
        // The listener is set before subscribing, so the manager is joined to the observer before
        // any image arrives.
        observer.setBroadcastMapListener(broadcastMapCallbackManager.getListener());
        broadcastMapCallbackManager.subscribe(CHANNEL, callback);

        // The channel to join comes from the IICore configuration, whose URI is hidden.
        try {
            // Expected to throw ArrayIndexOutOfBoundsException. The images below still reach the
            // subscriber without a joined channel.
            observer.joinImageStreamByChannel(CHANNEL);
            fail("the broadcast map channel was decoded");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }

        // An image as the library reports it.
        String image = new File("stubs/server/data/images/logo.png").getPath();
        // Reaches the callback as JSON whose "file_path" array holds an object with the path under
        // "src".
        ImageStream.imageReceived(image);
        broadcastMapCallbackManager.unsubscribe(CHANNEL);
        // Sent after the unsubscribe. It must add no call, which the size check below confirms.
        ImageStream.imageReceived(image);

        // Exactly two calls: the first image and "unsubscribed". Neither "activated" nor
        // "deactivated" appears.
        assertEquals(2, calls.size());
        assertEquals(image, new JSONObject(calls.get(0)).getJSONArray("file_path").getJSONObject(0).getString("src"));
        assertEquals("unsubscribed", calls.get(1));
    }
}
