package aero.panasonic.inflight.crew.services.cmifileupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ComponentRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IComponentCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import com.belbezo.inflight.ebox.app.host.Await;
import com.belbezo.inflight.ebox.app.host.DataServiceClient;
import com.belbezo.inflight.ebox.app.host.OnboardStandIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.CRC32;

/**
 * Crew file uploads over the upload socket to the stand-in, reported to the client through the
 * data service's component callback.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadManagerTest {

    /**
     * The same id registers the callback and tags every FileUploadRequest, so the reports for
     * those requests come back to this callback.
     */
    private static final int CLIENT_ID = 21;

    private IDataApi dataApi;
    /**
     * Synchronized because the callback adds entries from the binder side while the test thread
     * reads them; each entry is "requestId fileName fileProgress requestProgress".
     */
    private final List<String> progress = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> errors = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Success calls are not recorded, so the tests see a finished file only through its 100.0
     * progress entry.
     */
    private final IComponentCallback callback = new IComponentCallback.Stub() {
        @Override
        public void onComponentUploadRequestSuccess(String requestId, Bundle response) {
        }

        @Override
        public void onComponentUploadRequestProgressChanged(String requestId, Bundle response) {
            try {
                // The cast to float shortens the printed values to match expected strings such as
                // 40.96.
                JSONObject json = new JSONObject(response.getString("data_response"));
                progress.add(requestId + " " + json.getString("file_name") + " "
                        + (float) json.getDouble("file_upload_progress") + " " + (float) json.getDouble("req_upload_progress"));
            } catch (JSONException e) {
                // A malformed response becomes an entry rather than an exception, so the
                // exact-list assertions fail visibly.
                progress.add(e.toString());
            }
        }

        @Override
        public void onComponentUploadRequestError(String requestId, int errorCode, Bundle response) {
            // data_response is appended as is, so a report without it prints "null".
            errors.add(requestId + " " + errorCode + " " + response.getString("data_response"));
        }
    };

    @Before
    public void bind() throws Exception {
        OnboardStandIn.start();
        dataApi = DataServiceClient.bind();
        dataApi.registerComponent(callback, CLIENT_ID);
    }

    /**
     * Writes the content to target/<name> and deletes any file an earlier run left for the
     * session, so the arrival checks see only this run's bytes. For session 301 the part number is
     * "PN-301", and the file arrives at target/standin-uploads/301 with the content's CRC32 and
     * length.
     */
    private static FileUpload file(String name, byte[] content, int sessionId) throws Exception {
        File source = new File("target", name);
        Files.write(source.toPath(), content);
        new File("target/standin-uploads", String.valueOf(sessionId)).delete();
        CRC32 crc = new CRC32();
        crc.update(content);
        return new FileUpload(name, source.getPath(), "PN-" + sessionId, "1.0", "add", crc.getValue(),
                content.length, sessionId, 0);
    }

    /**
     * What the data service does once the server has taken the request's file list (the POST's
     * path is hidden here).
     */
    private static void upload(String requestId, long size, FileUpload... files) {
        // The request carries the total size of all its files and queues the files in the given
        // order.
        FileUploadRequestQueue.getInstance().addFileUploadRequest(new FileUploadRequest(requestId, size,
                new ConcurrentLinkedQueue<FileUpload>(Arrays.asList(files)), CLIENT_ID));
        FileUploadRequestQueue.getInstance().onFileListPosted(requestId, true);
    }

    private void awaitProgress(final String entry) throws Exception {
        Await.until(entry, 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                // Matching on the joined list lets a prefix such as "upload-4 next.bin 100.0"
                // match whatever request progress follows it.
                return progress.toString().contains(entry);
            }
        });
    }

    @Test
    public void fileArrivesWholeAndProgressAndCompletionReachTheClient() throws Exception {
        byte[] content = new byte[25000];
        // The fixed seed keeps the content the same on every run.
        new Random(7).nextBytes(content);
        upload("upload-1", content.length, file("chart.bin", content, 301));

        // 10240 / 25000 × 100 = 40.96 and 20480 / 25000 × 100 = 81.92. The final entry is awaited
        // before the whole list is compared.
        awaitProgress("upload-1 chart.bin 100.0 100.0");
        assertArrayEquals(content, Files.readAllBytes(new File("target/standin-uploads/301").toPath()));
        // Packets of 10240, 10240 and 4520 bytes; the last one's 100 % comes as the completion.
        assertEquals("[upload-1 chart.bin 40.96 40.96, upload-1 chart.bin 81.92 81.92, upload-1 chart.bin 100.0 100.0]",
                progress.toString());
        assertEquals("[]", errors.toString());
    }

    @Test
    public void uploadOfAnEndedSessionIsRefusedWithItsError() throws Exception {
        // Both uploads use session 302, so the second one meets a session that has already ended.
        upload("upload-2", 100, file("first.bin", new byte[100], 302));
        upload("upload-3", 100, file("again.bin", new byte[100], 302));

        Await.until("the refusal", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !errors.isEmpty();
            }
        });
        // The error's data_response is JSON that names the refused file, its part number, its
        // version and the error id.
        assertEquals("[upload-3 " + DataError.DATA_ERROR_LMS_UPLOAD_SESSION_ID_EXIST.getErrorId() + " "
                + new JSONObject().put("file_name", "again.bin").put("part_number", "PN-302").put("version", "1.0")
                .put("error", DataError.DATA_ERROR_LMS_UPLOAD_SESSION_ID_EXIST.getErrorId()) + "]", errors.toString());
        // The 100-byte first file goes in a single packet, so its only progress entry is already
        // 100.
        assertEquals("upload-2 first.bin 100.0 100.0", progress.get(0));
    }

    @Test
    public void fileGoneBeforeItsFirstPacketFailsAndTheNextFileStillArrives() throws Exception {
        FileUpload gone = file("gone.bin", new byte[100], 304);
        // Deleting the source leaves the FileUpload pointing at a missing path; the request size
        // of 200 still counts both 100-byte files.
        new File("target", "gone.bin").delete();
        byte[] content = new byte[100];
        new Random(9).nextBytes(content);
        upload("upload-4", 200, gone, file("next.bin", content, 305));

        // Only the file progress is matched, because the request progress after a failed file is
        // not asserted.
        awaitProgress("upload-4 next.bin 100.0");
        assertArrayEquals(content, Files.readAllBytes(new File("target/standin-uploads/305").toPath()));
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("upload-4 ") && errors.get(0).contains("gone.bin"));
    }

    @Test
    public void fileListWhosePostFailsStartsNoUpload() throws Exception {
        File received = new File("target/standin-uploads/303");
        // Goes through the data service instead of the helper, so the file list is really posted
        // before any upload.
        String requestId = dataApi.sendComponentRequest(new ComponentRequestParcelable(RequestType.REQUEST_COMPONENT_UPLOAD,
                "list-1", 100, new ComponentFilterParcelable(Arrays.asList(file("list.bin", new byte[100], 303)))), CLIENT_ID);

        // The POST's path is in the empty decode table: the request ends in an error.
        Await.until("the error", 20000, new Await.Condition() {
            @Override
            public boolean holds() {
                return !errors.isEmpty();
            }
        });
        assertEquals(requestId + " " + DataError.DATA_ERROR_SERVICE_NOT_FOUND.getErrorId() + " null", errors.get(0));
        // Nothing was queued, and the file helper's earlier delete makes the missing received file
        // meaningful.
        assertNull(FileUploadRequestQueue.getInstance().getNextFileUpload());
        assertFalse(received.exists());
    }
}
