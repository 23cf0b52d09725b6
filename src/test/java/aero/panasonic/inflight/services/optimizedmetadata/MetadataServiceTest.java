/*
 * Asks the data service's metadata binder for a media metadata list and expects the call to throw
 * while the request is built, before any answer. The binder is looked up by service name through
 * DataServiceClient and wrapped with the AIDL Stub.asInterface. The registered callback fails the
 * test on any success or error, so only the exception counts as passing.
 */
package aero.panasonic.inflight.services.optimizedmetadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import com.belbezo.inflight.ebox.app.host.DataServiceClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The media metadata list through the data service's METADATA_V1_SERVICE. Its path is a hidden
 * string with no data (GetMediaMetadataListRequest.mixChars), and nothing in the service catches a
 * failure while the request is built.
 */
@RunWith(RobolectricTestRunner.class)
public class MetadataServiceTest {

    @Test
    public void mediaMetadataListStopsAtItsHiddenPath() throws Exception {
        // requestService takes the enum constant's name as its key.
        IMetadataService metadata = IMetadataService.Stub.asInterface(
                DataServiceClient.requestService(InFlightServices.METADATA_V1_SERVICE.name()));
        // Either callback failing the test means an answer of any kind is wrong here.
        metadata.registerMetadataCallback(new IMetadataCallback.Stub() {
            @Override
            public void onMetadataSuccess(String requestId, Bundle data) {
                fail("answered " + requestId);
            }

            @Override
            public void onMetadataError(String requestId, int errorCode, String errorMessage) {
                fail("error " + errorCode + " for " + requestId);
            }
        }, 2, false);
        // A filter with two media URIs and a language.
        MetadataFilterParcelable filter = new MetadataFilterParcelable();
        filter.setMediaUriList(Arrays.asList("m1", "m2"));
        filter.setLang("en");
        try {
            metadata.sendMetadataRequest(new MetadataRequestParcelable(
                    RequestType.REQUEST_MEDIA_METADATA_LIST.getRequestTypeId(), filter), 2, false);
            // Reached only if sendMetadataRequest returns normally.
            fail("the metadata list path was decoded");
        } catch (ArrayIndexOutOfBoundsException expected) {
            // The top frame's method name ties the exception to mixChars rather than to another
            // array access on the way.
            assertEquals("mixChars", expected.getStackTrace()[0].getMethodName());
        }
    }
}
