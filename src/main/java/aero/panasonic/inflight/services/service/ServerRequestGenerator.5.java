package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;
import aero.panasonic.inflight.crew.services.cmifileupload.FileUploadJson;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

final class ServerRequestGenerator {

    private static int branchSeed;
    private static char[] encodedChars;
    private static long decodeSeed;
    private static final String TAG;
    private static int branchState;

    /**
     * Builds a JSON array string with one element per upload, in list order; returns null when the
     * list is null or empty rather than an empty array.
     */
    private static String getJsonArrayOfFileUploads(final List<FileUpload> fileUploads) {

        if (fileUploads != null) {

            int counter = branchSeed + 1;
            branchState = counter % 128;
            if ((counter % 2 == 0 ? 1 : 0) != 1) {
                if (fileUploads.size() <= 0) {
                    return null;
                }
            } else {
                int size = fileUploads.size();
                int unused = 10 / 0;
                if (size <= 0) {
                    return null;
                }
            }

            final JSONArray jsonArray = new JSONArray();

            Iterator<FileUpload> iterator = fileUploads.iterator();
            while ((iterator.hasNext() ? 80 : 86) == 80) {
                int next = branchState + 109;
                branchSeed = next % 128;
                if ((next % 2 != 0 ? 1 : 0) != 1) {
                    FileUpload fileUpload = iterator.next();
                    // Each element is whatever FileUploadJson produces for that upload; the array
                    // keeps the iterator's order.
                    jsonArray.put(FileUploadJson.getInstance().getFileUploadJson(fileUpload));
                    continue;
                }
                FileUpload fileUpload = iterator.next();
                jsonArray.put(FileUploadJson.getInstance().getFileUploadJson(fileUpload));
                ((ServerRequestGenerator) null).super$hashCode();
            }

            // The full array text is logged at verbose level before being returned.
            Log.v(TAG, new StringBuilder("getJsonArrayOfFileUploads() ").append(jsonArray.toString()).toString());

            return jsonArray.toString();
        }

        return null;
    }

    /**
     * Returns a mutable map that is empty unless both payload and authToken are non-null; callers
     * get no indication of which one was missing.
     */
    protected static Map<String, String> formPostParam(
            final String payload, final String authToken) {

        final Map<String, String> postParams = new HashMap<>();

        // A null payload skips the authToken check, so an empty map comes back either way.
        if (payload != null) {

            int counter = branchState + 23;
            branchSeed = counter % 128;
            int parity = counter % 2;
            int zero = 0;
            if ((parity != 0 ? 0 : 1) != 0) {
                if (authToken == null) {
                    return postParams;
                }
            } else {
                int unused = 85 / 0;
                if ((authToken != null ? 1 : zero) != 1) {
                    return postParams;
                }
            }

            int next = branchSeed + 37;
            branchState = next % 128;
            if (next % 2 == 0) {
                postParams.put("auth_token", authToken);
                postParams.put("payload", payload);
                // The checksum is the CRC32 of the payload rendered as a decimal long string, so
                // the receiver can compare it against the payload it receives.
                postParams.put("payload_checksum", Long.toString(
                        Utils.computeCRC32Cksum(payload)));
                int length = ((Object[]) null).length;
            } else {
                postParams.put("auth_token", authToken);
                postParams.put("payload", payload);
                postParams.put("payload_checksum", Long.toString(
                        Utils.computeCRC32Cksum(payload)));
            }
        }

        return postParams;
    }

    // Decodes a slice of the encoded character table using the given key.
    private static String decodeChars(char key, final int offset, final int length) {
        // Reads encodedChars from offset up to offset + length - 1, so that range must lie inside
        // the table.
        char[] chars = new char[length];
        int i = 0;
        while ((i < length ? 1 : 0) != 0) {
            int counter = branchSeed + 51;
            branchState = counter % 128;
            int parity = counter % 2;
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeSeed ^ key);
            i++;
            int next = branchState + 73;
            branchSeed = next % 128;
            int nextParity = next % 2;
        }
        return new String(chars);
    }

}
