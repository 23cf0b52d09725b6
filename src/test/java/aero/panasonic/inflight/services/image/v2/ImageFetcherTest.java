/*
 * Checks that ImageFetcher turns an image URL answered by OnboardStandIn into a Bitmap, and that a
 * missing image reaches the error callback instead. setUp starts the server, hosts the data
 * service and waits for initService to deliver a fetcher. fetch starts one asynchronous request
 * and blocks until the listener has stored either a bitmap or an error in the shared fields, which
 * each test then reads.
 */
package aero.panasonic.inflight.services.image.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Application;
import android.graphics.Bitmap;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.InitResult;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;
import com.belbezo.inflight.ebox.app.host.ServiceHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Images fetched through the data service from the on-board server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageFetcherTest {

    private ImageFetcher fetcher;
    /**
     * JUnit makes a new test instance per test, so received and error start null in each test;
     * fetch relies on that to tell when a callback has come.
     */
    private Bitmap received;
    private ImageFetcher.Error error;

    @Before
    public void setUp() throws Exception {
        // Started before the service is hosted, so every fetch has a server to reach.
        OnboardStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        ServiceHost.host(app, ServiceUtil.DATA_SERVICE_ACTION);
        InitResult init = new InitResult();
        ImageFetcher.initService(app, init, null);
        // await waits until initService has reported an ImageFetcher to init and returns it.
        fetcher = init.await(ImageFetcher.class);
    }

    private void fetch(String url) throws Exception {
        // ImageInfo carries only the URL here; its other fields are null and 0.
        fetcher.getImageByImageInfo(new ImageInfo(url, null, null, 0), new ImageFetcher.onImageReceivedListener() {
            @Override
            public void onImageReceived(Bitmap bitmap, RequestImage request) {
                received = bitmap;
            }

            @Override
            public void onImageError(ImageFetcher.Error imageError) {
                error = imageError;
            }
        }).executeAsync();
        // Waits up to 20000 ms for either callback.
        Await.until("the image listener", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                // Either field being set ends the wait, so each test checks afterwards which one
                // it was.
                return received != null || error != null;
            }
        });
    }

    @Test
    public void httpImageArrivesAsBitmap() throws Exception {
        fetch("http://onboard-host.example/images/logo.png");
        assertNull(error);
        // 8 by 6 pixels is the size of logo.png as the server serves it, so these checks show the
        // bytes were decoded.
        assertEquals(8, received.getWidth());
        assertEquals(6, received.getHeight());
    }

    @Test
    public void missingImageReachesOnImageError() throws Exception {
        fetch("http://onboard-host.example/images/missing.png");
        assertNull(received);
        // The server's answer for an unknown path reaches onImageError as ERROR_SERVER_ERROR.
        assertEquals(ImageFetcher.Error.ERROR_SERVER_ERROR, error);
    }
}
