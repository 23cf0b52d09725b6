/*
 * Keeps one non-blocking TCP connection to the host from HostNameManager on port 50710, sends
 * length-framed JSON subscribe and unsubscribe commands, and routes each framed JSON event it
 * reads to the remote callbacks for that event's type. Client calls count references per event,
 * record server subscriptions in subscribedEvents and drain queued event names into one command on
 * outboundQueue, then wake the selector. On each connect, onConnected replays recorded
 * subscriptions and tells listeners the connection was reset. NO_OP heartbeats re-arm a timer
 * whose expiry makes the run loop reconnect, and last-known state events are replayed to new
 * subscribers.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.crew.services.creworder.v1.CrewEvents;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.ICatalogStatusUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IComponentActivationCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IInventoryAdjstEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IOrderStatusChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IStationListingChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.ifeservice.internal.EPGEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ShoppingEventType;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.surveys.SurveyEvents;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Runnable whose run method is the selector thread that owns the channel; the subscribe and
 * unsubscribe methods are called from other threads and hand work to that thread through the
 * concurrent queues and selector.wakeup.
 */
class SystemEventProxy implements Runnable
{
    private static final String LOGTAG = "aero.panasonic.inflight.services.ifeservice.j";

    /**
     * Process-wide singleton slot: null until createInstance runs and again after deleteInstance,
     * so callers of getInstance must be ready for null.
     */
    private static SystemEventProxy instance;
    /**
     * Holds system event listeners by client reference number; subscribe, unsubscribe and
     * dispatchSystemEvent all go through it to find who gets which event id.
     */
    private SystemEventsManager systemEventsManager = null;
    private FlightDataEventManager flightDataEventsManager = null;
    /**
     * Shared singleton, not owned by this proxy; the constructor creates it through initInstance
     * only when none exists yet.
     */
    private FlightMapImageEventManager mFlightMapImageEventManager = null;
    private SeatPairingEventManager seatPairingEventsManager = null;
    /**
     * IfeService owns these lists; several handlers fetch the list again from IfeService before
     * each broadcast, so these fields may be replaced while the proxy runs.
     */
    private IfeService.SystemServiceCallbackList systemServiceCallbacks = null;
    private IfeService.InventoryAdjstCallbackList inventoryAdjstCallbacks = null;
    private IfeService.ServiceDiscoveryCallbackList serviceDiscoveryCallbacks = null;
    private IfeService.SurveyCallbackList surveyCallbacks = null;
    /**
     * The component activation, station listing and connecting gate lists start null and are set
     * only inside their event handlers, so their connection-reset broadcasts do nothing until the
     * first event of that kind has arrived.
     */
    private IfeService.ComponentActivationCallbackList componentActivationCallbacks = null;
    private IfeService.StationListingCallbackList stationListingCallbacks = null;
    private IfeService.ConnectingGateCallbackList connectingGateCallbacks = null;
    /**
     * Fetched once in the constructor and used without a null check by subscribeEpgEvent and
     * unsubscribeEpgEvent.
     */
    private IfeService.KeyedCallbackList<IEPGEventCallback> epgCallbacks = null;
    /**
     * Read by the selector loop on each pass and set false by stopLooper on another thread;
     * volatile so the loop sees the change after selector.wakeup.
     */
    private volatile Boolean running = true;
    /**
     * Set by heartbeatCheck on the timer thread and cleared by the run loop, which then does the
     * disconnect itself so the channel is only touched on the selector thread.
     */
    private volatile boolean heartbeatLost = false;
    /**
     * These two flags make each connectivity change reported once: unavailable is dispatched only
     * while networkUnavailableSent is false, and available only after an unavailable report and a
     * successful write.
     */
    private boolean networkAvailableSent = false;
    private boolean networkUnavailableSent = false;
    /**
     * Set in onConnected when a matching record is found in subscribedEvents; nothing shown here
     * resets them, so once set they stay set for later reconnects.
     */
    private boolean stationListingPending;
    private boolean connectingGatePending;
    private boolean epgPending;
    private boolean crewOrderPending;

    /**
     * Framed-message outbox shared between caller threads, which add JSON bodies, and the run
     * loop, which polls one at a time and writes its header and body.
     */
    private ConcurrentLinkedQueue<ByteBuffer> outboundQueue = new ConcurrentLinkedQueue<ByteBuffer>();
    private ConcurrentLinkedQueue<Integer> pendingEventIds = new ConcurrentLinkedQueue<Integer>();
    /**
     * Every server-side subscription that must survive a reconnect is recorded here as an event id
     * plus type; onConnected rebuilds the full subscribe command from it, and unsubscribe paths
     * remove matching records, which relies on EventRecord equality.
     */
    private ConcurrentLinkedQueue<EventRecord> subscribedEvents = new ConcurrentLinkedQueue<EventRecord>();
    /**
     * True while the next read fills the 4-byte header, false while it fills the body whose size
     * that header gave.
     */
    private boolean readingHeader = true;
    /**
     * writingMessage is true from the moment a message is taken off outboundQueue until its last
     * body byte is written; writingHeader tells whether the 4 header bytes still have to go first.
     */
    private boolean writingHeader = true;
    private boolean writingMessage = false;

    /**
     * Exactly 4 big-endian bytes: a 16-bit unsigned body length followed by 16 bits that the
     * reader ignores.
     */
    private ByteBuffer headerBuffer;
    private ByteBuffer headerWriteBuffer;
    /**
     * Starts at 2048 bytes in run and is replaced by a larger buffer when a header announces a
     * bigger body; it is never shrunk.
     */
    private ByteBuffer bodyBuffer;
    /**
     * The body of the message now being written, taken from outboundQueue; its position tells how
     * much has gone out across several write-ready events.
     */
    private ByteBuffer writeBuffer;
    private SocketChannel channel;
    private InetSocketAddress serverAddress = null;
    /**
     * Last value of each state-like event (PA, decompression, weight on wheels, local network
     * availability), at most one per event id because every insert first removes the old entry
     * with the same id; replayed to new system event subscribers.
     */
    private ArrayList<EventDetail> stickyEvents = null;

    /**
     * Number of client subscriptions per system event id; an id is sent to the server only when
     * its count goes from absent to 1 and unsubscribed only when it drops to 0, when the entry is
     * removed.
     */
    private HashMap<Integer,Integer> systemEventRefCounts = null;
    private Timer timer = null;
    private HeartbeatTask heartbeatTask = null;
    /**
     * Milliseconds the heartbeat task waits after each NO_OP before it runs; a NO_OP arriving
     * sooner cancels it and schedules a fresh one.
     */
    private int heartbeatDelay = 9000;
    /**
     * Same counting scheme for flight data ids and seat pairing ids; the String-keyed maps hold a
     * single fixed event name each, so they count subscribers of that one server event.
     */
    private HashMap<Integer,Integer> flightDataRefCounts = null;
    private HashMap<String,Integer> flightMapRefCounts = null;
    private HashMap<Integer,Integer> seatPairingRefCounts = null;
    private HashMap<String,Integer> systemServiceRefCounts = null;
    private HashMap<String,Integer> inventoryAdjstRefCounts = null;
    private HashMap<String,Integer> serviceDiscoveryRefCounts = null;

    private EventNameMap requestBuilder = null;

    /**
     * Raw PA value from the last PA event, before dispatchSystemEvent collapses it to 0 or 1; -1
     * until the first PA event arrives.
     */
    private int paState = -1;
    private IfeService.IfeServiceEventCallbackList ifeServiceCallbacks;
    /**
     * Event names waiting for the next subscribe or unsubscribe command; sendSubscribeRequest and
     * sendUnsubscribeRequest drain their queue completely into one JSON array.
     */
    private ConcurrentLinkedQueue<String> subscribeQueue;
    private ConcurrentLinkedQueue<String> unsubscribeQueue;
    private Selector selector;
    
    /**
     * Synchronized so two threads calling at once still create a single instance; later calls
     * leave the existing one in place.
     */
    protected static synchronized void createInstance() {
        if(instance == null) {
            instance = new SystemEventProxy();
        }
    }
    
    /**
     * Builds the managers and ref count maps and opens the selector; the thread that runs this
     * Runnable must be started separately, and network buffers are made in run, not here.
     */
    private SystemEventProxy()
    {
        requestBuilder = new EventNameMap();
        
        systemEventsManager = new SystemEventsManager();
        flightDataEventsManager = new FlightDataEventManager();
        // Reuse the shared flight map manager if one exists, otherwise create it and read it back.
        mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
        if(mFlightMapImageEventManager == null )
        {
        	FlightMapImageEventManager.initInstance();
        	mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
        }
        seatPairingEventsManager = new SeatPairingEventManager();
        // Callback lists from IfeService captured here; if IfeService has not set one yet, the
        // field is null until a handler fetches it again.
        systemServiceCallbacks = IfeService.getSystemServiceCallbackList();
        inventoryAdjstCallbacks = IfeService.getInventoryAdjstCallbackList();
        ifeServiceCallbacks = IfeService.getIfeServiceEventCallbackList();
        serviceDiscoveryCallbacks = IfeService.getServiceDiscoveryEventCallbackList();
        surveyCallbacks = IfeService.getSurveyEventCallbackList();
        epgCallbacks = IfeService.getEPGEventCallbackList();

        systemEventRefCounts = new HashMap<Integer,Integer>();
        flightDataRefCounts = new HashMap<Integer,Integer>();
        flightMapRefCounts = new HashMap<String,Integer>();
        seatPairingRefCounts = new HashMap<Integer,Integer>();
        systemServiceRefCounts = new HashMap<String,Integer>();
        inventoryAdjstRefCounts = new HashMap<String,Integer>();
        serviceDiscoveryRefCounts = new HashMap<String,Integer>();
        stickyEvents = new ArrayList<EventDetail>();
        subscribeQueue = new ConcurrentLinkedQueue<String>();
        unsubscribeQueue = new ConcurrentLinkedQueue<String>();        
        // The selector is used by every send method and by run; an IOException here is only
        // logged, leaving selector null.
        try
        {
            selector =  Selector.open();
        }
        catch (IOException ioe)
        {
            Log.d(LOGTAG, "selector:" + ioe);
        }
        Log.v(LOGTAG, "selector: " + selector);
        // One timer thread for the heartbeat; run cancels and purges it when the loop ends.
        timer = new Timer();
    }

    /**
     * Returns the singleton or null if createInstance has not run or deleteInstance has cleared
     * it.
     */
    public static SystemEventProxy getInstance()
    {
        return instance;
    }
    
    /**
     * Only clears the static slot; it neither stops the loop nor closes the channel, which
     * stopLooper and run do.
     */
    public static void deleteInstance() {
        instance = null;
    }

    /**
     * Registers a client callback for system event ids, sends the server a subscribe for ids no
     * one held yet, answers local network availability at once, and pushes any stored sticky
     * states for the requested ids straight to the new callback. A null list does nothing.
     * Synchronized against the other synchronized methods of this object.
     */
    protected final synchronized void subscribeSystemEvent(int refNumber, ArrayList<Integer> eventIds, ISystemEventCallback callback) throws Exception
    {
        if (eventIds != null)
        {
            //call manager to subscribe event
            //send request to server (send batched requests)
            //notify callback directly if the event is sticky (N/T event is sticky)
            ArrayList<Integer> events = new ArrayList<Integer>();
            // The listener is registered before any server subscription goes out, so an event
            // arriving right after the subscribe already finds this callback.
            systemEventsManager.addSystemEventListener(refNumber, eventIds, callback);
            //update refcounts inside the loop after checking the refcounts.
            Iterator<Integer> it = eventIds.iterator();
            while (it.hasNext())
            {
                Integer event= it.next();
                // Already counted: bump the count and send nothing. Example: client A subscribes
                // PA (count 1, subscribe sent), client B subscribes PA (count 2, no request).
                if (systemEventRefCounts.containsKey(event))
                {
                    //check if the event is subscribed..if yes just increase the refcount
                    Log.v(LOGTAG, "Event already subscribed");
                    int val = systemEventRefCounts.get(event);
                    val++;
                    systemEventRefCounts.put(event, val); 
                }
                else if (!(event == SystemV1Events.LOCAL_NETWORK_AVAILABILITY.ordinal()))
                {
                    //if the event is not subscribed and not local
                    //just add to the list to be subscribed from the server 
                    Log.v(LOGTAG, "Event not subscribed");
                    // First subscriber of a server event: count 1, remember it for the server
                    // batch, and record it so onConnected re-subscribes it after a reconnect.
                    systemEventRefCounts.put(event, 1);
                    events.add(event);
                    subscribedEvents.add(new EventRecord(event, EventType.SYSTEM));
                }
                else
                {   // Send the local events.
                    // LOCAL_NETWORK_AVAILABILITY is produced by this proxy, never by the server,
                    // so it gets no ref count or server subscription; the callback is told the
                    // current state right away.
                    ArrayList<Integer> localEvents = new ArrayList<Integer>();
                    localEvents.add(SystemV1Events.LOCAL_NETWORK_AVAILABILITY.ordinal());
                    systemEventsManager.addSystemEventListener(refNumber, localEvents, callback);
                    NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
                    // Reports true until a network-unavailable report has been made and not yet
                    // followed by an available one.
                    nc.state = !networkUnavailableSent;
                    Log.v(LOGTAG, "nc.state " + nc.state);
                    nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
                    dispatchSystemEvent(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);
                }
            }
                /*if the eventlist is not empty add no-op as well*/
            if (events.size() > 0)
            {  
                // NO_OP rides along with each batch of new ids so the server keeps sending the
                // heartbeat that handleSystemEvent uses to re-arm the timer.
                events.add(SystemV1Events.NO_OP.ordinal());
                subscribedEvents.add(new EventRecord(SystemV1Events.NO_OP.ordinal(), EventType.SYSTEM));
                systemEventRefCounts.put(SystemV1Events.NO_OP.ordinal(), 1); //Add the system event to the Ref Count map
                Log.v(LOGTAG, "Subscribing to server:" + events);
                // Ids are turned into server event names; the logging-set event name is appended
                // so logging configuration events keep arriving.
                subscribeQueue.addAll(EventNameMap.getSystemEventNames(events));
                //listen for the logging events.
                subscribeQueue.add(EventNameMap.getLoggingSetEventName());
                // Builds one JSON command from subscribeQueue and wakes the selector; exceptions
                // go to the caller because this method declares throws Exception.
                sendSubscribeRequest();
            }
            // Sticky replay: any stored state whose id was requested is collected so the new
            // subscriber learns the current PA, decompression, weight on wheels or network state
            // without waiting for a change.
            ArrayList<EventDetail> sentEvents = new ArrayList<EventDetail>();
            for (EventDetail ed:stickyEvents)
            {
            	// stickyEvents hold enum ids and eventIds hold ints, so the ordinal is what's
            	// compared.
            	if (eventIds.contains(ed.myEventId.ordinal()))
                {
                    sentEvents.add(ed);
                }
            }
            
            if (sentEvents.size() > 0)
            {
                Log.d(LOGTAG, "Sending sticky events");
                // Sent only to this new callback, as one list; a RemoteException here reaches the
                // caller.
                callback.onSystemEvent(sentEvents); //Send the sticky events    
            }
        }
    }

    /**
     * Drops a client's system event ids and sends the server an unsubscribe for ids whose count
     * reaches 0. Does nothing beyond a log line if refNumber has no registered listener.
     */
    protected final void unsubscribeSystemEvent(int refNumber, ArrayList<Integer>  events) throws Exception
    {
        synchronized(this)
        {
            ArrayList<Integer> unSubscribeEvents = new ArrayList<Integer>();
            // Unknown reference numbers are ignored so a second unsubscribe for the same client
            // does not lower counts twice.
            if (systemEventsManager.isListenerRegistered(refNumber))
            {
                // The listener is removed before the counts change, so no further events for these
                // ids reach it even while the server is still subscribed for others.
                systemEventsManager.removeSystemEventListener(refNumber, events);
                Iterator<Integer> it = events.iterator();
                while (it.hasNext())
                {
                    Integer event = it.next();
                    // Ids this proxy never counted, such as the local network id, are skipped.
                    if (systemEventRefCounts.containsKey(event))
                    {
                        //means key is there
                        int n =  systemEventRefCounts.get(event);
                        Log.v(LOGTAG, "Event  subscribed.Decrease the refCount");
                        systemEventRefCounts.put(event,  n-1);
                        Log.d(LOGTAG, "Ref Count for: " + event +  "is: " + systemEventRefCounts.get(event));
                        // Example: PA held by A and B has count 2; A leaves, count 1, nothing
                        // sent; B leaves, count 0, PA is unsubscribed, its record dropped and its
                        // map entry removed so a later subscribe starts again at 1.
                        if (systemEventRefCounts.get(event) == 0)
                        { //Send The unsubscribe event only if the ref count becomes 0
                            unSubscribeEvents.add(event);
                            subscribedEvents.remove(new EventRecord(event, EventType.SYSTEM));
                            systemEventRefCounts.remove(event);
                        }
                    }
                }
                if (unSubscribeEvents.size() > 0)
                {
                    pendingEventIds.removeAll(unSubscribeEvents);
                    Log.v(LOGTAG, "Unsubscribing to server"); 	
                    // Only ids that reached 0 are named, so the server keeps sending ids other
                    // clients still hold.
                    unsubscribeQueue.addAll(EventNameMap.getSystemEventNames(unSubscribeEvents));
                    sendUnsubscribeRequest();
                    // Cancelling stops the pending heartbeat timeout; the next NO_OP from the
                    // server schedules a new task in handleSystemEvent.
                    if (heartbeatTask != null)
                    {
                        heartbeatTask.cancel();
                        heartbeatTask = null;
                    }
                }
            }
            else
            {
                Log.v(LOGTAG, "Listener is not registered. ");
            }
        }
    }

    /**
     * Turns everything in subscribeQueue into one subscribe command, queues it, and asks the
     * selector thread to send it. Callers add names to subscribeQueue first; with an empty queue
     * it still sends a command with an empty events array.
     */
    private void sendSubscribeRequest() throws Exception
    {
        synchronized(this)
        {
            JSONObject requestJson = new JSONObject();
            String action = "subscribe";
            try
            {
                Log.v(LOGTAG, "events queue: " + subscribeQueue);
                JSONArray eventList = new JSONArray();
                // Drained completely, so names queued by several callers before this runs all go
                // out in one command.
                while (!subscribeQueue.isEmpty())
                    eventList.put(subscribeQueue.poll());
                Log.v(LOGTAG, "action:" + action);
                Log.v(LOGTAG, "events:" + eventList);
                // Resulting body, e.g. {"command_name":"subscribe","events":["name1","name2"]},
                // later framed by the run loop with a 4-byte header.
                requestJson.put("command_name", action);
                requestJson.put("events", eventList);
                // UTF-8 bytes are wrapped, so the buffer's limit is the body length the header
                // will carry.
                outboundQueue.add(ByteBuffer.wrap(requestJson.toString().getBytes("utf-8")));
            }
            catch(Exception e)
            {
                Log.exception(e);
                throw e;
            }
            /*Send the message to the server*/
            if(channel != null)
            {
                // Adding write interest makes the selector report the channel writable; without a
                // channel the message just waits in outboundQueue, where onConnected may replace
                // it with a full re-subscribe.
                SelectionKey key = channel.keyFor(selector);
                key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
            }
            // Wakes a select that may be blocked for up to 10 seconds so the new message is
            // noticed at once.
            selector.wakeup();
        }
    }

    /**
     * Same as sendSubscribeRequest but drains unsubscribeQueue into a command whose command_name
     * is "unsubscribe".
     */
    private void sendUnsubscribeRequest() throws Exception
    {
        synchronized(this)
        {
            JSONObject requestJson = new JSONObject();
            String action = "unsubscribe";
            try
            {
                Log.v(LOGTAG, "events queue: " + subscribeQueue);
                JSONArray eventList = new JSONArray();
                while (!unsubscribeQueue.isEmpty())
                    eventList.put(unsubscribeQueue.poll());
                Log.v(LOGTAG, "action:" + action);
                Log.v(LOGTAG, "events:" + eventList);              
                requestJson.put("command_name", action);
                requestJson.put("events", eventList);
                outboundQueue.add(ByteBuffer.wrap(requestJson.toString().getBytes("utf-8")));
            }
            catch(Exception e)
            {
                Log.exception(e);
                throw e;
            }
            /*Send the message to the server*/
            if(channel != null)
            {
                SelectionKey key = channel.keyFor(selector);
                key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
            }
            selector.wakeup();
        }
    }

    /**
     * Selector thread body: connect, then loop until running is false, handling heartbeat loss,
     * starting the next outgoing message, reconnecting, and servicing ready keys; on exit it stops
     * the timer and closes the channel and selector.
     */
    @Override
    public void run() {
        Log.v(LOGTAG, "System event thread started");
        // Address built from the current host name; openChannel builds it again on each attempt so
        // a changed host name is picked up.
        String airServerHostName = HostNameManager.getAirServerHostName();
        serverAddress = new InetSocketAddress(airServerHostName, 50710);
        // Big-endian 4-byte headers for reading and writing; buffers are created here, so run must
        // start before any I/O is serviced.
        headerBuffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
        headerWriteBuffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
        bodyBuffer = ByteBuffer.allocate(2048);
        writeBuffer = null;
        channel = null;
        // First connect attempt; on failure openChannel reports the network as unavailable and
        // leaves channel null, so the loop retries.
        openChannel();
        // Upper bound on one select; with nothing ready, a closed channel is retried about every
        // 10 seconds unless a wakeup comes sooner.
        final int timeout = 10000; // In milliseconds, timeout every 10sec.

        while (running) 
        {
            try 
            {
                // Blocks until a key is ready, a wakeup arrives from a send method, heartbeatCheck
                // or stopLooper, or the timeout passes.
                selector.select(timeout);
            }
            catch (IOException ioe)
            {
                // A failing select ends the loop; continue re-checks running, which is now false.
                running = false;
                continue;
            }

            // heartbeatCheck only flags a lost heartbeat. The disconnect is made here, so only this
            // thread closes the channel and broadcasts the connection state. Keys of the closed
            // channel are dropped, and the channel is opened again below.
            if (heartbeatLost)
            {
                heartbeatLost = false;
                onDisconnect();
                if(heartbeatTask != null) {
                    heartbeatTask.cancel();
                    heartbeatTask = null;
                }
                // Any keys selected before the disconnect belong to the closed channel, so they
                // are dropped rather than handled.
                selector.selectedKeys().clear();
            }
                
            // Three cases: no channel means reconnect; a connected channel may start the next
            // queued message; a channel that is neither connected nor still connecting has broken
            // and is reopened.
            if(channel == null)
            {
            	 Log.v(LOGTAG, "Open channel");
                openChannel();
            }
            else if ((channel != null) && (channel.isConnected()))
            {
                // One message at a time: a new one is taken only after the previous body has been
                // fully written and writingMessage was cleared.
                if (!outboundQueue.isEmpty() && !writingMessage)
                {
                    writeBuffer = outboundQueue.poll();
                    headerWriteBuffer.clear();
                    // Header is body length then the constant 1. Example: a 300-byte body gives
                    // bytes 0x01 0x2C 0x00 0x01.
                    headerWriteBuffer.putShort((short) writeBuffer.limit());
                    headerWriteBuffer.putShort((short) 1);
                    headerWriteBuffer.flip();
                    writingHeader = true;
                    writingMessage = true;
                    // Write interest lets handleIo push the header and then the body as the socket
                    // accepts data.
                    channel.keyFor(selector).interestOps(channel.keyFor(selector).interestOps() | SelectionKey.OP_WRITE);
                }
            }
            else if ((channel != null) && !(channel.isConnectionPending()))
            {
                //connection has been broken.. reset
                openChannel();
            }

            // Every ready key goes through handleIo; an exception from one key is treated as a
            // lost connection.
            Set<SelectionKey> keys = selector.selectedKeys();
            Iterator<SelectionKey> it = keys.iterator();
            while (it.hasNext())
            {
                SelectionKey key = it.next();
                try
                {
                    Log.v(LOGTAG, "handleIO");
                    handleIo(key);
                }
                catch (Exception e)
                {
                    //Send the network unavailable event only once
                    if (!networkUnavailableSent)
                    {
                        // Report unavailable once: flags flip so repeated failures during one
                        // outage send no more events, and the next successful write can report
                        // available again.
                        networkAvailableSent = false;
                        networkUnavailableSent = true;
                        NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
                        nc.state = false;
                        nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
                        Log.d(LOGTAG, "Send network unavailable event");
                        // Replace any earlier network state in the sticky list so new subscribers
                        // see only the latest value.
                        ListIterator<EventDetail> li = stickyEvents.listIterator();
                        while (li.hasNext())
                        {
                            EventDetail temp = li.next();
                            if (temp.myEventId == nc.myEventId)
                            {
                                Log.d(LOGTAG, "PA exists already replace with new: " + nc.state);
                                li.remove();
                            }
                        }
                        stickyEvents.add(nc);
                        dispatchSystemEvent(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);
                    }
                    // Closes the channel and broadcasts DISCONNECTION; the next loop pass sees
                    // channel null and reconnects.
                    onDisconnect();
                }
            }
            // Selected keys must be cleared by hand or the selector would report them again on the
            // next pass.
            keys.clear();
        }

        // Loop has ended: stop heartbeat timing first so no task runs against a closed channel,
        // then close the channel and the selector.
        Log.d(LOGTAG, "SystemV1Events client stopped.");
        if(timer != null)
        {
            timer.cancel();
            timer.purge();
        }
        closeChannel();
        //Close and do the cleanup.
        try
        {
            // Closing the selector frees its keys; a failure at this point has nothing left to act
            // on.
            selector.close();
        }
        catch (IOException ioe)
        {
            
        }
    }


    /**
     * Asks the server to stop logging-set and NO_OP events, then ends the run loop and discards
     * all ref count maps. Afterwards those maps are null, so the subscribe and unsubscribe methods
     * that use them cannot be called on this instance again.
     */
    protected final void stopLooper() {
        Log.v(LOGTAG, "Stop the system event proxy thread");

        try {
        	Log.v(LOGTAG, "Unsubscibing Pac Internal event: ");
        	// Queued before running is set false so the unsubscribe command is in outboundQueue
        	// when the loop is told to stop.
        	unsubscribeQueue.add(EventNameMap.getLoggingSetEventName());
            unsubscribeQueue.add(EventNameMap.getSystemEventName(SystemV1Events.NO_OP));
			sendUnsubscribeRequest();
        } catch (Exception e) {
			e.printStackTrace();
		}
       
        // The run loop sees this on its next pass and exits; wakeup makes that pass happen now
        // instead of after a select timeout.
        running = false;
        if (selector != null) {
            selector.wakeup();
        }
        
        // Each map is cleared and then set to null.
        systemEventRefCounts.clear();
        systemEventRefCounts = null;
        flightDataRefCounts.clear();
        flightDataRefCounts = null;
        flightMapRefCounts.clear();
        flightMapRefCounts = null;
        seatPairingRefCounts.clear();
        seatPairingRefCounts = null;
        systemServiceRefCounts.clear();
        systemServiceRefCounts = null;
        inventoryAdjstRefCounts.clear();
        inventoryAdjstRefCounts = null;
        serviceDiscoveryRefCounts.clear();
        serviceDiscoveryRefCounts = null;
    }

    /**
     * Handles one ready key: finishes a pending connect, reads a header or body, or writes the
     * header or body of the current message. Read and write failures call onDisconnect here;
     * connect failures are thrown as IOException for the run loop to report.
     */
    private void handleIo(SelectionKey key) throws IOException
    {
        // Connect readiness comes from the non-blocking connect started in openChannel.
        if(key.isConnectable())
        {
            //This must be a connection finishing up the key
    		try {
    			// finishConnect returns false while still connecting; the key then stays selected
    			// for connect and is tried again on a later pass.
    			if ((channel != null) && (channel.finishConnect())) {
    				onConnected(key);
                    // Connect interest is removed so a completed connection is not reported as
                    // connectable again.
                    key.interestOps(key.interestOps() & ~SelectionKey.OP_CONNECT);
                    Log.d(LOGTAG, "connected.");
    			} else {
    				Log.d(LOGTAG, "Not yet connected.");
    			}
            }
            catch (IOException ioe)
            {
                Log.v(LOGTAG, "TEST-ISSUE : IN HERE 1");
                // Any connect failure is rethrown as a plain IOException so the run loop's catch
                // reports the outage once and disconnects.
                throw new IOException();
            }
            catch (Exception e)
            {
                Log.v(LOGTAG, "TEST-ISSUE : IN HERE 2");
                throw new IOException();
            }
        }
        else if (key.isReadable())
        {
        	Log.v(LOGTAG, " Read Event received mIsReadingHeader=" + readingHeader);
            // Header phase: gather the 4 bytes, possibly over several reads, before the body size
            // is known.
            if (readingHeader)
            {
            	int count = 0;
            	try {
            		// channel may be null after an earlier disconnect in this pass; count then
            		// stays 0 and nothing is read.
            		if(channel != null)
            			  count = channel.read(headerBuffer);
            		}
                catch(IOException ioe)
                {
                    //Treat the exception..
                    if (!networkUnavailableSent)
                    {
                    	// A read error is an outage: report unavailable once, store it as the
                    	// sticky network state, dispatch it, then disconnect.
                    	networkAvailableSent = false;
                    	networkUnavailableSent = true;
                        NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
                        nc.state = false;
                        nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
                        Log.d(LOGTAG, "Send network unavailable event");
                        ListIterator<EventDetail> li = stickyEvents.listIterator();
                        while (li.hasNext())
                        {
                            EventDetail temp = li.next();
                            if (temp.myEventId == nc.myEventId)
                            {
                                Log.d(LOGTAG, "LOCAL_NETWORK_AVAILABILITY exists already replace with new: " + nc.state);
                                li.remove();
                            }
                        }
                        stickyEvents.add(nc);
                        dispatchSystemEvent(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);
                    }
                    Log.v(LOGTAG, "TEST-ISSUE : IN HERE 3");
                    onDisconnect();
                }

                // -1 means the server closed its end of the stream.
                if (count == -1)
                {
                    //Server disconnected..
                    Log.v(LOGTAG, "TEST-ISSUE : IN HERE 4");
                    onDisconnect();
                }
                else if (!headerBuffer.hasRemaining())
                { //entered header
                    // Example: header 0x90 0x00 0x00 0x01 gives getShort -28672; masking with
                    // 0xffff yields 36864, so bodies up to 65535 bytes are read and the second
                    // short is ignored.
                    headerBuffer.flip();
                    int size = headerBuffer.getShort() & 0xffff;
                    // Header buffer is made ready for the next message before the body is read.
                    headerBuffer.clear().limit(4);
                    // Grow the body buffer when the message is larger than its capacity, e.g.
                    // 36864 needs a new buffer because the first one holds 2048.
                    if (bodyBuffer.capacity() < size)
                    {
                        bodyBuffer = ByteBuffer.allocate(size);
                    }
                    // Limit set to the exact body size so reads stop at the message boundary and
                    // leave the next header in the socket.
                    bodyBuffer.clear().limit(size);
                    // Next readable events go to the body branch.
                    readingHeader = false;
                }

            }
            else
            {
            	// Body phase: keep reading until bodyBuffer has no room left, which means the full
            	// message has arrived.
            	int count = 0;
            	Log.v(LOGTAG, " Reached here 3");
            	try {
            	   Log.v(LOGTAG, " Reached here 4");
            	   if(channel != null)
            	       count = channel.read(bodyBuffer);
            	}
                catch(IOException ioe)
                {
                    //Treat the exception..
                    Log.v(LOGTAG, "Disconnect 6: " + networkUnavailableSent);
                	onDisconnect();
                }

                // End of stream while a body is half read drops the partial message along with the
                // channel.
                if (count == -1)
                {
                	//Server disconnected..
                    Log.v(LOGTAG, "Disconnect 7: " + networkUnavailableSent);
                	onDisconnect();
                }
                else
                {
                	Log.v(LOGTAG, " Reached here 5");
                	// Only a complete body is parsed; partial bodies wait for the next readable
                	// event.
                	if (!bodyBuffer.hasRemaining()) 
                	{ //entered body
                		Log.v(LOGTAG, " Reached here 6");
				        // Switched back to header mode before parsing so a parse failure below
				        // does not leave the reader stuck in body mode.
				        readingHeader = true;
				        bodyBuffer.flip();
				        // Body bytes are decoded as UTF-8; invalid bytes give null and the message
				        // is dropped.
				        String json = decodeMessage(bodyBuffer);
				        if ( json == null )
				            return;
				        try
				        {
				            Log.v(LOGTAG, "json : " + json);
				            // Every event is a JSON object with an event_name; a missing name or
				            // bad JSON throws and is logged below, and the reader goes on with the
				            // next message.
				            JSONObject jobject = new JSONObject(json);
				            String eventName = jobject.getString("event_name");

				            // The server event name decides the handler; most handlers get the
				            // whole JSON text and parse it again themselves.
				            switch (EventNameMap.getEventType(eventName)) {
				            case SURVEYS:{
				            	Log.v(LOGTAG, "Got survey event");
				            	handleSurveyEvent(json);
				            }
				            	break;
				            case SYSTEM:{
				                handleSystemEvent(json);
				            }
				                break;
				            case FLIGHT_DATA:{
				                handleFlightDataEvent(json);
				            }
				                break;
				            case SEAT_PAIRING:{
				                handleSeatPairingEvent(json);
				            }
				                break;
				            case BROADCAST_MAPS:{
				                handleFlightMapImageEvent(json);
				            }
				                break;
				            case SYSTEM_SERVICE:{
				                handleSystemServiceEvent(json);
				            }
				                break;
				            case PAC_INTERNAL: {
				            	// Logging events first update logging settings through the helper,
				            	// then go to registered callbacks as full JSON.
				            	PacInternalEventHelper.handleLoggingSet(json);
				            	handlePacInternalEvent(json);
				            }
				            	break;
				            case INVT_ADJST:{
				                handleInventoryAdjstEvent(json);
				            }
				                break;
				            case SERVICE_DISCOVERY:{
				                handleServiceDiscoveryEvent(json);
				            }
				                break;
				            case CMNT_ACTIVATION:{
				                handleComponentActivationEvent(json);
				            }
				                break;
				            case LTN_UPDATE:
				                // Only the data string is passed; getString throws when data is
				                // missing, which the catch below logs.
				                handleLiveTextNewsEvent(jobject.getString("data"));
				                break;
				            case STN_LISTING_CHANGED:
				            	handleStationListingEvent(json);
				            	break;
				            case SHOPPING_AVAILABILITY:
				                // Shopping, crew order, ExConnect and EPG names map to their own
				                // enum values; optString yields an empty string when data is
				                // absent.
				                sendShoppingEvent(ShoppingEventType.getShoppingEventByServerEvent(eventName), json);
				                break;
				            case CG_UPDATE:
				                handleConnectingGateEvent(json);
				                break;
				            case CREW_ORDER:
				                sendCrewOrderEvent(CrewEvents.getCrewOrderEventByServerEvent(eventName), jobject.optString("data"));
				                break;
				            case EX_CONNECT:
				                sendExConnectEvent(ExConnectEvent.getExConnectionEventByServerEvent(eventName), jobject.optString("data"));
				                break;
				            case EPG:
				                sendEpgEvent(EPGEvent.getEPGEventByServerEvent(eventName), jobject.optString("data"));
				                break;
				
				            }
				        }
				        catch (Exception e)
				        {
				            // Any failure in one message is logged and ends handling of that
				            // message only.
				            Log.exception(e);
				        }
                	}
            	}
            }
        }
        else if (key.isWritable())
        {
            Log.v(LOGTAG, "Write event received");
            // Writable with nothing in flight: drop write interest, otherwise an idle writable
            // socket would wake select on every pass.
            if (!writingMessage) {
                key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
            } else if (writingHeader) {
                try {
                   if(channel != null) 
                       channel.write(headerWriteBuffer);
               }
               catch(IOException ioe)
               {
                   Log.v(LOGTAG, "TEST-ISSUE : IN HERE 5");
                   onDisconnect();
               }
                // Body writing starts only after all 4 header bytes are out.
                if (!headerWriteBuffer.hasRemaining()) {
                    writingHeader = false;
                }
            } else {
            	// Body phase; bytes_written stays 0 if the channel vanished or the write failed.
            	int bytes_written = 0;
                try {
                   if(channel != null) 
                       bytes_written = channel.write(writeBuffer);
               }
               catch(IOException ioe)
               {
                   Log.v(LOGTAG, "TEST-ISSUE : IN HERE 6");
                   onDisconnect();
               }
                Log.v(LOGTAG, "Bytes written: " + bytes_written);
                
                if (channel != null) {
                	Log.v(LOGTAG, "channel desc: " + channel.socket().getInetAddress());
                	Log.v(LOGTAG, "channel desc: " + channel.socket().getPort());
                	Log.v(LOGTAG, "channel desc: " + channel.socket().getLocalAddress());
                	Log.v(LOGTAG, "channel desc: " + channel.socket().getLocalPort());
                }
                
                // A partial write keeps the message in flight; the remaining bytes go on the next
                // write-ready event.
                if (writeBuffer.hasRemaining()) {
                    return;
                }
                // Message finished: the run loop may now take the next one from outboundQueue.
                writingHeader = true;
                writingMessage = false;
                // Write interest stays while messages wait, so the next one goes out at once
                // rather than at the next read or select timeout.
                if (outboundQueue.isEmpty()) {
                    key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
                }
                Log.v(LOGTAG, "bytes_written: " + bytes_written + "mSendNetworkAvailable: " + networkAvailableSent + " mSendNetworkUnAvailable: " + networkUnavailableSent);
                // After an outage was reported, the first completed write with data is taken as
                // proof the network is back; flags flip and an available state is stored and
                // dispatched.
                if (bytes_written > 0 && !networkAvailableSent && networkUnavailableSent)
                {
                	networkAvailableSent = true;
                	networkUnavailableSent = false;
                    Log.d(LOGTAG, "Network available event received");
                    NetworkConnectivityEventDetail events = new NetworkConnectivityEventDetail();
                    events.state = true;
                    ListIterator<EventDetail> li = stickyEvents.listIterator();
                    while (li.hasNext())
                    {
                        EventDetail temp = li.next();
                        if (temp.myEventId == events.myEventId)
                        {
                            Log.d(LOGTAG, "LOCAL_NETWORK_AVAILABILITY exists already replace with new: " + events.state);
                            li.remove();
                        }
                    }
                    stickyEvents.add(events);

                    dispatchSystemEvent(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), events);
                }
            }
        }
    }

    /**
     * Opens a fresh non-blocking channel to the current host, registers it for connect and read,
     * and starts connecting. On any failure it reports the network as unavailable once and leaves
     * channel null so the run loop tries again.
     */
    private void openChannel()
    {
        try
        {
            Log.v(LOGTAG, "Open  socket channel");
            // Host name is looked up on each attempt; an unresolvable address makes connect throw
            // and lands in the catch.
            String airServerHostName = HostNameManager.getAirServerHostName();
            serverAddress = new InetSocketAddress(airServerHostName, 50710);
            // Created from the selector's own provider so the channel can be registered with that
            // selector.
            channel = selector.provider().openSocketChannel();
            channel.configureBlocking(false);
            // Keep-alive probes idle connections; linger off means close returns without waiting
            // for unsent data.
            channel.socket().setKeepAlive(true);
            channel.socket().setSoLinger(false, 0  );
            // Read interest is registered now so data is noticed as soon as the connection
            // completes.
            channel.register(selector, SelectionKey.OP_CONNECT  | SelectionKey.OP_READ);
			Log.v(LOGTAG, "Channel connecting");
            // connect may finish immediately; then no connect event will come, so onConnected runs
            // here.
            if(channel.connect(serverAddress)) { 
    			onConnected(channel.keyFor(selector));
    		}
			Log.v(LOGTAG, "Channel opened");
        }
        catch (Exception e)
        {
            Log.d(LOGTAG, "Channel open exception: " + networkUnavailableSent);
            // Only the first failure of an outage is reported; repeated failed attempts every loop
            // pass stay silent.
            if(!networkUnavailableSent)
            {
    			networkAvailableSent = false;
    			networkUnavailableSent = true;
                NetworkConnectivityEventDetail events = new NetworkConnectivityEventDetail();
                events.state = false;
                events.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
                Log.d(LOGTAG, "Send network unavailable event");
                // Here the event is dispatched before the sticky list is updated.
                dispatchSystemEvent(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), events);
                ListIterator<EventDetail> li = stickyEvents.listIterator();
                while (li.hasNext())
                {
                    EventDetail temp = li.next();
                    if (temp.myEventId == events.myEventId)
                    {
                        Log.d(LOGTAG, "LOCAL_NETWORK_AVAILABILITY exists already replace with new: " + events.state);
                        li.remove();
                    }
                }
                stickyEvents.add(events);
            }
            // Clearing channel makes the next loop pass call openChannel again.
            closeChannel();
        }
    }
    
    /**
     * Closes and forgets the channel; closing also cancels its selection key. Safe to call when
     * already closed, because a null channel returns at once.
     */
    private void closeChannel() {
        Log.v(LOGTAG, "closeChannel ");
        if(channel == null)
            return;
        try {
            // Close failures are ignored since the channel is discarded either way.
            channel.close();
        }
        catch(Exception e)
        {
            // Don't care.
        }
        channel = null;
        serverAddress = null;
    }

    /**
     * Runs when a connection completes: resets framing state, replays all recorded subscriptions
     * plus logging-set and NO_OP in one subscribe command, tells every listener type the
     * connection was reset, and broadcasts RECONNECTION.
     */
    private void onConnected(SelectionKey key)  throws Exception
    {
    	// A new connection starts at a message boundary, so any half-read or half-written message
    	// from the old one is abandoned.
    	readingHeader = true;
    	writingMessage = false;
        // Interest becomes read only; sendSubscribeRequest below adds write interest again.
        key.interestOps(SelectionKey.OP_READ);
        headerBuffer.clear().limit(4);
        Log.v(LOGTAG, "on Connect");
        // With recorded subscriptions, queued commands are dropped because the rebuilt subscribe
        // below covers everything still wanted.
        if (!subscribedEvents.isEmpty()) { 
            /* Clear up the Queue and send the prepare for subscribe events*/
            outboundQueue.clear();
            // Records are grouped by type; types with ids become name lists, types without ids set
            // a flag that adds one fixed event name.
            ArrayList<Integer> systemEventIds = new ArrayList<Integer>();
            ArrayList<Integer> flightDataEventIds = new ArrayList<Integer>();
            ArrayList<Integer> seatPairingEventIds = new ArrayList<Integer>();
            ArrayList<Integer> surveyEvents = new ArrayList<Integer>();
            boolean bFlightMapImageUpdatePending = false;
            boolean bSystemServiceUpdatePending = false;
            boolean bInventoryAdjstUpdatePending = false;
            boolean bServiceDiscoveryUpdatePending = false;
            boolean bComponentActivationUpdatePending = false;
            Iterator<EventRecord> iterator = subscribedEvents.iterator();
            while (iterator.hasNext()) {
                EventRecord eventRecord = iterator.next();
                if(eventRecord.getEventType() == EventType.SYSTEM) {
                    systemEventIds.add(eventRecord.getEventId());
                }
                else if(eventRecord.getEventType() == EventType.FLIGHT_DATA) {
                    flightDataEventIds.add(eventRecord.getEventId());
                }
                else if(eventRecord.getEventType() == EventType.BROADCAST_MAPS) {
                	bFlightMapImageUpdatePending = true; 
                }
                else if(eventRecord.getEventType() == EventType.SEAT_PAIRING) {
                    seatPairingEventIds.add(eventRecord.getEventId());                	
                }
                else if(eventRecord.getEventType() == EventType.SYSTEM_SERVICE) {
                    bSystemServiceUpdatePending = true;
                }
                else if(eventRecord.getEventType() == EventType.INVT_ADJST) {
                    bInventoryAdjstUpdatePending = true;
                }
                else if(eventRecord.getEventType() == EventType.SERVICE_DISCOVERY) {
                    bServiceDiscoveryUpdatePending = true;
                }
                else if(eventRecord.getEventType() == EventType.CMNT_ACTIVATION) {
                    bComponentActivationUpdatePending = true;
                }
                else if(eventRecord.getEventType() == EventType.STN_LISTING_CHANGED) {
                    stationListingPending = true;
                }
                else if(eventRecord.getEventType() == EventType.CG_UPDATE) {
                    connectingGatePending = true;
                }
                else if(eventRecord.getEventType() == EventType.CREW_ORDER) {
                    crewOrderPending = true;
                }
                else if(eventRecord.getEventType() == EventType.SURVEYS) {
                    surveyEvents.add(eventRecord.getEventId());                	
                }
                else if(eventRecord.getEventType() == EventType.EPG) {
                    epgPending = true;
                }
                else if(eventRecord.getEventType() == EventType.LTN_UPDATE) {
                    // Some types are added to subscribeQueue directly while scanning, since they
                    // need no grouping.
                    subscribeQueue.add(EventNameMap.getLtnUpdateEventName());
                }
                else if(eventRecord.getEventType() == EventType.SHOPPING_AVAILABILITY) {
                    // Shopping replays the first four ShoppingEventType values, the same set
                    // subscribeShoppingEvent uses.
                    for (int status = 0; status < 4; status++) {
                        subscribeQueue.add(EventNameMap.getShoppingEventName(ShoppingEventType.values()[status]));
                    }
                }
                else if(eventRecord.getEventType() == EventType.EX_CONNECT) {
                    // ExConnect replays the first three ExConnectEvent values, matching
                    // subscribeExConnectEvent.
                    for (int status = 0; status < 3; status++) {
                        subscribeQueue.add(EventNameMap.getExConnectEventName(ExConnectEvent.values()[status]));
                    }
                }
            }
            // Each group becomes server event names; EventNameMap owns the mapping from id to
            // name.
            if(!systemEventIds.isEmpty()) {
                subscribeQueue.addAll(EventNameMap.getSystemEventNames(systemEventIds));
            }
            
            if(!flightDataEventIds.isEmpty()) {
			   subscribeQueue.addAll(EventNameMap.getFlightDataNames(flightDataEventIds));
            }
            
            if(!seatPairingEventIds.isEmpty()) {
				   subscribeQueue.addAll(EventNameMap.getSeatEventNames(seatPairingEventIds));
			}

            if(!surveyEvents.isEmpty()) {
                subscribeQueue.addAll(EventNameMap.getSurveyEventNames(surveyEvents));
            }
            
            if(bFlightMapImageUpdatePending)
            {
              	subscribeQueue.add(EventNameMap.getMapUpdateEventName());
            }
            
            if(bSystemServiceUpdatePending)
            {
               	subscribeQueue.add(EventNameMap.getServiceChangeEventName());
               	// Listeners of this kind are told the connection was reset while their event is
               	// being re-subscribed, so they can refresh their own state.
               	notifySystemServiceConnectionReset();
            }
            
            if(bInventoryAdjstUpdatePending)
            {
               	subscribeQueue.add(EventNameMap.getItemAdjustmentEventName());
               	notifyInventoryAdjstConnectionReset();
            }
            
            if(bServiceDiscoveryUpdatePending)
            {
               	subscribeQueue.add(EventNameMap.getServiceStateChangeEventName());
            }
            
            if(bComponentActivationUpdatePending)
            {
               	subscribeQueue.add(EventNameMap.getPackageLoadStatusEventName());
               	notifyComponentActivationConnectionReset();
            }

            if(stationListingPending)
            {
               	subscribeQueue.add(EventNameMap.getStationsChangedEventName());
               	notifyStationListingConnectionReset();
            }

            if(connectingGatePending)
            {
               	subscribeQueue.add(EventNameMap.getDataUpdateEventName());
               	subscribeQueue.add(EventNameMap.getDataClearEventName());
               	notifyConnectingGateConnectionReset();
            }

            if(epgPending)
            {
               	subscribeQueue.add(EventNameMap.getEpgEventName(EPGEvent.EX_TV_DATA_CHANGE));
               	notifyEpgConnectionReset();
            }

            if(crewOrderPending)
            {
                // Crew order replays crew events with ids 0, 1 and 2.
                ArrayList crewOrderEvent = new ArrayList<>();
                crewOrderEvent.add(CrewEvents.getCrewEventsById(0));
                crewOrderEvent.add(CrewEvents.getCrewEventsById(1));
                crewOrderEvent.add(CrewEvents.getCrewEventsById(2));
                subscribeQueue.addAll(EventNameMap.getCrewEventNames(crewOrderEvent));
            }
		}
        // Logging-set and NO_OP are subscribed on every connect, even with no recorded
        // subscriptions, so the heartbeat starts right after connecting.
        subscribeQueue.add(EventNameMap.getLoggingSetEventName());
        subscribeQueue.add(EventNameMap.getSystemEventName(SystemV1Events.NO_OP));
        // One subscribe command carries every name queued above.
        sendSubscribeRequest();

        // Flight data and seat pairing listeners are held by their managers, not callback lists,
        // so each gets onConnectionReset directly.
        Iterator<FlightDataEventListenerDetails> listeners = flightDataEventsManager.getListenerDetails().iterator();
        while (listeners.hasNext()) {
            FlightDataEventListenerDetails flightdatailsevets = listeners.next();
            Log.v(LOGTAG, "on Connect...Call FlightData onConnectionReset()");
            flightdatailsevets.getCallback().onConnectionReset();

        }

        Iterator<SeatPairingEventListenerDetails> listl = seatPairingEventsManager.getListenerDetails().iterator();
        while (listl.hasNext()) {
        	SeatPairingEventListenerDetails seatdatailsevets = listl.next();
            Log.v(LOGTAG, "on Connect...Call SeatPairing onConnectionReset()");
            seatdatailsevets.getCallback().onConnectionReset();

        }

        // Shopping and ExConnect listeners get reset notices on every connect, whether or not they
        // had records.
        notifyShoppingConnectionReset();
        notifyExConnectConnectionReset();

        // Finally all IfeService event listeners learn the connection is back.
        sendConnectionStateChange(true);
    }
    
    /**
     * Tells each EPG callback the connection was reset; called from onConnected when an EPG record
     * exists. RemoteCallbackList requires every beginBroadcast to be matched by finishBroadcast,
     * and a failing callback is logged so the rest still get the notice.
     */
    private void notifyEpgConnectionReset() {
        if (epgCallbacks != null) {
            // beginBroadcast returns the number of callbacks to visit through getBroadcastItem.
            final int n = epgCallbacks.beginBroadcast();
            for (int i = 0 ; i < n; i++) {
                try {
                    Log.v(LOGTAG, "on Connect...Call EPG's onConnectionReset()");
                    epgCallbacks.getBroadcastItem(i).onConnectionReset();
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
            epgCallbacks.finishBroadcast();
        }
    }   
    
    /**
     * Resets connecting gate callbacks; the list field is null until the first connecting gate
     * event sets it, and then nothing is broadcast.
     */
    private void notifyConnectingGateConnectionReset() {
        if (connectingGateCallbacks != null) {
            final int n = connectingGateCallbacks.beginBroadcast();
            for (int i = 0 ; i < n; i++) {
                try {
                    Log.v(LOGTAG, "on Connect...Call Connecting Gate's onConnectionReset()");
                    ((IConnectingGateInfoChangedCallback)connectingGateCallbacks.getBroadcastItem(i)).onConnectionReset();
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
            connectingGateCallbacks.finishBroadcast();
        }
    }   

    /**
     * Resets station listing callbacks; the list field is set only by handleStationListingEvent,
     * so before that event nothing is sent.
     */
    private void notifyStationListingConnectionReset() {
        if (stationListingCallbacks != null) {
            final int n = stationListingCallbacks.beginBroadcast();
            for (int i = 0 ; i < n; i++) {
                try {
                    Log.v(LOGTAG, "on Connect...Call Station listing's onConnectionReset()");
                    ((IStationListingChangedCallback)stationListingCallbacks.getBroadcastItem(i)).onConnectionReset();
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
            stationListingCallbacks.finishBroadcast();
        }
    }   

    /**
     * Resets component activation callbacks, using the list last fetched by
     * handleComponentActivationEvent.
     */
    private void notifyComponentActivationConnectionReset() {
        if (componentActivationCallbacks != null) {
            final int n = componentActivationCallbacks.beginBroadcast();
            for (int i = 0 ; i < n; i++) {
                try {
                    Log.v(LOGTAG, "on Connect...Call Component Manager's onConnectionReset()");
                    ((IComponentActivationCallback)componentActivationCallbacks.getBroadcastItem(i)).onConnectionReset();
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
            componentActivationCallbacks.finishBroadcast();
        }
    }   

    /**
     * Resets inventory adjustment callbacks held in the list captured in the constructor or
     * refreshed by handleInventoryAdjstEvent.
     */
    private void notifyInventoryAdjstConnectionReset() {
    	Log.v(LOGTAG, "mInventoryAdjstEventManager == null: " + (inventoryAdjstCallbacks == null));
              
        if (inventoryAdjstCallbacks != null) {
            final int n = inventoryAdjstCallbacks.beginBroadcast();
            for (int i = 0 ; i < n; i++) {
                try {
                    Log.v(LOGTAG, "on Connect...Call Inventory Adjustment onConnectionReset()");
                    ((IInventoryAdjstEventCallback)inventoryAdjstCallbacks.getBroadcastItem(i)).onConnectionReset();
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
            inventoryAdjstCallbacks.finishBroadcast();
        }        
    }   

    /**
     * Resets system service callbacks; one RemoteException is logged and the loop goes on with the
     * next callback.
     */
    private void notifySystemServiceConnectionReset() {
        if (systemServiceCallbacks != null) {
            final int n = systemServiceCallbacks.beginBroadcast();
            for (int i = 0 ; i < n; i++) {
                try {
                    Log.v(LOGTAG, "on Connect...Call System Service onConnectionReset()");
                    ((ISystemServiceEventCallback)systemServiceCallbacks.getBroadcastItem(i)).onConnectionReset();
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
            systemServiceCallbacks.finishBroadcast();
        }        
    }   
    
    /**
     * Tells every IfeService event callback that the connection came back (true) or was lost
     * (false), as the ordinal of RECONNECTION or DISCONNECTION with the tag "IfeServiceEvent".
     */
    private void sendConnectionStateChange(boolean reconnection) {
 		Log.v(LOGTAG, "sendConnectionStateChangeForIfeService()");

 		// The list may not have existed when the constructor ran, so it is fetched again here.
 		if(ifeServiceCallbacks == null) {
 			ifeServiceCallbacks = IfeService.getIfeServiceEventCallbackList();
 		}

        if (ifeServiceCallbacks != null) {
            final int n = ifeServiceCallbacks.beginBroadcast();
 			Log.v(LOGTAG, "notify " + n + " remote callbacks");
            for (int i = 0 ; i < n; i++) {
                try {
                	Log.v(LOGTAG, "on Connect...Call Ife Service onConnectionReset()");
                	((IIfeServiceEventCallback)ifeServiceCallbacks.getBroadcastItem(i)).onConnectionStateChange(
                	        reconnection ? IfeService.IfeServiceEvent.RECONNECTION.ordinal() : IfeService.IfeServiceEvent.DISCONNECTION.ordinal(),
                	        "IfeServiceEvent");
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
            
            ifeServiceCallbacks.finishBroadcast();
        }
    }

    /**
     * Closes the channel and broadcasts DISCONNECTION; the run loop reconnects on its next pass
     * because channel is then null.
     */
    private void onDisconnect()
    {
        Log.v(LOGTAG, "onDisconnect()");
        closeChannel();
        sendConnectionStateChange(false);
    }

    /**
     * Decodes the remaining bytes as UTF-8 with a fresh decoder, which reports malformed input, so
     * invalid UTF-8 yields null instead of replacement characters.
     */
    private static String decodeMessage(ByteBuffer bb) {
        Charset charset = Charset.forName("utf-8");
        CharsetDecoder decoder = charset.newDecoder();
        CharBuffer cb;
        try {
            cb = decoder.decode(bb);
            return cb.toString();
        } catch (CharacterCodingException ce) {
            Log.exception(ce);
            return null;
        }
    }
    
    /**
     * Forwards crew order events: data is parsed as JSON, its param1 string is parsed again as
     * JSON, and the params string inside goes to each callback with the crew event id. Example:
     * data {"param1":"{\"params\":\"X\"}"} sends "X"; empty data or a missing key sends nothing.
     */
    private static void sendCrewOrderEvent(CrewEvents event, String data)
    {
        RemoteCallbackList callbackList = IfeService.getCrewOrderEventCallbackList();
        if (callbackList == null) {
            return;
        }

        final int n = callbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
            	 // Parsing happens inside the loop, once per callback; a parse failure is logged
            	 // for that callback and the loop goes on.
            	 if (data != null && !data.isEmpty()) {
                     try {
                         JSONObject json = new JSONObject(data);
                         if (json.has("param1")) {
                             JSONObject param1 = new JSONObject(json.getString("param1"));
                             if (param1.has("params")) {
                                 String params = param1.getString("params");
                                 if(params != null) {
                                	 ((IOrderStatusChangedCallback) callbackList.getBroadcastItem(i)).onCrewOrderEvent(CrewEvents.getCrewEventsId(event), params);
                                 }
                             }
                         }
                     }catch (JSONException e) {
                            Log.exception(e);
                            Log.e(LOGTAG, "calling remote IOrderStatusChangedCallback error");
                        }
            	 
            	}
            }
            catch (RemoteException e) {
                Log.exception(e);
                Log.e(LOGTAG, "calling remote IOrderStatusChangedCallback error");
            }
        }
        // finishBroadcast is reached after every callback, since each callback's failure is caught
        // inside the loop.
        callbackList.finishBroadcast();
        
    }

    /**
     * Forwards an EPG event id and the raw data string to every EPG callback; a null list means no
     * one registered and nothing is sent.
     */
    private static void sendEpgEvent(EPGEvent event, String data) {
        RemoteCallbackList callbackList = IfeService.getEPGEventCallbackList();
        if (callbackList == null) {
            return;
        }

        final int n = callbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                ((IEPGEventCallback) callbackList.getBroadcastItem(i)).onEPGEventUpdate(EPGEvent.getEPGEventId(event), data);
            }
            catch (RemoteException e) {
                Log.exception(e);
                Log.e(LOGTAG, "calling remote IEPGEventCallback error");
            }
        }
        callbackList.finishBroadcast();
        
    }

    /**
     * Sends the data string of a connecting gate event to every registered callback. If one
     * callback fails, unsubscribeConnectingGateEvent is tried, which only unsubscribes from the
     * server when the list reports size 0.
     */
    private void handleConnectingGateEvent(String json)
    {
        try {
            JSONObject jobject = new JSONObject(json);
            // The list is fetched from IfeService each time, which also fills the field used by
            // notifyConnectingGateConnectionReset.
            connectingGateCallbacks = IfeService.getConnectingGateEventCallbackList();
            int n = connectingGateCallbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
            	try {
            	  	Log.i(LOGTAG, "Sending connecting gate info changed update to listener: " + connectingGateCallbacks.getBroadcastItem(i) + " for event_name: " + jobject.optString("event_name", "") + ", data: " + jobject.optString("data", ""));
            	  	((IConnectingGateInfoChangedCallback) connectingGateCallbacks.getBroadcastItem(i)).onConnectingGateInfoChangedEvent(jobject.optString("data", ""));
                		
            	}
            	catch (RemoteException e) {
                  	Log.e(LOGTAG, "Error occured while sending connecting gate changed update to listener. " + e.getMessage());
                  	try {
                  		// Failures while unsubscribing are logged so the broadcast goes on to the
                  		// remaining callbacks.
                  		unsubscribeConnectingGateEvent();
                  	} catch (Exception e1) {
                  		Log.e(LOGTAG, "Error occured while unsubscribing and removing connecting gate changed listener. " + e1.getMessage());
                  		e1.printStackTrace();
                  	}
                  	Log.exception(e);
                }                	
            	}
            connectingGateCallbacks.finishBroadcast();
        }
        catch(JSONException e) {
     	   Log.e(LOGTAG, "Error occured while sending connecting gate changed update to listener...1 " + e.getMessage());
            e.printStackTrace();
     }
    }

    /**
     * Same pattern as handleConnectingGateEvent for station listing changes: refresh the list
     * field, send data to each callback, and try an unsubscribe when a callback fails.
     */
    private void handleStationListingEvent(String json)
    {
        try {
            JSONObject jobject = new JSONObject(json);
            stationListingCallbacks = IfeService.getStationListingCallbackList();
            int n = stationListingCallbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
            	try {
            	  	Log.i(LOGTAG, "Sending Station Listing changed update to listener: " + stationListingCallbacks.getBroadcastItem(i) + " for event_name: " + jobject.optString("event_name", "") + ", data: " + jobject.optString("data", ""));
            	  	((IStationListingChangedCallback) stationListingCallbacks.getBroadcastItem(i)).onStationListingChangedEvent(jobject.optString("data", ""));
                	}
            	catch (RemoteException e) {
                  	Log.e(LOGTAG, "Error occured while sending station listing changed update to listener. " + e.getMessage());
                  	try {
                  		unsubscribeStationListingEvent();
                  	} catch (Exception e1) {
                  		Log.e(LOGTAG, "Error occured while unsubscribing and removing station listing changed listener. " + e1.getMessage());
                  		e1.printStackTrace();
                  	}
                  	Log.exception(e);
                }                	
            	}
            stationListingCallbacks.finishBroadcast();
        }
        catch(JSONException e) {
     	   Log.e(LOGTAG, "Error occured while sending station listing changed update to listener...1 " + e.getMessage());
            e.printStackTrace();
     }
    }

    /**
     * Passes the live text news data string to every registered callback; a failing callback is
     * logged and skipped.
     */
    private static void handleLiveTextNewsEvent(String data) {
        
        RemoteCallbackList callbackList = IfeService.getLiveTextNewsUpdateEventCallbackList();
        if (callbackList == null) {
            return;
        }

        final int n = callbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
            	((ILiveTextNewsUpdateCallback) callbackList.getBroadcastItem(i)).onLiveTextNewsUpdated(data);
            }
            catch (RemoteException e) {
                Log.e(LOGTAG, "calling remote LiveTextNewsCallback error");
            }
        }
        callbackList.finishBroadcast();
    }

    /**
     * Sends component activation data to each callback; refreshing the list field here is what
     * lets notifyComponentActivationConnectionReset reach them later.
     */
    private void handleComponentActivationEvent(String json)
    {
        try {
            JSONObject jobject = new JSONObject(json);
            componentActivationCallbacks = IfeService.getComponentActivationCallbackList();
            int n = componentActivationCallbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
            	try {
            	  	Log.i(LOGTAG, "Sending Component activation update to listener: " + componentActivationCallbacks.getBroadcastItem(i) + " for event_name: " + jobject.optString("event_name", "") + ", data: " + jobject.optString("data", ""));
            	  	((IComponentActivationCallback) componentActivationCallbacks.getBroadcastItem(i)).onComponentActivationEvent(jobject.optString("data", ""));
                	}
            	catch (RemoteException e) {
                  	Log.e(LOGTAG, "Error occured while sending component activation update to listener. " + e.getMessage());
                  	try {
                  		unsubscribeComponentActivationEvent();
                  	} catch (Exception e1) {
                  		Log.e(LOGTAG, "Error occured while unsubscribing and removing component activation listener. " + e1.getMessage());
                  		e1.printStackTrace();
                  	}
                  	Log.exception(e);
                }                	
            	}
            componentActivationCallbacks.finishBroadcast();
        }
        catch(JSONException e) {
     	   Log.e(LOGTAG, "Error occured while sending component activation update to listener...1 " + e.getMessage());
            e.printStackTrace();
     }
    }

    /**
     * Sends inventory adjustment data to each callback; on a failed call the shared ref count is
     * lowered through unsubscribeInventoryAdjstEvent.
     */
    private void handleInventoryAdjstEvent(String json)
    {
        try {
            JSONObject jobject = new JSONObject(json);
            inventoryAdjstCallbacks = IfeService.getInventoryAdjstCallbackList();
            int n = inventoryAdjstCallbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
            	try {
            	  	Log.i(LOGTAG, "Sending Inventory adjustment update to listener: " + inventoryAdjstCallbacks.getBroadcastItem(i) + " for event_name: " + jobject.optString("event_name", "") + ", data: " + jobject.optString("data", ""));
            	  	((IInventoryAdjstEventCallback) inventoryAdjstCallbacks.getBroadcastItem(i)).onCatalogItemAdjstEventUpdate(jobject.optString("data", ""));
                	}
            	catch (RemoteException e) {
                  	Log.e(LOGTAG, "Error occured while sending Inventory adjustment update to listener. " + e.getMessage());
                  	try {
                  		// Integer.MIN_VALUE tells the unsubscribe method not to clear any callback
                  		// slot, only to lower the ref count and unsubscribe from the server at 0.
                  		unsubscribeInventoryAdjstEvent(Integer.MIN_VALUE);
                  	} catch (Exception e1) {
                  		Log.e(LOGTAG, "Error occured while unsubscribing and removing Inventory adjustment listener. " + e1.getMessage());
                  		e1.printStackTrace();
                  	}
                  	Log.exception(e);
                }                	
            	}
            inventoryAdjstCallbacks.finishBroadcast();
        }
        catch(JSONException e) {
     	   Log.e(LOGTAG, "Error occured while sending Inventory adjustment update to listener...1 " + e.getMessage());
            e.printStackTrace();
     }
    }
    
    /**
     * Sends system service data to each callback; a failed call lowers the ref count the same way
     * as inventory adjustment.
     */
    private void handleSystemServiceEvent(String json)
    {
        try {
            JSONObject jobject = new JSONObject(json);
            systemServiceCallbacks = IfeService.getSystemServiceCallbackList();
            int n = systemServiceCallbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
            	try {
            	  	Log.i(LOGTAG, "Sending System Service update to listener: " + systemServiceCallbacks.getBroadcastItem(i) + " for event_name: " + jobject.optString("event_name", "") + ", data: " + jobject.optString("data", ""));
            	  	((ISystemServiceEventCallback) systemServiceCallbacks.getBroadcastItem(i)).onSystemServiceEventUpdate(
            	  	        jobject.optString("data", ""));
                }
            	catch (RemoteException e) {
                   	Log.e(LOGTAG, "Error occured while sending System service update to listener. " + e.getMessage());
                   	try {
                   		unsubscribeSystemServiceEvent(Integer.MIN_VALUE);
                   	} catch (Exception e1) {
                   		Log.e(LOGTAG, "Error occured while unsubscribing and removing System Service listener. " + e1.getMessage());
                   		e1.printStackTrace();
                   	}
                   	Log.exception(e);
                }                	
            	}
            systemServiceCallbacks.finishBroadcast();
        }
        catch(JSONException e) {
            Log.e(LOGTAG, "Error occured while sending Inventory adjustment update to listener...1 " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes the full logging event JSON, not only its data, to every callback in the list
     * IfeService returns.
     */
    private static void handlePacInternalEvent(String json)
    {
        Log.v(LOGTAG, "sendLoggingEventUpdate()");
        try {
            JSONObject jobject = new JSONObject(json);
            // The list is fetched from IfeService for beginBroadcast, each getBroadcastItem and
            // finishBroadcast, so all calls must return the same list for the broadcast to be
            // paired.
            int n = IfeService.getPacInternalEventCallbackList().beginBroadcast();
            Log.v(LOGTAG, "n = " + n);
            for (int i = 0; i < n; i++) {
                try {
                    Log.e(LOGTAG, "Sending Logging Service update to listener:  for event_name: " + jobject.optString("event_name", "") + ", data: " + jobject.optString("data", ""));
                    ((IPacInternalEventCallback) IfeService.getPacInternalEventCallbackList().getBroadcastItem(i)).onPacInternalEventUpdate(jobject.toString());
                }
                catch (RemoteException e) {
                    Log.e(LOGTAG, "Error occured while sending Logging service update to listener. " + e.getMessage());
                    Log.exception(e);
                }
            }
            IfeService.getPacInternalEventCallbackList().finishBroadcast();
        }
        catch(JSONException e) {
            Log.e(LOGTAG, "Error occured while sending FlightmapImage update to listener...1 " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Sends a shopping event as its ShoppingEventType ordinal plus the whole JSON text to each
     * catalog status callback.
     */
    private static void sendShoppingEvent(ShoppingEventType event, String data) {
        RemoteCallbackList callbackList = IfeService.getShoppingUpdateEventCallbackList();
        if (callbackList == null) {
            return;
        }

        final int n = callbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                ((ICatalogStatusUpdateCallback) callbackList.getBroadcastItem(i)).onCatalogStatusUpdate(event.ordinal(), data);
            }
            catch (RemoteException e) {
                Log.e(LOGTAG, "calling remote LiveTextNewsCallback error");
            }
        }
        callbackList.finishBroadcast();
    }

    /**
     * Tells every catalog status callback that the connection was reset; onConnected calls this on
     * every connect.
     */
    private static void notifyShoppingConnectionReset() {
        RemoteCallbackList callbackList = IfeService.getShoppingUpdateEventCallbackList();
        if (callbackList == null) {
            return;
        }

        final int n = callbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                ((ICatalogStatusUpdateCallback) callbackList.getBroadcastItem(i)).onConnectionReset();
            }
            catch (RemoteException e) {
                Log.e(LOGTAG, "calling remote LiveTextNewsCallback error");
            }
        }
        callbackList.finishBroadcast();
    }

    /**
     * Sends an ExConnect event id and its data string to every ExConnect callback; a failed call
     * is logged and skipped.
     */
    private static void sendExConnectEvent(ExConnectEvent event, String data) {
        RemoteCallbackList callbackList = IfeService.getExConnectEventCallbackList();
        if (callbackList == null) {
            return;
        }

        final int n = callbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                ((IExConnectEventCallback) callbackList.getBroadcastItem(i)).onExConnectEventUpdate(ExConnectEvent.getExConnectEventId(event), data);
            }
            catch (RemoteException e) {
                e.printStackTrace();
                Log.e(LOGTAG, "calling remote IExConnectEventCallback error");
            }
        }
        callbackList.finishBroadcast();
    }

    /**
     * Tells every ExConnect callback that the connection was reset, on every connect.
     */
    private static void notifyExConnectConnectionReset() {
        RemoteCallbackList callbackList = IfeService.getExConnectEventCallbackList();
        if (callbackList == null) {
            return;
        }

        final int n = callbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                ((IExConnectEventCallback) callbackList.getBroadcastItem(i)).onConnectionReset();
            }
            catch (RemoteException e) {
                Log.e(LOGTAG, "calling remote IExConnectEventCallback error");
            }
        }
        callbackList.finishBroadcast();
    }

    /**
     * Sends a seat event only to listeners subscribed to that seat event id; a listener whose call
     * fails is removed from the manager with all its subscribed events.
     */
    private void handleSeatPairingEvent(String eventArgsString)
    {
        try {
            JSONObject jobject = new JSONObject(eventArgsString);
            // The event name maps to a seat event enum whose ordinal selects the listeners.
            Iterator<SeatPairingEventListenerDetails> listenerDetailsObj = seatPairingEventsManager.getListenerDetails(EventNameMap.getSeatEvent(jobject.optString("event_name", "")).ordinal()).iterator();
            while (listenerDetailsObj.hasNext()) {
                SeatPairingEventListenerDetails seatPairingWithCallbacks = listenerDetailsObj.next();
                try {
                	// The same event name is mapped again to get the id passed to the callback.
                	seatPairingWithCallbacks.getCallback().onSeatEvent(EventNameMap.getSeatEvent(jobject.optString("event_name", "core.")).ordinal(), jobject.optString("data", ""));
                }
                catch (RemoteException e) {
                    seatPairingEventsManager.removeSeatPairingEventListener(seatPairingWithCallbacks.getRefId(), (ArrayList<Integer>) seatPairingWithCallbacks.getSubscribedEvents());
                    Log.e(LOGTAG, "Error occured while sending SeatPairing update to listener. " + e.getMessage());
                    Log.exception(e);
                }
            }

        }
        catch(JSONException e) {
            Log.e(LOGTAG, "Error occured while sending SeatPairing update to listener...1 " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends service discovery data to each callback inside try/finally so finishBroadcast runs
     * even when a call fails. A RemoteException ends the loop early, so later callbacks miss this
     * event, and then lowers the ref count.
     */
    private void handleServiceDiscoveryEvent(String eventArgsString)
    {
        try {
            JSONObject jobject = new JSONObject(eventArgsString);
            serviceDiscoveryCallbacks = IfeService.getServiceDiscoveryEventCallbackList();
            int n = serviceDiscoveryCallbacks.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    Log.i(LOGTAG, "sendServiceDiscoveryEventUpdate(), listener is " + serviceDiscoveryCallbacks.getBroadcastItem(i) + ", event name is " + jobject.optString("event_name", "") + ", data: " + jobject.optString("data", ""));
                    ((IServiceDiscoveryEventCallback) serviceDiscoveryCallbacks.getBroadcastItem(i)).onServiceDiscoveryEventUpdate(jobject.optString("data", ""));
                }
            } finally {
                serviceDiscoveryCallbacks.finishBroadcast();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Log.e(LOGTAG, "sendServiceDiscoveryEventUpdate() JSONException: " + e.toString());
        }
        catch (RemoteException e) {
            e.printStackTrace();
            Log.e(LOGTAG, "sendServiceDiscoveryEventUpdate() RemoteException: " + e.toString());
            try {
                // Integer.MIN_VALUE lowers only the shared count and clears no callback slot.
                unsubscribeServiceDiscoveryEvent(Integer.MIN_VALUE);
            } catch (Exception e1) {
                e1.printStackTrace();
                Log.e(LOGTAG, "sendServiceDiscoveryEventUpdate(): unsubscribeServiceDiscoveryEvent() error: " + e1.toString());
            }
            Log.exception(e);
        }
    }

    /**
     * Sends map resolution data to every flight map listener regardless of event id; a listener
     * whose call fails is unsubscribed by its reference id.
     */
    private void handleFlightMapImageEvent(String eventArgsString)
    {
        try {
            JSONObject jobject = new JSONObject(eventArgsString);
            // Listeners come from the shared flight map manager, not from a callback list.
            Iterator<FlightMapImageEventListenerDetails> listenerDetailsObj = mFlightMapImageEventManager.getListenerDetails().iterator();
            while (listenerDetailsObj.hasNext()) {
            	FlightMapImageEventListenerDetails flightMapWithCallbacks = listenerDetailsObj.next();
                try {
                	Log.i(LOGTAG, "Sending FlightmapImage update to listener: " + flightMapWithCallbacks.getRefId() + " for event_name: " + jobject.optString("event_name", "") + ", data: " + jobject.optString("data", ""));
                	flightMapWithCallbacks.getCallback().onFlightMapImageAvailableResolutionUpdate(jobject.optString("data", ""));
                }
                catch (RemoteException e) {
                    Log.e(LOGTAG, "Error occured while sending FlightmapImage update to listener. " + e.getMessage());
                    try {
                    	// Lowers the map ref count and unsubscribes from the server when this was
                    	// the last listener.
                    	unsubscribeFlightMapImageEvent(flightMapWithCallbacks.getRefId());
                    } catch (Exception e1) {
                    	Log.e(LOGTAG, "Error occured while unsubscribing and removing FlightmapImage listener. " + e1.getMessage());
                    	e1.printStackTrace();
                    }    
                    Log.exception(e);
                }
            }

        }
        catch(JSONException e) {
            Log.e(LOGTAG, "Error occured while sending FlightmapImage update to listener...1 " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends a flight data event to listeners of its id, as the id plus the data string; a listener
     * whose call fails is unsubscribed from all its flight data events.
     */
    private void handleFlightDataEvent(String eventArgsString)
    {
        try {
            JSONObject jobject = new JSONObject(eventArgsString);
            // The event name maps to a flight data enum whose ordinal selects the listeners.
            Iterator<FlightDataEventListenerDetails> listenerDetailsObj = flightDataEventsManager.getListenerDetails(EventNameMap.getFlightDataInfo(jobject.optString("event_name", "")).ordinal()).iterator();
            while (listenerDetailsObj.hasNext()) {
                FlightDataEventListenerDetails flightDataWithCallbacks = listenerDetailsObj.next();
                try {
                	Log.i(LOGTAG, "Sending FlightData update to listener: " + flightDataWithCallbacks.getRefId() + " for event_name: " + EventNameMap.getFlightDataInfo(jobject.optString("event_name", "")) + ", data: " + jobject.optString("data", ""));
                	flightDataWithCallbacks.getCallback().onFlightDataEventUpdate(EventNameMap.getFlightDataInfo(jobject.optString("event_name", "")).ordinal(), jobject.optString("data", ""));
                }
                catch (RemoteException e) {
                    Log.e(LOGTAG, "Error occured while sending FlightData update to listener. " + e.getMessage());
                    try {
                    	// Removes every event of this listener, not just the current one, and
                    	// unsubscribes ids whose count reaches 0.
                    	unsubscribeFlightDataListener(flightDataWithCallbacks.getRefId());
                    } catch (Exception e1) {
                    	Log.e(LOGTAG, "Error occured while unsubscribing and removing FlightData listener. " + e1.getMessage());
                    	e1.printStackTrace();
                    }    
                    Log.exception(e);
                }
            }

        }
        catch(JSONException e) {
            Log.e(LOGTAG, "Error occured while sending FlightData update to listener...1 " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes the whole survey JSON to each survey callback in a try/finally so finishBroadcast
     * runs; a RemoteException stops the loop for the remaining callbacks.
     */
    private void handleSurveyEvent(String eventArgsString)
    {
        Log.d(LOGTAG, "Survey Events received.");
        try {
        	JSONObject jsonObject = new JSONObject(eventArgsString);
            surveyCallbacks = IfeService.getSurveyEventCallbackList();
            int n = surveyCallbacks.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) 
                {
                	Log.i(LOGTAG, "send onSurveyShow(), listener is " + surveyCallbacks.getBroadcastItem(i) + ", event name is " + jsonObject.optString("event_name", "") + ", data: " + jsonObject.optString("data", ""));
                    ((ISurveyEventCallback) surveyCallbacks.getBroadcastItem(i)).onShowEvent(eventArgsString);                
                }
            } finally {
                surveyCallbacks.finishBroadcast();
            }
        } catch (JSONException exception) {
			exception.printStackTrace();
		} catch (RemoteException exception) {
			exception.printStackTrace();
		}
     
    }

   
    /**
     * Parses a system event, updates the sticky state for PA, decompression and weight on wheels,
     * re-arms the heartbeat on NO_OP, and dispatches the rest. Any other id reaches
     * dispatchSystemEvent with a null detail, matches none of its branches, and is dropped.
     */
    private void handleSystemEvent(String eventArgsString)
    {
        JSONObject eventArgs;
        try {
        	Log.d(LOGTAG, "System Events received.");
        	
        	// A body that is not a JSON object throws on the cast and is logged by the catch
        	// below.
        	eventArgs = (JSONObject) new JSONTokener(eventArgsString).nextValue();
            int eventId = EventNameMap.getSystemEvent(eventArgs.optString("event_name","")).ordinal(); 
            Log.d(LOGTAG, "System Events received." + EventNameMap.getSystemEvent(eventArgs.optString("event_name","")));
            JSONObject data = null;
            // A missing data field becomes an empty object, so the optInt defaults below apply.
            if (eventArgs.has("data"))
            	data = eventArgs.getJSONObject("data");
            else
            	data = new JSONObject();
            EventDetail events = null;
            // PA: param1 defaults to 8 when absent; the raw value is kept in paState before
            // dispatch changes it.
            if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.PA)) {
                Log.d(LOGTAG, "PA event received");
                events = new FlightDataPAEventDetail();
                ((FlightDataPAEventDetail)events).state = data.optInt("param1", 8);
                paState = ((FlightDataPAEventDetail)events).state;
                Log.d(LOGTAG, "PA state received: " + ((FlightDataPAEventDetail)events).state);
                ListIterator<EventDetail> li = stickyEvents.listIterator();
                while (li.hasNext()) {
                    EventDetail temp = li.next();
                    if (temp.myEventId == events.myEventId) {
                        Log.d(LOGTAG, "PA exists already replace with new: "+ ((FlightDataPAEventDetail)events).state );
                        li.remove();
                    }
                }
                // The same object is stored in stickyEvents and then dispatched, so the 0 or 1
                // value dispatchSystemEvent writes into it is also what later subscribers receive.
                stickyEvents.add(events);
            }
            else if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.DECOMPRESSION)) {
                Log.d(LOGTAG, "DECOMPRESSION event received");
                // Decompression is true only when param1 is exactly 1; missing param1 means false.
                events = new FlightDataDecompressionEventDetail();
                ((FlightDataDecompressionEventDetail)events).state =  data.optInt("param1", 0) == 1 ? true : false;
                ListIterator<EventDetail> li = stickyEvents.listIterator();
                while (li.hasNext()) {
                    EventDetail temp = li.next();
                    if (temp.myEventId == events.myEventId) {
                        Log.d(LOGTAG, "decompression exists already replace with new: "+ ((FlightDataDecompressionEventDetail)events).state );
                        li.remove();
                    }
                }
                stickyEvents.add(events);
            }
            else if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.WEIGHT_ON_WHEELS)) {
                Log.d(LOGTAG, "WEIGHT_ON_WHEELS event received");
                // Weight on wheels detail comes from a factory keyed by param1, which is 0 when
                // missing.
                events =  FlightDataWeightOnWheelsEventDetail.getFlightDataWeightOnWheelsEventDetail(data.optInt("param1"));
                ListIterator<EventDetail> li = stickyEvents.listIterator();
                while (li.hasNext()) {
                    EventDetail temp = li.next();
                    if (temp.myEventId == events.myEventId) {
                        Log.d(LOGTAG, "wow exists already replace with new: "+ ((FlightDataWeightOnWheelsEventDetail)events).state );
                        li.remove();
                    }
                }
                stickyEvents.add(events);
            }
            else if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.NO_OP)) {
                Log.d(LOGTAG, "NO_OP event received");
                // A TimerTask cannot be scheduled again once cancelled, so each NO_OP cancels the
                // old task and schedules a new one.
                if (heartbeatTask != null) { //Cancel the existing alarm
                    heartbeatTask.cancel();
                    heartbeatTask = null;
                }
                if (heartbeatTask == null) { //Create a new alarm
                    heartbeatTask = new HeartbeatTask(this);
                }
                if (timer != null) {
                    // If another NO_OP does not cancel this task within heartbeatDelay
                    // milliseconds, the timer runs it.
                    timer.schedule(heartbeatTask, heartbeatDelay);
                }
                
                // NO_OP is internal keep-alive and is never sent to listeners.
                return;
            }
            dispatchSystemEvent(eventId, events);
        }
        catch (Exception e) 
        {
            Log.exception(e);
        }
    }
    
    /**
     * Raw PA value from the last PA event, or -1 before any.
     */
    public final int getPaState() {
    	return paState;
    }
    
    /**
     * Called from the heartbeat timer thread when no NO_OP arrived in time. The check skips the
     * disconnect when an outage has already been reported. Otherwise it only flags the lost
     * heartbeat and wakes the selector: the run loop disconnects, cancels the task and reconnects,
     * so the channel and the connection-state broadcast stay on the selector thread.
     */
    protected final void heartbeatCheck() {
    	Log.v(LOGTAG, "HeartBeat check " + networkUnavailableSent);
        if(!networkUnavailableSent) {
            heartbeatLost = true;
            selector.wakeup();
        }
   }
    
    /**
     * Wraps one event detail in a one-element list and sends it to every system event listener
     * registered for that id. Only PA, decompression, local network availability and weight on
     * wheels are handled; other ids do nothing.
     */
    private void dispatchSystemEvent(int eventId, EventDetail events) {
        if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.PA)) {
            Log.d(LOGTAG, "Received PA state");
            ArrayList<SystemEventListenerDetails> listeners = systemEventsManager.getListenerDetails(eventId);
            ArrayList<EventDetail> events1 = new ArrayList<EventDetail>();
            FlightDataPAEventDetail ev = ((FlightDataPAEventDetail) events);
            Log.d(LOGTAG, "Received PA state:" + ev.getState());
            int state = 0;
            // Any of the low four bits set means PA is active. Example: 8 gives 8 & 8 = 8, so
            // state 1; 16 has none of bits 1, 2, 4 or 8 set, so state 0.
            if(((ev.getState() & 1) | (ev.getState() & 2) | (ev.getState() & 4) | (ev.getState() & 8)) != 0) {
            	state = 1;
            }
            // The detail's state is overwritten in place, replacing the raw value with 0 or 1.
            ev.state = state;
            Log.d(LOGTAG, "Audio PA state:" + ev.getState());
            events1.add(ev);
            Iterator<SystemEventListenerDetails> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                SystemEventListenerDetails details = iterator.next();
                try {
                    Log.d(LOGTAG, "Send PA event to listener");
                    details.getCallback().onSystemEvent(events1);
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
        }
        else if (eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.DECOMPRESSION)) {
            // Decompression and the two branches below differ only in logging.
            ArrayList<SystemEventListenerDetails> listeners = systemEventsManager.getListenerDetails(eventId);
            ArrayList<EventDetail> events1 = new ArrayList<EventDetail>();
            events1.add(events);
            Iterator<SystemEventListenerDetails> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                SystemEventListenerDetails details = iterator.next();
                try {
                    details.getCallback().onSystemEvent(events1);
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
        }
        else if(eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY)) {
            Log.d(LOGTAG, "Received Network connectivity state");
            // Used both for locally produced outage and recovery reports and for the immediate
            // reply in subscribeSystemEvent.
            ArrayList<SystemEventListenerDetails> listeners = systemEventsManager.getListenerDetails(eventId);
            ArrayList<EventDetail> events1 = new ArrayList<EventDetail>();
            events1.add(events);
            Log.d(LOGTAG, "Received Network connectivity state: " + listeners.size());
            Iterator<SystemEventListenerDetails> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                SystemEventListenerDetails details = iterator.next();
                try {
                    Log.v(LOGTAG, "Calling callback");
                    details.getCallback().onSystemEvent(events1);
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
        }
        else if(eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.WEIGHT_ON_WHEELS)) {
            Log.d(LOGTAG, "Received Wow state");
            ArrayList<SystemEventListenerDetails> listeners = systemEventsManager.getListenerDetails(eventId);
            ArrayList<EventDetail> events1 = new ArrayList<EventDetail>();
            events1.add(events);
            Log.d(LOGTAG, "Received wow state: " + ((FlightDataWeightOnWheelsEventDetail) events).getState());
            Iterator<SystemEventListenerDetails> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                SystemEventListenerDetails details = iterator.next();
                try {
                    Log.v(LOGTAG, "Calling callback");
                    details.getCallback().onSystemEvent(events1);
                }
                catch (RemoteException e) {
                    Log.exception(e);
                }
            }
        }
    }
    
    /**
     * Registers a flight data callback and sends the server a subscribe for ids that had no
     * subscriber yet. Ref counting matches subscribeSystemEvent; subscribe errors are logged, not
     * thrown. A null list does nothing.
     */
    public final void subscribeFlightDataEvent(int refNumber, ArrayList<Integer> events, IFlightDataEventCallback callback)
    {
        if (events != null) {
            ArrayList<Integer> serverEvents = new ArrayList<Integer>();
            // The callback is registered before the subscribe goes out so the first events already
            // reach it.
            flightDataEventsManager.addFlightDataEventListener(refNumber, events, callback);
            //update refcounts inside the loop after checking the refcounts...
            Iterator<Integer> it = events.iterator();
            while (it.hasNext()) {
                Integer event= it.next();
                // Example: two clients on the same id give count 2 and only one subscribe.
                if (flightDataRefCounts.containsKey(event)) { //check if the event is subscribed ...if yes just increase the refcount
                    Log.v(LOGTAG, "Event already subscribed");
                    int val = flightDataRefCounts.get(event);
                    val++;
                    flightDataRefCounts.put(event, val); 
                }
                else { //if the event is not subscribed... just add to the list to be subscribed from the server...
                    Log.v(LOGTAG, "Event not subscribed");
                    flightDataRefCounts.put(event, 1);
                    serverEvents.add(event);
                    // Recorded so onConnected re-subscribes this id after a reconnect.
                    subscribedEvents.add(new EventRecord(event, EventType.FLIGHT_DATA));
                }
            }
            // One subscribe command for all ids that were new in this call.
            if (serverEvents.size() > 0) {  
                Log.v(LOGTAG, "Subscribing flight data events to server:" + serverEvents);
                try {
                	subscribeQueue.addAll(EventNameMap.getFlightDataNames(serverEvents));
                    sendSubscribeRequest();
                } catch (Exception e) {
					Log.exception(e);
				}
            }
        }
    }

    /**
     * Lowers flight data counts for the given ids and unsubscribes ids that reach 0; an
     * unregistered refNumber changes nothing.
     */
    public final void unsubscribeFlightDataEvent(int refNumber,ArrayList<Integer>  events) throws Exception
    {
    	ArrayList<Integer> unSubscribeEvents = new ArrayList<Integer>();
        // Checking registration first keeps a repeated unsubscribe from lowering counts twice.
        if (flightDataEventsManager.isListenerRegistered(refNumber)) {
        	flightDataEventsManager.removeFlightDataEventListener(refNumber, events);

            Iterator<Integer> it = events.iterator();
            while (it.hasNext()) {
                int event = it.next().intValue();
                if (flightDataRefCounts.containsKey(event)) { //means key is there
                    int n =  flightDataRefCounts.get(event);
                    Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
                    flightDataRefCounts.put(event,  n-1);
                    Log.d(LOGTAG, "Ref Count for: " + event +  " is: " + flightDataRefCounts.get(event));
                    // At 0 the id is unsubscribed, its record dropped and its count entry removed,
                    // so a later subscribe starts again at 1.
                    if (flightDataRefCounts.get(event) == 0) { //Send The unsubscribe event only if the ref count becomes 0
                        unSubscribeEvents.add(event);
                        subscribedEvents.remove(new EventRecord(event, EventType.FLIGHT_DATA));
                        flightDataRefCounts.remove(event);
                    }
                }
            }
            if (unSubscribeEvents.size() > 0) {
                Log.v(LOGTAG, "Unsubscribing FlightData to server"); 
                unsubscribeQueue.addAll(EventNameMap.getFlightDataNames(unSubscribeEvents));
                sendUnsubscribeRequest();
            }
        }
        else {
            Log.v(LOGTAG, "Flightdata Listener is not registered. ");
        }
    }

    /**
     * Removes a flight data listener with all the events it had, lowering each count as
     * unsubscribeFlightDataEvent does; used when a callback call fails.
     */
    public final void unsubscribeFlightDataListener(int refNumber) throws Exception
    {
    	ArrayList<Integer> unSubscribeEvents = new ArrayList<Integer>();
        if (!flightDataEventsManager.isListenerRegistered(refNumber)) {
            Log.v(LOGTAG, "Flightdata Listener is not registered. ");
            return;
        }
        // The listener's own event list is read before removal, since after removal the manager no
        // longer knows it.
        ArrayList<Integer> events = flightDataEventsManager.getSubscribedEventForListener(refNumber);
        flightDataEventsManager.removeFlightDataEventListener(refNumber, events);
        Iterator<Integer> it1 = events.iterator();
        while (it1.hasNext()) {
            int event = it1.next();
            if (flightDataRefCounts.containsKey(event)) { //means key is there
                int n =  flightDataRefCounts.get(event);
                Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
                flightDataRefCounts.put(event,  n-1);
                Log.d(LOGTAG, "Ref Count for: " + event +  "is: " + flightDataRefCounts.get(event));
                if (flightDataRefCounts.get(event) == 0) { //Send The unsubscribe event only if the ref count becomes 0
                    unSubscribeEvents.add(event);
                    subscribedEvents.remove(new EventRecord(event, EventType.FLIGHT_DATA));
                    flightDataRefCounts.remove(event);
                }
            }
        }
        if (unSubscribeEvents.size() > 0) {
            Log.v(LOGTAG, "Unsubscribing FlightData to server when process dies"); 
            unsubscribeQueue.addAll(EventNameMap.getFlightDataNames(unSubscribeEvents));
            sendUnsubscribeRequest();
        }
    }
    
    /**
     * Adds a flight map listener and subscribes the single map update event when this is the first
     * subscriber; the count is kept under the event name and the record under id 0.
     */
    public final void subscribeFlightMapImageEvent(int refNumber, IFlightMapImageEventCallback callback) {
        // Every flight map subscriber shares this one server event name.
        String event= EventNameMap.getMapUpdateEventName();
        ArrayList<Integer> serverEvents = new ArrayList<Integer>();
        mFlightMapImageEventManager.addFlightMapImageEventListener(refNumber, callback);
         if (flightMapRefCounts.containsKey(event)) { //check if the event is subscribed ...if yes just increase the refcount
            Log.v(LOGTAG, "Event already subscribed");
            int val = flightMapRefCounts.get(event);
            val++;
            flightMapRefCounts.put(event, val); 
        }
        else { //if the event is not subscribed... just add to the list to be subscribed from the server...
            Log.v(LOGTAG, "Event not subscribed");
            flightMapRefCounts.put(event, 1);
            serverEvents.add(0);
            // Id 0 is what onConnected checks for as BROADCAST_MAPS.
            subscribedEvents.add(new EventRecord(0, EventType.BROADCAST_MAPS));
       }

         if (serverEvents.size() > 0) {  
             Log.v(LOGTAG, "Subscribing flight map image events to server:" + event);
             try {
            	 Log.v(LOGTAG, "Adding Broadcast Map event: " + EventNameMap.getMapUpdateEventName());
            	 subscribeQueue.add(EventNameMap.getMapUpdateEventName());
                 sendSubscribeRequest();
             } catch (Exception e) {
					Log.exception(e);
			}
         }    
    }
    
    /**
     * Removes a flight map listener and unsubscribes the map update event when the count reaches
     * 0; an unregistered refNumber returns without changing the count.
     */
    public final void unsubscribeFlightMapImageEvent(int refNumber) throws Exception
    {
        String event= EventNameMap.getMapUpdateEventName();
        int n = 0;
        boolean onlyEvent = false;
        if (mFlightMapImageEventManager.isListenerRegistered(refNumber)) {
        	mFlightMapImageEventManager.removeFlightMapImageEventListener(refNumber);
        }
        else {
            Log.v(LOGTAG, "FlightMapImage Listener is not registered. ");
            return;
        }
        // Example: three listeners give count 3; removing one leaves 2 and nothing is sent; the
        // last removal reaches 0 and unsubscribes.
        if (flightMapRefCounts.containsKey(event)) { //means key is there
            n =  flightMapRefCounts.get(event);
            Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
            flightMapRefCounts.put(event,  n-1);
            Log.d(LOGTAG, "Ref Count for: " + event +  " is: " + flightMapRefCounts.get(event));
            if (flightMapRefCounts.get(event) == 0) { //Send The unsubscribe event only if the ref count becomes 0
                onlyEvent = true;
            }
        }
        // At 0 the record is removed and the map cleared, so the next subscriber starts again at
        // count 1.
        if (onlyEvent == true) {
        	subscribedEvents.remove(new EventRecord(0, EventType.BROADCAST_MAPS));
            flightMapRefCounts.clear();
            Log.v(LOGTAG, "Unsubscribing FlightMapImage to server"); 
            Log.v(LOGTAG, "Adding Broadcast Map event: " + EventNameMap.getMapUpdateEventName());
            unsubscribeQueue.add( EventNameMap.getMapUpdateEventName());
            sendUnsubscribeRequest();
        }
    }
    
    /**
     * Registers a seat pairing callback and subscribes seat event ids new to this proxy; same
     * counting as subscribeFlightDataEvent, with errors logged.
     */
    public final void subscribeSeatPairingEvent(int refNumber, ArrayList<Integer> events, ISeatEventCallback callback)
    {
        if (events != null) {
            ArrayList<Integer> serverEvents = new ArrayList<Integer>();
            seatPairingEventsManager.addSeatPairingEventListener(refNumber, events, callback);
            //update refcounts inside the loop after checking the refcounts...
            Iterator<Integer> it = events.iterator();
            while (it.hasNext()) {
                Integer event= it.next();
                if (seatPairingRefCounts.containsKey(event)) { //check if the event is subscribed ...if yes just increase the refcount
                    Log.v(LOGTAG, "Event already subscribed");
                    int val = seatPairingRefCounts.get(event);
                    val++;
                    seatPairingRefCounts.put(event, val); 
                }
                else { //if the event is not subscribed... just add to the list to be subscribed from the server...
                    Log.v(LOGTAG, "Event not subscribed");
                    seatPairingRefCounts.put(event, 1);
                    serverEvents.add(event);
                    // Recorded so onConnected re-subscribes these seat ids after a reconnect.
                    subscribedEvents.add(new EventRecord(event, EventType.SEAT_PAIRING));
               }
            }
            if (serverEvents.size() > 0) {  
                Log.v(LOGTAG, "Subscribing flight data events to server:" + serverEvents);
                try {
                	subscribeQueue.addAll(EventNameMap.getSeatEventNames(serverEvents));
                    sendSubscribeRequest();
                } catch (Exception e) {
					Log.exception(e);
				}
            }
        }
    }
    
    /**
     * Lowers seat pairing counts for the given ids and unsubscribes those that reach 0; an
     * unregistered refNumber returns without changes.
     */
    public final void unsubscribeSeatPairingEvent(int refNumber,ArrayList<Integer> events) throws Exception
    {
    	ArrayList<Integer> unSubscribeEvents = new ArrayList<Integer>();
        if (seatPairingEventsManager.isListenerRegistered(refNumber)) {
        	seatPairingEventsManager.removeSeatPairingEventListener(refNumber, events);
            Iterator<Integer> it = events.iterator();
            while (it.hasNext()) {
                int event = it.next().intValue();
                if (seatPairingRefCounts.containsKey(event)) { //means key is there
                    int n =  seatPairingRefCounts.get(event);
                    Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
                    seatPairingRefCounts.put(event,  n-1);
                    Log.d(LOGTAG, "Ref Count for: " + event +  " is: " + seatPairingRefCounts.get(event));
                    if (seatPairingRefCounts.get(event) == 0) { //Send The unsubscribe event only if the ref count becomes 0
                        unSubscribeEvents.add(event);
                    }
                }
            }
            if (unSubscribeEvents.size() > 0) {
            	Iterator<Integer> it1 = unSubscribeEvents.iterator();
                while (it1.hasNext()) {
                    int event = it1.next();
                    subscribedEvents.remove(new EventRecord(event, EventType.SEAT_PAIRING));
                }
                seatPairingRefCounts.clear();
                Log.v(LOGTAG, "Unsubscribing SeatPairing to server"); 
                unsubscribeQueue.addAll(EventNameMap.getSeatEventNames(unSubscribeEvents));
                sendUnsubscribeRequest();
            }
        }
        else {
            Log.v(LOGTAG, "SeatPairing Listener is not registered. ");
            return;
        }
    }
    
    /**
     * Removes a seat pairing listener with all its events and unsubscribes ids whose count reaches
     * 0; returns early when the listener is unknown or has no event list.
     */
    public final void unsubscribeSeatPairingListener(int refNumber) throws Exception
    {
    	ArrayList<Integer> unSubscribeEvents = new ArrayList<Integer>();
        if (!seatPairingEventsManager.isListenerRegistered(refNumber)) {
            Log.v(LOGTAG, "Flightdata Listener is not registered. ");
            return;
        }
        // Read before removal because the manager forgets the listener's events once it is
        // removed.
        ArrayList<Integer> events = (ArrayList<Integer>) seatPairingEventsManager.getSubscribedEventForListener(refNumber);
        if(events == null)
        	 return;
        seatPairingEventsManager.removeSeatPairingEventListener(refNumber, events);
        Iterator<Integer> it1 = events.iterator();
        while (it1.hasNext()) {
            int event = it1.next();
            if (seatPairingRefCounts.containsKey(event)) { //means key is there
                int n =  seatPairingRefCounts.get(event);
                Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
                seatPairingRefCounts.put(event,  n-1);
                Log.d(LOGTAG, "Ref Count for: " + event +  "is: " + seatPairingRefCounts.get(event));
                if (seatPairingRefCounts.get(event) == 0) { //Send The unsubscribe event only if the ref count becomes 0
                    unSubscribeEvents.add(event);
                    seatPairingRefCounts.remove(event);
                }
            }
        }
        if (unSubscribeEvents.size() > 0) {
        	Iterator<Integer> it2 = unSubscribeEvents.iterator();
            while (it2.hasNext()) {
                int event = it2.next();
                subscribedEvents.remove(new EventRecord(event, EventType.SEAT_PAIRING));
            }
            Log.v(LOGTAG, "Unsubscribing FlightData to server when process dies"); 
            unsubscribeQueue.addAll(EventNameMap.getSeatEventNames(unSubscribeEvents));
            sendUnsubscribeRequest();
        }
    }
    
    /**
     * Counts system service subscribers under one event name and subscribes that event only for
     * the first one; no callback is registered here, so the caller adds it to the system service
     * list itself.
     */
    public final void subscribeSystemServiceEvent()
    {
          String event = EventNameMap.getServiceChangeEventName();
          boolean subscribeRequired = false;
          if (systemServiceRefCounts.containsKey(event)) { //check if the event is subscribed ...if yes just increase the refcount
              Log.v(LOGTAG, "Event already subscribed");
              int val = systemServiceRefCounts.get(event);
              val++;
              systemServiceRefCounts.put(event, val); 
          }
          else { //if the event is not subscribed... just add to the list to be subscribed from the server...
              Log.v(LOGTAG, "Event not subscribed");
              systemServiceRefCounts.put(event, 1);
              subscribeRequired = true;
              // Recorded with id 0 so onConnected re-subscribes it and resets these callbacks
              // after a reconnect.
              subscribedEvents.add(new EventRecord(0, EventType.SYSTEM_SERVICE));
         }

           if (subscribeRequired) {  
               Log.v(LOGTAG, "Subscribing system service events to server:" + event);
               try {
                   Log.v(LOGTAG, "Adding System Service event: " + EventNameMap.getServiceChangeEventName());
            	   subscribeQueue.add(EventNameMap.getServiceChangeEventName());
                   sendSubscribeRequest();
               } catch (Exception e) {
                  Log.exception(e);
               }
           }    
     }
    
      /**
       * Lowers the system service count and unsubscribes at 0. A real refNumber also clears that
       * callback slot; Integer.MIN_VALUE, used by the event handler after a failed call, clears no
       * slot.
       */
      public final void unsubscribeSystemServiceEvent(int refNumber) throws Exception
    {
          String event= EventNameMap.getServiceChangeEventName();
          int n = 0;
          boolean unsubscribeRequired = false;
          // The slot is cleared only if it holds a callback, so the same refNumber can be passed
          // twice without error.
          if ((refNumber != Integer.MIN_VALUE)
        		  && (systemServiceCallbacks.getCallback(refNumber) != null)) {
        	  Log.v(LOGTAG, "System Service Listener is registered. ");
        	  systemServiceCallbacks.setCallback(refNumber, null);
          }
          // Example: two subscribers give count 2; one unsubscribe leaves 1, the next reaches 0
          // and unsubscribes from the server.
          if (systemServiceRefCounts.containsKey(event)) { //means key is there
              n =  systemServiceRefCounts.get(event);
              Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
              systemServiceRefCounts.put(event,  n-1);
              Log.d(LOGTAG, "Ref Count for: " + event +  " is: " + systemServiceRefCounts.get(event));
              if (systemServiceRefCounts.get(event) == 0) { //Send The unsubscribe event only if the ref count becomes 0
            	  unsubscribeRequired = true;
              }
          }
          if (unsubscribeRequired) {
        	  subscribedEvents.remove(new EventRecord(0, EventType.SYSTEM_SERVICE));
              systemServiceRefCounts.clear();
              Log.v(LOGTAG, "Unsubscribing System Service to server"); 
              unsubscribeQueue.add( EventNameMap.getServiceChangeEventName());
              sendUnsubscribeRequest();
          }
    }
    
    /**
     * Same counting as subscribeSystemServiceEvent for the single inventory adjustment event; the
     * callback is managed by the caller through the inventory adjustment list.
     */
    public final void subscribeInventoryAdjstEvent()
    {
          String event = EventNameMap.getItemAdjustmentEventName();
          boolean subscribeRequired = false;
          if (inventoryAdjstRefCounts.containsKey(event)) { //check if the event is subscribed ...if yes just increase the refcount
              Log.v(LOGTAG, "Event already subscribed");
              int val = inventoryAdjstRefCounts.get(event);
              val++;
              inventoryAdjstRefCounts.put(event, val); 
          }
          else { //if the event is not subscribed... just add to the list to be subscribed from the server...
              Log.v(LOGTAG, "Event not subscribed");
              inventoryAdjstRefCounts.put(event, 1);
              subscribeRequired = true;
              subscribedEvents.add(new EventRecord(0, EventType.INVT_ADJST));
         }

           if (subscribeRequired) {  
               Log.v(LOGTAG, "Subscribing inventory adjustment event to server:" + event);
               try {
                   Log.v(LOGTAG, "Adding Inventory adjustment event: " + EventNameMap.getItemAdjustmentEventName());
                   subscribeQueue.add(EventNameMap.getItemAdjustmentEventName());
                   sendSubscribeRequest();
               } catch (Exception e) {
                  Log.exception(e);
               }
           }    
     }
    
    /**
     * Same as unsubscribeSystemServiceEvent for inventory adjustment: clear the caller's slot
     * unless refNumber is Integer.MIN_VALUE, lower the count, and unsubscribe at 0.
     */
    public final void unsubscribeInventoryAdjstEvent(int refNumber) throws Exception
    {
          String event= EventNameMap.getItemAdjustmentEventName();
          int n = 0;
          boolean unsubscribeRequired = false;
          if ((refNumber != Integer.MIN_VALUE)
        		  && (inventoryAdjstCallbacks.getCallback(refNumber) != null)) {
        	  Log.v(LOGTAG, "Inventory adjustment Listener is registered. ");
        	  inventoryAdjstCallbacks.setCallback(refNumber, null);
          }
          if (inventoryAdjstRefCounts.containsKey(event)) { //means key is there
              n =  inventoryAdjstRefCounts.get(event);
              Log.v(LOGTAG, "Event  Unsubscribed. Decrease the refCount");
              inventoryAdjstRefCounts.put(event,  n-1);
              Log.d(LOGTAG, "Ref Count for: " + event +  " is: " + inventoryAdjstRefCounts.get(event));
              if (inventoryAdjstRefCounts.get(event) == 0) { //Send The unsubscribe event only if the ref count becomes 0
            	  unsubscribeRequired = true;
              }
          }
          if (unsubscribeRequired) {
        	  subscribedEvents.remove(new EventRecord(0, EventType.INVT_ADJST));
              inventoryAdjstRefCounts.clear();
              Log.v(LOGTAG, "Unsubscribing Inventory adjustment to server"); 
              unsubscribeQueue.add( EventNameMap.getItemAdjustmentEventName());
              sendUnsubscribeRequest();
          }
    }
    
    /**
     * Same counting as subscribeSystemServiceEvent for the service state change event.
     */
    public final void subscribeServiceDiscoveryEvent() {
        String event = EventNameMap.getServiceStateChangeEventName();
        boolean subscribeRequired = false;
        if (serviceDiscoveryRefCounts.containsKey(event)) {
            Log.v(LOGTAG, "ServiceDiscovery event is already subscribed");
            int val = serviceDiscoveryRefCounts.get(event);
            val++;
            serviceDiscoveryRefCounts.put(event, val); 
        }
        else {
            Log.v(LOGTAG, "ServiceDiscovery event is not subscribed");
            serviceDiscoveryRefCounts.put(event, 1);
            subscribeRequired = true;
            subscribedEvents.add(new EventRecord(0, EventType.SERVICE_DISCOVERY));
       }

         if (subscribeRequired) {  
             Log.v(LOGTAG, "Subscribing service discovery events from server: " + event);
             try {
            	 Log.v(LOGTAG, "Adding Service Discovery event: " + EventNameMap.getServiceStateChangeEventName());
            	 subscribeQueue.add(EventNameMap.getServiceStateChangeEventName());
                 sendSubscribeRequest();
             } catch (Exception e) {
                Log.exception(e);
             }
         }    
    }
    
    /**
     * Lowers the service discovery count and unsubscribes at 0; Integer.MIN_VALUE skips clearing a
     * callback slot.
     */
    public final void unsubscribeServiceDiscoveryEvent(int refNumber) throws Exception {
        String event = EventNameMap.getServiceStateChangeEventName();
        int n = 0;
        boolean unsubscribeRequired = false;
        if ((refNumber != Integer.MIN_VALUE)
      		  && (serviceDiscoveryCallbacks.getCallback(refNumber) != null)) {
      	  Log.v(LOGTAG, "Service Discovery listener is registered.");
      	  serviceDiscoveryCallbacks.setCallback(refNumber, null);
        }
        if (serviceDiscoveryRefCounts.containsKey(event)) { //means key is there
            n =  serviceDiscoveryRefCounts.get(event);
            Log.v(LOGTAG, "Event unsubscribed. Decrease the refCount");
            serviceDiscoveryRefCounts.put(event,  n-1);
            Log.d(LOGTAG, "refCount for: " + event +  " is: " + serviceDiscoveryRefCounts.get(event));
            if (serviceDiscoveryRefCounts.get(event) == 0) { //Send The unsubscribe event only if the ref count becomes 0
          	  unsubscribeRequired = true;
            }
        }
        if (unsubscribeRequired) {
      	  subscribedEvents.remove(new EventRecord(0, EventType.SERVICE_DISCOVERY));
            serviceDiscoveryRefCounts.clear();
            Log.v(LOGTAG, "Unsubscribing Service discovery to server"); 
            Log.v(LOGTAG, "Removing Service Discovery event: " + EventNameMap.getServiceStateChangeEventName());
            unsubscribeQueue.add (EventNameMap.getServiceStateChangeEventName());
            sendUnsubscribeRequest();
        }
    }

    /**
     * Subscribes the package load status event when the component activation list holds exactly
     * one callback, which is the first registration, so it must be called after the new callback
     * is added. With more callbacks the server subscription already exists and nothing is sent.
     */
    public final void subscribeComponentActivationEvent()
    {
        try
        {
            if(IfeService.getComponentActivationCallbackList() == null)
                return;                
            // The list size replaces a ref count map for this and the other list-based event types
            // below.
            if( IfeService.getComponentActivationCallbackList().size() == 1)
            {
                subscribedEvents.add(new EventRecord(0, EventType.CMNT_ACTIVATION));
                Log.v(LOGTAG, "Adding component activation event: " + EventNameMap.getPackageLoadStatusEventName());
                subscribeQueue.add(EventNameMap.getPackageLoadStatusEventName());
                sendSubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * Unsubscribes package load status only when the list is empty, so it must be called after the
     * callback is removed; failures are logged, not thrown.
     */
    public final void unsubscribeComponentActivationEvent() throws Exception
    {
        try
        {
            if(IfeService.getComponentActivationCallbackList() == null)
                return;                
            if( IfeService.getComponentActivationCallbackList().size() == 0)
            {
                subscribedEvents.remove(new EventRecord(0, EventType.CMNT_ACTIVATION));
                Log.v(LOGTAG, "Removing component activation event: " + EventNameMap.getPackageLoadStatusEventName());
                unsubscribeQueue.add(EventNameMap.getPackageLoadStatusEventName());
                sendUnsubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * Subscribes the live text news event when the first callback has just been registered, i.e.
     * the list holds exactly one.
     */
    public final void subscribeLiveTextNewsEvent()
    {
        try
        {
            if(IfeService.getLiveTextNewsUpdateEventCallbackList() == null)
                return;                
            if( IfeService.getLiveTextNewsUpdateEventCallbackList().size() == 1)
            {
                subscribedEvents.add(new EventRecord(0, EventType.LTN_UPDATE));
                subscribeQueue.add(EventNameMap.getLtnUpdateEventName());
                sendSubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * Unsubscribes live text news once the last callback has left the list.
     */
    public final void unsubscribeLiveTextNewsEvent()
    {
        try
        {
            if(IfeService.getLiveTextNewsUpdateEventCallbackList() == null)
                return;                
            if( IfeService.getLiveTextNewsUpdateEventCallbackList().size() == 0)
            {
                subscribedEvents.remove(new EventRecord(0, EventType.LTN_UPDATE));
                unsubscribeQueue.add(EventNameMap.getLtnUpdateEventName());
                sendUnsubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * Subscribes the stations-changed event for the first registered station listing callback.
     */
    public final void subscribeStationListingEvent()
    {
        try
        {
            if(IfeService.getStationListingCallbackList() == null)
                return;                
            if( IfeService.getStationListingCallbackList().size() == 1)
            {
                subscribedEvents.add(new EventRecord(0, EventType.STN_LISTING_CHANGED));
                Log.v(LOGTAG, "Adding station listing event: " + EventNameMap.getStationsChangedEventName());
                subscribeQueue.add(EventNameMap.getStationsChangedEventName());
                sendSubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * Unsubscribes stations-changed when no station listing callback remains; also called from the
     * handler after a failed call.
     */
    public final void unsubscribeStationListingEvent() throws Exception
    {
        try
        {
            if(IfeService.getStationListingCallbackList() == null)
                return;                
            if( IfeService.getStationListingCallbackList().size() == 0)
            {
                subscribedEvents.remove(new EventRecord(0, EventType.STN_LISTING_CHANGED));
                Log.v(LOGTAG, "Removing station listing event: " + EventNameMap.getStationsChangedEventName());
                unsubscribeQueue.add(EventNameMap.getStationsChangedEventName());
                sendUnsubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * For the first connecting gate callback, subscribes both the data update and data clear
     * events in one command.
     */
    public final void subscribeConnectingGateEvent()
    {
        try
        {
            if(IfeService.getConnectingGateEventCallbackList() == null)
                return;                
            if( IfeService.getConnectingGateEventCallbackList().size() == 1)
            {
                subscribedEvents.add(new EventRecord(0, EventType.CG_UPDATE));
                Log.v(LOGTAG, "Adding connecting gate event: " + EventNameMap.getDataUpdateEventName());
                subscribeQueue.add(EventNameMap.getDataUpdateEventName());
                subscribeQueue.add(EventNameMap.getDataClearEventName());
                sendSubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * Unsubscribes both connecting gate events once the list is empty.
     */
    public final void unsubscribeConnectingGateEvent()
    {
        try
        {
            if(IfeService.getConnectingGateEventCallbackList() == null)
                return;                
            if( IfeService.getConnectingGateEventCallbackList().size() == 0)
            {
                subscribedEvents.remove(new EventRecord(0, EventType.CG_UPDATE));
                Log.v(LOGTAG, "Removing connecting gate event: " + EventNameMap.getDataUpdateEventName());
                unsubscribeQueue.add(EventNameMap.getDataUpdateEventName());
                unsubscribeQueue.add(EventNameMap.getDataClearEventName());
                sendUnsubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * For the first shopping callback, subscribes the first four ShoppingEventType values in one
     * command; onConnected replays the same four.
     */
    public final void subscribeShoppingEvent()
    {
        try
        {
            if(IfeService.getShoppingUpdateEventCallbackList() == null)
                return;                
            if( IfeService.getShoppingUpdateEventCallbackList().size() == 1)
            {
                subscribedEvents.add(new EventRecord(0, EventType.SHOPPING_AVAILABILITY));
                // Values 0 to 3 index ShoppingEventType.values(), so the enum must keep at least
                // four entries in this order.
                Iterator<Integer> it1 = Arrays.asList(0,1,2,3).iterator();
                while (it1.hasNext()) {
                    int status = it1.next();
                    subscribeQueue.add(EventNameMap.getShoppingEventName(ShoppingEventType.values()[status]));
                }
                sendSubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * Unsubscribes the same four shopping events when the last callback leaves.
     */
    public final void unsubscribeShoppingEvent()
    {
        try
        {
            if(IfeService.getShoppingUpdateEventCallbackList() == null)
                return;                
            if( IfeService.getShoppingUpdateEventCallbackList().size() == 0)
            {
                subscribedEvents.remove(new EventRecord(0, EventType.SHOPPING_AVAILABILITY));
                Iterator<Integer> it1 = Arrays.asList(0,1,2,3).iterator();
                while (it1.hasNext()) {
                    int status = it1.next();
                    unsubscribeQueue.add(EventNameMap.getShoppingEventName(ShoppingEventType.values()[status]));
                }
                sendUnsubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }
    
    /**
     * For the first survey callback, subscribes the first SurveyEvents value; onConnected replays
     * survey records through getSurveyEventNames with the recorded id 0.
     */
    public final void subscribeSurveyEvent()
    {
        try
        {
            if(IfeService.getSurveyEventCallbackList() == null)
                return;                
            if( IfeService.getSurveyEventCallbackList().size() == 1)
            {
                Log.v(LOGTAG, "Survey Event subscription");
                subscribedEvents.add(new EventRecord(0, EventType.SURVEYS));
                Log.v(LOGTAG, "Adding Surveyevent: 0");
                Log.v(LOGTAG, "Adding Surveyevent: " + EventNameMap.getSurveyEventName(SurveyEvents.values()[0]));
                subscribeQueue.add(EventNameMap.getSurveyEventName(SurveyEvents.values()[0]));
                sendSubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * Runs only when the survey list is empty; failures are logged.
     */
    public final void unsubscribeSurveyEvent()
    {
        try
        {
            if(IfeService.getSurveyEventCallbackList() == null)
                return;                
            if( IfeService.getSurveyEventCallbackList().size() == 0)
            {
                subscribedEvents.remove(new EventRecord(0, EventType.SURVEYS));
                unsubscribeQueue.addAll(EventNameMap.getSurveyEventNames(Arrays.asList(0, 1, 2)));
				sendUnsubscribeRequest();
			}
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * For the first ExConnect callback, subscribes the first three ExConnectEvent values, matching
     * what onConnected replays.
     */
    public final void subscribeExConnectEvent()
    {
        try
        {
            if(IfeService.getExConnectEventCallbackList() == null)
                return;                
            if( IfeService.getExConnectEventCallbackList().size() == 1)
            {
                subscribedEvents.add(new EventRecord(0, EventType.EX_CONNECT));
                Iterator<Integer> it1 = Arrays.asList(0,1,2).iterator();
                while (it1.hasNext()) {
                    int status = it1.next();
                    subscribeQueue.add(EventNameMap.getExConnectEventName(ExConnectEvent.values()[status]));
                    Log.i(LOGTAG, "put: " + ExConnectEvent.values()[status]);
                }
                sendSubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    public final void unsubscribeExConnectEvent()
    {
        try
        {
            if(IfeService.getExConnectEventCallbackList() == null)
                return;                
            if( IfeService.getExConnectEventCallbackList().size() == 0)
            {
                subscribedEvents.remove(new EventRecord(0, EventType.EX_CONNECT));
                Iterator<Integer> it1 = Arrays.asList(0,1,2).iterator();
                while (it1.hasNext()) {
                    int status = it1.next();
                    unsubscribeQueue.add(EventNameMap.getExConnectEventName(ExConnectEvent.values()[status]));
                    Log.i(LOGTAG, "get: " + ExConnectEvent.values()[status]);
                }
                sendUnsubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * For the first crew order callback, subscribes crew events 0, 1 and 2; onConnected replays
     * the same three ids.
     */
    public final void subscribeCrewOrderEvent()
    {
        try
        {
            if(IfeService.getCrewOrderEventCallbackList() == null)
                return;                
            if( IfeService.getCrewOrderEventCallbackList().size() == 1)
            {
                subscribedEvents.add(new EventRecord(0, EventType.CREW_ORDER));
                Iterator<Integer> it1 = Arrays.asList(0,1,2).iterator();
                while (it1.hasNext()) {
                    int status = it1.next();
                    subscribeQueue.add(EventNameMap.getCrewEventName(CrewEvents.values()[status]));
                    Log.i(LOGTAG, "put: " + CrewEvents.values()[status]);
                }
                sendSubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    public final void unsubscribeCrewOrderEvent()
    {
        try
        {
            if(IfeService.getCrewOrderEventCallbackList() == null)
                return;                
            if( IfeService.getCrewOrderEventCallbackList().size() == 0)
            {
                subscribedEvents.remove(new EventRecord(0, EventType.CREW_ORDER));
                Iterator<Integer> it1 = Arrays.asList(0,1,2).iterator();
                while (it1.hasNext()) {
                    int status = it1.next();
                    unsubscribeQueue.add(EventNameMap.getCrewEventName(CrewEvents.values()[status]));
                    Log.i(LOGTAG, "get: " + CrewEvents.values()[status]);
                }
                sendUnsubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * For the first EPG callback, subscribes the first EPGEvent value; onConnected replays
     * EX_TV_DATA_CHANGE for EPG records. Uses the list captured in the constructor.
     */
    public final void subscribeEpgEvent()
    {
        try
        {
            if(epgCallbacks.size() == 1)
            {
                Log.v(LOGTAG, "EPG Event subscription");
                subscribedEvents.add(new EventRecord(0, EventType.EPG));
                subscribeQueue.add(EventNameMap.getEpgEventName(EPGEvent.values()[0]));
                Log.i(LOGTAG, "put: " + EPGEvent.values()[0]);
                sendSubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

    /**
     * Unsubscribes the EPG event once the list captured in the constructor is empty.
     */
    public final void unsubscribeEpgEvent()
    {
        try
        {
            if( epgCallbacks.size() == 0)
            {
                subscribedEvents.remove(new EventRecord(0, EventType.EPG));
                unsubscribeQueue.add(EventNameMap.getEpgEventName(EPGEvent.values()[0]));
                Log.i(LOGTAG, "get: " + EPGEvent.values()[0]);
                sendUnsubscribeRequest();
            }
        }
        catch(Exception e) {
            Log.exception(e);
        }            
    }

}
