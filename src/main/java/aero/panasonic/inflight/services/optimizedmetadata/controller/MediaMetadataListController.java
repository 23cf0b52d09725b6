package aero.panasonic.inflight.services.optimizedmetadata.controller;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.optimizedmetadata.MetadataService;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.BatchRequestDetail;
import aero.panasonic.inflight.services.optimizedmetadata.batchrequestprocessor.MediaMetadataListBatchProcessor;
import aero.panasonic.inflight.services.optimizedmetadata.request.GetBatchedMediaMetadataListRequest;
import aero.panasonic.inflight.services.optimizedmetadata.request.GetMediaMetadataListRequest;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class takes the entire metadata request from application and divides to batched sub requests
 * and call the Media metadata list batch processor to process the requests in sequence.
 */
public class MediaMetadataListController extends MetadataBaseController {
  private static String TAG = MediaMetadataListController.class.getSimpleName();
  /**
   * Both counters only ever rise and are changed only inside the synchronized generateRequestId.
   */
  private static volatile int requestIdCounter = 0;
  private static volatile int batchRequestIdCounter = 0;
  /**
   * Single shared controller, created lazily by getInstance and cleared in finalize.
   */
  private static MediaMetadataListController instance;
  private RequestQueue requestQueue;
  private final MediaMetadataListBatchProcessor batchProcessor;

  /**
   * This constructor creates the instance for MediaMetadataListController class and also creates
   * the instances of volley request queue and MediaMetadataListbatch processor objects
   * 
   * @param context
   *            - the application context, which is needed by other classes
   */
  private MediaMetadataListController(Context context) {
    requestQueue = RequestQueue.getInstance(context, InFlightServices.METADATA_V1_SERVICE);
    batchProcessor = MediaMetadataListBatchProcessor.getInstance(context);
  }

  /**
   * This method checks single instance of MediaMetadataListController is already created or not
   * 
   * @param context
   *            - Application or activity context
   * 
   * @return Instance of MediaMetadataListController class
   */
  public synchronized static MediaMetadataListController getInstance(Context context) {
    if (instance == null) {
      Log.v(TAG, "Creating a new instance.");
      instance = new MediaMetadataListController(context);
    }
    return instance;
  }

  /**
   * This method takes the request parameter from applications, split them to subrequests and call the
   * MediaMetadataListBatchProcessor to process the requests.
   * 
   * @param requestType
   *            - Not used by this controller
   * @param param
   *            - All the request parameters to construct the request parameter
   * @param withApp
   *            - Flag passed on to the created requests
   * 
   * @return - Returns the created request, which carries the request Id identifying it to the application client.
   */
  @Override
  public MetadataBaseRequest processRequest(int requestType, MetadataRequestParcelable param, boolean withApp) {
    StringRequest request;
    GetMediaMetadataListRequest getMediaMetadataListRequest = new GetMediaMetadataListRequest(param, withApp);
    // The parent request gets its ID first, and every batch reuses it so the client sees a single
    // request ID.
    getMediaMetadataListRequest.setRequestId(generateRequestId(false));
    // With a null parameter, a null filter or an empty mid list nothing is sent, but the request
    // with its ID is still returned.
    if (param != null && param.getMetadataFilterParcelable() != null) {
      if (param.getMetadataFilterParcelable().getMediaUriList() != null
          && !param.getMetadataFilterParcelable().getMediaUriList().isEmpty()) {
        if (param.getMetadataFilterParcelable().getMediaUriList().size() > MetadataService.MAX_REQUEST_LIMIT) {
          // Ceiling division: 250 mids with a limit of 100 give 2 full batches plus 1 for the
          // remaining 50, so 3 batches.
          if (param.getMetadataFilterParcelable().getMediaUriList().size() % MetadataService.MAX_REQUEST_LIMIT > 0) {
            getMediaMetadataListRequest.setBatchRequestCount(
                (param.getMetadataFilterParcelable().getMediaUriList().size() / MetadataService.MAX_REQUEST_LIMIT) + 1);
          } else {
            getMediaMetadataListRequest.setBatchRequestCount(
                param.getMetadataFilterParcelable().getMediaUriList().size() / MetadataService.MAX_REQUEST_LIMIT);
          }
          Map<String, BatchRequestDetail> batchRequestMap = new LinkedHashMap<>();
          final MetadataRequestParcelable metadataRequestParcelable =
              getMediaMetadataListRequest.getMetadataRequestParcelable();
          final MetadataFilterParcelable metadataFilterParcelable = metadataRequestParcelable.getMetadataFilterParcelable();
          List<String> midList = metadataFilterParcelable.getMediaUriList();
          List<String> parentMidList = metadataFilterParcelable.getParentMediaUriList();

          // A parent mid list of any other length is never split; each batch then gets the empty
          // list created below.
          boolean isBatchParentMidList = false; // Parent mid list is batched only if its size matches the mid list

          // A missing parent list counts as size 0, which can't equal the mid list size here
          // because that list is non-empty.
          if (midList.size() == (parentMidList != null ? parentMidList.size() : 0)) {
            isBatchParentMidList = true;
          }

          int fromIndex = 0, toIndex, loopCount;
          // Starts as an empty list so batches without parent mids don't pass null to
          // setParentMediaUriList.
          List subListMidList, subListParentMidList = new ArrayList();
          Log.v(TAG, "Batch parent mid?  = " + isBatchParentMidList);
          // For 250 mids and a limit of 100 the ranges are [0,100), [100,200) and [200,250).
          for (loopCount = 0; loopCount < getMediaMetadataListRequest.getBatchRequestCount(); loopCount++) {
            /**
             * Check sublist is greater than mid list or not.
             */
            if ((fromIndex + MetadataService.MAX_REQUEST_LIMIT) > midList.size()) {
              toIndex = midList.size();
            } else {
              toIndex = fromIndex + MetadataService.MAX_REQUEST_LIMIT;
            }
            Log.v(TAG, "getBatchedRequest: count = " + loopCount);
            Log.v(TAG, "getBatchedRequest: sublist from = " + fromIndex + " to " + toIndex);
            // subList returns views backed by the parent lists, so those lists must not be changed
            // structurally while the batches use them.
            subListMidList = midList.subList(fromIndex, toIndex);
            if (isBatchParentMidList) {
              subListParentMidList = parentMidList.subList(fromIndex, toIndex);
            }
            fromIndex += subListMidList.size();
            Log.v(TAG, "getBatchedRequest: sublist = " + subListMidList);
            Log.v(TAG, "getBatchedParentMediaRequest: sublist = " + subListParentMidList);
            GetBatchedMediaMetadataListRequest batchedMediaMetadataListRequest = new GetBatchedMediaMetadataListRequest(
                getMediaMetadataListRequest.getMetadataRequestParcelable(), withApp, subListMidList);
            batchedMediaMetadataListRequest.setParentMediaUriList(subListParentMidList);
            batchedMediaMetadataListRequest.setRequestId(getMediaMetadataListRequest.getRequestId());
            // Every batch gets its own batch ID, which is the key in batchRequestMap.
            batchedMediaMetadataListRequest.setBatchRequestId(generateRequestId(true));
            batchedMediaMetadataListRequest.setBatchRequest(true);
            // A LinkedHashMap keeps the batches in the order they were created, matching the mid
            // list order.
            batchRequestMap.put(batchedMediaMetadataListRequest.getBatchRequestId(),
                new BatchRequestDetail(batchedMediaMetadataListRequest));
          }
          getMediaMetadataListRequest.setBatchRequestList(batchRequestMap);
          Log.v(TAG, "batchRequest: " + getMediaMetadataListRequest);
          request = getMediaMetadataListRequest.getRequest();
          request.setTag(getMediaMetadataListRequest.getRequestId());
          // Batched requests go to the batch processor, not straight into the request queue.
          batchProcessor.batchRequest(getMediaMetadataListRequest);
        } else {
          request = getMediaMetadataListRequest.getRequest();
          request.setTag(getMediaMetadataListRequest.getRequestId());
          JsonRequest.printRequest(request);
          // A request within the limit is sent as one call through the shared queue.
          requestQueue.submitRequest(request);
        }
      }
    }

    return getMediaMetadataListRequest;
  }

  /**
   * This method creates an unique sequential Id for each request and each batched sub request.
   * 
   * @param isBatchRequest
   *            - Whether this is a batched sub request or not
   * 
   * @return - Returns an unique sequential request Ids for the request and its sub batched requests.
   */
  private static synchronized String generateRequestId(boolean isBatchRequest) {
    // The two counters are separate, so a request ID and a batch ID can share a number but differ
    // in prefix.
    if (isBatchRequest) {
      return RequestType.REQUEST_MEDIA_METADATA_LIST.name() + "-batch-" + (batchRequestIdCounter++);
    } else {
      return RequestType.REQUEST_MEDIA_METADATA_LIST.name() + "-" + (requestIdCounter++);
    }
  }

  /**
   * This method stops the MediaMetadataListBatchProcessor of this class and clears the single instance.
   */
  @Override
  protected void finalize() throws Throwable {
    Log.v(TAG, "onStop()");
    if (batchProcessor != null) {
      // Stops the shared batch processor when this controller is finalized.
      batchProcessor.onStop();
    }
    // Clears the singleton so the next getInstance builds a new controller.
    instance = null;
    super.finalize();
  }
}
