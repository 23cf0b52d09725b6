package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.utils.RequestType;

/**
 * The purchase question for a client that already holds a pay-per-view token; the data service
 * sends that token with the media id. The reply is read as for PurchaseInfoRequest.
 */
class PurchaseInfoWithTokenRequest extends PurchaseInfoRequest {

    /**
     * Only the request type differs; media id, tokens and reply handling all come from
     * PurchaseInfoRequest.
     */
    public PurchaseInfoWithTokenRequest(PayPerViewController controller, PayPerViewV1.PurchaseInfoListener listener) {
        super(controller, RequestType.REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED, listener);
    }
}
