package aero.panasonic.inflight.services.contentdiscovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.DataServiceClient;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;

import org.json.JSONArray;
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
 * Content discovery through the data service's CONTENT_DISCOVERY, served by the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDiscoveryServiceTest {

    /**
     * Passed both at registration and with every request.
     */
    private static final int REF = 5;

    private IContentDiscoveryService contentDiscovery;
    private final Map<String, Bundle> answers = new ConcurrentHashMap<String, Bundle>();
    private final Map<String, Integer> errors = new ConcurrentHashMap<String, Integer>();

    @Before
    public void bind() throws Exception {
        OnboardStandIn.start();
        contentDiscovery = IContentDiscoveryService.Stub.asInterface(
                DataServiceClient.requestService(InFlightServices.CONTENT_DISCOVERY.name()));
        // Registered before any request, so no answer can come back without a callback.
        contentDiscovery.registerContentDiscovery(new IContentDiscoveryCallback.Stub() {
            @Override
            public void onContentDiscoverySuccess(String requestId, Bundle data) {
                answers.put(requestId, data);
            }

            @Override
            public void onContentDiscoveryError(String requestId, int errorCode) {
                errors.put(requestId, errorCode);
            }
        }, REF);
    }

    /**
     * Returns once either map holds the id. 20000 is the limit handed to Await.until.
     */
    private void await(final String requestId) throws Exception {
        Await.until(requestId, 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return answers.containsKey(requestId) || errors.containsKey(requestId);
            }
        });
    }

    /**
     * "request_type" in the answer bundle must equal the enum name of the request sent, and the
     * JSON text sits under "data_response".
     */
    private JSONObject answer(String requestId, RequestType type) throws Exception {
        await(requestId);
        assertNull(errors.get(requestId));
        assertEquals(type.name(), answers.get(requestId).getString("request_type"));
        return new JSONObject(answers.get(requestId).getString("data_response"));
    }

    private static ContentDiscoveryRequestParcelable request(RequestType type) {
        // Every request carries "Y" in the constructor and the language "en".
        ContentDiscoveryRequestParcelable request = new ContentDiscoveryRequestParcelable(type, "Y");
        request.setLang("en");
        return request;
    }

    @Test
    public void categoriesAndAPageOfItemsByTagArrive() throws Exception {
        JSONObject categories = answer(contentDiscovery.sendContentDiscoveryRequest(
                request(RequestType.REQUEST_CD_CATEGORY), REF, false), RequestType.REQUEST_CD_CATEGORY);
        // The relative path resolves against the working directory, so the test must run from the
        // project root.
        String served = new String(Files.readAllBytes(new File(
                "stubs/server/data/inflight/services/content_discovery/v1/category_list.json").toPath()), StandardCharsets.UTF_8);
        // Both sides go through JSONObject, so the file's whitespace and layout do not affect the
        // comparison.
        assertEquals(new JSONObject(served).toString(), categories.toString());

        // The second page of two of the films tagged drama (m1, m3, m4, m6, m7 in the data).
        ContentDiscoveryRequestParcelable items = request(RequestType.REQUEST_CD_ITEM);
        items.setContentType("movie");
        items.setTags("genre=drama");
        // The offset counts from zero. Of m1, m3, m4, m6 and m7, offset 2 with a page size of 2
        // gives positions 2 and 3, which are m4 and m6; m7 falls outside the page.
        items.setStartOffset(2);
        items.setPageSize(2);
        JSONArray page = answer(contentDiscovery.sendContentDiscoveryRequest(items, REF, false),
                RequestType.REQUEST_CD_ITEM).getJSONArray("data");
        assertEquals(2, page.length());
        assertEquals("m4", page.getJSONObject(0).getString("content_uri"));
        assertEquals("m6", page.getJSONObject(1).getString("content_uri"));
    }

    @Test
    public void detailsOfAnItemTheServerLacksEndAsServiceNotFound() throws Exception {
        ContentDiscoveryRequestParcelable detail = request(RequestType.REQUEST_CD_ITEM_DETAIL);
        // m404 is absent from the served data.
        detail.setContentUriList("m404");
        String requestId = contentDiscovery.sendContentDiscoveryRequest(detail, REF, false);
        await(requestId);
        assertNull(answers.get(requestId));
        // The error code here is DATA_ERROR_SERVICE_NOT_FOUND's id, not the raw 404 that the
        // crew-cart service passes through.
        assertEquals(Integer.valueOf(DataError.DATA_ERROR_SERVICE_NOT_FOUND.getErrorId()), errors.get(requestId));
    }
}
