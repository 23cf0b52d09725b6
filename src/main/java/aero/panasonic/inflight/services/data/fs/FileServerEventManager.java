/*
 * Keeps one event source plus UDP and TCP communicators running on a three-thread pool, and routes
 * the events they report to registered listeners by event name. The constructor posts their
 * creation to a Handler so the event source exists before the communicators that take it. While
 * running is true, each stop or error callback from a part schedules a fresh instance: stops
 * reopen at once, and errors reopen after 15 seconds up to a per-transport limit. stop() clears
 * pending posts, halts every part and blocks further restarts.
 */
package aero.panasonic.inflight.services.data.fs;

import aero.panasonic.inflight.services.data.callbackmanager.ConnectingGateCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.ExConnectCallbackManager;
import aero.panasonic.inflight.services.data.callbackmanager.FlightDataCallbackManager;
import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.data.fs.event.EventSource;
import aero.panasonic.inflight.services.data.fs.net.TcpCommunicator;
import aero.panasonic.inflight.services.data.fs.net.UdpCommunicator;
import aero.panasonic.inflight.services.data.listener.EventListener;
import aero.panasonic.inflight.services.ifeservice.EventType;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileServerEventManager implements
        EventSource.EventListener,
        TcpCommunicator.TcpListener,
        UdpCommunicator.UdpListener {

    private final static String TAG = FileServerEventManager.class.getSimpleName();

    private Context mContext;
    private Handler mHandler;
    ExecutorService executor;

    private boolean running;
    private int udpErrorCount;
    private int tcpErrorCount;

    private EventListener connectingGateListener;
    private EventListener exConnectListener;
    private EventListener systemEventListener;
    private EventListener pacInternalListener;

    EventSource eventSource;
    private UdpCommunicator udpCommunicator;
    private TcpCommunicator tcpCommunicator;

    public FileServerEventManager(Context context) {
        mContext = context;
        // The no-argument Handler binds to the Looper of the constructing thread, so the creation
        // runnables run on that thread, and the constructor must be called on a thread that has a
        // Looper.
        mHandler = new Handler();
        // Three threads match the three long-running tasks started here: the event source
        // runnable, the UDP communicator and the TCP communicator.
        executor = Executors.newFixedThreadPool(3);

        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    eventSource = new EventSource();
                    eventSource.setListener(FileServerEventManager.this);
                    executor.execute(eventSource.getRunnable());
                }
            }, 0);
        }
        // These posts have the same zero delay as the event-source post above and run after it in
        // posting order, so eventSource is already set when the communicators are built with it.
        initUdpCommunicator(0);
        initTcpCommunicator(0);
        // running is set before any posted runnable runs, so a stop or error reported by a newly
        // started part can schedule its restart.
        running = true;
    }

    private void initUdpCommunicator(int delayMs) {
        Log.v(TAG, "initUdpCommunicator()");
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    udpCommunicator = new UdpCommunicator(mContext, eventSource);
                    udpCommunicator.setUdpListener(FileServerEventManager.this);
                    executor.execute(udpCommunicator);
                }
            }, delayMs);
        }

    }

    private void initTcpCommunicator(int delayMs) {
        Log.v(TAG, "initTcpCommunicator()");
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tcpCommunicator = new TcpCommunicator(eventSource);
                    tcpCommunicator.setTcpListener(FileServerEventManager.this);
                    executor.execute(tcpCommunicator);
                }
            }, delayMs);
        }

    }

    /**
     * Event source errors trigger nothing here; a new event source is started only from
     * onEventSourceStop.
     */
    @Override
    public void onEventSourceError(EventSource.EventSourceError error) {
    }

    @Override
    public void onEventSourceStop() {
        if (running) {
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        eventSource = new EventSource();
                        eventSource.setListener(FileServerEventManager.this);
                        executor.execute(eventSource.getRunnable());
                    }
                }, 0);
            }
        }

    }

    @Override
    public void onUdpError() {
        if (udpCommunicator != null) {
            udpCommunicator.stop();
        }
        if (running) {
            // The post-increment compares the old count, so reopens are scheduled for counts 0
            // through 29, 30 in all; the count is not reset in this class, so later UDP errors
            // schedule no reopen.
            if (udpErrorCount++ < 30)
                initUdpCommunicator(15000);
        }
    }

    @Override
    public void onUdpStopped() {
        if (udpCommunicator != null) {
            udpCommunicator.stop();
        }
        // A normal stop reopens immediately with no delay and does not count toward the error
        // limit.
        if (running) {
            initUdpCommunicator(0);
        }
    }

    @Override
    public void onTcpError() {
        if (tcpCommunicator != null) {
            tcpCommunicator.stop();
        }
        if (running) {
            // This has its own 30-attempt counter and reopens the TCP communicator after a 15 s
            // delay.
            if (tcpErrorCount++ < 30)
                initTcpCommunicator(15000);
        }
    }

    @Override
    public void onTcpStop() {
        if (tcpCommunicator != null) {
            tcpCommunicator.stop();
        }
        if (running) {
            initTcpCommunicator(0);
        }
    }

    @Override
    public void onEventReceived(Event event) {
        String eventName = event.getEventName();

        EventType eventType;

        // The checks run in this order, so a name found in more than one table takes the first
        // match, with flight-data names taking precedence over all the others.
        if (FlightDataCallbackManager.FLIGHT_DATA_EVENTS_MAP.containsKey(eventName)) {
            eventType = EventType.FLIGHT_DATA;
        } else if (ConnectingGateCallbackManager.CONNECTING_GATE_EVENTS.contains(eventName)) {
            eventType = EventType.CG_UPDATE;
        } else if (ExConnectCallbackManager.EX_CONNECT_EVENTS.containsKey(eventName)) {
            eventType = EventType.EX_CONNECT;
        } else if (TextUtils.equals("core.service_control.service_change", eventName)) {
            eventType = EventType.SYSTEM_SERVICE;
        } else if (TextUtils.equals("core.logging.set", eventName)) {
            eventType = EventType.PAC_INTERNAL;
        } else {
            // Names that match none of the checks fall to this case and are dropped by the switch
            // below.
            eventType = EventType.UNKNOWN;
        }

        switch (eventType) {
            // Flight-data events are recognised here but are not forwarded to any listener by this
            // class.
            case FLIGHT_DATA:
                break;
            case CG_UPDATE:
                if (connectingGateListener != null) {
                    connectingGateListener.onEventUpdate(event);
                }
                break;
            case EX_CONNECT:
                if (exConnectListener != null) {
                    exConnectListener.onEventUpdate(event);
                }
                break;
            case SYSTEM_SERVICE:
                triggerSystemServiceEvent(event);
                break;
            case PAC_INTERNAL:
                triggerPacInternalEvent(event);
            default:
                break;
        }
    }

    /**
     * Each setter replaces any earlier listener; setting null turns off delivery for that event
     * group, because every dispatch checks for null first.
     */
    public void setConnectingGateCallbackManager(EventListener connectingGateCallbackManager) {
        this.connectingGateListener = connectingGateCallbackManager;
    }

    public void setExConnectListener(EventListener exConnectListener) {
        this.exConnectListener = exConnectListener;
    }

    public void setSystemEventListener(EventListener listener) {
        this.systemEventListener = listener;
    }

    /**
     * Also callable from outside the class; it does nothing while no system listener is set.
     */
    public void triggerSystemServiceEvent(Event event) {
        if (systemEventListener != null) {
            systemEventListener.onEventUpdate(event);
        }
    }

    public void setPacInternalListener(EventListener pacInternalListener) {
        this.pacInternalListener = pacInternalListener;
    }

    public void triggerPacInternalEvent(Event event) {
        if (pacInternalListener != null) {
            pacInternalListener.onEventUpdate(event);
        }
    }

    public void stop() {
        // Clearing the Handler blocks new restart posts, and runnables already queued are
        // removed first.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        // running is cleared before the parts are stopped, so stop and error callbacks raised
        // during shutdown schedule no restart.
        running = false;
        if (eventSource != null) {
            eventSource.stop();
        }
        if (udpCommunicator != null) {
            udpCommunicator.stop();
        }
        if (tcpCommunicator != null) {
            tcpCommunicator.stop();
        }
        // The constructor is the only place running becomes true, so nothing in this class
        // restarts the manager after this point.
        eventSource = null;
        udpCommunicator = null;
        tcpCommunicator = null;
    }
}
