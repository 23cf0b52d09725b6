/*
 * Builds one Volley request pipeline over an HTTPS connection and turns each ServiceJob into a
 * typed request on it. The constructor runs under a static lock. It sets up the SSL socket
 * factory, the network layer and a cache chosen by whether the code runs on a seatback, then
 * starts the queue; this must finish before any job is enqueued. A job enters through enqueue or
 * dispatchRequest, is recorded in activeJobs and is routed by its RequestType to one of the make*
 * builders. Each builder tags the request with the job's request id and applies retry and cache
 * settings through configureRequest. Cancelling by request id or by remote ref id works on
 * activeJobs and cancels matching queue entries through that tag, while onJobFinished drops
 * completed jobs from the set.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class ServiceComponent
{
    /**
     * The two flags, keyChars and keyOffset are read only by unscramble2: the flags choose which
     * input it decodes, and keyChars with keyOffset form its lookup table.
     */
    private static boolean useCharInput;
    private static char[] keyChars;
    private static int keyOffset;
    private static boolean useByteInput;
    private static final String TAG;
    /**
     * Passed as the RequestQueue thread pool size in the constructor, so with the value 1 a single
     * network dispatcher thread sends requests one at a time. Being static and not final, a change
     * affects only queues built afterwards.
     */
    protected static int networkThreadCount;
    /**
     * Static, so the construction of every ServiceComponent instance is serialized on the same
     * monitor, not just per instance.
     */
    private static volatile Object lock;

    static{
        useCharInput = true;
        keyChars = new char[] {'\u0149','\u0141','\u0148'};
        keyOffset = 245;
        useByteInput = true;
        TAG = ServiceComponent.class.getSimpleName();
        networkThreadCount = 1;
        lock = new Object();
    }

    private Context mContext;
    private HttpConnection httpConnection;
    private BasicNetwork network;
    private ImmediateResponseDelivery responseDelivery;
    private Cache cache;
    /**
     * Volley queue shared by all jobs of this instance; it is started at the end of the
     * constructor and stopped by deleteInstance.
     */
    protected RequestQueue requestQueue;

    private final HashSet hashSet = new HashSet();
    /**
     * Jobs that have been dispatched and not yet finished or cancelled. The wrapper makes single
     * calls such as add and remove thread-safe, but iteration must hold the set's own monitor,
     * which is why the loops below synchronize on activeJobs.
     */
    private final Set<ServiceJob> activeJobs = Collections.synchronizedSet(hashSet);
    protected boolean initialized =false;
    protected int maxOutstandingRequests;

    /**
     * The whole setup runs under the static lock, so instances created at the same time do not
     * interleave. The SSL context is initialised with CertificateKeyManager's trust managers and
     * no key managers, so no client certificate is offered.
     */
    public ServiceComponent(Context context)
    {
        Log.v(TAG, "RequestQueueManager constructor called");
        synchronized (lock) {
            mContext = context;

            //SSL
            TrustManagerFactory trustManagerFactory = CertificateKeyManager.getTrustManagerFactory();
            SSLContext sslContext = null;
            try {
                // The protocol name handed to SSLContext.getInstance is produced at run time by
                // unscramble2 and then interned.
                sslContext = SSLContext.getInstance(
                        unscramble2(127, null, null, "\u0083\u0082\u0081").intern());
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            } catch (NoSuchAlgorithmException e) {
            } catch (KeyManagementException e) {

            }
            SSLSocketFactory SSLfactory = sslContext.getSocketFactory();
            String mUserAgent = mContext.getPackageName();
            // HttpConnection receives the SSL factory and the package name as its initial user
            // agent; the setUserAgent call that follows then supplies the string built by InFlight
            // from the context.
            httpConnection = new HttpConnection(null, SSLfactory, mUserAgent);
            network = new BasicNetwork(httpConnection);
            httpConnection.setUserAgent(InFlight.getUserAgentString(context));
            //create the request queue
            responseDelivery = new ImmediateResponseDelivery();

            // The disk cache lives in the PacMetadataCache subfolder of the app's internal cache
            // directory.
            File externalCacheDir = mContext.getCacheDir();
            File pacMetadataCacheDir = new File(externalCacheDir ,"PacMetadataCache");
            // On a seatback the cache is the IfeFileProvider singleton instead of a disk cache, so
            // the folder above only matters off the seatback.
            if(ServiceUtil.isOnSeatback())
            {
                cache = IfeFileProvider.getInstance();
            }
            else {
                long internalMemory = mContext.getCacheDir().getTotalSpace();
                // An eighth of the partition's total size, not its free space. DiskBasedCache
                // takes an int, so the value is clamped: a 64 GiB partition gives 68719476736 / 8
                // = 8589934592, which is above Integer.MAX_VALUE and is cut to 2147483647. An 8
                // GiB partition gives 1073741824, which is kept.
                long cacheSize = internalMemory / 8;
                Log.v(TAG,"internalMemory= "+ internalMemory+"; cacheSize="+cacheSize);
                if (cacheSize > Integer.MAX_VALUE) { cacheSize = Integer.MAX_VALUE; }
                cache = new DiskBasedCache(pacMetadataCacheDir, (int)cacheSize);
            }
            // Built only after the cache, network and delivery exist; start launches Volley's
            // cache and network dispatcher threads, and no request is processed before that call.
            requestQueue = new RequestQueue(cache, network, networkThreadCount, responseDelivery);
            VolleyLog.setTag("Volley");
            // Turns off Volley's verbose debug logging for every queue in the process, since the
            // flag is static.
            VolleyLog.DEBUG = false;
            requestQueue.start();
        }
    }

    /**
     * Clears the job set first, then stops the queue's dispatcher threads; queued requests are not
     * cancelled by tag here.
     */
    protected void deleteInstance()
    {
        activeJobs.clear();
        requestQueue.stop();
    }
    /**
     * Returns the live synchronized set, not a copy; callers that iterate it must synchronize on
     * it.
     */
    protected final Set<ServiceJob> getActiveJobs()
    {
        return activeJobs;
    }

    /**
     * Pass-through to dispatchRequest, which does the tracking and routing.
     */
    protected void enqueue( ServiceJob aServiceJob)
    {
        dispatchRequest(aServiceJob);
    }

    /**
     * Cancels every active job whose remote ref id matches, which may be several. Iteration holds
     * the set's monitor and removes through the iterator, because calling activeJobs.remove inside
     * the loop would throw ConcurrentModificationException. Cancellation uses the request id
     * because configureRequest makes it each request's tag.
     */
    protected final void removeJobsForRemoteRefId(int remoteRefId)
    {
        synchronized (activeJobs)
        {
            for (final Iterator<ServiceJob> iterator = activeJobs.iterator(); iterator.hasNext();)
            {
                final ServiceJob job = iterator.next();
                if (job.getRemoteRefId() != remoteRefId) continue;

                // remove request from queue
                Log.v(TAG, (new StringBuilder("Removing Job Id : ")).append(job.getRequestId()).toString());
                requestQueue.cancelAll(job.getRequestId());
                // remove job from set
                iterator.remove();
            }
        }
    }

    /**
     * Linear scan under the set's monitor that returns the first job whose request id equals the
     * argument, or null if none does. Each tracked job must have a non-null request id, since
     * equals is called on it.
     */
    private ServiceJob findJobById(String requestId)
    {
        synchronized (activeJobs)
        {
            for (final ServiceJob job : activeJobs)
            {
                if (job.getRequestId().equals(requestId)) return job;
            }
        }
        return null;
    }

    /**
     * Cancels only if the id is still tracked. An id that has finished or was never dispatched is
     * ignored, so no cancelAll is issued for it. Lookup and removal are separate steps, each
     * synchronized on its own.
     */
    protected void cancelRequest(String requestId)
    {
        final ServiceJob job = findJobById(requestId);
        if (job != null)
        {
            // remove request from queue
            requestQueue.cancelAll(requestId);
            // remove job from set
            activeJobs.remove(job);
        }
    }

    protected void cancelByRemoteRefId(int remoteRefId)
    {
        removeJobsForRemoteRefId(remoteRefId);
    }

    /**
     * Drops a completed job so that activeJobs keeps only outstanding ones. Null is ignored, and
     * removing a job that was already cancelled leaves the set unchanged.
     */
    protected void onJobFinished(ServiceJob job)
    {
        if (job == null) {
            return;
        }
        Log.d(TAG, "Job " + job.getRequestId() + " finished " + activeJobs.size());
        activeJobs.remove(job);
        Log.d(TAG, "Count = " + activeJobs.size());
    }

    /**
     * The job is tracked before its request is built and queued, so a cancel that arrives right
     * after can find it. Branches are tested in order and the first match wins: a crew-order type
     * reaches makeJsonRequest only if none of the earlier Utils checks claims it. Anything
     * unmatched falls back to a plain string request.
     */
    protected final void dispatchRequest( ServiceJob aServiceJob)
    {
        String TAG1 = "dispatchRequest";
        Log.v(TAG, TAG1 + "()");
        if (aServiceJob == null)
        {
            Log.e(TAG, TAG1 + "(): JOB WAS NULL");
            return;
        }
        activeJobs.add(aServiceJob);
        Log.v(TAG, TAG1 + "() job req id: " + aServiceJob.getRequestId());

        //setup request queue
        final int queueNumber;
        // The value from resolveQueue is used as the Volley HTTP method, where Request.Method.GET
        // is 0 and POST is 1. It is handed to every builder except the image one.
        queueNumber = resolveQueue(aServiceJob.getRequestType());

        //make request
        final RequestType requestType;
        requestType = aServiceJob.getRequestType();
        // Image types are listed explicitly and go to makeImageRequest, which takes no method
        // argument.
        if (requestType == RequestType.REQUEST_MEDIA_META_IMAGE ||
                requestType == RequestType.REQUEST_MEDIA_META_IMAGE_V2 ||
            requestType == RequestType.REQUEST_FLIGHT_MAP_IMAGE ||
            requestType == RequestType.REQUEST_SHOPPING_CATEGORY_IMAGE ||
             requestType == RequestType.REQUEST_LTN_IMAGE ||
            requestType == RequestType.REQUEST_EXTV_METADATA_POSTER_IMAGE ||
            requestType == RequestType.REQUEST_EXTV_METADATA_SYNOPSIS_IMAGE ||
            requestType == RequestType.REQUEST_EPG_GET_IMAGES)
            {
                Request request = makeImageRequest(aServiceJob);
                requestQueue.add(request);
            }
        else if(Utils.isParentalControlSetRequest(requestType)) {
            Request request = makeFormRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
        else if (Utils.isSessionRequest(requestType)) {
            Request request = makeSessionRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
        else if (Utils.isCatalogAdjustmentRequest(requestType)) {
            Request request = makeSkuRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
        else if (Utils.isCatalogPushInventoryRequest(requestType)) {
            Request request = makeItemsRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
        else if(Utils.isComponentUploadRequest(requestType)) {
            Request request = makeJsonArrayRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
        else if (Utils.isAnalyticsRequest(requestType)) {
            Request request = makeAnalyticsRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
        else if (Utils.isPayPerViewPostRequest(requestType)) {
            // Pay-per-view posts and crew-order posts share the same JSON builder and its longer
            // timeout.
            Request request = makeJsonRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
        else if(Utils.isCrewOrderPostRequest(requestType))
        {
            Request request = makeJsonRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
        else if(Utils.isCatalogManagementRequest(requestType))
        {
            Request request = makeCatalogRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
        else if(requestType == RequestType.REQUEST_GET_SEATSERVICE_CAPABILITY)
        {
            // Only this exact request type gets the shorter seat capability retry settings.
            Request request = makeSeatCapabilityRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
        else {
            Request request = makeStringRequest(queueNumber, aServiceJob);
            requestQueue.add(request);
        }
    }

    // 1 for the request types that are sent as POST, 0 otherwise
    private static int resolveQueue( RequestType aRequestType)
    {
        // Any single matching check yields 1. Seat service and ExConnect types are also marked 1
        // here, but dispatchRequest has no branch of its own for them, so they are built by
        // whichever branch below matches them, or by the fallback string request when none does.
        if (Utils.isSeatService( aRequestType ) ||
                Utils.isParentalControlSetRequest( aRequestType ) ||
                Utils.isCatalogAdjustmentRequest( aRequestType ) ||
                Utils.isSessionRequest( aRequestType ) ||
                Utils.isComponentUploadRequest( aRequestType ) ||
                Utils.isAnalyticsRequest( aRequestType ) ||
                Utils.isPayPerViewPostRequest( aRequestType ) ||
                Utils.isCatalogManagementRequest( aRequestType ) ||
                Utils.isCatalogPushInventoryRequest( aRequestType ) ||
                Utils.isCrewOrderPostRequest( aRequestType ) ||
                Utils.isExConnectPostRequest( aRequestType ))
        {
            return 1;
        }
        return 0;
    }

    /**
     * Sets the tag to the request id, which is what cancelAll matches on in cancelRequest and
     * removeJobsForRemoteRefId. Every type except catalog push inventory gets a 15000 ms timeout,
     * one retry and a backoff multiplier of 1.0. Catalog push inventory keeps whatever policy its
     * request was built with unless its builder overrides it later. Responses may be cached only
     * for metadata or system services; every other type is sent with caching off.
     */
    private static void  configureRequest(ServiceJob job, Request<?> request)
    {
        request.setTag(job.getRequestId());
        if (!Utils.isCatalogPushInventoryRequest( job.getRequestType() )) {

            request.setRetryPolicy( new DefaultRetryPolicy( 15000, 1, 1.0F ) );
        }
        if (!Utils.isMetadataService( job.getRequestType() ) && !Utils.isSystemService( job.getRequestType() )) {
            request.setShouldCache(false);
            return;
        }
        request.setShouldCache(true);
    }

    /**
     * Fallback builder. The success listener is empty and the error listener only logs, so these
     * callbacks do not handle the result. The job is attached with setJob after configuration.
     */
    private DataStringRequest makeStringRequest(final int method, final ServiceJob job)
    {
        String TAG1 = "makeStringRequest";
        Log.v(TAG, TAG1 + "() " + method + ", " + job.toString());
        DataStringRequest request = new DataStringRequest(method, job.getRequestUrl(),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, "Error Response code: " + error.getMessage());
                    }
                }
        );

        Log.v(TAG, "Request Url " + job.getRequestUrl() + " request params :" + job.getPostParams());
        configureRequest(job, request);
        // Params are attached only for POST, and then the same 15000 ms, one-retry policy is
        // applied again. For GET, getPostParams is read only for the log line above.
        if (method == Request.Method.POST)
        {
            if (job.getPostParams() != null)
            {
                request.setParams(job.getPostParams());
                request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }
        request.setJob(job);
        return request;
    }

    /**
     * Same shape as makeStringRequest, but a POST with params gets a 5000 ms timeout and no
     * retries, replacing the 15000 ms policy set by configureRequest. A GET keeps the
     * configureRequest policy.
     */
    private DataStringRequest makeSeatCapabilityRequest(final int method, final ServiceJob job)
    {
        String TAG1 = "makeGetSeatServiceCapabilityRequest";
        Log.v(TAG, TAG1 + "() " + method + ", " + job.toString());
        DataStringRequest request = new DataStringRequest(method, job.getRequestUrl(),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, "Error Response code: " + error.getMessage());
                    }
                }
        );

        Log.v(TAG, "Request Url " + job.getRequestUrl() + " request params :" + job.getPostParams());
        configureRequest(job, request);
        if (method == Request.Method.POST)
        {
            if (job.getPostParams() != null)
            {
                request.setParams(job.getPostParams());
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
            }
        }
        request.setJob(job);
        return request;
    }

    /**
     * Builds the request for parental control set types. Unlike the string builders, it does not
     * log the post params.
     */
    private FormEncodedRequest makeFormRequest(int method, final ServiceJob job)
    {
        FormEncodedRequest request = new FormEncodedRequest(method, job.getRequestUrl(),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.v(TAG, "Error Response code: " + error.getMessage());
                    }
                }
        );

        Log.v(TAG, "Request Url " + job.getRequestUrl());

        configureRequest(job, request);

        if (method == Request.Method.POST)
        {
            if (job.getPostParams() != null)
            {
                request.setParams(job.getPostParams());
                request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }
        request.setJob(job);
        return request;
    }

    /**
     * Builds session requests with the same configuration sequence, putting the params into a
     * ParamsRequest.
     */
    private ParamsRequest makeSessionRequest(int method, final ServiceJob job)
    {
        ParamsRequest request = new ParamsRequest(method, job.getRequestUrl(),
            new Response.Listener<String>(){
                @Override
                public void onResponse(String response){
                }
            },

            new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.d(TAG, "Error Response code: " + error.getMessage());
                }
            }
        );

        Log.v(TAG, "Request Url " + job.getRequestUrl());
        configureRequest(job, request);

        if (method == Request.Method.POST)
        {
            if (job.getPostParams() != null) {
                request.setParams(job.getPostParams());
                request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }
        request.setJob(job);
        return request;
    }

    /**
     * For catalog push inventory, configureRequest skips the retry policy. Only a POST with params
     * gets the 15000 ms, one-retry policy set here; without params the request keeps the policy it
     * was built with.
     */
    private ItemsRequest makeItemsRequest(int method, final ServiceJob job)
    {

        ItemsRequest request = new ItemsRequest(method, job.getRequestUrl(),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, "Error Response code: " + error.getMessage());
                    }
                }
        );

        Log.v(TAG, "Request Url " + job.getRequestUrl());

        configureRequest(job, request);

        if (method == Request.Method.POST){
            if (job.getPostParams() != null)
            {
                request.setParams(job.getPostParams());
                request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }
        request.setJob(job);
        return request;
    }

    /**
     * Builds catalog adjustment requests; POST params and the 15000 ms, one-retry policy are
     * applied as in the other builders.
     */
    private SkuAdjustmentRequest makeSkuRequest(int method, final ServiceJob job)
    {

        SkuAdjustmentRequest request = new SkuAdjustmentRequest(method, job.getRequestUrl(),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, "Error Response code: " + error.getMessage());
                    }
                }
        );

        Log.v(TAG, "Request Url " + job.getRequestUrl());

        configureRequest(job, request);

        if (method == Request.Method.POST)
        {
            if (job.getPostParams() != null) {
                request.setParams(job.getPostParams());
                request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }
        request.setJob(job);
        return request;
    }

    /**
     * Same sequence as the other builders, with the method check and the params check combined in
     * one condition.
     */
    private CatalogJsonRequest makeCatalogRequest(int method, final ServiceJob job)
    {

        CatalogJsonRequest request = new CatalogJsonRequest(method, job.getRequestUrl(),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, "Error Response code: " + error.getMessage());
                    }
                }
        );

        Log.v(TAG, "Request Url " + job.getRequestUrl());

        configureRequest(job, request);

        if (method == Request.Method.POST && (job.getPostParams() != null))
        {
            request.setParams(job.getPostParams());
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        }
        request.setJob(job);
        return request;
    }

    /**
     * Builds component upload requests as a JsonArrayParamsRequest; the params are set only for
     * POST.
     */
    private JsonArrayParamsRequest makeJsonArrayRequest(int method, final ServiceJob job)
    {
        JsonArrayParamsRequest request = new JsonArrayParamsRequest(method, job.getRequestUrl(),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, "Error Response code: " + error.getMessage());
                    }
                }
        );

        Log.v(TAG, "Request Url " + job.getRequestUrl());

        configureRequest(job, request);

        if (method == Request.Method.POST)
        {
            if (job.getPostParams() != null)
            {
                request.setParams(job.getPostParams());
                request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }
        request.setJob(job);
        return request;
    }

    /**
     * Unlike most builders, success bodies are logged at verbose level and errors at warning
     * level.
     */
    private AnalyticsRequest makeAnalyticsRequest(int method, final ServiceJob job)
    {
        AnalyticsRequest request = new AnalyticsRequest(method, job.getRequestUrl(),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                        Log.v(TAG, "response: " + response);
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.w(TAG, "Error response code: " + error.getMessage());
                    }
                }
        );

        Log.v(TAG, "Request Url " + job.getRequestUrl());

        configureRequest(job, request);
        if (method == Request.Method.POST)
        {
            if (job.getPostParams() != null)
            {
                request.setParams(job.getPostParams());
                request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
            }
        }
        request.setJob(job);
        return request;
    }

    /**
     * Used for pay-per-view and crew-order posts. A POST with params gets a 30000 ms timeout,
     * twice the usual, with one retry.
     */
    private JsonParamsRequest makeJsonRequest(int method, final ServiceJob job)
    {
        JsonParamsRequest request = new JsonParamsRequest(method, job.getRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // For the payment form type the body is replaced by an empty string, so
                        // that response is not written to the log.
                        Log.v(TAG, "response: " + ((job.getRequestType() == RequestType.REQUEST_PAYPER_VIEW_GET_PAYMENT_FORM) ? "" : response));
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w(TAG, "Error response code: " + error.getMessage());
                    }
                }
        );
        Log.v(TAG, "Request Url " + job.getRequestUrl());

        configureRequest(job, request);
        if (method == Request.Method.POST) {
            if (job.getPostParams() != null) {
                request.setParams(job.getPostParams());
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
            }
        }
        request.setJob(job);
        return request;
    }

    /**
     * Image requests take only the URL, with no method passed in from resolveQueue. They still get
     * the tag, retry and cache rules of configureRequest, but no POST params are ever attached.
     */
    private ImageDataRequest makeImageRequest(final ServiceJob job)
    {

        Log.v(TAG, "makeImageRequest()");
        Log.v(TAG, job.toString());

        ImageDataRequest request = new ImageDataRequest(
                job.getRequestUrl(),
                new Response.Listener<Bitmap>()
                {
                    @Override
                    public void onResponse(Bitmap response)
                    {
                    }
                },

                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.d(TAG, "Error \tResponse code: " + error.getMessage());
                    }
                }
        );

        Log.v(TAG, "Request Url " + job.getRequestUrl());

        configureRequest(job, request);
        request.setJob(job);
        return request;
    }

    // Decodes a scrambled string through the keyChars table, read in reverse order
    private static String unscramble2(int shift, String charInput, int[] codeInput, String byteInput)
    {
        try {
            byte[] byteData = null;
            // ISO-8859-1 maps each char up to U+00FF to one byte, so byteData holds one entry per
            // input char.
            if (byteInput != null){byteData=byteInput.getBytes("ISO-8859-1");}
            char[] charData = null;
            if (charInput != null){charData=charInput.toCharArray();}

            char[] table = keyChars;
            int offset = keyOffset;

            // The flags are checked in order. With useByteInput set in the static block, the byte
            // path runs and the other two paths are not reached, so byteInput must be non-null.
            if(useByteInput){
                char[] result = new char[byteData.length];
                for (int index = 0; index < byteData.length; index++)
                {
                    // Output position index reads the input from its end, so the result is the
                    // input reversed and mapped. Each value plus shift indexes keyChars, and
                    // keyOffset is subtracted from the char found there. Java bytes are signed, so
                    // the index must land inside keyChars or an ArrayIndexOutOfBoundsException is
                    // raised and rethrown below.
                    result[index] = (char)(table[byteData[byteData.length - 1 - index] + shift] - offset);
                }
                return new String( result );
            }

            if(useCharInput){
                char[] result = new char[charData.length];
                for (int index = 0; index < charData.length; index++)
                {
                    // The char and int paths subtract shift instead of adding it; otherwise they
                    // mirror the byte path.
                    result[index] = (char)(table[charData[charData.length - 1 - index] - shift] - offset);
                }
                return new String( result );
            }

            char[] result = new char[codeInput.length];
            for (int index = 0; index < codeInput.length; index++)
            {
                result[index] = (char)(table[codeInput[codeInput.length - 1 - index] - shift] - offset);
            }
            return new String( result );
        }
        catch (Throwable t) {
                // Any failure, including the checked UnsupportedEncodingException declared by
                // getBytes, is rethrown as is rather than wrapped.
                throw ServiceComponent.<RuntimeException>sneakyThrow(t);
            }
    }
    /**
     * Casts to the type parameter, which is erased at run time, so the original Throwable is
     * thrown unchanged and callers need not declare checked exceptions. It never returns normally;
     * the RuntimeException return type only lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T
    {
        throw (T)th;
    }
}
