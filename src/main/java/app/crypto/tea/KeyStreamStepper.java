/*
 * Part of the hidden-string decoder of GetMediaMetadataListRequest.mixChars, which decodes the
 * metadata list path from data that is not in this tree. It decodes nothing here: step only
 * throws, and a job that needs the decoded string fails there.
 */
package app.crypto.tea;

public final class KeyStreamStepper {

    /**
     * keyStream and state are neither read nor changed before the throw.
     */
    public static void step(char[] keyStream, char[] state, int index) {
        throw new UnsupportedOperationException("hidden-string decoder: no data to decode");
    }
}
