/*
 * Accepts TCP connections on port 52551 and passes the bytes each client sends to an EventSource.
 * A single non-blocking selector loop in run() handles new connections and reads. Only the most
 * recent client is kept: a new connection closes the earlier one. stop() may be called from
 * another thread; it clears the running flag and wakes the selector so the loop can exit, and
 * run() then reports the stop or error to the TcpListener.
 */
package aero.panasonic.inflight.services.data.fs.net;

import aero.panasonic.inflight.services.data.fs.Util;
import aero.panasonic.inflight.services.data.fs.event.EventSource;
import aero.panasonic.inflight.services.utils.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class TcpCommunicator implements Runnable {

    private static final String TAG = TcpCommunicator.class.getSimpleName();

    private ServerSocketChannel serverChannel;

    private SocketChannel clientChannel;

    private EventSource eventSource;

    private TcpListener tcpListener;

    private int emptyReadCount;
    /**
     * Marked volatile because stop() writes these fields from another thread while run() reads
     * them in its loop.
     */
    private volatile boolean running;

    private volatile Selector selector;

    public TcpCommunicator(EventSource eventSource) {
        setEventSource(eventSource);
        emptyReadCount = 0;
        running = true;
    }

    public void setEventSource(EventSource eventSource) {
        this.eventSource = eventSource;
    }

    public void setTcpListener(TcpListener listener) {
        this.tcpListener = listener;
    }

    @Override
    public void run() {

        try {
            // One 2048-byte buffer is reused for every read, so a single readiness event delivers
            // at most 2048 bytes; anything left in the socket is read on a later select.
            ByteBuffer buffer = ByteBuffer.allocate(2048);
            buffer.order(ByteOrder.BIG_ENDIAN);

            Selector selector = Selector.open();
            // Stored before binding so that stop() can wake this selector even while setup is
            // still running.
            this.selector = selector;
            // Binds to the address returned by Util.getIPAddress(true), not to the wildcard
            // address, so the port is reachable only on that interface.
            InetSocketAddress localAddr = new InetSocketAddress(InetAddress.getByName(Util.getIPAddress(true)), 52551);
            serverChannel = ServerSocketChannel.open();
            serverChannel.socket().bind(localAddr);  //This method is used to associate the passed port number with this channel's socket
            serverChannel.configureBlocking(false);
            serverChannel.register(selector, SelectionKey.OP_ACCEPT);
            Log.v(TAG, "bind to " + localAddr);
            while (running) {
                // Monitor all of the configured channels for data
                selector.select();
                // Iterate over the set of keys for which events are available
                Iterator<?> selectedKeys = selector.selectedKeys().iterator();
                while (selectedKeys.hasNext()) {
                    SelectionKey key = (SelectionKey) selectedKeys.next();
                    selectedKeys.remove();
                    if (!key.isValid()) {
                        Log.w(TAG, "not valid key, continue");
                        continue;
                    }

                    SelectableChannel selectableChannel = key.channel();

                    // Accepting a connection replaces the current client; closing the old channel
                    // also cancels its selection key, so its pending read events are dropped.
                    if (key.isAcceptable() && selectableChannel == serverChannel) {
                        Log.v(TAG, "accept new tcp connection");
                        if (clientChannel != null) {
                            clientChannel.close();
                            Log.w(TAG, "close previous tcp connection");
                        }

                        clientChannel = serverChannel.accept();
                        clientChannel.configureBlocking(false);
                        clientChannel.register(selector, SelectionKey.OP_READ);
                        Log.v(TAG, "accept a new connection from client: " + clientChannel);
                    } else if (key.isReadable()) {
                        if (clientChannel != null && selectableChannel == clientChannel) {
                            // Set up our buffer, and read the data from the channel
                            buffer.clear();
                            int numBytesRead;
                            try {
                                // read returns -1 when the peer has closed and 0 when no bytes
                                // were available; both fall through to the empty-read handling
                                // below.
                                numBytesRead = ((SocketChannel) key.channel()).read(buffer);
                            } catch (IOException e) {
                                Log.exception(e);
                                clientChannel.close();
                                clientChannel = null;
                                continue;
                            }
                            Log.v(TAG, "tcp read " + numBytesRead);
                            Log.v(TAG, new String(buffer.array()));
                            if (numBytesRead > 0) {
                                eventSource.feedBytes(buffer.array(), 0, numBytesRead);
                                continue;
                            }
                            // Nothing was read; after too many empty reads the client connection is closed.
                            if (emptyReadCount++ > 64) {
                                Log.w(TAG, "close tcp connect");
                                clientChannel.close();
                                clientChannel = null;
                            }
                        }
                    }
                }
            }
            //do stop
            stop();
            if (null != tcpListener) {
                tcpListener.onTcpStop();
            }
        } catch (IOException e) {
            Log.exception(e);
            //Your channel is probably dead and you can destroy it on your side.
            stop();
            if (null != tcpListener) {
                tcpListener.onTcpError();
            }
        }
    }

    /**
     * Wakes a blocked select() so the loop checks running again, then closes both channels. A
     * close failure still clears both references.
     */
    public void stop() {
        running = false;
        Selector currentSelector = selector;
        if (currentSelector != null) {
            currentSelector.wakeup();
        }
        try {
            if (clientChannel != null) {
                clientChannel.close();
                clientChannel = null;
            }
            if (serverChannel != null) {
                serverChannel.close();
                serverChannel = null;
            }
        } catch (IOException e) {
            clientChannel = null;
            serverChannel = null;
            Log.exception(e);
            e.printStackTrace();
        }
    }

    /**
     * Receives one callback when run() exits: onTcpStop after a normal stop, onTcpError after an
     * I/O failure.
     */
    public interface TcpListener {
        void onTcpStop();

        void onTcpError();
    }

}
