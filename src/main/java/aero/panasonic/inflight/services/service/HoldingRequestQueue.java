package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * This is request proiortizing class to handle request.
 * Metadata request messages can overwhelm the request queue.
 * There we need a mechanism to constraint the requests and stage them at this level.
 *
 */
class HoldingRequestQueue extends ServiceComponent {
    /**
     * Holds jobs in one FIFO while the outstanding queue is full.
     */
    private static final String TAG = "o";
    //List holds all the unprocessed requests
    private LinkedList pendingRequests = new LinkedList();

    public HoldingRequestQueue(Context context) {
        super(context);
    }

    @Override
    protected final void enqueue(ServiceJob job) {
        if (!initialized) {
            requestQueue.start();
            initialized = true;
        }

        synchronized (pendingRequests) {
            int queueSize = getActiveJobs().size();

            // A job is held at 3 or more outstanding, so enqueue itself never pushes the in-flight
            // count past 3.
            if (queueSize >= 3) {
                Log.i(TAG, "Request " + job.getRequestId() + " is put on hold. "
                        + "Queue exceeded max limit with " + queueSize);
                pendingRequests.add(job);
                Log.v(TAG, "Adding to requests " + job.getRequestId());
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
        // Cancels the outstanding request and also removes every pending job with the same request
        // id.
        super.cancelRequest(jobId);
        synchronized (pendingRequests) {
            Log.v(TAG, "Staged Request " + pendingRequests.size());
            Iterator iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                ServiceJob job = (ServiceJob) iterator.next();
                if (job.getRequestId().equals(jobId)) {
                    iterator.remove();
                }

            }
        }
    }

    @Override
    protected final void cancelByRemoteRefId(int remoteRefId) {
        // Removes pending jobs with a matching remote reference id, after the outstanding ones are
        // cancelled.
        super.cancelByRemoteRefId(remoteRefId);
        synchronized (pendingRequests) {
            Log.v(TAG, "Staged Request " + pendingRequests.size());
            Iterator iterator = pendingRequests.iterator();
            while (iterator.hasNext()) {
                ServiceJob job = (ServiceJob) iterator.next();
                if (job.getRemoteRefId() == remoteRefId) {

                    iterator.remove();
                }

            }
        }
    }

    // Issues pending requests while the outstanding queue has room.
    @Override
    protected final void onJobFinished(ServiceJob job) {
        super.onJobFinished(job);
        synchronized (pendingRequests) {
            // The count is read once and then incremented locally. This lets the loop fill up to
            // 4: from 2 outstanding it releases 2 jobs, and from 0 it releases 4.
            int queueSize = getActiveJobs().size();
            // for each pending request
            while (queueSize <= 3) {
                //if all staged requests are processed, no need to iterate further
                ServiceJob pendingJob = (ServiceJob) pendingRequests.poll();
                if (pendingJob == null) {
                    break;
                }

                // process it
                Log.v(TAG, "Processing staged requests for job = " + pendingJob.getRequestId() +
                        ", mStagedRequests count = " + pendingRequests.size());
                dispatchRequest(pendingJob);
                queueSize++;
            }
        }
    }

    @Override
    protected final void deleteInstance() {
        // Pending jobs are discarded without being dispatched or cancelled.
        super.deleteInstance();
        pendingRequests.clear();
    }


}
