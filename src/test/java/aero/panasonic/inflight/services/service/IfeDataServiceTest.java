package aero.panasonic.inflight.services.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import aero.panasonic.inflight.services.ifedataservice.aidl.AirportInfoRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable.SeatIdPair;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAirportInfoCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Requests through the data service's binder, as a client sends them (no client in the tree sends
 * flight data, catalog or airport requests).
 */
@RunWith(RobolectricTestRunner.class)
public class IfeDataServiceTest {

    /**
     * The same id registers every callback and sends every request here, so a send and the
     * callback registered for it share one client.
     */
    private static final int CLIENT_ID = 7;

    /**
     * Set once per test by bind; JUnit 4 builds a new test instance for each test method, so these
     * fields start empty in every test.
     */
    private IDataApi dataApi;
    private String answeredId;
    private Bundle data;
    /**
     * An Integer rather than an int, so that null can mean no error callback has come, as the
     * assertNull checks rely on.
     */
    private Integer errorId;

    /**
     * Both paths set answeredId, so awaitAnswer ends on success or error alike; data or errorId
     * then shows which path ran.
     */
    private final IMetadataCallback callback = new IMetadataCallback.Stub() {
        @Override
        public void onMetadataSuccess(String requestId, Bundle response) {
            answeredId = requestId;
            data = response;
        }

        @Override
        public void onMetadataError(String requestId, int errorCode, String errorMessage) {
            answeredId = requestId;
            errorId = errorCode;
        }
    };

    @Before
    public void bind() throws Exception {
        OnboardStandIn.start();
        dataApi = DataServiceClient.bind();
        dataApi.registerMetadata(callback, CLIENT_ID);
    }

    /**
     * Polls until any metadata callback has set answeredId, within the limit of 20000 passed to
     * Await.until.
     */
    private void awaitAnswer() throws Exception {
        Await.until("the metadata callback", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return answeredId != null;
            }
        });
    }

    @Test
    public void flightDataArrivesWithTheStandInsData() throws Exception {
        // A flight-data request carries only its type id and no filter.
        String requestId = dataApi.sendMetadataRequest(
                new MetadataRequestParcelable(RequestType.REQUEST_FLIGHT_DATA.getRequestTypeId()), CLIENT_ID);
        awaitAnswer();
        assertEquals(requestId, answeredId);
        assertNull(errorId);
        assertEquals("REQUEST_FLIGHT_DATA", data.getString("request_type"));
        // The path is relative to the working directory the tests run in.
        String served = new String(Files.readAllBytes(
                new File("stubs/server/data/inflight/services/flightdata/v2/flightdata.json").toPath()), StandardCharsets.UTF_8);
        // Both sides are parsed and serialized again, so differences in whitespace or formatting
        // in the served file do not count.
        assertEquals(new JSONObject(served).toString(), new JSONObject(data.getString("data_response")).toString());
    }

    @Test
    public void requestWithHiddenPathEndsInErrorAtTheCallback() throws Exception {
        MetadataFilterParcelable filter = new MetadataFilterParcelable();
        // The expected query below lists seat_class first and then lang.
        filter.setSeatClass("Y");
        filter.setLang("en");
        // The query is formed; the path comes from the empty decode table and stops there.
        assertEquals("?seat_class=Y&lang=en", ServerRequestGenerator.formQueryParam(RequestType.REQUEST_CATEGORY, filter, false));
        // The test expects formReqURL to throw ArrayIndexOutOfBoundsException for the category
        // type; fail() runs only if it returns.
        try {
            ServerRequestGenerator.formReqURL(RequestType.REQUEST_CATEGORY, "?seat_class=Y&lang=en", false);
            fail("the category path was decoded");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }

        // Sent through the binder, the same category request reaches the error callback, with no
        // data and the service-not-found code.
        String requestId = dataApi.sendMetadataRequest(
                new MetadataRequestParcelable(RequestType.REQUEST_CATEGORY.getRequestTypeId(), filter), CLIENT_ID);
        awaitAnswer();
        assertEquals(requestId, answeredId);
        assertNull(data);
        assertEquals(Integer.valueOf(DataError.DATA_ERROR_SERVICE_NOT_FOUND.getErrorId()), errorId);
    }

    @Test
    public void catalogAndAirportRequestsReachTheirFamilyCallbacks() throws Exception {
        // Slots 0 and 1 hold the catalog answer's id and result, and slots 2 and 3 the airport
        // answer's. A result is a Bitmap or response Bundle on success, or an Integer code on
        // error. The array is final so the anonymous callbacks can write into it.
        final Object[] answers = new Object[4];
        dataApi.registerCatalog(new ICatalogCallback.Stub() {
            @Override
            public void onCatalogRequestSuccess(String requestId, Bundle response) {
                answers[0] = requestId;
                answers[1] = response.getParcelable("data_response");
            }

            @Override
            public void onCatalogRequestError(String requestId, int errorCode, String errorMessage) {
                answers[0] = requestId;
                answers[1] = errorCode;
            }
        }, CLIENT_ID);
        dataApi.registerAirportInfo(new IAirportInfoCallback.Stub() {
            @Override
            public void onAirportInfoSuccess(Bundle response) {
                // The airport success callback receives no id argument, so the id is read from the
                // bundle's request_id.
                answers[2] = response.getString("request_id");
                answers[3] = response;
            }

            @Override
            public void onAirportInfoError(String requestId, int errorCode, String errorMessage) {
                answers[2] = requestId;
                answers[3] = errorCode;
            }
        }, CLIENT_ID);
        CatalogFilterParcelable filter = new CatalogFilterParcelable();
        filter.setImageUrl("http://onboard-host.example/images/logo.png");
        // Both requests are sent before the wait, so they are in flight together and each must
        // reach its own family's callback.
        String imageId = dataApi.sendCatalogRequest(
                new CatalogRequestParcelable(RequestType.REQUEST_SHOPPING_CATEGORY_IMAGE, filter), CLIENT_ID);
        String airportId = dataApi.sendAirportInfoRequest(
                new AirportInfoRequestParcelable(RequestType.REQUEST_AIRPORT_INFO_BY_ICAOS, "KJFK"), CLIENT_ID);
        Await.until("the catalog and airport callbacks", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return answers[0] != null && answers[2] != null;
            }
        });
        assertEquals(imageId, answers[0]);
        assertEquals(8, ((Bitmap) answers[1]).getWidth());
        assertEquals(6, ((Bitmap) answers[1]).getHeight());
        assertEquals(airportId, answers[2]);
        // The airport request comes back at its error callback, so slot 3 holds the boxed
        // service-not-found code.
        assertEquals(DataError.DATA_ERROR_SERVICE_NOT_FOUND.getErrorId(), answers[3]);
    }

    /**
     * A client in another process hands its requests over as parcels.
     */
    @Test
    public void requestsKeepTheirFieldsThroughAParcel() throws Exception {
        AnalyticsFilterParcelable analytics = new AnalyticsFilterParcelable("screen", 1, "home", "movies", "content", "category", "en");
        analytics.setRequestScreenDuration(42);
        List<SeatIdPair> seats = Arrays.asList(new SeatIdPair("12A", "J"), new SeatIdPair("30C", "Y"));
        // Both objects go into one parcel one after the other. setDataPosition(0) rewinds it so
        // they are read back in the order they were written, and each CREATOR must read exactly
        // what its writeToParcel wrote, or the second read starts at the wrong place.
        Parcel parcel = Parcel.obtain();
        analytics.writeToParcel(parcel, 0);
        new CatalogManagementRequestParcelable(RequestType.REQUEST_CATALOG_MANAGEMENT_ENABLE_ORDERING, seats).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(42, AnalyticsFilterParcelable.CREATOR.createFromParcel(parcel).getRequestScreenDuration());
        // List equality compares the seat pairs element by element with SeatIdPair.equals.
        assertEquals(seats, CatalogManagementRequestParcelable.CREATOR.createFromParcel(parcel).getSeatIdPairs());
        parcel.recycle();
    }

    @Test
    public void responseWithoutAContentTypeIsDelivered() {
        // The empty header map means the response has no Content-Type; the ASCII body decodes to
        // the same string under any charset the parser falls back to.
        NetworkResponse response = new NetworkResponse(200, "{\"data\":[]}".getBytes(StandardCharsets.UTF_8),
                Collections.<String, String>emptyMap(), false);
        assertEquals("{\"data\":[]}", new DataStringRequest(Request.Method.GET, "https://onboard-host.example/", null, null)
                .parseNetworkResponse(response).result);
    }
}
