/*
 * The on-board server stand-in's side of the crew file upload socket (port 50711, where
 * UploadSocketThread connects): messages are a 4-byte big-endian length and UTF-8 JSON, a packet
 * header is followed by its bytes. Each session's bytes are written at their offsets to
 * target/standin-uploads/<sessionId>. A request header is answered 200 when it starts where the
 * held bytes end, else 416 with that offset, and 409 for a session already ended; an end-of-file
 * is answered 200 with the bytes held.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class UploadHandler implements Runnable {

    static final int PORT = 50711;
    static final File FOLDER = new File("target/standin-uploads");

    private final ServerSocket server;
    private final Set<Integer> ended = Collections.synchronizedSet(new HashSet<Integer>());

    UploadHandler(int port) throws IOException {
        server = new ServerSocket(port);
        FOLDER.mkdirs();
        Thread thread = new Thread(this, "standin-upload");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "standin-upload-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                JSONObject header = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                int session = header.getInt("sessionId");
                File file = new File(FOLDER, String.valueOf(session));
                switch (header.getString("message_type")) {
                    case "REQUEST_HEADER":
                        if (ended.contains(session)) {
                            reply(out, "UPLOAD_RESPONSE_MESSAGE", 409, 0);
                        } else {
                            long held = file.length();
                            reply(out, "UPLOAD_RESPONSE_MESSAGE", header.getLong("startPosition") == held ? 200 : 416, held);
                        }
                        break;
                    case "PACKET_HEADER":
                        byte[] payload = new byte[header.getInt("packetSize")];
                        in.readFully(payload);
                        try (RandomAccessFile target = new RandomAccessFile(file, "rw")) {
                            target.seek(header.getLong("fileOffset"));
                            target.write(payload);
                        }
                        break;
                    case "EOF_PACKET_HEADER":
                        ended.add(session);
                        reply(out, "STATUS_MESSAGE", 200, file.length());
                        break;
                    default:
                        return;
                }
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (IOException | JSONException e) {
            System.out.println("upload stand-in: " + e);
        }
    }

    private static void reply(DataOutputStream out, String type, int status, long offset) throws IOException {
        byte[] bytes;
        try {
            bytes = new JSONObject().put("message_type", type).put("status", status).put("offset", offset)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }
}
