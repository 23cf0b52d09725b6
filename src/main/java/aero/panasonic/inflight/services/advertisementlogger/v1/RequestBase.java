/*
 * Base for requests sent through AdLoggerController. It keeps a weak link to the controller, the
 * request type and the id, and lets a request resubmit itself through executeAsync. Subclasses
 * supply the parcel sent over the binder and handle the response bundle.
 */
package aero.panasonic.inflight.services.advertisementlogger.v1;

import aero.panasonic.inflight.services.ifedataservice.aidl.adlogger.AdLoggerRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.lang.ref.WeakReference;

abstract class RequestBase<ListenerType extends AdvertisementLogger.Listener> {

    // Reference to the Advertisementlogger Maanager
    private WeakReference<AdLoggerController> controllerRef;

    // Request type
    private RequestType mRequestType;

    // Content type
    private String contentType;

    // Request ID
    private String mRequestId;

    // Listener
    private ListenerType listener;

    RequestBase(AdLoggerController aLogImpResp, RequestType type) {
        // The weak reference keeps a pending request from holding the controller alive; once the
        // controller is collected, executeAsync does nothing.
        controllerRef = new WeakReference<>(aLogImpResp);
        mRequestType = type;
        // The listener starts as null and is not set anywhere in this class.
        listener = null;
    }

    void setRequestId(final String strId) {
        mRequestId = strId;
    }

    public void setContentType(String type) {
        contentType = type;
    }

    public String getContentType() {
        return contentType;
    }

    abstract AdLoggerRequestParcelable createParcelable();

    abstract void onResponse(final Bundle aResponseBundle);

    /**
     * Called when cached requests are replayed after the service connects.
     */
    public void executeAsync() {
        final AdLoggerController mgr = controllerRef.get();

        if (mgr != null) {
            // Send the request to the manager
            mgr.dispatch(this);
        }
    }

}
