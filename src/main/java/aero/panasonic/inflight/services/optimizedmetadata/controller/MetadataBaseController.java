package aero.panasonic.inflight.services.optimizedmetadata.controller;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;

/**
* 
* <code>MetadataBaseController</code> acts as base controller for the different metadata requests
* 
*/
public abstract class MetadataBaseController {

  /**
   * This constructor has no implementation
   */
  protected MetadataBaseController() {
  }

  /**
   * This method returns the controller instance for the given request type
   * 
   * @param context
   *            - Applications context
   * @param type
   *            - Request type
   * 
   * @return Instance of the controller for the request type
   */
  public synchronized static MetadataBaseController getInstance(Context context, RequestType type) {
    // Every request type, known or not, currently resolves to the media metadata list controller.
    switch (type) {
      case REQUEST_MEDIA_METADATA_LIST:
        return MediaMetadataListController.getInstance(context);
      // Unlisted types fall back to the same controller rather than failing.
      default:
        return MediaMetadataListController.getInstance(context);
    }
  }

  /**
   * This method will be implemented in respective controller class and it takes the request from applications and call the specific controller class.
   * 
   * @param refId
   *            - Reference ID of the request
   * @param param
   *            - All the request parameters to construct the request parameter
   * @param withApp
   *            - Flag passed on to the created requests
   * 
   * @return - Returns the created request, which carries the request Id identifying it to the application client.
   */
  public abstract MetadataBaseRequest processRequest(int refId, MetadataRequestParcelable param, boolean withApp);

}
