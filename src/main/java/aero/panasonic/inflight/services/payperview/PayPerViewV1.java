/*
 * Public entry point for the pay-per-view service. initService checks compatibility and platform,
 * then builds an instance; when its controller reports readiness, the instance is handed to the
 * caller's IInFlightCallback. Each public method forwards to the single PayPerViewController
 * created in the constructor. The class also defines the client-facing listeners, the Error codes
 * with their messages, and the PaymentStatus states whose ordinals are sent to the service. The
 * constructor is package-private, so clients obtain an instance only through
 * onInitServiceComplete.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class PayPerViewV1 {


    private static final String TAG = PayPerViewV1.class.getSimpleName();
    /**
     * Created once in the constructor and never replaced; every public call delegates to it.
     */
    private PayPerViewController payPerViewController;
    private IPayPerViewReadyListener readyListener;


    PayPerViewV1(Activity activity, View parentView, IPayPerViewReadyListener listener) {
        readyListener = listener;
        // Adapts the controller's readiness callback so that this wrapper, not the controller, is
        // passed up to readyListener.
        payPerViewController = new PayPerViewController(activity, parentView,
                                                        new PayPerViewController
                                                                .IPayPerViewReadyListener() {
                                                            @Override
                                                            public void onPayPerViewReady() {
                                                                if (readyListener != null) {
                                                                    readyListener
                                                                            .onPayPerViewReady(
                                                                                    PayPerViewV1
                                                                                            .this);
                                                                }
                                                            }
                                                        }
        );
    }


    public static void initService(Activity activity, View parentView,
                                   final IInFlightCallback inFlightCallback, InFlight ifeService) {
        String serviceName = InFlightServices.PAY_PER_VIEW_V1_SERVICE.getServiceName();
        Log.d(TAG, "Service: " + serviceName);
        // A null InFlight is replaced with a new one, so callers may pass null.
        if (ifeService == null) {
            ifeService = new InFlight();
        }

        // Compatibility is checked against the minimum version string; on failure initialization
        // stops here without calling inFlightCallback in this method.
        if (!ifeService
                .checkCompatibility(activity, serviceName, "03.74.00.1",
                                    inFlightCallback)) {
            return;
        }

        // Seatback devices are rejected with ERROR_SERVICE_UNAVAILABLE; unlike the ready path
        // below, inFlightCallback is not null-checked here.
        if (ServiceUtil.isOnSeatback()) {
            Log.e(TAG, "Service: " + serviceName + " is not available for seatback. ");
            inFlightCallback.onInitServiceFailed(serviceName, InFlight.Error.ERROR_SERVICE_UNAVAILABLE);
            return;
        }

        final String finalServiceName = serviceName;
        // The new instance is not stored here. The caller receives it only through
        // onInitServiceComplete, so if the controller never reports ready, nothing is delivered.
        new PayPerViewV1(activity, parentView, new IPayPerViewReadyListener() {
            @Override
            public void onPayPerViewReady(PayPerViewV1 payPerViewV1) {
                if (inFlightCallback != null) {
                    inFlightCallback.onInitServiceComplete(payPerViewV1,finalServiceName);
                }
            }
        });
    }


    public void setThemeId(String themeId) {
        payPerViewController.setThemeId(themeId);
    }

    public void setFormLanguage(String language) {
        payPerViewController.setFormLanguage(language);
    }

    /**
     * Pure delegation: no argument checks happen at this level, so null arguments reach the
     * controller unchanged.
     */
    public void requestPurchaseInfo(String mediaId, PurchaseInfoListener listener) {
        payPerViewController.requestPurchaseInfo(mediaId, listener);
    }

    public void startPaymentTransaction(PurchasableBundle bundle,
                                        StartPaymentTransactionListener mPaymentTransactionListener) {
        payPerViewController.startPaymentTransaction(bundle, mPaymentTransactionListener);
    }

    public void completePaymentTransaction(CompletePaymentTransactionListener listener) {
        payPerViewController.completePaymentTransaction(listener);
    }

    public void cancelPaymentTransaction(CancelPaymentTransactionListener cancelListener) {
        payPerViewController.cancelPaymentTransaction(cancelListener);
    }


    /**
     * Ids exchanged through getErrorId and getPaymentErrorById are ordinals, not the numbers in
     * parentheses. For example, ERROR_MEDIA_NOT_FOUND has value 404 but id 3, so reordering
     * constants changes every id after the change.
     */
    public enum Error {
        ERROR_SERVER_ERROR(5001),
        ERROR_SERVICE_NOT_FOUND(500),
        ERROR_REQUIRED_FIELD_MISSING(400),
        ERROR_MEDIA_NOT_FOUND(404),
        ERROR_INVALID_PARAMETER_VALUE(405),
        ERROR_PURCHASE_DECLINED(406),
        ERROR_MID_NOT_PURCHASABLE(412),
        ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS(415),
        ERROR_PURCHASE_NOT_REQUIRED(475),
        ERROR_INVALID_CARD(480),
        ERROR_PURCHASE_NOT_ALLOWED_FOR_CARD_TYPE(485),
        UNKNOWN_ERROR(5000);

        private int value;

        Error(int value) {
            this.value = value;
        }

        /**
         * Returns fixed English messages; ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS and
         * UNKNOWN_ERROR fall through to the default text.
         */
        public static String getErrorMessage(Error error) {
            switch (error) {
                case ERROR_PURCHASE_DECLINED:
                    return "Purchase declined. Insufficient funds.";
                case ERROR_REQUIRED_FIELD_MISSING:
                    return "Payment request was not successful due to missing required field.";
                case ERROR_INVALID_CARD:
                    return "Card could not be validated.";
                case ERROR_INVALID_PARAMETER_VALUE:
                    return "Invalid parameter.";
                case ERROR_MEDIA_NOT_FOUND:
                    return "Media not found.";
                case ERROR_PURCHASE_NOT_ALLOWED_FOR_CARD_TYPE:
                    return "Purchase is not allowed for card type. ";
                case ERROR_MID_NOT_PURCHASABLE:
                    return "Media is not purchasable.";
                case ERROR_SERVER_ERROR:
                    return "General server side error.";
                case ERROR_PURCHASE_NOT_REQUIRED:
                    return "Purchase not required.";
                case ERROR_SERVICE_NOT_FOUND:
                    return "Service not found";
                default:
                    return "Error code not found.";
            }
        }

        public int getErrorId() {
            return this.ordinal();
        }

        /**
         * Indexes values() by ordinal, so an id outside 0 to 11 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Error getPaymentErrorById(int geoId) {
            return Error.values()[geoId];
        }

    }

    /**
     * Base error callback; each request-specific listener below extends it, so each also receives
     * onPayPerViewError.
     */
    public interface Listener {

        void onPayPerViewError(PayPerViewV1.Error error);
    }

    public interface StartPaymentTransactionListener extends PayPerViewV1.Listener {
        void onPaymentTransactionStarted(PurchasableBundle bundle);
    }

    public interface CompletePaymentTransactionListener extends PayPerViewV1.Listener {
        void onPaymentCompleted(PurchasableBundle bundle);
    }

    public interface CancelPaymentTransactionListener extends PayPerViewV1.Listener {
        void onPaymentCanceled(PurchasableBundle bundle);
    }

    public interface PurchaseInfoListener extends PayPerViewV1.Listener {
        void itemPurchaseInfo(boolean isSuccess, List<PurchasableBundle> purchasableBundles);
    }

    /**
     * The exception message comes from getErrorMessage, so errors without a specific message read
     * "Error code not found."
     */
    public static class PayPerViewException extends Exception {
        private PayPerViewV1.Error mError;

        public PayPerViewException(PayPerViewV1.Error error) {
            super(PayPerViewV1.Error.getErrorMessage(error));
            this.mError = error;
        }

        public PayPerViewV1.Error getError() {
            return this.mError;
        }
    }

    /**
     * Ordinals are what the AOD service stores, for example PAYMENT_COMPLETED is sent as 1, so the
     * order of these constants must not change.
     */
    public enum PaymentStatus {
        PAYMENT_INITIATED,
        PAYMENT_COMPLETED,
        PAYMENT_CANCELED,
        PAYMENT_NOT_STARTED,
        PAYMENT_REQUIRED,
        PAYMENT_NOT_REQUIRED,
        MEDIA_NOT_PURCHASABLE,
        PAYMENT_FAILED
    }


    /**
     * Package-private readiness hook that connects the constructor to initService's callback.
     */
    interface IPayPerViewReadyListener {
        void onPayPerViewReady(PayPerViewV1 payPerViewV1);
    }

}
