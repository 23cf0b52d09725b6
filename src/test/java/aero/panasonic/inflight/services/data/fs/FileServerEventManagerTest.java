package aero.panasonic.inflight.services.data.fs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.data.callbackmanager.SystemServiceCallbackManager;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;

import android.os.Looper;

import com.belbezo.inflight.ebox.app.host.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.DataOutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Events on the file server's TCP connection, reaching a callback manager joined to the
 * FileServerEventManager as IfeEventManager joins them (IfeEventManager itself stops at the
 * IICore observer's hidden authority).
 */
@RunWith(RobolectricTestRunner.class)
public class FileServerEventManagerTest {

    /**
     * The port the manager's TCP server listens on; the test first holds it itself to make the
     * bind fail.
     */
    private static final int PORT = 52551;

    private FileServerEventManager fileServerEventManager;

    @After
    public void stop() {
        // Stopped after the test, since one server per JVM can hold the port.
        fileServerEventManager.stop();
    }

    /**
     * The port is taken when the manager starts, as by an instance not yet gone: its TCP server
     * fails to bind and is opened again 15 s later. (One server per test JVM: the host JVM frees
     * the port of a stopped one only when its selector wakes.)
     */
    @Test
    public void eventOnTheTcpConnectionReachesTheSubscribedCallbackAfterAFailedBind() throws Exception {
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        SystemServiceCallbackManager systemServiceCallbackManager = new SystemServiceCallbackManager();
        systemServiceCallbackManager.subscribe(3, new ISystemServiceEventCallback.Stub() {
            @Override
            public void onSystemServiceEventUpdate(String data) {
                received.add(data);
            }

            @Override
            public void onConnectionReset() {
            }
        });
        // Where TcpCommunicator binds: here the loopback address, as there is no other interface.
        final InetAddress address = InetAddress.getByName(Util.getIPAddress(true));

        // Holding the port on the same address makes the manager's bind fail. The socket is closed
        // when the try ends, before the 15 s wait.
        try (ServerSocket taken = new ServerSocket(PORT, 50, address)) {
            fileServerEventManager = new FileServerEventManager(RuntimeEnvironment.getApplication());
            fileServerEventManager.setSystemEventListener(systemServiceCallbackManager.getListener());
            // Runs the main-looper tasks posted on construction, so the server starts inside the
            // try while the port is still held.
            shadowOf(Looper.getMainLooper()).idle();
            // Passes on any BindException logged through ShadowLog, whichever tag logged it.
            Await.until("the failed bind", 10000, new Await.Condition() {
                @Override
                public boolean holds() {
                    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                        if (item.throwable instanceof BindException) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // Advances the looper clock 15 s so the delayed reopen runs. The port is already free by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        final Socket[] socket = new Socket[1];
        // Retries until a connection is accepted. ConnectException means nothing is listening yet;
        // any other exception ends the test.
        Await.until("the TCP server", 10000, new Await.Condition() {
            @Override
            public boolean holds() throws Exception {
                try {
                    socket[0] = new Socket(address, PORT);
                    return true;
                } catch (ConnectException e) {
                    return false;
                }
            }
        });
        // One message: [u16 body length][u16 type], then the JSON body.
        byte[] body = "{\"event_name\":\"core.service_control.service_change\",\"data\":{\"services\":[\"movies\"]}}"
                .getBytes(StandardCharsets.UTF_8);
        try (DataOutputStream out = new DataOutputStream(socket[0].getOutputStream())) {
            // writeShort writes 16 bits big-endian, so the body must stay under 65536 bytes.
            out.writeShort(body.length);
            out.writeShort(1);
            out.write(body);
            out.flush();
            Await.until("the event at the callback", 10000, new Await.Condition() {
                @Override
                public boolean holds() {
                    return !received.isEmpty();
                }
            });
        }
        // The callback gets only the event's "data" object, without event_name. The brackets come
        // from the list's toString.
        assertEquals("[{\"services\":[\"movies\"]}]", received.toString());
    }
}
