package aero.panasonic.inflight.crew.services.cmifileupload;

import java.util.HashMap;

/**
 * The fields of one message to the upload server, by name; a packet's bytes travel under
 * "payload" as a ByteBuffer.
 */
public class HeaderParams extends HashMap<String, Object> {
}
