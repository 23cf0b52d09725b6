package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

/**
 * This class acts as a mediator to the request queue. It is used for enqueueing requests.
 */
class RequestAdapter {

  private static String TAG = "k";

  public RequestAdapter() {
    Log.v(TAG, "RequestAdapter constructor called");
  }

  /**
   * Adds the requests to request queue.
   */
  protected static void enqueue(ServiceJob serviceJob) {
    Log.v(TAG, "job == null ? false");
    Log.v(TAG, "job.getServiceType() = " + serviceJob.getServiceType());
    ServiceComponent serviceComponent =
            (ServiceComponent) ComponentRegistry.getInstance().getComponent(serviceJob.getServiceType());
    if (serviceComponent != null) {
      Log.v(TAG, "addToRequestQueue()");
      serviceComponent.enqueue(serviceJob);
    } else {
      Log.e(TAG, "request queue is null");
    }

  }

  /**
   * Cancels the request by the job.
   */
  protected static void cancelRequest(ServiceType serviceType, String jobId) {

    ServiceComponent rq = (ServiceComponent) ComponentRegistry.getInstance().getComponent(serviceType);
    if (rq != null) {
      rq.cancelRequest(jobId);
    }
  }

  /**
   * Cancels every job of this service type that carries the given remote reference id.
   */
  protected static void cancelByRemoteRef(int remoteRefId, ServiceType type) {
    ServiceComponent rq = (ServiceComponent) ComponentRegistry.getInstance().getComponent(type);
    if (rq != null) {
      rq.cancelByRemoteRefId(remoteRefId);
    }
  }
}
