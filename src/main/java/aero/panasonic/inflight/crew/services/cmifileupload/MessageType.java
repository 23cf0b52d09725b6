package aero.panasonic.inflight.crew.services.cmifileupload;

/**
 * Messages of the upload socket: the first three go to the server, the last two come back.
 */
public enum MessageType {
	/**
	 * Written and parsed with name() and valueOf(), so renaming a constant changes what goes over
	 * the socket.
	 */
	REQUEST_HEADER,
	PACKET_HEADER,
	EOF_PACKET_HEADER,
	UPLOAD_RESPONSE_MESSAGE,
	STATUS_MESSAGE
}
