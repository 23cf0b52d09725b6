/*
 * A plain stand-in for the aircraft's event server, for running the app and its tests on this
 * machine. It accepts the SDK's event connections (port 50710), keeps each connection's
 * subscriptions, sends the heartbeat event core.event_server.nop at a fixed interval, and pushes
 * the events a user gives it to the connections subscribed to them. Frames both ways: a 4-byte
 * big-endian header [u16 body length][u16 1], then the body as UTF-8 JSON. Requests are
 * {"command_name":"subscribe"|"unsubscribe","events":[...]}, events {"event_name":...,"data":...}.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventServer {

    public static final String HEARTBEAT = "core.event_server.nop";

    private final ServerSocket serverSocket;
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
    private final Timer timer = new Timer("event server heartbeat", true);
    private volatile boolean heartbeat = true;
    private volatile int accepted;

    /**
     * Starts accepting connections on the port and sends the heartbeat every heartbeatMillis.
     */
    public EventServer(int port, long heartbeatMillis) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(port));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptConnections();
            }
        }, "event server");
        acceptor.setDaemon(true);
        acceptor.start();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (heartbeat) {
                    push(HEARTBEAT, new JSONObject());
                }
            }
        }, heartbeatMillis, heartbeatMillis);
    }

    /**
     * Sends an event, given as a line of JSON {"event_name":...,"data":...}, to the connections
     * subscribed to its name, and returns how many got it.
     */
    public int push(String line) throws JSONException {
        JSONObject event = new JSONObject(line);
        String name = event.getString("event_name");
        byte[] body = event.toString().getBytes(StandardCharsets.UTF_8);
        int sent = 0;
        for (Connection connection : connections) {
            if (connection.isSubscribed(name) && connection.send(body)) {
                sent++;
            }
        }
        return sent;
    }

    public int push(String eventName, Object data) {
        try {
            return push(new JSONObject().put("event_name", eventName).put("data", data).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The event names the open connections are subscribed to.
     */
    public Set<String> getSubscriptions() {
        Set<String> events = new HashSet<String>();
        for (Connection connection : connections) {
            synchronized (connection.events) {
                events.addAll(connection.events);
            }
        }
        return events;
    }

    /**
     * How many connections were accepted since the start.
     */
    public int getAcceptedCount() {
        return accepted;
    }

    /**
     * Turns the heartbeat off or on again, for all connections.
     */
    public void setHeartbeat(boolean on) {
        heartbeat = on;
    }

    private void acceptConnections() {
        while (!serverSocket.isClosed()) {
            try {
                final Connection connection = new Connection(serverSocket.accept());
                connections.add(connection);
                accepted++;
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        connection.readRequests();
                    }
                }, "event connection " + accepted);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // the server socket was closed
            }
        }
    }

    private final class Connection {
        final Set<String> events = Collections.synchronizedSet(new HashSet<String>());
        private final Socket socket;
        private final DataOutputStream out;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        boolean isSubscribed(String eventName) {
            return events.contains(eventName);
        }

        synchronized boolean send(byte[] body) {
            try {
                out.writeShort(body.length);
                out.writeShort(1);
                out.write(body);
                out.flush();
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void readRequests() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] body = new byte[in.readUnsignedShort()];
                    in.readUnsignedShort();
                    in.readFully(body);
                    JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    JSONArray names = request.getJSONArray("events");
                    boolean subscribe = "subscribe".equals(request.getString("command_name"));
                    for (int i = 0; i < names.length(); i++) {
                        if (subscribe) {
                            events.add(names.getString(i));
                        } else {
                            events.remove(names.getString(i));
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }
}
