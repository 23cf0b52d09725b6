/*
 * Sends a bundle id, a payment token and a ppv token to complete a purchase. The setters must be
 * called before the parcelable is built. A reply is accepted only when it has both code 200 and a
 * non-empty data.ppv_token, which is then stored on the controller before the controller's bundle
 * is posted to the completion listener.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes the purchase of a bundle with the payment token. A 200 reply carrying
 * data.ppv_token stores that token (which marks the payment completed) and calls
 * onPaymentCompleted; any other reply goes to handleError.
 */
class CompletePaymentRequest extends PayPerViewRequestBase {

    private static final String TAG = CompletePaymentRequest.class.getSimpleName();

    private PayPerViewV1.CompletePaymentTransactionListener completeListener;
    private PurchasableBundle purchasableBundle;

    public CompletePaymentRequest(PayPerViewController controller,
                                  PayPerViewV1.CompletePaymentTransactionListener listener) {
        super(controller, RequestType.REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION, listener);
        this.completeListener = listener;
    }

    void setBundle(PurchasableBundle purchasableBundle) {
        this.purchasableBundle = purchasableBundle;
    }

    void setPaymentToken(String paymentToken) {
        mPaymentToken = paymentToken;
    }

    void setPpvToken(String ppvToken) {
        mPpvToken = ppvToken;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        // setBundle must be called first, or getBundleId throws a NullPointerException here.
        return new PayPerViewRequestParcelable(mRequestType, purchasableBundle.getBundleId(),
                getPaymentToken(), getPpvToken());
    }

    @Override
    protected void onPayPerViewDataReceived(Bundle bundle) {
        try {
            if (bundle.containsKey("data_response")) {
                JSONObject dataResponse = new JSONObject(bundle.getString("data_response"));
                int code = dataResponse.has("code") ? dataResponse.getInt("code") : 0;
                JSONObject data = dataResponse.optJSONObject("data");
                // optString yields an empty string when ppv_token is absent, so a missing data
                // object and a missing token both fail the check. Example: {"code":200,"data":{}}
                // goes to handleError(200), and {"code":500} goes to handleError(500).
                String ppvToken = data != null ? data.optString("ppv_token") : "";
                if (code != 200 || ppvToken.isEmpty()) {
                    handleError(code);
                    return;
                }
                // The token is stored before posting, so code reacting to onPaymentCompleted
                // already sees it on the controller.
                payPerViewController.updatePpvToken(ppvToken);
                // The listener receives the controller's bundle, not the purchasableBundle field
                // set on this request.
                final PurchasableBundle completedBundle = payPerViewController.getPurchasableBundle();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked at run time because onStop may clear it after
                        // the runnable is posted.
                        if (completeListener != null) {
                            completeListener.onPaymentCompleted(completedBundle);
                        }
                    }
                });
            }
        } catch (JSONException jsonException) {
            // Malformed JSON, or a code that is not an integer, is only logged; no token is stored
            // and neither the listener nor handleError is called.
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
        // After this, a runnable that is still queued finds a null listener and reports nothing.
        completeListener = null;
    }
}
