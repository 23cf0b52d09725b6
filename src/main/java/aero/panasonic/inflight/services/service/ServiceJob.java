/*
 * Holds everything about one outgoing request: the caller's request id and remote reference id,
 * the URL, the RequestType and ServiceType, and optional POST parameters. The request classes read
 * it to route results. The request id and remote id end up in the Message that ResponseRunnable
 * sends, and the ServiceType is used to find the ServiceComponent in ComponentRegistry. Only the
 * constructors set its fields.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;

import java.util.Map;

class ServiceJob {
    private static final String TAG = "g";

    private String mRequestId;
    private int remoteRefId;
    private String requestUrl;
    private RequestType mRequestType;
    private Map<String, String> postParams;
    private ServiceType serviceType;

    /**
     * Leaves postParams null and logs the URL. The other constructor stores the given map and logs
     * nothing.
     */
    public ServiceJob(int remoteRefId, String mRequestId, String requestUrl, RequestType mRequestType, ServiceType serviceType) {
        Log.v(TAG, "requestUrl = " + requestUrl);
        this.mRequestId = mRequestId;
        this.mRequestType = mRequestType;
        this.remoteRefId = remoteRefId;
        this.requestUrl = requestUrl;
        this.serviceType = serviceType;

    }
    public ServiceJob(int remoteRefId,String mRequestId, String requestUrl, RequestType mRequestType,
                      Map<String, String> mPostParams, ServiceType serviceType) {
        this.mRequestId = mRequestId;
        this.mRequestType = mRequestType;
        this.remoteRefId = remoteRefId;
        this.requestUrl = requestUrl;
        this.postParams = mPostParams;
        this.serviceType = serviceType;

    }

    protected final String getRequestId() {
        return this.mRequestId;
    }

    protected final int getRemoteRefId() {
        return this.remoteRefId;
    }

    protected final String getRequestUrl() {
        return this.requestUrl;
    }

    protected final RequestType getRequestType() {
        return this.mRequestType;
    }

    /**
     * Returns the stored map itself, or null if the first constructor was used, so changes a
     * caller makes to it are seen by this job.
     */
    protected final Map<String, String> getPostParams() {
        return this.postParams;
    }

    protected final ServiceType getServiceType() {
        return this.serviceType;
    }

    /**
     * Absent parameters print as the literal "null", e.g. Job{mRequestId=r1, mRemoteRefId=5,
     * mRequestUrl=..., mPostParams=null, ...}.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Job{");
        sb.append("mRequestId=" + this.mRequestId);
        sb.append(", mRemoteRefId=" + this.remoteRefId);
        sb.append(", mRequestUrl=" + this.requestUrl);
        sb.append(", mPostParams=" + (this.postParams == null ? "null" : this.postParams.toString()));
        sb.append(", mRequestType=" + this.mRequestType);
        sb.append(", mServiceType=" + this.serviceType);
        sb.append("}");
        return sb.toString();
    }

}
