package aero.panasonic.inflight.services.optimizedmetadata.callbacklist;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.HashMap;

/**
 * This class receives the metadata from IFEDataService and sends to the corresponding requesting application clients.
 * 
 * This class extends RemoteCallbackList for callback to cater its job.
 *
 */
public class MediaMetadataListRemoteCallbackList extends RemoteCallbackList<IMetadataCallback> {

  private static final String TAG = MediaMetadataListRemoteCallbackList.class.getSimpleName();
  /**
   * Maps each reference ID to the single callback currently held for it, so a later registration
   * or removal can find the one to unregister.
   */
  private final HashMap<Integer, IMetadataCallback> callbackMap = new HashMap<Integer, IMetadataCallback>();

  /**
   * This method registers new IMetadataCallback from connecting Applications to this service
   * 
   * @param refId - The reference ID of the application for which respective callback gets registered with this service
   * @param cb    - The IMetadataCallback interface instance Applications wants to set
   */
  public void setCallback(int refId, IMetadataCallback cb) {
    Log.v (TAG, "IMetadataCallback.setCallback()");
    IMetadataCallback oldCb;
    synchronized (callbackMap) {
      if (cb != null) {
        // The reference ID is stored as the cookie, which is how onCallbackDied and the broadcasts
        // know which client a callback belongs to.
        register(cb, refId);
        Log.v (TAG, "Register metadata Callback");
        oldCb = callbackMap.put(refId, cb);
      } else {
        oldCb = callbackMap.remove(refId);
      }
      // A callback registered again under the same ID is the same object, so it must not be
      // unregistered right after being registered.
      if (oldCb != null && oldCb != cb) {
        unregister(oldCb);
      }
    }
  }

  /**
   * This method handles the application client for death
   * 
   * @param callback - The callback of the application client that died
   * @param cookie   - The reference ID the callback was registered with
   */
  @Override
  public void onCallbackDied(IMetadataCallback callback, Object cookie) {
    // The cookie is the Integer reference ID given to register in setCallback.
    final Integer refId = (Integer) cookie;
    synchronized (callbackMap) {
      // Dropping the map entry keeps a later setCallback or clearCallbackByReferenceId from
      // unregistering a dead binder.
      callbackMap.remove(refId);
    }
    // now remove from callbacks as well
    unregister(callback);
  }

  /**
   * This method removes all the callback and its references from this class
   */
  @Override
  public void kill() {
    synchronized (callbackMap) {
      // Clearing under the same lock as setCallback keeps the map and the registered list from
      // drifting apart while kill runs.
      callbackMap.clear();
      super.kill();
    }
  }

  /**
   * This method sends the data received from IFEDataService to registered application client
   * 
   * @param refId        - The reference ID for which metadata received from IFEDataService and needed to be sent
   * @param requestId    - The request-ID which corresponds to the application request that will be returned to Application client calls as result of complete request
   * @param response     - The metadata result bundle to be returned to application
   */
  public void sendResponse(int refId, String requestId, Bundle response) {
    try {
      Log.v(TAG, "sendResponse() refId=" + refId + ", requestId=" + requestId);
      // Every registered callback is walked and filtered by cookie, so a reference ID with no
      // callback simply receives nothing.
      int N = beginBroadcast();
      for (int i = 0; i < N; i++) {
        // The int refId is boxed to Integer for equals, matching the Integer cookie stored at
        // registration.
        if (getBroadcastCookie(i).equals(refId)) {
          try {
            getBroadcastItem(i).onMetadataSuccess(requestId, response);
          } catch (RemoteException e) {
            Log.exception(e);
          }
        }
      }
      // This is skipped if something other than a RemoteException is thrown inside the loop,
      // leaving the broadcast unfinished.
      finishBroadcast();
    } catch (Exception e) {
      Log.exception(e);
    }

  }

  /**
   * This method sends the error received from IFEDataService to registered application client
   * 
   * @param refId        - The reference ID for which error received from IFEDataService and needed to be sent
   * @param requestId    - The request-ID which corresponds to the application request that will be returned to Application client calls as result of complete request
   * @param errorCode    - Integer value representing the error
   */
  public void sendError(int refId, String requestId, int errorCode) {
    Log.v(TAG, "sendError() refId=" + refId + ", requestId=" + requestId);
    int N = beginBroadcast();
    for (int i = 0; i < N; i++) {
      if (getBroadcastCookie(i).equals(refId)) {
        try {
          // No message text is passed, only the error code.
          getBroadcastItem(i).onMetadataError(requestId, errorCode, "");
        } catch (RemoteException e) {
          Log.exception(e);
        }
      }
    }
    finishBroadcast();
  }

  /**
   * This method removes the callback references from this class
   * 
   * @param refId - The reference iD for which respective callback gets removed
   */
  public void clearCallbackByReferenceId(int refId) {
    Log.v(TAG, "clearCallbackByReferenceId() refId=" + refId);
    synchronized (callbackMap) {
      // When no callback is held for refId, there is nothing to unregister.
      IMetadataCallback oldCb = callbackMap.remove(refId);
      if (oldCb != null) {
        unregister(oldCb);
      }
    }
  }
}
