package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.jsbridgeinterface.IfApiBridge;
import aero.panasonic.inflight.services.jsbridgeinterface.PacWebView;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The web view that shows the payment form. The page closes it through the bridge call
 * ifapi.closePopup, which hides the form in its fragment.
 */
class PaymentWebView extends PacWebView {

    private final IfApiBridge ifApiBridge;
    private PaymentFormFragment paymentFormFragment;

    PaymentWebView(Activity activity) {
        super(activity);
        ifApiBridge = IfApiBridge.getInstance(activity);
        // Registered here so the ifapi calls are available to every page this view loads.
        mBridgeInterface.addBridgeImplementor(ifApiBridge);
    }

    void setPaymentFormFragment(PaymentFormFragment paymentFormFragment) {
        this.paymentFormFragment = paymentFormFragment;
    }

    /**
     * The group the form is shown in, from which ifapi.closePopup removes it.
     */
    void applyPopupViewGroup(ViewGroup popupViewGroup) {
        ifApiBridge.setPopupViewGroup(popupViewGroup);
    }

    @Override
    protected void close() {
        // Until setPaymentFormFragment is called, close does nothing.
        if (paymentFormFragment != null) {
            paymentFormFragment.hidePaymentForm();
        }
    }

    void cleanup() {
        // The bridge is cleared first, then the IfApiBridge obtained at construction is destroyed.
        clearBridge();
        ifApiBridge.destroy();
    }
}
