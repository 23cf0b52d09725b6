package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageFetcher {

  /**
   * Defines callbacks for image requests.
   *
   * <p>
   * This interface defines the type of messages that will be notified while a
   * request is in progress. It is implemented by the user and passed to each request
   * entity. This way, when fetching is completed or an error occurs, the implemented
   * method will be executed.
   * </p>
   *
   */
  public static interface Listener {

    /**
     * Called if an error occurred while executing request.
     *
     * @param error The type of error that occurred.
     */
    public void onImageError(Error error);
  }

  /**
   * Defines callbacks for image requests.
   *
   * <p>
   * This interface defines the type of messages that will be notified while a
   * request is in progress. It is implemented by the user and passed to each request
   * entity. This way, when fetching is completed or an error occurs, the implemented
   * method will be executed.
   * </p>
   *
   */
  public static interface onImageReceivedListener
      extends Listener {

    /**
     * Called when an image is successfully received.
     *
     * @param responseBitmap a bitmap image.
     * @param requestImage This is the reference of the request used to retrieve the
     *                     image.
     */
    public void onImageReceived(Bitmap responseBitmap, RequestImage requestImage);
  }

  /**
   * Defines possible error types that will be received after
   * a request is executed.
   *
   */
  public static enum Error {
    /**
     * There has occurred an error in the server side.
     */
    ERROR_SERVER_ERROR,
    /**
     * Service not found.
     */
    ERROR_SERVICE_NOT_FOUND,
    /**
     * Metadata resource not found, please check your request.
     */
    ERROR_IMAGE_NOT_FOUND;

    /**
     * Maps each error to a readable message; any value not listed falls through to the generic
     * "Error code not found." text.
     */
    public static String getErrorMessage(Error errorType) {
      switch (errorType) {
        case ERROR_SERVER_ERROR:
          return "General server side error.";

        case ERROR_SERVICE_NOT_FOUND:
          return "Service not found";

        case ERROR_IMAGE_NOT_FOUND:
          return "Metadata resource is not found, please check your request.";

        default:
          break;
      }
      return "Error code not found.";
    }

    /**
     * Get the Error by id.
     */
    public static Error getMetadataErrorById(int id) {
      // The id is the enum ordinal, so reordering the constants changes which error an id maps to;
      // an id outside 0..2 throws ArrayIndexOutOfBoundsException.
      return Error.values()[id];
    }

    /**
     * Same ordinal that getMetadataErrorById expects, so the two round-trip.
     */
    public final int getErrorId() {
      return this.ordinal();
    }
  }

  protected ImageFetcherController mController;

  private ImageFetcher(Context context) {
    this.mController = new ImageFetcherController(context);
  }

  /**
   * Inits service by using an {@link IInFlightCallback}.
   * At first it will check if this service is supported by this software
   * version and inform the given listener for any failure which occur.
   */
  public static void initService(Context context, IInFlightCallback inFlightCallback,
      InFlight inFlight) {
    String serviceName = InFlightServices.IMAGE_FETCHER_SERVICE.getServiceName();
    // A null InFlight is replaced by a fresh one so the compatibility check can still run.
    InFlight mInFlight = (inFlight == null) ? new InFlight() : inFlight;
    // The instance is only created and reported when the compatibility check passes; otherwise the
    // callback hears about the failure from checkCompatibility.
    if (mInFlight.checkCompatibility(context, serviceName, "03.74.00.1",
        inFlightCallback)) {
      // The application context is kept rather than the caller's, so the fetcher does not hold on
      // to a short-lived context such as an activity.
      ImageFetcher serviceInstance = new ImageFetcher(context.getApplicationContext());
      // With a null callback the instance is built but never handed out.
      if (inFlightCallback != null) {
        inFlightCallback.onInitServiceComplete(serviceInstance, serviceName);
      }
    }
  }
  
  /**
   * Builds a request for the image's URL without running it; the caller must call executeAsync.
   * Flight identifier attributes are cleared for this request.
   */
  public RequestImage getImageByImageInfo(ImageInfo imageInfo, ImageFetcher.onImageReceivedListener listener) {
    RequestImage request = new RequestImage(mController, listener);
    request.setImageUri(imageInfo.getUrl());
    request.setFlightIdentifierAttris(null);
    return request;
  }

}
