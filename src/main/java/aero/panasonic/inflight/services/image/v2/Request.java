package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;
import aero.panasonic.inflight.services.service.IfeFileProvider;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The base type of an image request, holding its filter and listener
 * and delivering results on the thread that started it.
 */
abstract class Request<FilterType extends FilterBase, ListenerType extends ImageFetcher.Listener> {

    protected ImageFetcherController mController;
    protected RequestType mRequestType;
    protected long mCurrentThreadId = -1;
    protected Handler mClientHandler;
    protected boolean mRequestInProgress = false;
    protected ListenerType mClientListener;
    protected String mRequestId;
    protected FilterType mFilter;
    protected boolean mCanceling = false;

    private static final String TAG = "Request";

    /**
     * The filter is owned by this request; setters on the request write straight into it.
     */
    Request(ImageFetcherController controller,
        RequestType requestType,
        FilterType filter,
        ListenerType listener) {
        this.mController = controller;
        this.mRequestType = requestType;
        this.mClientListener = listener;
        this.mFilter = filter;
    }

    /**
     * Executes the current request asynchronously.
     *
     */
    void executeAsync() {
        Log.v(TAG, "executeAsync()");
        // Re-executing a running request cancels the earlier one first, so only one is active at a
        // time.
        if (this.mRequestInProgress) {
            cancel();
        }

        // The handler is rebuilt only when called from a different thread, so results are posted
        // to the thread that last started the request, or to the main looper if that thread has no
        // looper.
        if (Thread.currentThread().getId() != mCurrentThreadId) {
            this.mClientHandler =
                new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
            mCurrentThreadId = Thread.currentThread().getId();
        }
        // Marked in progress before sending so a cancel during sending still reaches the
        // controller.
        this.mRequestInProgress = true;
        mController.sendRequest(this);
    }

    /**
     * This method returns the request ID.
     *
     * @return The ID of this request.
     */
    final String getRequestId() {
        return mRequestId;
    }

    final void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    /**
     * Cancels the current request if in progress. Otherwise
     * does nothing.
     *
     */
    public void cancel() {
        Log.v(TAG, "cancel()");
        // Cancel only goes to the controller while a request is running; repeat calls do nothing.
        if (this.mRequestInProgress) {
            Log.v("RequestBase", "Canceling request: " + this.mRequestId);
            mController.cancelRequest(this);

            this.mRequestInProgress = false;
        }
    }

    /**
     * Allows this request to process the response received from the server.
     *
     * @param data Bundle returned from the service.
     */
    void handleResponse(Bundle data) {
        Log.v(TAG, "onMetadataSuccess()");
    }

    /**
     * Sends feedback to the client regarding an error that occurred.
     *
     * @param metadataError error to be notified.
     */
    final void notifyError(final ImageFetcher.Error metadataError) {
        Log.v(TAG, "onMetadataError()");
        // Cleared before posting, so cancel after an error is a no-op.
        this.mRequestInProgress = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (mClientListener != null) {
                    mClientListener.onImageError(metadataError);
                }
            }
        });
    }

    /**
     * The base method for converting this type of request to a
     * {@link MetadataRequestParcelable} object.
     */
    protected MetadataRequestParcelable toParcelable() {
        MetadataRequestParcelable requestParcelable =
            new MetadataRequestParcelable(mRequestType.getRequestTypeId(),
                mFilter.toParcelable());
        return requestParcelable;
    }

    /**
     * Posts a runnable to the handler that was provided by the thread that
     * originally started the request.
     */
    protected void post(Runnable runnable) {
        if (runnable != null) {
            // Requires executeAsync to have run first; before that the handler is null and posting
            // throws.
            mClientHandler.post(runnable);
        }
    }

    /**
     * Returns the response String received from the data service.
     */
    protected String getResponseString(Bundle data) {
        // The "data_response" value is a file name that is resolved through the content provider
        // into the response text.
        String fileName = data.getString("data_response");
        return IfeFileProvider.getResponseString(mController.getContentResolver(), fileName);
    }

    public void setFlightIdentifierAttris(FlightIdentifierAttrs flightIdentifierAttrs) {
        mFilter.setFlightIdentifierAttris(flightIdentifierAttrs);
    }

    public void setLanguage(String language) {
        mFilter.setLanguage(language);
    }

    public void setRequestedFields(String fieldList) {
        mFilter.setRequestedFields(fieldList);
    }

    final void setCanceling(boolean mCanceling) {
        this.mCanceling = mCanceling;
    }

    final boolean isCanceling() {
        return mCanceling;
    }

    @Override
    protected void finalize()
        throws Throwable {
        super.finalize();
        mClientListener = null;
    }

    /**
     * Identity equality: two requests are equal only if they are the same object, even with
     * identical filters.
     */
    @Override public boolean equals(Object o) {
        return (this == o);
    }
}
