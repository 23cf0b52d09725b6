/*
 * Joins a UDP multicast group on port 52550 and passes each datagram received to the EventSource
 * along with its sequence number. run() blocks in receive until the socket is closed. Calling
 * stop() from another thread closes the socket, which makes the blocked receive throw. Exit
 * through that exception reports onUdpError; onUdpStopped is reported only when the loop finds
 * running false between packets.
 */
package aero.panasonic.inflight.services.data.fs.net;

import aero.panasonic.inflight.services.data.fs.event.EventSource;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class UdpCommunicator implements Runnable {
    private static final String TAG = UdpCommunicator.class.getSimpleName();

    private MulticastSocket multicastSocket;
    private EventSource eventSource;
    private UdpListener udpListener;

    private boolean running;

    public UdpCommunicator(Context context, EventSource eventSource) {
        setEventSource(eventSource);
        running = true;
    }

    public void setEventSource(EventSource eventSource) {
        this.eventSource = eventSource;
    }

    public void setUdpListener(UdpListener listener) {
        this.udpListener = listener;
    }

    @Override
    public void run() {
        Log.v(TAG, "run() start");
        try {
            // The socket is created inside run(), so stop() before this point has no socket to
            // close and only clears the flag.
            multicastSocket = new MulticastSocket(52550);
            InetAddress group = InetAddress.getByName("239.192.0.91");
            multicastSocket.joinGroup(group);

            byte[] buffer = new byte[2048];
            while (running) {
                // A new packet is made on each pass because receive shrinks the packet length to
                // the size of the datagram. The buffer is shared, so the next receive overwrites
                // the bytes passed to the event source.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                multicastSocket.receive(packet);
                if (eventSource != null)
                    eventSource.feedBytesWithSequenceNumber(buffer, packet.getOffset(), packet.getLength());
            }

            //do stop
            stop();

            if (null != udpListener) {
                udpListener.onUdpStopped();
            }
        } catch (IOException e) {
            stop();
            Log.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
            if (udpListener != null)
                udpListener.onUdpError();
        }

        Log.v(TAG, "run() end");
    }

    /**
     * Closing the socket is what ends a blocked receive; clearing the flag alone takes effect only
     * after the next datagram arrives.
     */
    public void stop() {
        running = false;
        if (multicastSocket != null)
            multicastSocket.close();
    }

    public interface UdpListener {
        void onUdpStopped();

        void onUdpError();
    }

}
