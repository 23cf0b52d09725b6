/*
 * Shared base for pay-per-view requests. It captures the controller, request type and client
 * listener, and at construction it copies the PPV and payment tokens from the controller. It
 * delivers errors to the listener through a Handler. Subclasses supply JSON parsing, a parcelable
 * form of the request, and handlers for received data and for stop. executeAsync and cancel pass
 * the request to the controller, and handleError turns numeric status codes into
 * PayPerViewV1.Error values posted to the listener.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

abstract class PayPerViewRequestBase {
    private static final String TAG = PayPerViewRequestBase.class.getSimpleName();

    protected PayPerViewV1.Listener listener;
    protected RequestType mRequestType;
    protected Handler mClientHandler;
    protected PayPerViewController payPerViewController;
    protected String mRequestId;

    protected String mPpvToken;
    protected String mPaymentToken;

    public PayPerViewRequestBase(
            PayPerViewController payPerViewController,
            RequestType requestType,
            PayPerViewV1.Listener listener
    ) {
        this.payPerViewController = payPerViewController;
        this.mRequestType = requestType;
        this.listener = listener;

        // A null controller ends construction here, so no handler is created and no tokens are
        // read.
        if (this.payPerViewController == null) {
            Log.e(TAG, "PayPerViewController cannot be null!");
            return;
        }

        if (this.payPerViewController == null) {
            Log.w(TAG, "PayPerViewController is null!");
            return;
        }

        // Callbacks go to the constructing thread's looper when it has one, otherwise to the main
        // looper, so listener calls run on a looper thread rather than the caller's worker thread.
        if (mClientHandler == null) {
            if (Looper.myLooper() != null) {
                mClientHandler = new Handler();
            } else {
                mClientHandler = new Handler(Looper.getMainLooper());
            }
        }

        // Tokens are read once here; later token changes seen by the controller do not reach this
        // request.
        initTokens();

    }

    private void initTokens() {
        if (payPerViewController != null) {
            mPpvToken = payPerViewController.getPpvToken();
            mPaymentToken = payPerViewController.getPaymentToken();
        }
    }


    protected abstract void onPayPerViewDataReceived(Bundle mPayPerViewBundle);

    protected abstract void onStop();

    protected abstract PayPerViewRequestParcelable toPayPerViewRequestParcelable();

    protected abstract Object parsingJson(String json);


    protected String getRequestId() {
        return mRequestId;
    }

    protected RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * A null token reads as an empty string.
     */
    protected String getPpvToken() {
        return mPpvToken == null ? "" : mPpvToken;
    }

    protected String getPaymentToken() {
        return mPaymentToken == null ? "" : mPaymentToken;
    }

    protected void setRequestId(String id) {
        mRequestId = id;
    }


    /**
     * The listener is checked for null on the handler thread at delivery time, and a missing
     * listener is only logged.
     */
    protected void onPayPerViewError(final PayPerViewV1.Error error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Log.e(TAG, "error received: " + error.name());
                    listener.onPayPerViewError(error);
                } else {
                    Log.e(TAG, "error received, but the listener is null. error: " + error.toString());
                }
            }
        });
    }


    protected void executeAsync() {
        payPerViewController.submitRequest(this);
    }

    protected void cancel() {
        payPerViewController.cancelRequest(this);
    }

    protected void post(Runnable runnable) {
        mClientHandler.post(runnable);
    }


    /**
     * Example: 406 posts ERROR_PURCHASE_DECLINED; 500, 501 and 502 all post
     * ERROR_SERVICE_NOT_FOUND; an unlisted code such as 403 posts UNKNOWN_ERROR. The mapping is
     * not by Error value: 407 maps to ERROR_SERVER_ERROR, whose own value is 5001.
     */
    protected void handleError(int statusCode) {
        switch (statusCode) {
            case 400:
                post(PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING);
                break;
            case 404:
                post(PayPerViewV1.Error.ERROR_MEDIA_NOT_FOUND);
                break;
            case 405:
                post(PayPerViewV1.Error.ERROR_INVALID_PARAMETER_VALUE);
                break;
            case 406:
                post(PayPerViewV1.Error.ERROR_PURCHASE_DECLINED);
                break;
            case 407:
                post(PayPerViewV1.Error.ERROR_SERVER_ERROR);
                break;
            case 408:
                post(PayPerViewV1.Error.ERROR_PURCHASE_NOT_ALLOWED_FOR_CARD_TYPE);
                break;
            case 500:
                post(PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND);
                break;
            case 501:
                post(PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND);
                break;
            case 502:
                post(PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND);
                break;

            default:
                post(PayPerViewV1.Error.UNKNOWN_ERROR);
                break;
        }
    }

    /**
     * Posts the error straight to the listener on the client handler, without the logging or
     * listener check done in onPayPerViewError.
     */
    protected void post(final PayPerViewV1.Error error) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPayPerViewError(error);
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        Log.v(TAG, "finalized called: ");
        onStop();
        super.finalize();
    }

}
