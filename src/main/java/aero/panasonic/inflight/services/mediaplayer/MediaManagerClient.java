/*
 * Keeps one shared client that binds to the IFE service and turns media load and stop calls into
 * queued jobs. A load method records the request in fields and asks the service for registered
 * player instances. It then builds a query map, and sendJob tags that map with a new job id and
 * posts it to JobThread. On that thread, processJob builds a MediaManagerUrlBuilder and puts it
 * into RequestQueue2, restarting QueueWorker when needed. Replies come back through postResponse
 * onto the main looper, where dispatchResponse parses the JSON and calls the requester. initialize
 * must run before getInstance returns anything, and addReference and remove count the owners, so
 * the last remove tears everything down.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.advertisementlogger.v1.AdvertisementItem;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of the IFE service binding and the load/stop request pipeline. A request
 * goes from the calling thread to JobThread, then into mRequestQueue, where QueueWorker
 * drains it. Responses come back on the main looper through postResponse.
 */
final class MediaManagerClient {
    /**
     * Set only by initialize and cleared by remove when the owner count reaches zero. getInstance
     * returns null before the first initialize and after that teardown, and a later initialize
     * then builds a fresh client.
     */
    private static MediaManagerClient mInstance = null;

    /**
     * One monitor guards both the static singleton reference and the per-request instance fields,
     * so loads, stops, owner counting, job ids and response dispatch all run one at a time.
     */
    private static volatile Object mLock = new Object();

    private static String TAG = MediaManagerClient.class.getSimpleName();
    /**
     * Shared with QueueWorker. processJob locks the queue object itself, not mLock, when adding to
     * it, and notifies waiters through it.
     */
    private RequestQueue2 mRequestQueue = null;
    private QueueWorker mQueueWorker = null;
    private Intent mBindIntent;
    private boolean mBound;
    private IIfeServiceApi mIfeService = null;
    private Context mAppContext = null;
    /**
     * mMediaUris through mSoundtrackCode, together with mCallback, mRequestType and mCategoryId,
     * hold the most recent request. onServiceConnected resends them for a deferred load, and
     * stopMedia reuses mMediaUris, mMediaTypes and mPlayerType from the last load.
     */
    private String mMediaUris = "";
    private String mMediaTypes = "";
    private MediaManagerRequester mCallback = null;
    private int mRequestType = 0;
    private String mPpvToken = "";
    private String mSoundtrackCode = "";
    /**
     * Only ever changed by getJobId under mLock.
     */
    private Integer mJobCounter = 0;
    private int mPlayerType = 0;
    /**
     * Set when a response contains a failed lookup, and cleared only after a warning has been
     * sent.
     */
    private Boolean mHasFailedLookups = false;
    private Handler mMainHandler = null;
    /**
     * True while a load waits for the service binding. Each later load overwrites the stored
     * fields, so only the most recent one is replayed.
     */
    private boolean mPendingLoad = false;
    private MediaManagerRequester mLastCallback = null;
    /**
     * Raised by addReference and lowered by remove. Teardown happens only when the count becomes
     * exactly zero.
     */
    private int mRefCount = 0;
    private JobThread mJobThread;
    private String mCategoryId = "";

    /**
     * Builds the main-looper handler, starts the service binding, creates the request queue and a
     * worker, and starts JobThread. Jobs posted before that thread's looper is ready are buffered,
     * not lost.
     */
    private MediaManagerClient(Context context) {
        Log.v(TAG, "MediaManagerClient constructor called");

        synchronized (mLock) {
            if (mInstance != null) {
                Log.d(TAG, "Instance already created..");
                return;
            }
        }
        mAppContext = context;

        InFlight.getUserAgentString(mAppContext);
        mBindIntent = new Intent("aero.panasonic.inflight.services.mediaplayer.MediaPlayerListManager");

        Log.v(TAG, "CRASH: Initializing Handler");
        // Tied to the main looper, so every response callback runs on the main thread whichever
        // thread produced the response.
        mMainHandler = new Handler(Looper.getMainLooper());
        bindService();
        mRequestQueue = new RequestQueue2();
        mQueueWorker = new QueueWorker(mRequestQueue);
        mJobCounter = 0;

        mJobThread = new JobThread();
        // Once started, the thread prepares its looper on its own. Until then, enqueueJob buffers
        // messages in mPendingMessages.
        mJobThread.start();
    }

    /**
     * Creates the instance only once. A later call with a different context is ignored, and the
     * first context is kept until remove tears the client down.
     */
    protected static void initialize(Context context) {
        synchronized (mLock) {
            if (mInstance == null) {
                Log.v(TAG, "Instance is null; Creating new MediaManagerClient");
                mInstance = new MediaManagerClient(context);
            }
        }
    }

    protected static MediaManagerClient getInstance() {
        synchronized (mLock) {
            return mInstance;
        }
    }

    /**
     * The binding result arrives asynchronously in mServiceConnection. Load and stop paths call
     * this again whenever mIfeService is still null.
     */
    private void bindService() {
        new ServiceUtil(mAppContext).bindToIfeService(mServiceConnection, 73);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            Log.d(TAG, "Service connected");
            // onServiceConnected runs on the main thread. It reads and clears mPendingLoad under
            // mLock, as loadMedia does when it sets the flag.
            synchronized (mLock) {
            mIfeService = IIfeServiceApi.Stub.asInterface(service);
            mBound = true;

            // A load requested before the service was bound is sent now
            if (mPendingLoad) {
                mPendingLoad = false;
                HashMap<String, Object> queryParams = new HashMap<String, Object>();
                String registeredInstances = "";
                ArrayList<String> instances = new ArrayList<String>();

                Log.d(TAG, "Getting Registered Instances: ");
                // Here the second argument is -1, where the direct load paths pass playerId. If
                // the remote call throws, instances stays an empty list and registered_instances
                // is sent as an empty string.
                try {
                    instances = (ArrayList) mIfeService.getPlayerTypes(
                            mPlayerType, -1, false);
                } catch (RemoteException ex) {
                    Log.exception(ex);
                }

                Log.d(TAG, "Size of list is: " + instances.size());
                registeredInstances = TextUtils.join(",", instances);
                Log.d(TAG, "Registered Instances: " + registeredInstances);

                queryParams.put("media_uris", mMediaUris);
                queryParams.put("media_types", mMediaTypes);
                queryParams.put("registered_instances", registeredInstances);
                queryParams.put("ppv_token", mPpvToken);
                queryParams.put("cids", mCategoryId);
                queryParams.put("soundtrack_lang", mSoundtrackCode);
                Log.d(TAG, "Send MediaLoadRequest in service connection");
                // Uses the callback and request type stored by the deferred load. The job id
                // returned here is dropped, so the caller of that load only ever got 0.
                sendJob(mCallback, mRequestType, queryParams);
            }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "IFEService stopped unexpectedly");
            Log.d(TAG, "MediaManagerClient calling unbindService");
            // Unbinds only if the binding is still recorded. Clearing mIfeService makes the next
            // load defer and rebind instead of calling a dead binder.
            if (mAppContext != null && mServiceConnection != null && mBound) {
                mAppContext.unbindService(mServiceConnection);
                mBound = false;
            }
            mIfeService = null;
        }
    };

    /**
     * Each holder of the client adds one. It must be matched by one remove.
     */
    protected void addReference() {
        synchronized (mLock) {
            mRefCount++;
            Log.d(TAG, "Reference count in update is: " + mRefCount);
        }
    }

    /**
     * When the count drops to zero, this unbinds and releases the context, handler, worker and
     * singleton reference, and clears JobThread's pending job messages. A count that goes below
     * zero does not trigger teardown.
     */
    protected void remove() {
        synchronized (mLock) {
            mRefCount--;
            Log.d(TAG, "Reference count in remove is: " + mRefCount);
            if (mRefCount == 0) {
                Log.v(TAG, "MediaManagerClient calling unbindService");
                if (mBound) {
                    mAppContext.unbindService(mServiceConnection);
                    mBound = false;
                }
                mAppContext = null;
                mBindIntent = null;
                Log.v(TAG, "CRASH: Hanlder becoming null");
                mMainHandler = null;
                mQueueWorker = null;

                mInstance = null;

                mJobThread.clear();
                mJobThread = null;
            }
        }
    }

    /**
     * Pre-increments under mLock, so ids start at 1 and no two calls get the same value. Since 0
     * is never issued, the load methods can return 0 to mean that nothing was sent.
     */
    protected int getJobId() {

        synchronized (mLock) {
            ++mJobCounter;
            return mJobCounter;
        }
    }

    /**
     * Stores the request and, when the service is bound, sends it at once and returns its job id.
     * Otherwise it marks the load as pending, rebinds and returns 0. Any exception is logged and
     * also yields 0. mCategoryId is reset and no cids key is added, so these jobs always carry an
     * empty category on the job thread.
     */
    protected int loadMedia(String mediaUris, String mediaTypes,
                            MediaManagerRequester callback, int requestType, int playerId,
                            String ppvToken, String soundTrackCode) {
        int jobid = 0;
        synchronized (mLock) {
            try {
                mMediaUris = mediaUris;
                mMediaTypes = mediaTypes;
                mCallback = callback;
                mRequestType = requestType;
                mPpvToken = ppvToken;
                mSoundtrackCode = soundTrackCode;
                mCategoryId = "";
                HashMap<String, Object> queryParams = new HashMap<String, Object>();
                String registeredInstances = "";

                Log.v(TAG, "Getting Registered Instances: " + mIfeService);
                // Set before the bound check, so a deferred replay in onServiceConnected uses this
                // player id.
                mPlayerType = playerId;
                if (mIfeService != null) {
                    Log.v(TAG, "Getting Registered Instances: " + mPlayerType);
                    // mPlayerType was just set to playerId, so both arguments carry the same
                    // value.
                    ArrayList<String> instances = (ArrayList) mIfeService
                            .getPlayerTypes(mPlayerType, playerId, false);
                    registeredInstances = TextUtils.join(",", instances);
                    Log.v(TAG, "Registered Instances: " + registeredInstances);

                    queryParams.put("media_uris", mMediaUris);
                    queryParams.put("media_types", mMediaTypes);
                    queryParams.put("registered_instances", registeredInstances);
                    queryParams.put("ppv_token", ppvToken);
                    queryParams.put("soundtrack_lang", mSoundtrackCode);

                    Log.v(TAG, "Send MediaLoadRequest PPVToken: " + ppvToken + ", Soundtrack code: " + mSoundtrackCode);
                    jobid = sendJob(mCallback, mRequestType, queryParams);
                } else {
                    // Not bound yet: the load is sent once the service connects
                    mPlayerType = playerId;
                    mPendingLoad = true;
                    bindService();
                }
            } catch (Exception ex) {
                Log.exception(ex);
            }
        }
        return jobid;
    }

    /**
     * Builds a comma-separated URI list and a matching category list from the request's items,
     * then sends or defers exactly like loadMedia. A null request returns 0 and leaves the stored
     * fields unchanged.
     */
    protected int loadMediaRequest(MediaManagerRequest mediaManagerRequest,
                                   MediaManagerRequester callback, int playerId) {
        int jobid = 0;
        HashMap<String, Object> queryParams = new HashMap<String, Object>();
        synchronized (mLock) {
            try {
                if (mediaManagerRequest != null) {
                    mMediaUris = "";
                    mCategoryId = "";

                    // Media items take priority. Ad items are read only when the media item list
                    // is empty.
                    if (mediaManagerRequest.getMediaItems().size() > 0) {
                        for (MediaItemBase mediaItemBase : mediaManagerRequest
                                .getMediaItems()) {
                            if (mediaItemBase.getMediaUri() != null && !mediaItemBase.getMediaUri().isEmpty()) {
                                mMediaUris = mMediaUris.concat(
                                        mediaItemBase.getMediaUri()).concat(",");
                                Log.v(TAG, "Getting mediaUri from base: " + mMediaUris);
                            } else {
                                // Skipping here also skips the category, so a category is
                                // collected only for an item that added a URI. For example, URIs
                                // a, empty and b with categories c1, c2 and c3 give "a,b" and
                                // "c1,c3".
                                continue;
                            }
                            if (mediaItemBase.getCategoryId() != null && !mediaItemBase.getCategoryId().isEmpty()) {
                                mCategoryId = mCategoryId.concat(mediaItemBase.getCategoryId()).concat(",");
                            }
                        }
                    } else if (mediaManagerRequest.getAdItems().size() > 0) {
                        for (MediaItem item : mediaManagerRequest.getAdItems()) {
                            if (item.getMediaUri() != null && !item.getMediaUri().isEmpty()) {
                                mMediaUris = mMediaUris.concat(item.getMediaUri()).concat(",");
                                Log.v(TAG, "Getting mediaUri from mediaItem: " + mMediaUris);
                            } else {
                                continue;
                            }
                            if (item.getCategoryId() != null && !item.getCategoryId().isEmpty()) {
                                mCategoryId = mCategoryId.concat(item.getCategoryId()).concat(",");
                            }
                        }
                    }
                    // Drops the single trailing comma, so "a,b," becomes "a,b". An empty string
                    // stays empty and is sent as is.
                    mMediaUris = (mMediaUris.length() > 1) && (mMediaUris.endsWith(",")) ? mMediaUris.substring(0, mMediaUris.length() - 1) : mMediaUris;

                    mMediaTypes = mediaManagerRequest.getPlayerTypes();
                    mCallback = callback;
                    // Turns the request's type string into the numeric code that processJob and
                    // dispatchResponse switch on.
                    mRequestType = CommandCodes.parseCommand(mediaManagerRequest.getRequestType());
                    Log.v(TAG, "Request types: " + mRequestType);
                    mPpvToken = mediaManagerRequest.getPpvToken();
                    mSoundtrackCode = mediaManagerRequest.getSoundtrackCode();
                    mCategoryId = (mCategoryId.length() > 1) && (mCategoryId.endsWith(",")) ? mCategoryId.substring(0, mCategoryId.length() - 1) : mCategoryId;
                    String registeredInstances = "";

                    Log.v(TAG, "Getting Registered Instances: " + mIfeService);
                    mPlayerType = playerId;
                    if (mIfeService != null) {
                        Log.v(TAG, "Getting Registered Instances: " + mPlayerType);
                        ArrayList<String> instances = (ArrayList) mIfeService
                                .getPlayerTypes(mPlayerType, playerId, false);
                        registeredInstances = TextUtils.join(",", instances);
                        Log.v(TAG, "Registered Instances: " + registeredInstances);
                        queryParams.put("media_uris", mMediaUris);
                        Log.v(TAG, "Media types: " + mMediaTypes);
                        queryParams.put("media_types", mMediaTypes);
                        queryParams.put("registered_instances", registeredInstances);
                        queryParams.put("ppv_token", mPpvToken);
                        queryParams.put("cids", mCategoryId);
                        // mSoundtrackCode is taken from the request above.
                        queryParams.put("soundtrack_lang", mSoundtrackCode);

                        Log.v(TAG, "Send MediaLoadRequest PPVToken: " + mPpvToken + ", Soundtrack code: " + mSoundtrackCode);
                        jobid = sendJob(mCallback, mRequestType, queryParams);
                    } else {
                        // Not bound yet: the load is sent once the service connects
                        mPlayerType = playerId;
                        mPendingLoad = true;
                        bindService();
                    }
                }
            } catch (Exception ex) {
                Log.exception(ex);
            }
        }
        return jobid;
    }

    /**
     * Stops playback for what the last load set up. It reuses the stored mPlayerType and
     * mMediaUris, and passes true as the third argument to getPlayerTypes. It returns a job id
     * only when the service is bound and both the registered instances and the stored URIs are
     * non-empty, otherwise 0. When unbound it only rebinds and sets no pending flag, so the stop
     * is not replayed later.
     */
    protected int stopMedia(String mediaTypes, MediaManagerRequester callback,
                            int requestType, int playerId) {
        int jobid = 0;
        synchronized (mLock) {
            try {
                HashMap<String, Object> queryParams = new HashMap<String, Object>();
                String registeredInstances = "";

                if (mIfeService != null) {
                    Log.v(TAG, "Getting Registered Instances: " + mPlayerType);
                    ArrayList<String> instances;

                    Log.v(TAG, "Getting Registered Instances: ");
                    instances = (ArrayList) mIfeService.getPlayerTypes(
                            mPlayerType, playerId, true);

                    // With no registered instances, it falls back to the media types of the last
                    // load, so a stop can still be sent after instances are gone.
                    if (instances.size() == 0) {
                        registeredInstances = mMediaTypes;
                    } else {
                        registeredInstances = TextUtils.join(",", instances);
                    }

                    Log.v(TAG, "Registered Instances: " + registeredInstances);

                    if (registeredInstances != null
                            && !registeredInstances.isEmpty()) {
                        if (mMediaUris != null && !mMediaUris.isEmpty()) {
                            queryParams.put("media_uris", mMediaUris);
                            queryParams.put("media_types", mediaTypes);
                            queryParams.put("registered_instances", registeredInstances);
                            Log.v(TAG, "Send MediaStopRequest: " + requestType);
                            Log.v(TAG, "Send MediaStopReques fort: " + callback);
                            jobid = sendJob(callback, requestType, queryParams);
                        }
                    }
                } else {
                    bindService();
                }
            } catch (Exception ex) {
                Log.exception(ex);
            }
        }
        return jobid;
    }

    /**
     * A handler thread that runs every job's processJob off the caller's thread, in posting order.
     */
    private class JobThread extends HandlerThread {
        JobMessageHandler mHandler;
        List<Message> mPendingMessages = new ArrayList<Message>();

        JobThread() {
            super(JobThread.class.getName());

        }

        /**
         * Removes only job messages that have not been handled yet. Once mHandler is null,
         * deliverMessage puts any later message into mPendingMessages instead.
         */
        public void clear() {
            mHandler.removeMessages(JobMessageType.MSG_POST_IN_QUEUE.ordinal());
            mHandler = null;
        }

        /**
         * The requester rides in msg.obj because the Bundle carries only the type, the query map
         * (a HashMap is Serializable) and the job id.
         */
        public void enqueueJob(MediaManagerRequester mediaRequester,
                               int requestType, HashMap<String, Object> queryParams, int jobId) {
            Message msg = Message.obtain();
            Bundle params = new Bundle();
            msg.obj = mediaRequester;
            params.putInt("PARAM_REQ_TYPE", requestType);
            params.putSerializable("PARAM_QUERY_PARAMS", queryParams);
            params.putInt("PARAM_JOB_ID", jobId);
            // handleMessage reads this ordinal back through JobMessageType.values().
            msg.what = JobMessageType.MSG_POST_IN_QUEUE.ordinal();
            msg.setData(params);
            deliverMessage(msg);
        }

        // Messages posted before the looper is ready are held until onLooperPrepared
        void deliverMessage(Message msg) {
            if (mHandler == null) {
                mPendingMessages.add(msg);
            } else {
                mHandler.sendMessage(msg);
            }
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            mHandler = new JobMessageHandler(getLooper());
            // Removing from the front sends the buffered jobs in the order they were posted.
            while (!mPendingMessages.isEmpty()) {
                mHandler.sendMessage(mPendingMessages.remove(0));
            }
        }

    }

    private class JobMessageHandler extends Handler {
        JobMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle params = msg.getData();
            // MSG_POST_IN_QUEUE is the only constant, so ordinal 0 is the only value this lookup
            // can handle.
            JobMessageType type = JobMessageType.values()[msg.what];
            switch (type) {
                case MSG_POST_IN_QUEUE:
                    MediaManagerRequester caller = (MediaManagerRequester) msg.obj;
                    int reqType = params.getInt("PARAM_REQ_TYPE");
                    HashMap<String, Object> params2 = (HashMap<String, Object>) params
                            .getSerializable("PARAM_QUERY_PARAMS");
                    int jobId = params.getInt("PARAM_JOB_ID");
                    processJob(caller, reqType, params2, jobId);
                    break;

                default:
                    break;
            }
        }

        /**
         * Picks the builder arguments by request type. Types 1 and 3 pass everything. Type 2
         * passes no URIs, no token and an empty category. Types 4 and 5 pass no registered
         * instances. Any other type leaves ub null, and that null is still queued.
         */
        void processJob(MediaManagerRequester callerRef, int reqType,
                        HashMap<String, Object> params, int jobId) {
            MediaManagerUrlBuilder ub = null;

            if (params.get("media_types") != null) {
                Log.v(TAG, "MediaTypes: "
                        + params.get("media_types").toString());
            }

            Log.v(TAG, "req type: " + reqType);
            String ppvToken = null;
            if (params.get("ppv_token") != null) {
                Log.v(TAG, "PPVToken: "
                        + params.get("ppv_token").toString());
                ppvToken = (String) params.get("ppv_token")
                        .toString();
            }

            if (params.get("soundtrack_lang") != null) {
                Log.v(TAG, "Soundtrack code: "
                        + params.get("soundtrack_lang").toString());
                // Overwrites the client's stored soundtrack code. A stop job carries no
                // soundtrack_lang, so type 2 uses the value left by the most recent load that set
                // it.
                mSoundtrackCode = params.get("soundtrack_lang").toString();
            }

            String strCat = "";
            // strCat stays empty unless the map has a cids key. Only onServiceConnected and
            // loadMediaRequest add one.
            if (params.get("cids") != null) {
                Log.v(TAG, "CategoryId: "
                        + params.get("cids").toString());
                strCat = (String) params.get("cids")
                        .toString();
            }

            // These types need media_uris, media_types and registered_instances in the map (types
            // 4 and 5 skip the last). A missing key makes toString throw on this thread.
            if (reqType == 1 || reqType == 3) {
                ub = new MediaManagerUrlBuilder(
                        jobId,
                        reqType,
                        params.get("media_uris").toString(),
                        params.get("media_types").toString(),
                        params.get("registered_instances").toString(), ppvToken,
                        strCat, mSoundtrackCode);
            } else if (reqType == 2) {
                ub = new MediaManagerUrlBuilder(
                        jobId,
                        reqType,
                        null,
                        params.get("media_types").toString(),
                        params.get("registered_instances").toString(), null, "", MediaManagerClient.this.mSoundtrackCode);
            } else if ((reqType == 4)
                    || (reqType == 5)) {
                ub = new MediaManagerUrlBuilder(
                        jobId,
                        reqType,
                        params.get("media_uris").toString(),
                        params.get("media_types").toString(),
                        null, ppvToken, strCat, MediaManagerClient.this.mSoundtrackCode);
            }

            Log.v(TAG, "Obtaining lock for the queue ");
            // The queue's monitor is the handoff point with QueueWorker. The notify wakes a
            // worker waiting on the same object.
            synchronized (mRequestQueue) {
                Log.v(TAG, "Put the msg to the queue: " + "");
                // Records the requester of the newest queued job. The write happens under the
                // queue lock, not mLock.
                mLastCallback = callerRef;
                Log.v(TAG, "Current job id is: " + jobId);
                Log.v(TAG, "Current job added for: " + callerRef);
                Log.v(TAG, "Current job reqType for: " + reqType);
                mRequestQueue.enqueue(callerRef, reqType, ub);

                Log.v(TAG, "Notifying queue: " + mRequestQueue);
                // notify wakes only one thread waiting on the queue. That is enough, because one
                // worker drains it.
                mRequestQueue.notify();

                // Restart the worker if it has stopped or was never created
                if (mQueueWorker != null) {
                    if (mQueueWorker.running == false) {
                        Log.d(TAG, "Thread not alive. Start the thread");
                        mQueueWorker = null;
                        mQueueWorker = new QueueWorker(mRequestQueue);
                        mQueueWorker.start();
                    }
                } else {
                    mQueueWorker = new QueueWorker(
                            mRequestQueue);
                    mQueueWorker.start();
                }
            }
        }

    }

    /**
     * Returns -1 for a null map and otherwise the new job id. The id is taken on the caller's
     * thread, before the handoff, so the caller has it at once, and the same id travels with the
     * job to the job thread.
     */
    protected int sendJob(final MediaManagerRequester callerRef,
                          int reqType, final HashMap<String, Object> params) {
        if (params == null) {
            Log.d(TAG, "Null query params");
            return -1;
        }
        int jobId = getJobId();
        mJobThread.enqueueJob(callerRef, reqType, params, jobId);
        return jobId;
    }

    enum JobMessageType {
        MSG_POST_IN_QUEUE,
    }

    /**
     * Result of parseResponse. mStatusCode comes from bandwidth_allocation_code, and mLocations
     * keeps the order of the locations array.
     */
    private static class MediaResponse {
        /**
         * 800 serves as the client-side "no usable response" status, also passed to
         * notifyMediaManagerError.
         */
        int mStatusCode = 800;
        ArrayList<MediaLocation> mLocations = new ArrayList<MediaLocation>();

        public MediaResponse() {

        }
    }

    /**
     * One entry of the locations array. mMediaItem is built for both successful and failed
     * lookups.
     */
    private static class MediaLocation {
        int mLookupCode = 800;
        MediaItem mMediaItem;

        public MediaLocation() {

        }

    }


    /**
     * Moves response handling to the main thread. It needs mMainHandler, which exists only until
     * remove tears the client down.
     */
    protected void postResponse(final String response,
                                final MediaManagerRequester mediaCallerRef, final Integer reqType,
                                final Integer jobId) {
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                Log.v(TAG, "Job id of the response is: " + String.valueOf(jobId));
                Log.v(TAG, "mMainHandler : " + String.valueOf(mMainHandler));
                Log.v(TAG, "mCallerRef : " + String.valueOf(mediaCallerRef));
                dispatchResponse(response, mediaCallerRef, reqType, jobId);
            }
        });

    }

    /**
     * Turns a response into exactly one callback for the job. The outcomes are
     * notifyMediaManagerError, an optional notifyLookUpWarning followed by the completion for
     * reqType, or notifyDeallocationComplete when a stop returns no locations.
     */
    protected void dispatchResponse(String response,
                                    MediaManagerRequester mediaCallerRef, Integer reqType, Integer jobId) {

        MediaResponse mediaResponse = null;
        ArrayList<MediaItem> failedList = new ArrayList<MediaItem>();
        ArrayList<MediaItem> locsFound = new ArrayList<MediaItem>();
        ArrayList<String> failedUrisList = new ArrayList<String>();

        synchronized (mLock) {

            if (response == null) {
                Log.e(TAG, "media manager response is null");
                mediaResponse = new MediaResponse();
                mediaResponse.mStatusCode = 800;
                Log.d(TAG, "Null response from media manager..");
                // On a null response, the error goes to mediaCallerRef when one was given.
                if (mediaCallerRef != null) {
                    mediaCallerRef.notifyMediaManagerError(800,
                            null, jobId);
                }
                return;
            }
            // Returns null on malformed JSON, a missing required key, or a missing
            // bandwidth_allocation_code. All three end in an 800 error below.
            mediaResponse = parseResponse(response);
            Log.d(TAG, "Got response from media manager...");
            if (mediaCallerRef == null) {
                Log.d(TAG, "No valid callback reference available. ");
                return;
            }

            if (mediaResponse == null) {
                Log.d(TAG, "Null response from media manager..");
                mediaCallerRef.notifyMediaManagerError(800,
                        null, jobId);
                return;
            }

            // Any status other than 200 reports every location as failed, including ones whose own
            // lookup succeeded.
            if (mediaResponse.mStatusCode != 200) {
                Log.d(TAG, "Error from media manager...."
                        + mediaResponse.mStatusCode);
                for (int i = 0; i < mediaResponse.mLocations.size(); i++) {
                    Log.d(TAG, "Lookup code: "
                            + mediaResponse.mLocations.get(i).mLookupCode);
                    failedList
                            .add(mediaResponse.mLocations.get(i).mMediaItem);
                }
                mediaCallerRef.notifyMediaManagerError(mediaResponse.mStatusCode,
                        failedList, jobId);
                return;
            }

            // Example: lookup codes 200, 404 and 200 on a type 1 job give two found items and one
            // failed item. The caller gets notifyLookUpWarning with the failed URI, then
            // notifyLoadComplete with the two found items.
            for (int i = 0; i < mediaResponse.mLocations.size(); i++) {
                if (mediaResponse.mLocations.get(i).mLookupCode == 200) {
                    Log.v(TAG, "Temp : Added item to the list");
                    locsFound.add(mediaResponse.mLocations.get(i).mMediaItem);
                } else {
                    // The flag is reset only when at least one location was found. If every lookup
                    // fails, it carries into the next response, which can then fire
                    // notifyLookUpWarning with an empty list.
                    mHasFailedLookups = true;
                    failedList
                            .add(mediaResponse.mLocations.get(i).mMediaItem);
                }
            }

            if (locsFound.size() > 0) {
                if (mHasFailedLookups) {
                    for (MediaItem mediaItem : failedList) {
                        failedUrisList.add(mediaItem.getMediaUri());
                    }
                    mediaCallerRef.notifyLookUpWarning(failedUrisList, jobId);
                    mHasFailedLookups = false;
                }
                Log.v(TAG, "Temp : data size greater than 0: " + CommandCodes.commandName(reqType));
                // Type 2 with at least one found location reaches the default case and only logs.
                switch (reqType) {
                    case 1:
                        Log.v(TAG, "Calling mediaLoadcomplete");
                        mediaCallerRef.notifyLoadComplete(locsFound, jobId);
                        break;

                    case 4:
                        mediaCallerRef.notifyLookUpComplete(locsFound, jobId);
                        break;

                    case 5:
                        mediaCallerRef.notifyAdLoadLookUpComplete(locsFound, jobId);
                        break;

                    case 3:
                        mediaCallerRef.notifyReallocationComplete(jobId);
                        break;

                    default:
                        Log.d(TAG, "Invalid request type for media manager request " + reqType);
                        break;
                }
            } else {
                // A stop request completes even when no location is returned
                if (reqType == 2) {
                    Log.d(TAG, "mCallerRef " + mediaCallerRef);
                    mediaCallerRef.notifyDeallocationComplete(jobId);

                } else {
                    Log.d(TAG, "No valid locations returned from media manager..");
                    mediaCallerRef.notifyMediaManagerError(800, null, jobId);
                }
            }
        }
    }

    /**
     * Maps the JSON reply into a MediaResponse. A reply with a bandwidth code but no locations, or
     * an empty locations array, still returns a response with an empty list. Each location needs
     * lookup_code and media_uri, and a code 200 location also needs media_url and parent_uri. Any
     * missing one throws and the whole response becomes null.
     */
    private MediaResponse parseResponse(String response) {
        try {
            JSONObject responseVals = new JSONObject(response);
            MediaResponse mediaResponse = new MediaResponse();

            if (responseVals.has("bandwidth_allocation_code")) {
                mediaResponse.mStatusCode = responseVals
                        .getInt("bandwidth_allocation_code");
                if (responseVals.has("locations")) {
                    JSONArray locationVals = responseVals
                            .getJSONArray("locations");
                    int size = locationVals.length();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            JSONObject mediaLoc = locationVals
                                    .getJSONObject(i);
                            int lookupCode = mediaLoc.getInt("lookup_code");
                            MediaLocation loc = new MediaLocation();
                            loc.mLookupCode = lookupCode;

                            if (loc.mLookupCode == 200) {
                                String mediaUrl = mediaLoc
                                        .getString("media_url");
                                ArrayList<MediaItem> children = new ArrayList<MediaItem>();
                                // optString gives an empty string for an absent key, so a missing
                                // bt or dcap falls through to the fallbacks below.
                                String btFlag = mediaLoc.optString("bt");
                                String deviceCapability = mediaLoc.optString("dcap");
                                String dCapValue = "none";
                                if (mediaLoc.has("media_url_list")) {
                                    JSONArray mediaUrlList = mediaLoc
                                            .getJSONArray("media_url_list");
                                    if (mediaUrlList != null) {
                                        dCapValue = "none";
                                        for (int mediaNum = 0; mediaNum < mediaUrlList
                                                .length(); mediaNum++) {
                                            JSONObject mediaEntry = mediaUrlList
                                                    .getJSONObject(mediaNum);
                                            String subMediaUrl = mediaEntry
                                                    .getString("media_url");
                                            // Each child must carry media_url, bt and seek_delay,
                                            // because getString and getInt throw when a key is
                                            // absent.
                                            String subMediaBtFlag = mediaEntry
                                                    .getString("bt");
                                            dCapValue = mediaEntry.optString("dcap");
                                            Log.v(TAG, "dcap is: " + dCapValue);
                                            // With no dcap, the capability is "bt" when bt is "1"
                                            // and "none" otherwise. So {"bt":"1"} gives "bt",
                                            // while {"dcap":"x","bt":"1"} keeps "x".
                                            if (dCapValue.isEmpty()) {
                                                dCapValue = "none";
                                                if (subMediaBtFlag.compareTo("1") == 0) {
                                                    dCapValue = "bt";
                                                }
                                            }
                                            // seek_delay becomes the child's group index.
                                            int siblingIndex = mediaEntry
                                                    .getInt("seek_delay");
                                            String subMediaCid = mediaEntry.optString("cid", "");
                                            String subMediaLicenseUrl = mediaEntry.optString("license_server_url", "");
                                            MediaItem child = new MediaItem(
                                                    null, subMediaUrl,
                                                    null, dCapValue, null, subMediaCid);
                                            Log.v(TAG, "Seek delay is: "
                                                    + siblingIndex);
                                            child.setGroupIndex(siblingIndex);
                                            child.setExtraInfo(subMediaLicenseUrl);

                                            children.add(child);
                                            // A child with a non-null ad_id gets a parsed
                                            // advertisement. Otherwise it counts as an
                                            // advertisement exactly when its URL differs from the
                                            // parent's media_url.
                                            if (mediaEntry.has("ad_id") && !mediaEntry.isNull("ad_id")) {
                                                child.setAdvertisementItem(parseAdvertisement(mediaEntry));
                                                child.setAdvertisement(true);
                                            } else {
                                                child.setAdvertisement(subMediaUrl.equals(mediaUrl) ? false : true);
                                            }
                                        }
                                    }
                                }
                                // With children, the parent takes the last child's capability
                                if (children.isEmpty()) {
                                    // With no children, the parent's own dcap is used, falling
                                    // back to "bt" or "none" from its bt flag the same way as for
                                    // a child.
                                    if (deviceCapability.isEmpty()) {
                                        dCapValue = "none";
                                        if (btFlag.compareTo("1") == 0) {
                                            dCapValue = "bt";
                                        }
                                    } else {
                                        dCapValue = deviceCapability;
                                    }
                                }
                                String mediaUri = mediaLoc
                                        .getString("media_uri");
                                String parentUri = mediaLoc
                                        .getString("parent_uri");
                                String cid = null;
                                cid = mediaLoc.optString("cid", "");
                                loc.mMediaItem = new MediaItem(
                                        mediaUri, mediaUrl,
                                        parentUri, dCapValue, null, cid);
                                // An empty list is attached when the location has no
                                // media_url_list.
                                loc.mMediaItem.setChildren(children);

                                Log.d(TAG, "Got media location for " + mediaUri
                                        + " location: " + mediaUrl
                                        + " capability " + btFlag);
                                mediaResponse.mLocations.add(loc);
                            } else {
                                String mediaUri = mediaLoc
                                        .getString("media_uri");
                                String capability = "";
                                String cid = null;
                                cid = mediaLoc.optString("cid", "");

                                // These items are added to the failed list in dispatchResponse
                                // only if code 200 items share the response. This branch also
                                // adds loc to mLocations.
                                if (loc.mLookupCode == 415) {
                                    // Code 415 marks the capability as "none", and any other
                                    // failure code leaves it empty. Both get an empty URL and an
                                    // empty parent URI.
                                    capability = "none";
                                    loc.mMediaItem = new MediaItem(
                                            mediaUri, "", "",
                                            capability, null, cid);
                                } else {
                                    loc.mMediaItem = new MediaItem(
                                            mediaUri, "", "",
                                            "", null, cid);
                                }
                                Log.d(TAG,
                                        "Error in media manager lookup for : "
                                                + mediaUri + " code: "
                                                + lookupCode);
                                mediaResponse.mLocations.add(loc);

                            }
                        }
                        if (mediaResponse.mLocations.size() == 0) {
                            Log.d(TAG, "No location data returned...");
                        }
                    } else {
                        Log.d(TAG,
                                "No location data returned from media manager..");
                    }
                } else {
                    Log.d(TAG,
                            "No location data returned from media manager..");
                }
                return mediaResponse;
            } else {
                Log.d(TAG, "No b/w code returned from media manager..");
                return null;
            }
        } catch (JSONException ex) {
            Log.e(TAG, "Json error " + ex.getMessage());
            return null;
        }

    }

    /**
     * ad_id is required. zone_path, destination_type and destination_name default to empty when
     * absent or JSON null. A null input or a JSONException gives a default AdvertisementItem
     * instead of failing the whole response.
     */
    private AdvertisementItem parseAdvertisement(JSONObject jsonItem) {
        if (jsonItem != null) {
            try {
                String advertisementId = jsonItem.getString("ad_id");
                String zonePath = "";
                String destinationType = "";
                String destinationName = "";

                if (jsonItem.has("zone_path") && !jsonItem.isNull("zone_path")) {
                    zonePath = jsonItem.getString("zone_path");
                }

                if (jsonItem.has("destination_type") && !jsonItem.isNull("destination_type")) {
                    destinationType = jsonItem.getString("destination_type");
                }

                if (jsonItem.has("destination_name") && !jsonItem.isNull("destination_name")) {
                    destinationName = jsonItem.getString("destination_name");
                }
                return new AdvertisementItem(advertisementId, zonePath, destinationType, destinationName, "");
            } catch (JSONException e) {
                Log.exception(e);
            }
        }
        return new AdvertisementItem();
    }


}
