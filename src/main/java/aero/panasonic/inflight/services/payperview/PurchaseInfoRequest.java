/*
 * Builds the purchase check for one media id and turns the data service's reply into one listener
 * call. toPayPerViewRequestParcelable packs the request type, the media id and both tokens.
 * onPayPerViewDataReceived reads the reply JSON and checks its code, then uses parsingJson to
 * build the bundle list before posting the result. onStop drops the listener, so a result that is
 * still queued when the request stops reaches nobody.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether a media item must be bought, with the payment token if there is one. A 200 reply
 * {"code":200,"data":{"purchasable":bool,"bundles":[...]}} goes to itemPurchaseInfo, with every
 * bundle of a purchasable item marked PAYMENT_REQUIRED; any other code goes to handleError.
 */
class PurchaseInfoRequest extends PayPerViewRequestBase {

    private static final String TAG = PurchaseInfoRequest.class.getSimpleName();

    private PayPerViewV1.PurchaseInfoListener purchaseInfoListener;
    private String mediaId;

    public PurchaseInfoRequest(PayPerViewController controller, PayPerViewV1.PurchaseInfoListener listener) {
        this(controller, RequestType.REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED, listener);
    }

    /**
     * The request type is a parameter so the same reply handling serves a second request type. The
     * listener goes to the base and is also kept in purchaseInfoListener, the field onStop clears.
     */
    protected PurchaseInfoRequest(PayPerViewController controller, RequestType requestType,
                                  PayPerViewV1.PurchaseInfoListener listener) {
        super(controller, requestType, listener);
        this.purchaseInfoListener = listener;
    }

    void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        // mediaId is whatever setMediaId last stored; if it was never called, null goes into the
        // parcelable.
        return new PayPerViewRequestParcelable(mRequestType, mediaId, getPaymentToken(), getPpvToken());
    }

    @Override
    protected void onPayPerViewDataReceived(Bundle bundle) {
        try {
            // A bundle without data_response is ignored: there is no listener call and no error.
            if (bundle.containsKey("data_response")) {
                JSONObject dataResponse = new JSONObject(bundle.getString("data_response"));
                // A reply with no code reads as 0, which is not 200, so handleError gets 0.
                int code = dataResponse.has("code") ? dataResponse.getInt("code") : 0;
                if (code != 200) {
                    handleError(code);
                    return;
                }
                JSONObject data = dataResponse.optJSONObject("data");
                // A missing data object counts as not purchasable. For example, {"code":200} gives
                // purchasable false and an empty bundle list.
                final boolean purchasable = data != null && data.optBoolean("purchasable");
                // Passing "{}" when data is missing lets parsingJson return an empty list instead
                // of failing.
                @SuppressWarnings("unchecked")
                final List<PurchasableBundle> bundles = (List<PurchasableBundle>) parsingJson(
                        data == null ? "{}" : data.toString());
                // Only purchasable items get PAYMENT_REQUIRED. Otherwise each bundle keeps the
                // payment_status its JSON carried, or reads as PAYMENT_NOT_STARTED when there is
                // none.
                if (purchasable) {
                    for (PurchasableBundle purchasableBundle : bundles) {
                        purchasableBundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_REQUIRED);
                    }
                }
                // The listener is read inside the posted runnable, so if onStop runs before it
                // executes, the result is dropped.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (purchaseInfoListener != null) {
                            purchaseInfoListener.itemPurchaseInfo(purchasable, bundles);
                        }
                    }
                });
            }
        } catch (JSONException jsonException) {
            // A malformed reply is only logged: the listener hears nothing and handleError is not
            // called.
            Log.e(TAG, "Json exception occurred: " + jsonException.getMessage());
        }
    }

    /**
     * The bundles listed in the reply's data; never null.
     */
    @Override
    protected Object parsingJson(String json) {
        List<PurchasableBundle> bundles = new ArrayList<>();
        try {
            // A missing "bundles" array gives an empty list. If one entry fails to parse, the
            // bundles read before it are kept and the rest are skipped.
            JSONArray array = new JSONObject(json).optJSONArray("bundles");
            for (int i = 0; array != null && i < array.length(); i++) {
                bundles.add(PurchasableBundle.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "Json exception occurred: " + jsonException.getMessage());
        }
        return bundles;
    }

    @Override
    protected void onStop() {
        Log.v(TAG, "releasing request references. ");
        purchaseInfoListener = null;
    }
}
