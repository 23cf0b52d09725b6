package aero.panasonic.inflight.services.recommendation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.IRecommendationService;
import aero.panasonic.inflight.services.ifedataservice.aidl.recommendation.requestparcelable.RecommendationRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.DataServiceClient;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Recommendations through the data service's RECOMMENDATION_V1_SERVICE, served by the stand-in's
 * data.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsServiceTest {

    /**
     * The id the callback is registered under in bind; every request below names it, so its answer
     * or error comes back through that callback.
     */
    private static final int CALLBACK_ID = 9;

    private IRecommendationService recommendations;
    /**
     * Written by the callback, which can run apart from the test thread; volatile makes the write
     * visible to the test's read.
     */
    private volatile boolean ready;
    /**
     * Concurrent maps, because the callback writes them while await reads them from the test
     * thread.
     */
    private final Map<String, Bundle> answers = new ConcurrentHashMap<String, Bundle>();
    private final Map<String, Integer> errors = new ConcurrentHashMap<String, Integer>();

    @Before
    public void bind() throws Exception {
        OnboardStandIn.start();
        recommendations = IRecommendationService.Stub.asInterface(
                DataServiceClient.requestService(InFlightServices.RECOMMENDATION_V1_SERVICE.name()));
        recommendations.registerRecommendationCallback(CALLBACK_ID, new IRecommendationCallback.Stub() {
            @Override
            public void onRecommendationServiceReady() {
                ready = true;
            }

            @Override
            public void onRecommendationRequestSuccess(String requestId, Bundle data) {
                answers.put(requestId, data);
            }

            @Override
            public void onRecommendationRequestError(String requestId, int errorCode) {
                errors.put(requestId, errorCode);
            }
        });
    }

    /**
     * Returns once the request has ended either way, success or error; the request id also serves
     * as the wait's description.
     */
    private void await(final String requestId) throws Exception {
        Await.until(requestId, 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return answers.containsKey(requestId) || errors.containsKey(requestId);
            }
        });
    }

    @Test
    public void recommendationsArriveWithTheStandInsData() throws Exception {
        assertTrue(ready);
        String requestId = recommendations.sendRecommendationRequest(CALLBACK_ID,
                new RecommendationRequestParcelable(RequestType.REQUEST_RECOMMENDATIONS, "movie"));
        await(requestId);
        // Checked first, so a failed request shows up as an error code rather than as a null
        // bundle.
        assertNull(errors.get(requestId));
        String served = new String(Files.readAllBytes(new File(
                "stubs/server/data/inflight/services/recommendation/v1/get_recommendations.json").toPath()), StandardCharsets.UTF_8);
        assertEquals(new JSONObject(served).toString(),
                new JSONObject(answers.get(requestId).getString("data_response")).toString());
    }

    @Test
    public void similarMediaForNoMediaEndInTheServersStatusAtTheCallback() throws Exception {
        String requestId = recommendations.sendRecommendationRequest(CALLBACK_ID,
                new RecommendationRequestParcelable(RequestType.REQUEST_SIMILAR_MEDIA, "movie"));
        await(requestId);
        // A similar-media request for no media gets no success bundle; the server's 400 status
        // arrives as the error code.
        assertNull(answers.get(requestId));
        assertEquals(Integer.valueOf(400), errors.get(requestId));
    }
}
