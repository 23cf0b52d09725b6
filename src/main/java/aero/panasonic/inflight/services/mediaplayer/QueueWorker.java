/*
 * Worker thread that drains a RequestQueue2 one request at a time and hands each reply to the
 * MediaManagerClient singleton. Under the queue's monitor it takes the next requester and URL
 * builder, records the builder's client type, request type and stored URL, and notifies any thread
 * waiting on the queue. It then sends the request outside the lock and posts the reply. The loop
 * ends once it finds the queue empty.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;

class QueueWorker extends Thread
{
    private RequestQueue2 requestQueue = null;
    protected  boolean running = false;
    private Integer lastRequestType = 0;
    private MediaManagerClient responder = null;
    private Integer lastRequestId = 0;
    private Handler mainHandler = null;
    private String TAG = QueueWorker.class.getSimpleName();
    /**
     * Set inside the synchronized block when a request was taken, so the send below runs only for
     * a dequeued request.
     */
    private boolean responsePending = false;

    public QueueWorker (RequestQueue2 queue)
    {
        requestQueue = queue;
        Log.v(TAG,"Worker thread constructor");
        responder = MediaManagerClient.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run()
    {
        String requestUrl = null;
        MediaManagerRequester mmRef = null;
        Log.v(TAG, "queueWorker thread started: " + requestQueue);

        running = true;
        while(running)
        {
            synchronized (requestQueue)
            {
                // The thread stops itself when it finds no work; requests queued after this need
                // another worker to be started.
                if(requestQueue.isEmpty() == true)
                {
                    Log.d(TAG, "Queue empty.Stop the thead: ");
                    running = false;
                }
                else
                {
                    Log.v(TAG, "Obtaining lock for the queue ");
                    Log.v(TAG, "Msg available in the Queue");
                    // dequeue builds a LinkedHashMap holding a single entry, the requester mapped
                    // to its builder, so this cast holds.
                    LinkedHashMap<MediaManagerRequester, MediaManagerUrlBuilder> linkedhashmap = (LinkedHashMap<MediaManagerRequester, MediaManagerUrlBuilder>) requestQueue.dequeue();
                    if (linkedhashmap != null)
                    {
                        mmRef = (MediaManagerRequester) linkedhashmap.keySet().iterator().next();
                        Log.v(TAG, "mmRef got is: " + mmRef);
                        Log.v(TAG, "mCurrentReqType got is: " + lastRequestType);
                        MediaManagerUrlBuilder msgData = linkedhashmap.get(mmRef);
                        lastRequestId = msgData.clientType;
                        requestUrl = msgData.buildStoredRequestUrl();
                        lastRequestType = msgData.requestType;
                        responsePending = true;
                        // Wakes any thread waiting on the queue monitor after an item was removed.
                        requestQueue.notify();
                    }
                }
            }
            if(responsePending == true)
            {
                responsePending = false;
                String response = null;
                // Runs outside the synchronized block so other threads can use the queue while the
                // request is being sent.
                response = MediaRequestSender.sendRequest(requestUrl, "");
                Log.v(TAG, "Sending response to media manager client: " + responder);
                Log.v(TAG, "Sending response to media manager client: " + lastRequestId);
                Log.d(TAG, "Sending response to media manager client: " + response);
                Log.d(TAG, "Sending response to media manager controller: " + mmRef);

                // The client is fetched again if the constructor got null.
                if(responder == null)
                {
                    responder = MediaManagerClient.getInstance();
                }

                responder.postResponse(response, mmRef, lastRequestType, lastRequestId);
            }
        }
        Log.d(TAG, "Leaving the thread");
        return;
    }
}
