/*
 * Builds a cancel parcelable that carries only the request type. On the reply, it parses the JSON
 * in the data_response bundle entry, checks the code, and on success posts the controller's
 * current purchasable bundle to the cancel listener.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cancels the running payment transaction. A {"code":200} reply calls onPaymentCanceled with the
 * stored bundle; any other code goes to handleError.
 */
class CancelPaymentRequest extends PayPerViewRequestBase {

    private static final String TAG = CancelPaymentRequest.class.getSimpleName();

    private PayPerViewV1.CancelPaymentTransactionListener cancelListener;

    public CancelPaymentRequest(PayPerViewController controller,
                                PayPerViewV1.CancelPaymentTransactionListener listener) {
        super(controller, RequestType.REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION, listener);
        this.cancelListener = listener;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        return new PayPerViewRequestParcelable(mRequestType);
    }

    @Override
    protected void onPayPerViewDataReceived(Bundle bundle) {
        try {
            // A reply bundle without data_response is ignored: neither the listener nor
            // handleError is called.
            if (bundle.containsKey("data_response")) {
                JSONObject dataResponse = new JSONObject(bundle.getString("data_response"));
                // A missing code counts as 0, so such a reply reaches handleError(0).
                int code = dataResponse.has("code") ? dataResponse.getInt("code") : 0;
                if (code != 200) {
                    handleError(code);
                    return;
                }
                // The bundle is read before posting, so the listener gets the object the
                // controller held when the reply arrived.
                final PurchasableBundle canceledBundle = payPerViewController.getPurchasableBundle();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked inside the runnable because onStop may clear it
                        // between posting and running.
                        if (cancelListener != null) {
                            cancelListener.onPaymentCanceled(canceledBundle);
                        }
                    }
                });
            }
        } catch (JSONException jsonException) {
            // Malformed JSON, or a code that is not an integer, is only logged; neither the
            // listener nor handleError is called.
            Log.e(TAG, "Json exception occurred: " + jsonException.getMessage());
        }
    }

    @Override
    protected Object parsingJson(String json) {
        return null;
    }

    @Override
    protected void onStop() {
        Log.v(TAG, "releasing request references. ");
        // After this, a runnable that is still queued finds a null listener and calls nothing.
        cancelListener = null;
    }
}
