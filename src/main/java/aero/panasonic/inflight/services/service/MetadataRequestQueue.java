package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/**
 * This is requestproiortizing class to handle request.
 * Metadata MetadataRequestQueue gmessages can overwhelm the request queue.
 * There we need a mechanism to constraint the requests and stage them at this level.
 *
 */
class MetadataRequestQueue extends ServiceComponent {

    /**
     * All staged jobs share one FIFO stored under the key "MetadataRequest".
     */
    private static final String TAG = "l";
    // Requests put on hold are staged here.
    private final HashMap stagedRequests = new HashMap();

    public MetadataRequestQueue(Context context) {
        super(context);
    }

    @Override
    protected final void enqueue(ServiceJob job) {
        // The underlying queue is started lazily on the first enqueue.
        if (!initialized)  {
            requestQueue.start();
            initialized = true;
        }

        synchronized (stagedRequests) {
            //if there are too many requests, queue this one up rather than issue it to the adaptee.
            int queueLength = getActiveJobs().size();

            // A job is held only when more than 3 requests are outstanding. With exactly 3
            // outstanding it is still dispatched, so up to 4 can be in flight from here.
            if (queueLength > 3) {
                Log.v(TAG, "Request " + job.getRequestId() + " is put on hold. "
                        + "Queue exceeded max limit " + queueLength);
                //add the request to statedRequest queue
                Queue<ServiceJob> stagedRequest = (Queue<ServiceJob>) stagedRequests.get("MetadataRequest");
                // The FIFO is created on the first hold and put back into the map on every hold.
                if (stagedRequest == null) {
                    stagedRequest = new LinkedList<ServiceJob>();
                }
                stagedRequest.add(job);

                Log.v(TAG, "Adding to stagedRequests " + job.getRequestId());
                stagedRequests.put("MetadataRequest", stagedRequest);
            } else {
                dispatchRequest(job);
            }
        }
    }

    /**
     * To remove Job Requests from the staged request queue.
     *
     * @param jobId
     */

    @Override
    protected final void cancelRequest(String jobId) {
        super.cancelRequest(jobId);
        synchronized (stagedRequests) {
            if (stagedRequests.containsKey("MetadataRequest")) {

                Queue<ServiceJob> stagedRequest = (Queue<ServiceJob>) stagedRequests.get("MetadataRequest");
                Log.v(TAG, "Staged Request " + stagedRequest.size());

                if (null != stagedRequest && stagedRequest.size() > 0) {

                    Iterator<ServiceJob> iterator = stagedRequest.iterator();
                    while (iterator.hasNext()) {
                        ServiceJob job = iterator.next();
                        if (job.getRequestId().equals(jobId)) {
                            iterator.remove();
                        }
                    }

                }
            }
        }
    }

    @Override
    protected final void cancelByRemoteRefId(int remoteRefId) {
        super.removeJobsForRemoteRefId(remoteRefId);
        synchronized (stagedRequests) {
            if (stagedRequests.containsKey("MetadataRequest")) {
                Queue<ServiceJob> stagedRequst = (Queue<ServiceJob>) stagedRequests.get("MetadataRequest");

                Log.v(TAG, "Staged Request " + stagedRequst.size());

                if (null != stagedRequst && stagedRequst.size() > 0) {

                    Iterator<ServiceJob> iterator = stagedRequst.iterator();
                    while (iterator.hasNext()) {
                        ServiceJob job = iterator.next();
                        if (job.getRemoteRefId() == remoteRefId) {
                            iterator.remove();
                        }
                    }

                }
            }
        }
    }

    // Issues up to three staged requests while the outstanding queue has room.
    @Override
    protected final void onJobFinished(ServiceJob job) {
        super.onJobFinished(job);

        synchronized (stagedRequests) {

            if (stagedRequests.containsKey("MetadataRequest")) {
                Queue<ServiceJob> stagedRequst = (Queue<ServiceJob>) stagedRequests.get("MetadataRequest");
                if (stagedRequst != null && stagedRequst.size() > 0) {
                    Log.v(TAG, "Staged Request " + stagedRequst.size());
                    int queueLength = getActiveJobs().size();

                    // Staged jobs are released only when fewer than 3 are outstanding, and at most
                    // 3 per call. For example, 2 outstanding plus 3 released gives 5 in flight.
                    if (queueLength < 3) {

                        int count = 0;
                        while (count < 3) {
                            //if all staged requests are processed, no need to iterate further

                            ServiceJob requestInfo = (ServiceJob) stagedRequst.poll();
                            if (requestInfo == null) {
                                break;
                            }

                            Log.v(TAG, "Processing staged requests for job=" + requestInfo.getRequestId() +
                                    ".Outstanding Request count=" + stagedRequst.size());
                            dispatchRequest(requestInfo);
                            count++;

                            // there are, in fact, no more staged requests
                            if (stagedRequst.size() == 0) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final void deleteInstance() {
        super.deleteInstance();
        stagedRequests.clear();
    }


}
