package aero.panasonic.inflight.crew.services.cmifileupload;

import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one file's messages, in the order given, over a socket to the air server and hands the
 * server's replies to FileUploadManager.
 * Every message either way is a 4-byte big-endian length and that many bytes of UTF-8 JSON: the
 * header fields (message_type by name), and in a reply {"message_type", "status", "offset"}. A
 * packet header is followed by its packetSize bytes of the file. The server answers the request
 * header with an UPLOAD_RESPONSE_MESSAGE (where to start), the end-of-file with a STATUS_MESSAGE,
 * and a packet only to refuse it; packets follow each other without waiting.
 */
public class UploadSocketThread implements Runnable {

	private static final String LOGTAG = UploadSocketThread.class.getSimpleName();

	/**
	 * The upload port of the air server.
	 */
	private static final int PORT = 50711;

	/**
	 * Stop marker, checked by identity in run(); an empty HeaderParams from elsewhere is sent like
	 * any other message.
	 */
	private static final HeaderParams STOP = new HeaderParams();

	private final FileUpload fileUpload;
	private final LinkedBlockingQueue<HeaderParams> messages = new LinkedBlockingQueue<HeaderParams>();
	private volatile Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	public UploadSocketThread(FileUpload fileUpload) {
		this.fileUpload = fileUpload;
	}

	public void sendCommand(HeaderParams params, MessageType type) {
		Log.v(LOGTAG, "sendCommand(): " + type);
		// Once terminating, new messages are dropped.
		if (!fileUpload.isTerminating()) {
			messages.add(params);
		}
	}

	public void terminate() {
		Log.v(LOGTAG, "terminate(): " + fileUpload.getFileName());
		fileUpload.setIsTerminating(true);
		// STOP wakes run() if it is blocked in take(); close() makes a blocked socket read or
		// write throw.
		messages.add(STOP);
		close();
	}

	@Override
	public void run() {
		FileUploadManager manager = FileUploadManager.getInstance();
		boolean reconnect = false;
		while (!fileUpload.isTerminating()) {
			boolean connected = false;
			try {
				socket = new Socket(HostNameManager.getAirServerHostName(), PORT);
				in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				connected = true;
				// After a lost connection the file starts again with its request header.
				if (reconnect) {
					messages.clear();
					manager.connectionReset();
				}
				while (!fileUpload.isTerminating()) {
					HeaderParams params = messages.take();
					if (params == STOP) {
						break;
					}
					write(params);
					// Only a packet header may go unanswered; every other message waits here for
					// its reply.
					if (params.get("message_type") != MessageType.PACKET_HEADER) {
						readReply(manager);
					} else if (in.available() > 0) {
						readReply(manager);
					} else if (manager.hasRemaining()) {
						manager.uploadFileContent();
					} else {
						manager.sendEof();
					}
				}
			} catch (IOException e) {
				// After terminate() the exception comes from close(), so the loop just ends.
				if (fileUpload.isTerminating()) {
					break;
				}
				Log.e(LOGTAG, "upload connection: " + e.getMessage());
				// If the connection was never made, the file is skipped and the thread ends. A
				// connection lost after it was made is opened again.
				if (!connected) {
					manager.skipCurrentFileUpload();
					break;
				}
				reconnect = true;
			} catch (InterruptedException e) {
				break;
			}
		}
		close();
	}

	private void write(HeaderParams params) throws IOException {
		JSONObject header = new JSONObject();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() instanceof MessageType) {
					header.put(entry.getKey(), ((MessageType) entry.getValue()).name());
				} else if (!"payload".equals(entry.getKey())) {
					header.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
		byte[] bytes = header.toString().getBytes("UTF-8");
		// The length counts UTF-8 bytes, not characters. writeInt writes it big-endian.
		out.writeInt(bytes.length);
		out.write(bytes);
		ByteBuffer payload = (ByteBuffer) params.get("payload");
		if (payload != null) {
			// Only the bytes from position to limit are sent. array() needs a heap buffer.
			out.write(payload.array(), payload.position(), payload.remaining());
		}
		out.flush();
	}

	private void readReply(FileUploadManager manager) throws IOException {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		try {
			JSONObject reply = new JSONObject(new String(bytes, "UTF-8"));
			// A reply without status or offset throws JSONException. It becomes an IOException and
			// is handled as a lost connection.
			manager.ackReceived(MessageType.valueOf(reply.getString("message_type")), reply.getInt("status"), reply.getInt("offset"));
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
	}

	private void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.exception(e);
		}
	}
}
