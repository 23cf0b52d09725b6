/*
 * Volley image request that decodes a response into a Bitmap. Like DataStringRequest, it posts
 * either the bitmap or a DataError code for the attached ServiceJob through ResponseRunnable, then
 * calls onJobFinished on the job's ServiceComponent from ComponentRegistry. Its error mapping
 * recognises fewer cases than the string request's.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import android.graphics.Bitmap;

import java.util.concurrent.Executor;

class ImageDataRequest extends ImageRequest {
    private static String TAG = "f";
    private String cacheKey;
    private ServiceJob request;
    private Response.Listener<Bitmap> listener;

    ImageDataRequest(String url, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        // A maximum width and height of 0 tell ImageRequest not to scale the decoded image.
        // RGB_565 uses 2 bytes per pixel and has no alpha channel.
        super(url, listener, 0, 0, Bitmap.Config.RGB_565, errorListener);
        this.listener = listener;

        // Fixed at construction, so later getCacheKey calls keep returning the key derived from
        // the original URL.
        this.cacheKey = super.getCacheKey();
    }

    @Override
    public String getCacheKey() {
        return this.cacheKey;
    }

    final void setJob(ServiceJob request) {
        this.request = request;
    }

    /**
     * The listener receives every bitmap. A result is posted only when setJob has attached a job
     * and the bitmap is non-null.
     */
    protected void deliverResponse(Bitmap response) {
        this.listener.onResponse(response);
        Log.v(TAG, "get Cache Key for Image " + this.cacheKey);
        if (this.request != null && response != null) {
            Log.v(TAG, "Posting Bitmap Response to DataResponseController: " + response.getWidth() + " X " + response.getHeight());
            new ImageDataRequest.DirectExecutor().execute(new ResponseRunnable(this.request, response));
            ServiceComponent component = (ServiceComponent) ComponentRegistry.getInstance().getComponent(this.request.getServiceType());
            if (component != null) {
                component.onJobFinished(this.request);
            }
        }

    }

    public void deliverError(VolleyError error) {
        super.deliverError(error);
        if (error != null) {
            DataError errorCode;
            // Only status 400 is recognised. Every timeout, network, server or no-connection
            // failure becomes DATA_ERROR_SERVER_ERROR. For example, a ServerError with 403 maps
            // here to DATA_ERROR_SERVER_ERROR, whereas DataStringRequest would give
            // DATA_ERROR_ACCESS_FORBIDDEN. Anything else maps to DATA_ERROR_SERVICE_NOT_FOUND.
            if ((error.networkResponse != null) && (error.networkResponse.statusCode == 400)) {
                errorCode = DataError.DATA_ERROR_REQUIRED_FIELD_MISSING;
            } else if (error instanceof TimeoutError || error instanceof NetworkError || error instanceof ServerError || error instanceof NoConnectionError) {
                errorCode = DataError.DATA_ERROR_SERVER_ERROR;
            } else {
                errorCode = DataError.DATA_ERROR_SERVICE_NOT_FOUND;
            }
            new ImageDataRequest.DirectExecutor().execute(new ResponseRunnable(this.request, errorCode));
            ServiceComponent component = (ServiceComponent) ComponentRegistry.getInstance().getComponent(this.request.getServiceType());
            if (component != null) {
                component.onJobFinished(this.request);
            }
        }

    }

    /**
     * Runs the ResponseRunnable synchronously on the delivering thread, before onJobFinished is
     * called.
     */
    static final class DirectExecutor implements Executor {
        private DirectExecutor() {
        }

        public final void execute(Runnable command) {
            command.run();
        }
    }
}
