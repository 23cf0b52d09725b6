package aero.panasonic.inflight.services.data.fs.event;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Turns the bytes the TCP and UDP communicators receive into events. A message is a 4-byte
 * big-endian header, [u16 body length][u16 message type], then a UTF-8 JSON body
 * {"event_name": ..., "data": ...}. A UDP datagram carries a u32 sequence number before one
 * message; a datagram whose number is not newer than the last one is a repeat and is dropped.
 * Messages are parsed and delivered on the thread that runs getRunnable().
 */
public class EventSource {

    private static final String TAG = EventSource.class.getSimpleName();

    private static final int HEADER_LENGTH = 4;

    /**
     * Compared by identity, so a real message with an empty body is delivered rather than taken as
     * the stop marker.
     */
    private static final byte[] STOP = new byte[0];

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public enum EventSourceError {
        INVALID_MESSAGE
    }

    public interface EventListener {
        void onEventSourceError(EventSourceError error);

        void onEventSourceStop();

        void onEventReceived(Event event);
    }

    private final LinkedBlockingQueue<byte[]> messages = new LinkedBlockingQueue<byte[]>();

    /** Room for the longest message plus one read of the TCP communicator's 2048-byte buffer. */
    private ByteBuffer stream = ByteBuffer.allocate(65535 + HEADER_LENGTH + 2048);

    /**
     * -1 so the first datagram is accepted even with sequence number 0.
     */
    private long lastSequenceNumber = -1;

    private EventListener listener;

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Takes bytes of the TCP stream; a message may arrive in several parts.
     */
    public synchronized void feedBytes(byte[] bytes, int offset, int length) {
        // On overflow every buffered byte is discarded. A chunk larger than the whole buffer is
        // dropped as well.
        if (length > stream.remaining()) {
            Log.w(TAG, "stream overflow, dropping buffered bytes");
            stream.clear();
            if (length > stream.remaining()) {
                return;
            }
        }
        stream.put(bytes, offset, length);
        // Flipped for reading; compact() at the end keeps an incomplete message at the front for
        // the next call.
        stream.flip();
        while (stream.remaining() >= HEADER_LENGTH) {
            // Absolute read, so the position stays put and an incomplete message remains buffered
            // whole. The mask makes it unsigned: bytes FF FF give 65535, not -1.
            int bodyLength = stream.getShort(stream.position()) & 0xFFFF;
            if (stream.remaining() < HEADER_LENGTH + bodyLength) {
                break;
            }
            byte[] body = new byte[bodyLength];
            // Skips the 4 header bytes. The message type is not used.
            stream.position(stream.position() + HEADER_LENGTH);
            stream.get(body);
            messages.add(body);
        }
        stream.compact();
    }

    /**
     * Takes one UDP datagram: a sequence number, then one message.
     */
    public synchronized void feedBytesWithSequenceNumber(byte[] bytes, int offset, int length) {
        // Too short for a sequence number and a header: dropped, and the last sequence number is
        // left unchanged.
        if (length < 4 + HEADER_LENGTH) {
            return;
        }
        ByteBuffer datagram = ByteBuffer.wrap(bytes, offset, length);
        long sequenceNumber = datagram.getInt() & 0xFFFFFFFFL;
        // An equal number is a repeat, so it is dropped too.
        if (sequenceNumber <= lastSequenceNumber) {
            return;
        }
        // Recorded before the body is checked, so a truncated datagram still uses up its number.
        lastSequenceNumber = sequenceNumber;
        int bodyLength = datagram.getShort() & 0xFFFF;
        // The message type is skipped.
        datagram.getShort();
        // A body shorter than its stated length is dropped. Bytes after the body are ignored.
        if (datagram.remaining() < bodyLength) {
            return;
        }
        byte[] body = new byte[bodyLength];
        datagram.get(body);
        messages.add(body);
    }

    public Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        byte[] body = messages.take();
                        if (body == STOP) {
                            break;
                        }
                        deliver(body);
                    }
                } catch (InterruptedException e) {
                    Log.exception(e);
                }
                // Called once the loop ends, whether by STOP or by interruption, on the thread
                // running this runnable.
                if (listener != null) {
                    listener.onEventSourceStop();
                }
            }
        };
    }

    public void stop() {
        // Messages queued earlier are still delivered before the stop, since the queue is first
        // in, first out.
        messages.add(STOP);
    }

    private void deliver(byte[] body) {
        try {
            JSONObject message = new JSONObject(new String(body, UTF_8));
            // A missing "data" gives null. A JSON object or array is passed on as its JSON text.
            Object data = message.opt("data");
            // A missing event_name throws JSONException and is reported as INVALID_MESSAGE.
            Event event = new Event(message.getString("event_name"), data == null ? null : data.toString());
            if (listener != null) {
                listener.onEventReceived(event);
            }
        } catch (JSONException e) {
            Log.w(TAG, "invalid message: " + e.getMessage());
            if (listener != null) {
                listener.onEventSourceError(EventSourceError.INVALID_MESSAGE);
            }
        }
    }
}
