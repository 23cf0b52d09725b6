package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A media bundle that can be bought, held as the JSON object the server gives for it. The payment
 * status is kept in the same object under "payment_status" as the PaymentStatus ordinal, the key
 * IfeAodService writes.
 */
public class PurchasableBundle {

    private static final String BUNDLE_ID = "bundle_id";
    private static final String PAYMENT_STATUS = "payment_status";

    private final JSONObject json;

    public PurchasableBundle() {
        this(new JSONObject());
    }

    private PurchasableBundle(JSONObject json) {
        this.json = json;
    }

    public String getBundleId() {
        // Empty string when the JSON has no bundle_id.
        return json.optString(BUNDLE_ID);
    }

    /**
     * A bundle with no status yet reads as PAYMENT_NOT_STARTED.
     */
    public PayPerViewV1.PaymentStatus getPaymentStatus() {
        // A stored number outside the enum's range throws ArrayIndexOutOfBoundsException. A
        // non-numeric value reads as the default.
        return PayPerViewV1.PaymentStatus.values()[json.optInt(PAYMENT_STATUS,
                PayPerViewV1.PaymentStatus.PAYMENT_NOT_STARTED.ordinal())];
    }

    public void setPaymentStatus(PayPerViewV1.PaymentStatus paymentStatus) {
        try {
            // The ordinal is stored, so reordering PaymentStatus changes the meaning of values
            // already stored.
            json.put(PAYMENT_STATUS, paymentStatus.ordinal());
        } catch (JSONException e) {
            Log.exception(e);
        }
    }

    /**
     * The bundle gets a copy, so later changes to the given object do not reach it.
     */
    static PurchasableBundle fromJson(JSONObject json) throws JSONException {
        return new PurchasableBundle(new JSONObject(json.toString()));
    }

    /**
     * Returns a copy, so changes to the result do not touch this bundle.
     */
    JSONObject toJson() throws JSONException {
        return new JSONObject(json.toString());
    }
}
