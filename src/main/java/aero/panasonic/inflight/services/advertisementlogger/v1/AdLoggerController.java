/*
 * Carries impression log requests from the app to the ad-logger service over a binder. The
 * constructor binds to the data service and starts a background HandlerThread. dispatch hands each
 * request to that thread's handler when the service is connected; otherwise it parks the request
 * in pendingRequests until onServiceConnected replays it. The handler calls
 * ServiceBinder.sendRequest, which makes the AIDL call and records the returned id in
 * sentRequests. The pending list, the sent map and the service reference are shared by the binder
 * callbacks, the handler thread and callers, and onStop shuts down both the thread and the
 * binding.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.IAdLoggerService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

class AdLoggerController {

    private static final String TAG = AdLoggerController.class.getSimpleName();

    private int VERSION = 0;

    // Service unique identifier for the current instance
    private int instanceId;

    // Reference to the application context
    private Context mContext;
    /**
     * Raw list of RequestBase objects waiting for a connection.
     */
    private ArrayList pendingRequests;
    /**
     * Maps the id returned by the service to the request that produced it.
     */
    private HashMap sentRequests;

    private ServiceBinder connection;

    // Handler thread to execute log impression request(s) async
    private ControllerThread thread;

    public AdLoggerController(Context context){
        Log.v(TAG, "AdLoggerController()");
        mContext = context.getApplicationContext();
        // This hash-based id is sent as the caller id in every sendAdLoggerRequest call.
        instanceId = this.hashCode();
        pendingRequests = new ArrayList();
        sentRequests = new HashMap();
        // Bind to the if-data-service
        connection = new ServiceBinder();
        // The ServiceBinder receives the connection callbacks; until onServiceConnected sets its
        // service, dispatch caches requests instead of enqueuing them.
        new ServiceUtil(mContext).bindToIfeDataService("catalog", connection);

        // Create and start the handler thread
        thread = new ControllerThread(connection);
        // Starting the thread leads to onLooperPrepared on it, which creates the handler; messages
        // enqueued before that wait in the thread's own pending list.
        thread.start();
    }

    final class ServiceBinder implements ServiceConnection {
        /**
         * Gives the inner class access to the controller's instance id.
         */
        private AdLoggerController controller = AdLoggerController.this;
        private IAdLoggerService service;

        private ServiceBinder() {
        }

        protected boolean isConnected() {
            return (service != null);
        }

        /*
         * Used to send an AIDL method to the connected service to log the
         * Advertisement Impression
         */
        protected void sendRequest(final RequestBase aLogImpResp) {
            // A null request is ignored.
            if (aLogImpResp == null) {
                return;
            }
            if (isConnected()) {
                Log.v(TAG, "Send impression log request");
                try {
                    String requestID = service.sendAdLoggerRequest(
                            controller.instanceId,
                            aLogImpResp.createParcelable());
                    // The id comes back from the service, e.g. "LOG_AD_IMPRESSION0", and keys the
                    // request in sentRequests.
                    aLogImpResp.setRequestId(requestID);
                    sentRequests.put(requestID, aLogImpResp);
                } catch (RemoteException e) {
                    Log.exception(e);
                }
            } else {
                // Reached when the service dropped between dispatch and the handling of the
                // message; the request waits for the next connection.
                pendingRequests.add(aLogImpResp);
            }

        }

        @Override
         public void onServiceDisconnected(final ComponentName className) {
            Log.v(TAG, "onServiceDisconnected(" + className + ")");
            // Clearing the reference makes dispatch cache later requests until the next
            // connection.
            service = null;
        }

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder binder) {
            if (binder != null) {
                Log.v(TAG, "onServiceConnected(" + className + ", " + binder.toString() + ")");
                IDataApi dataApi = IDataApi.Stub.asInterface(binder);
                if (dataApi != null) {
                    try {
                        // The binder is a general data API; the ad-logger interface is obtained
                        // from it by package name and the INTERNAL service name.
                        service = IAdLoggerService.Stub.asInterface(dataApi.requestService(mContext
                                .getPackageName(), InFlightServices.INTERNAL.name()));
                        if (service != null) {
                            // Check compatibility with the service version and
                            // if all is ok, execute the pending requests
                            if (service.isCompatible(0, controller.instanceId)) {

                                if (pendingRequests != null &&
                                        pendingRequests.size() > 0) {
                                    Log.v(TAG, "Executing pending requests");
                                    // Replayed requests go back through dispatch; the list is
                                    // emptied first so a later connection does not send them again.
                                    ArrayList toReplay = new ArrayList(pendingRequests);
                                    pendingRequests.clear();
                                    for (Object object : toReplay) {
                                        RequestBase request = (RequestBase)object;
                                        // executeAsync goes back through dispatch, which now sees
                                        // a connected service and enqueues each request on the
                                        // handler thread in its original order.
                                        request.executeAsync();
                                    }
                                }
                            } else {
                                // Service version does not match the version this class supports
                                service = null;
                            }
                        }
                    } catch (RemoteException e) {
                        Log.exception(e);
                        service = null;
                    }
                } else {
                    // A binder that yields no data API leaves the controller disconnected.
                    service = null;
                }
            }
        }
    }

    /**
     * Background looper thread that owns the RequestHandler; messages sent before its looper is
     * ready wait in pendingMessagesList.
     */
    static final class ControllerThread extends HandlerThread {

        // Handler
        private RequestHandler handler = null;
        private ServiceBinder connection = null;
        private ArrayList<Message> pendingMessagesList;

        public ControllerThread(ServiceBinder connection) {
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            this.connection = connection;

            // Create a list to handle any pending messages
            pendingMessagesList = new ArrayList<Message>();
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Created here rather than in the constructor because the looper only exists once the
            // thread is running.
            handler = new RequestHandler(getLooper(), this.connection);

            // Are there any pending messages
            if (pendingMessagesList != null &&
                    !pendingMessagesList.isEmpty()) {
                // Send the messages to the handler
                while (!pendingMessagesList.isEmpty()) {
                    // Removing from the front sends buffered messages in the order they were
                    // enqueued.
                    handler.sendMessage(pendingMessagesList.remove(0));
                }
            }
        }

        /**
         * Drops queued messages of every MessageId and forgets the handler, so later
         * enqueueRequest calls buffer into the pending list.
         */
        protected void clearHandler() {
            if (handler != null) {
                // Remove all messages from the message list
                handler.removeMessages(
                        RequestHandler.MessageId.MsgNotifyResponse.ordinal());
                handler.removeMessages(
                        RequestHandler.MessageId.MsgCancelRequest.ordinal());
                handler.removeMessages(
                        RequestHandler.MessageId.MsgSendRequest.ordinal());
                handler.removeMessages(RequestHandler.MessageId.MsgNotifyError.ordinal());
                handler = null;
            }
        }

        protected void enqueueRequest(final RequestBase aLogImpResp) {
            Log.v(TAG, "sendLogImpressionRequestToHandler() " + aLogImpResp.toString());
            // The message carries the request both as obj and as a parcel in the bundle; for send
            // messages the handler reads only obj.
            Message message = new Message();
            // Send the request object to the message
            message.obj = aLogImpResp;

            // Set the bundle
            Bundle data = new Bundle();
            data.putParcelable("RequestParcelable", aLogImpResp.createParcelable());
            message.setData(data);

            // Set message ID and data
            message.what = RequestHandler.MessageId.MsgSendRequest.ordinal();

            // Send the handler the message or add it to the pending messages
            if (handler != null) {
                handler.sendMessage(message);
            } else {
                pendingMessagesList.add(message);
            }
        }

    }

    /**
     * Runs on the controller thread and routes each message by MessageId ordinal; MsgSendRequest
     * is the only kind built by enqueueRequest.
     */
    static final class RequestHandler extends Handler {

        /**
         * Message identifiers for the request service
         */
        public enum MessageId {
            MsgSendRequest, MsgNotifyResponse, MsgNotifyError, MsgCancelRequest,
        }

        private ServiceBinder connection;

        public RequestHandler(Looper looper, ServiceBinder connection) {
            super(looper);
            this.connection = connection;
        }

        @Override
        public void handleMessage(final Message message) {
            // message.what must be a MessageId ordinal, e.g. 0 for MsgSendRequest; a value outside
            // 0..3 makes the values() lookup throw.
            Log.v(TAG, "handleMessage() " + message.toString());

            // Extract the message id and data bundle from the incoming message
            MessageId msgId = MessageId.values()[message.what];
            Bundle data = message.getData();
            Object request = message.obj;

            switch (msgId) {
                case MsgSendRequest:
                    // The binder call is made here, on the background thread rather than the
                    // caller's.
                    connection.sendRequest((RequestBase)message.obj);
                    break;

                case MsgCancelRequest:
                    Object requestObj = message.obj;
                    cancelRequest(requestObj);
                    break;

                case MsgNotifyResponse:
                    // Get the request
                    RequestBase req = (RequestBase)message.obj;
                    // The response bundle is expected under the "RESPONSE" key.
                    Bundle response = (Bundle)data.getParcelable("RESPONSE");

                    // Pass the response to the request object
                    if (req != null) {
                        // onResponse parses the bundle's JSON text.
                        req.onResponse(response);
                    }
                    break;

                case MsgNotifyError:
                    // Get the request
                    RequestBase reqErr = (RequestBase)message.obj;

                    // Get the error ID
                    if (reqErr != null) {
                        data.getInt("ERROR_ID");
                    }
                    break;
            }
        }
        private void cancelRequest(Object requestObj) {
            Log.v(TAG, "cancelRequest()");
        }
    }

    /**
     * To be called when a request is made by the caller
     */
    protected final void dispatch(final RequestBase aLogImpResp) {
        // After onStop the thread is null, so the request is only logged as an error and dropped.
        if (thread != null) {
            if (connection.isConnected()) {
                // When connected, the request goes to the handler thread; otherwise it is cached
                // and replayed from onServiceConnected.
                thread.enqueueRequest(aLogImpResp);
            } else {
                // Cache till a connection is established
                pendingRequests.add(aLogImpResp);
            }
        } else {
            Log.e(TAG, "Request Handler Thread is not created.");
        }
    }

    public void logImpression(AdvertisementItem mAdvertisement) {
        Log.v(TAG, "logImpression(): " + mAdvertisement);
        // The request object is built before the check, but it is only dispatched when the check
        // passes.
        LogImpressionRequest aLogImpressionRespObj = new LogImpressionRequest(this, mAdvertisement);
        // For example, an item whose zone path is "" is logged at debug level and never
        // dispatched.
        if (mAdvertisement != null &&
                mAdvertisement.getAdvertisementId() != null && !mAdvertisement.getAdvertisementId().isEmpty() &&
                mAdvertisement.getZonePath() != null && !mAdvertisement.getZonePath().isEmpty()){
            aLogImpressionRespObj.execute();
        }else {
            Log.d(TAG, "Could not log impression as required params were missing");
        }
    }

    public void onStop(){

        Log.v(TAG, "onStop()");
        if (thread != null) {
            // quit stops the looper, and clearHandler then removes queued messages, so sends still
            // buffered there are dropped.
            thread.quit();
            // Clear messages, if any
            thread.clearHandler();
            thread = null;
        }

        if (connection != null){
            Log.v(TAG, "unregister()");
            // Setting connection to null lets a second onStop skip both blocks.
            mContext.unbindService(connection);
            connection = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Lets the shutdown also run at garbage collection; the null checks in onStop allow this
        // after an explicit onStop.
        onStop();
    }
}
