/*
 * Drives the start of a pay-per-view payment. It builds the payment form URL from the air-server
 * host name, the form id, language and theme, and the inherited mPpvToken, and it becomes a
 * PayPerViewRequestParcelable that carries the form id, the purchasable bundle id and a
 * sub-request type. Replies come back through onPayPerViewDataReceived, and only
 * check-payment-transaction replies are parsed. HTTP-style codes in those replies map to
 * PayPerViewV1 errors, while a 200 reply's payment token goes to the controller before it checks
 * whether a purchase is required. Listener callbacks go through post, and onStop drops the
 * listener.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class StartPaymentTransactionRequest extends PayPerViewRequestBase {

    private static final String TAG = "g";

    /**
     * Built once in the constructor, while formId, formLanguage and themeId are still null, so
     * those parameters start out empty. Call refreshUrl after the setters to rebuild it with their
     * values.
     */
    private String url;
    private String formId;
    private String formLanguage;
    private String themeId;
    private PayPerViewV1.StartPaymentTransactionListener transactionListener;
    private PurchasableBundle purchasableBundle;
    /**
     * Decides which replies onPayPerViewDataReceived handles and is sent inside the parcelable. It
     * stays null until setSubRequestType is called.
     */
    private RequestType mSubRequestType;

    @Override
    protected Object parsingJson(String publicInfo) {
        // Parsing is delegated to createPurchasableBundle, so a subclass that overrides that
        // method changes what parsing yields.
        return createPurchasableBundle(publicInfo);
    }

    public StartPaymentTransactionRequest(PayPerViewController controller, final PayPerViewV1
            .StartPaymentTransactionListener transactionListener) {
        super(controller, RequestType.REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION, transactionListener);
        this.transactionListener = transactionListener;
        url = buildUrl();
    }

    void setTransactionListener(final PayPerViewV1.StartPaymentTransactionListener transactionListener) {
        this.transactionListener = transactionListener;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        // Reads purchasableBundle.getBundleId(), so setPurchasableBundle must have been called
        // before this parcelable is built.
        return new PayPerViewRequestParcelable(RequestType.REQUEST_PAYPER_VIEW_START_PAYMENT_TRANSACTION,
                this.formId, this.purchasableBundle.getBundleId(), mSubRequestType);
    }

    @Override
    public void onPayPerViewDataReceived(Bundle bundle) {
        Log.v(TAG, "onPayPerViewDataReceived for: " + mSubRequestType);
        try {
            // Replies for any other sub-request type, or without a data_response entry, are
            // ignored. Malformed JSON is only logged and produces no listener callback.
            if (bundle.containsKey("data_response")) {
                if (mSubRequestType == RequestType.REQUEST_PAYPER_VIEW_CHECK_PAYMENT_TRANSACTION) {
                    handlePaymentResponse(new JSONObject(bundle.getString("data_response")));
                }
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Json exception occurred: " + jsonException.getMessage());
        }
    }

    private void handlePaymentResponse(JSONObject dataResponse) {
        try {
            // A reply without a code becomes 0, which falls to the default branch and produces no
            // callback at all.
            final int code = dataResponse.has("code") ? dataResponse.getInt("code") : 0;
            switch (code) {
                // Both 404 and 500 report ERROR_INVALID_CARD, 503 reports ERROR_SERVICE_NOT_FOUND,
                // and 400 and 405 both report ERROR_SERVER_ERROR.
                case 404:
                    notifyError(PayPerViewV1.Error.ERROR_INVALID_CARD);
                    break;
                case 503:
                    notifyError(PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND);
                    break;
                case 400:
                case 405:
                    notifyError(PayPerViewV1.Error.ERROR_SERVER_ERROR);
                    break;
                case 500:
                    notifyError(PayPerViewV1.Error.ERROR_INVALID_CARD);
                    break;
                case 200:
                    if (dataResponse.has("data")) {
                        JSONObject data = dataResponse.getJSONObject("data");
                        final String paymentToken = data.has("payment_token") ? data.getString("payment_token") : "";
                        // A missing or empty payment_token leaves a 200 reply without any
                        // callback. A non-empty token is stored on the controller before
                        // checkPurchaseRequired runs with this request, so that check can use it.
                        if (paymentToken != null && !paymentToken.isEmpty()) {
                            payPerViewController.setPaymentToken(paymentToken);
                            payPerViewController.checkPurchaseRequired(this);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json exception occurred: " + e.getMessage());
        }
    }

    /**
     * The error reaches the listener through post rather than by a direct call, the same way
     * notifyPaymentStarted delivers its result.
     */
    private void notifyError(final PayPerViewV1.Error error) {
        post(new Runnable() {
            @Override
            public void run() {
                transactionListener.onPayPerViewError(error);
            }
        });
    }

    protected PurchasableBundle createPurchasableBundle(final String jsonData) {
        return new PurchasableBundle();
    }

    /**
     * Passes the bundle to the listener's onPaymentTransactionStarted through post.
     */
    protected void notifyPaymentStarted(final PurchasableBundle purchasableBundle) {
        post(new Runnable() {
            @Override
            public void run() {
                transactionListener.onPaymentTransactionStarted(purchasableBundle);
            }
        });
    }

    @Override
    protected void post(final Runnable runnable) {
        super.post(runnable);
    }

    protected void setPurchasableBundle(final PurchasableBundle purchasableBundle) {
        this.purchasableBundle = purchasableBundle;
    }

    protected PurchasableBundle getPurchasableBundle() {
        return this.purchasableBundle;
    }

    protected void refreshUrl() {
        url = buildUrl();
    }

    protected String getUrl() {
        return url;
    }

    @Override
    protected void onStop() {
        Log.v(TAG, "releasing request references. ");
        // Clearing the listener releases this request's reference to the caller's object once the
        // request stops.
        transactionListener = null;
    }

    public void setFormLanguage(final String formLanguage) {
        this.formLanguage = formLanguage;
    }

    protected void setThemeId(final String themeId) {
        this.themeId = themeId;
    }

    protected void setSubRequestType(final RequestType subRequestType) {
        this.mSubRequestType = subRequestType;
    }

    protected void setFormId(String formId) {
        this.formId = formId;
    }

    private String buildUrl() {
        return new StringBuilder("https://" + HostNameManager.getAirServerHostName() + "/inflight/services/payment/v1/form")
                .append("?").append("form_id=").append(formId == null ? "" : formId)
                .append("&").append("app_id=").append("ppv")
                .append("&").append("ppv_token=").append(mPpvToken)
                .append("&").append("lang=").append(formLanguage == null ? "" : formLanguage)
                .append("&").append("theme_id=").append(themeId == null ? "" : themeId)
                .toString();
    }
}
