/*
 * Fetches one image as a Bitmap and reports it to the client listener on the thread that started
 * the request. executeAsync picks the route from the media URI: URIs starting with http go through
 * the controller like other requests, while any other URI is read as a local file on a new
 * background thread. Both routes end in handleResponse or notifyError, which post the callback
 * through mClientHandler.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.utils.RequestType;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Image request for a given image URI, either a remote http URL or a
 * local file path. The result will be a Bitmap image.
 */
public class RequestImage
    extends Request<ImageFilter, ImageFetcher.onImageReceivedListener> {

    public RequestImage(ImageFetcherController controller,
        ImageFetcher.onImageReceivedListener listener) {
        // Each request owns a fresh ImageFilter, so setImageUri on one request does not affect
        // another.
        super(controller, RequestType.REQUEST_MEDIA_META_IMAGE_V2, new ImageFilter(), listener);
    }

    /**
     * @inheritDoc
     */
    @Override
    final void handleResponse(Bundle data) {
        super.handleResponse(data);

        // The bitmap is read from the same data_response key that the local-file path fills; a
        // null bitmap, including a failed decode, is reported as ERROR_SERVER_ERROR.
        final Bitmap responseBitmap = (Bitmap) data.getParcelable("data_response");
        if (responseBitmap != null) {
            final RequestImage self = this;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mClientListener != null) {
                        mClientListener.onImageReceived(responseBitmap, self);
                    }
                }
            });
        } else {
            notifyError(ImageFetcher.Error.ERROR_SERVER_ERROR);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void executeAsync() {
        final String mediaPath = mFilter.getMediaUri();
        // A null or empty URI returns without any callback, so the listener hears nothing.
        if (mediaPath == null || mediaPath.isEmpty()) {
            return;
        }
        if (mediaPath.startsWith("http")) {
            super.executeAsync();
        } else { // For a local file
            // Same handler setup as the base executeAsync: callbacks go to the calling thread's
            // looper, or to the main looper when that thread has none.
            if (Thread.currentThread().getId() != mCurrentThreadId) {
                this.mClientHandler = new Handler(
                    Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
                mCurrentThreadId = Thread.currentThread().getId();
            }
            final RequestImage self = this;
            Thread fileThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(mediaPath);
                    if (file.exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 16 keeps every 16th pixel per side, so a 1600x1200 file
                        // yields about a 100x75 bitmap.
                        options.inSampleSize = 0x10;
                        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                        Bundle responseBundle = new Bundle();
                        responseBundle.putParcelable("data_response",
                            myBitmap);

                        // Control and feedback
                        self.handleResponse(responseBundle);
                    } else {
                        self.notifyError(ImageFetcher.Error.ERROR_IMAGE_NOT_FOUND);
                    }
                }
            });
            fileThread.start();
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * @see aero.panasonic.inflight.services.image.v2.ImageFilter#getMediaUri
     */
    public String getMediaUri() {
        return mFilter.getMediaUri();
    }

    /**
     * @see aero.panasonic.inflight.services.image.v2.ImageFilter#setImageUri
     */
    public void setImageUri(String mediaUri) {
        mFilter.setImageUri(mediaUri);
    }

}
