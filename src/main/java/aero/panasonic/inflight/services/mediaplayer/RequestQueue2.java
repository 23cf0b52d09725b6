/*
 * Pending requests, grouped per requester and kept in insertion order, with at most one entry per
 * request type for each requester. enqueue decides per type whether a new request replaces,
 * overwrites or merges with what is queued. dequeue hands out the oldest requester's first pending
 * entry and drops the requester once it has none left. The class holds no lock of its own;
 * QueueWorker synchronizes on the queue object around isEmpty and dequeue.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class RequestQueue2
{
    private LinkedHashMap<MediaManagerRequester, LinkedHashMap<Integer, MediaManagerUrlBuilder>> requestMap = new LinkedHashMap<MediaManagerRequester, LinkedHashMap<Integer, MediaManagerUrlBuilder>>();
    private String TAG = RequestQueue2.class.getSimpleName();

    protected void enqueue(MediaManagerRequester mmRef, int reqType, MediaManagerUrlBuilder requestData)
    {
        printQueue();
        // For a requester already queued, only types 1, 2 and 4 are handled; any other type falls
        // through the switch and is not queued.
        if(requestMap.containsKey(mmRef) == true)
        {
            Log.d(TAG, "Key exists already.Adding to the list");
            switch(reqType)
            {
                case 1:
                    Log.d(TAG, "ReqType is load.Remove all the messages in the queue for this controller");
                    LinkedHashMap<Integer, MediaManagerUrlBuilder> newRequest = new LinkedHashMap<Integer, MediaManagerUrlBuilder>();
                    newRequest.put(reqType, requestData);
                    // Removing before putting moves the requester to the end of the service order,
                    // and every earlier pending type for it is discarded.
                    requestMap.remove(mmRef);
                    requestMap.put(mmRef, newRequest);
                    break;
                case 2:
                    Log.d(TAG, "ReqType is Stop.");
                    // Keyed by type, so a pending type 2 is overwritten in place and keeps its
                    // position among that requester's entries.
                    requestMap.get(mmRef).put(reqType, requestData);
                    break;
                // Type 4 is merged into an existing type 4 or type 1 request. If neither exists it
                // is added as a new request. linkedhashmap1 is never read.
                case 4:
                    Log.d(TAG, "ReqType is lookup.Combine lookups and load.");
                    LinkedHashMap<Integer, MediaManagerUrlBuilder> linkedhashmap1 = null;
                    LinkedHashMap<Integer, MediaManagerUrlBuilder> linkedhashmap = null;

                    if(requestMap.get(mmRef).containsKey(4) == true)
                    {
                        Log.d(TAG, "Already lookup exists.Combine them.");
                        linkedhashmap = new LinkedHashMap<Integer, MediaManagerUrlBuilder>();
                        linkedhashmap.put(reqType, requestData);
                        linkedhashmap1 = requestMap.get(mmRef);
                        mergeRequests(mmRef, linkedhashmap, 4);
                    }

                    if(requestMap.get(mmRef).containsKey(1) == true)
                    {
                        Log.d(TAG, "Already load exists.Combine them.");
                        linkedhashmap = new LinkedHashMap<Integer, MediaManagerUrlBuilder>();
                        linkedhashmap.put(reqType, requestData);
                        mergeRequests(mmRef, linkedhashmap, 1);
                    }

                    // Only when no merge took place is the request stored under its own type.
                    if(!requestMap.get(mmRef).containsKey(4) && !requestMap.get(mmRef).containsKey(1))
                    {
                        requestMap.get(mmRef).put(reqType, requestData);
                    }

                    break;
            }

        }
        else
        {
            // New requesters go to the end of the order, so they are served after every requester
            // already queued.
            Log.d(TAG, "Key does not exist.Create a new entry in the list: " + reqType);
            LinkedHashMap<Integer, MediaManagerUrlBuilder> linkedhashmap = new LinkedHashMap<Integer, MediaManagerUrlBuilder>();
            linkedhashmap.put(reqType, requestData);
            requestMap.put(mmRef, linkedhashmap);
        }
        printQueue();
    }

    protected Boolean isEmpty()
    {
        return requestMap.isEmpty();
    }

    /**
     * Folds the first request in linkedhashmap into every queued entry of type 1 or 4 for this
     * requester. Example: queued mediaUris "a" and types "x", new "b" and "y" give "a,b" and
     * "x,y".
     */
    protected void mergeRequests(MediaManagerRequester mmRef, LinkedHashMap<Integer, MediaManagerUrlBuilder> linkedhashmap, int reqType)
    {
        String requestUrlPath = null;
        Map.Entry<Integer, MediaManagerUrlBuilder> currentqueuedRequestEntry;
        String requestURIList = "";
        String requestTypeList = "";
        Integer requestUrlKey = 0;
        Integer secondaryReqType = 0;

        for (Iterator<Map.Entry<Integer, MediaManagerUrlBuilder>> iterator1=requestMap.get(mmRef).entrySet().iterator(); iterator1.hasNext();)
        {
            currentqueuedRequestEntry = iterator1.next();
            secondaryReqType = (Integer) currentqueuedRequestEntry.getKey();
            if(secondaryReqType ==  1 || secondaryReqType ==  4)
            {
                if(requestURIList.length() >= 1)
                {
                    requestURIList = requestURIList + ",";
                }
                if(requestTypeList.length() >= 1)
                {
                    requestTypeList = requestTypeList + ",";
                }
                MediaManagerUrlBuilder queuedRequest = (MediaManagerUrlBuilder) currentqueuedRequestEntry.getValue();
                Iterator<Map.Entry<Integer, MediaManagerUrlBuilder>> newRequestEntryIterator = linkedhashmap.entrySet().iterator();
                requestUrlKey = newRequestEntryIterator.next().getKey();
                MediaManagerUrlBuilder newRequestBuilder = (MediaManagerUrlBuilder) linkedhashmap.get(requestUrlKey);
                Log.d(TAG,"Key received is: " + requestUrlKey);
                Log.d(TAG,"reqDataToAdd received is: " + newRequestBuilder.pendingUrl);
                // Create the completed Lookup request URI.
                requestURIList = queuedRequest.mediaUris + ","  + newRequestBuilder.mediaUris;
                Log.d(TAG, "msgData.mReqURITypeList: " +  queuedRequest.mediaTypes);
                requestTypeList = queuedRequest.mediaTypes + "," + newRequestBuilder.mediaTypes;
                // The URL is rebuilt from the joined lists using reqType, and the builder's
                // requestType is overwritten to match, while its map key stays the type it was
                // queued under.
                requestUrlPath = queuedRequest.buildRequestUrl(reqType, queuedRequest.registeredInstances, requestURIList, requestTypeList);
                queuedRequest.clientType = newRequestBuilder.clientType;
                queuedRequest.pendingUrl = requestUrlPath;
                queuedRequest.mediaUris= requestURIList;
                queuedRequest.mediaTypes= requestTypeList;
                queuedRequest.requestType = reqType;
            }
        }

        return;
    }

    protected Map<MediaManagerRequester, MediaManagerUrlBuilder> dequeue()
    {
        Log.d(TAG, "Get next Request from the Queue");
        Map<MediaManagerRequester, MediaManagerUrlBuilder> linkedhashmap = new LinkedHashMap<MediaManagerRequester, MediaManagerUrlBuilder>();
        Integer reqType;
        if(requestMap.isEmpty())
        {
            Log.d(TAG, "Queue empty");
            return null;
        }
        // The first key in the LinkedHashMap is the requester queued longest ago, and within it
        // the first type inserted is served first.
        MediaManagerRequester requestKey = requestMap.keySet().iterator().next();
        LinkedHashMap<Integer, MediaManagerUrlBuilder> controllerEntries = requestMap.get(requestKey);
        reqType= controllerEntries.keySet().iterator().next();
        linkedhashmap.put(requestKey, controllerEntries.get(reqType));
        controllerEntries.remove(reqType);
        // A drained requester is dropped so isEmpty turns true once every requester is done.
        if(requestMap.get(requestKey).isEmpty() == true)
        {
            Log.d(TAG, "No more msg for the MMCRef: " + requestKey);
            requestMap.remove(requestKey);
        }
        return linkedhashmap;
    }

    /**
     * Logging only; it changes no state.
     */
    protected void printQueue()
    {
        Map.Entry<Integer, MediaManagerUrlBuilder> requestEntry;


        if(!requestMap.isEmpty())
        {
            Log.d(TAG, "-------PRINTQUEUE-----------");
            Map.Entry<MediaManagerRequester, LinkedHashMap<Integer, MediaManagerUrlBuilder>> entry;
            for(Iterator<Map.Entry<MediaManagerRequester, LinkedHashMap<Integer, MediaManagerUrlBuilder>>> iterator = requestMap.entrySet().iterator(); iterator.hasNext();)
            {
                entry = iterator.next();
                MediaManagerRequester controllerRef = (MediaManagerRequester)entry.getKey();
                Log.d(TAG, "mmRef returned is: " + controllerRef);

                LinkedHashMap<Integer, MediaManagerUrlBuilder> msgRequest = entry.getValue();
                for(Iterator<Map.Entry<Integer, MediaManagerUrlBuilder>> iterator2 = msgRequest.entrySet().iterator(); iterator2.hasNext();)
                {
                    requestEntry = iterator2.next();
                    Log.d(TAG, "msg type is: " + requestEntry.getKey());
                    Log.d(TAG, "msg value is: " + requestEntry.getValue());
                }

            }
        }
    }
}
