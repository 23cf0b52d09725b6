package aero.panasonic.inflight.services.jsbridgeinterface;

interface IIfApi {
    /**
     * Called for "ifapi.closePopup"; webView is the page that made the call.
     */
    void closePopup(PacWebView webView);

    // Reset the popup api i.e. remove all popups
    void reset();

    // Release the resources used by this implementation
    void cleanup();
}
