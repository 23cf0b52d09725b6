/*
 * Holds integer status codes for payment events, grouped by leading hex digit: 0x0xx for
 * reference-id and pause/resume events, 0x1xx for cancellation, 0x2xx for authorization results,
 * 0x3xx for card swipe outcomes and 0x9xx for native-layer errors.
 */
package aero.panasonic.inflight.services.payment;

public class PaymentConstants {

    public static class StatusCode {

        public static final int CANCELED = 0x102;
        public static final int CANCEL_FAILED = 0x103;
        public static final int ERROR_REF_ID_ALREADY_EXIST = 0x01;

        /**
         * Pause is 0x03 and resume is 0x02, the reverse of their declaration order.
         */
        public static final int PAYMENT_ON_PAUSE = 0x03;
        public static final int PAYMENT_ON_RESUME = 0x02;

        public static final int SUBMIT_FORM_CANCELED = 0x101;

        public static final int SWIPE_VALID = 0x301;
        public static final int SWIPE_REJECTED = 0x302;
        public static final int SWIPE_ERROR = 0x303;
        public static final int SWIPE_CANCELLED = 0x304;

        public static final int AUTH_RESULT_APPROVED = 0x202;
        public static final int AUTH_RESULT_DECLINED = 0x203;
        public static final int AUTH_RESULT_FAILED = 0x205;
        /**
         * The authorization codes are not declared in numeric order: deferred is the lowest,
         * 0x201, and failed is the highest, 0x205.
         */
        public static final int AUTH_RESULT_DEFERRED = 0x201;
        public static final int AUTH_RESULT_EXCEEDED = 0x204;

        public static final int NATIVE_ERROR_ENABLE_ACQUISITION = 0x901;
        public static final int NATIVE_ERROR_DISABLE_ACQUISITION = 0x902;
        public static final int NATIVE_ERROR_CANCEL = 0x903;
        public static final int NATIVE_ERROR_AUTHORIZE = 0x904;

    }
}
