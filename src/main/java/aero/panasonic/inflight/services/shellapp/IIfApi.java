/*
 * Declares the portal's support checks by event or feature name, and popups opened by url and name
 * over a parent PortalWebView; the longer overloads add size and margins.
 */
package aero.panasonic.inflight.services.shellapp;

/**
 * The "ifapi.*" calls of the portal: event and feature support, popups.
 */
interface IIfApi {
    boolean hasEventSupport(String eventName);

    boolean hasFeatureSupport(String featureName);

    String openPopup(String url, int width, int height, int marginWidth, int marginHeight, String name, PortalWebView parent);

    String openPopup(String url, int width, int height, String name, PortalWebView parentView);

    String openPopup(String url, String name, PortalWebView parentView);

    void closePopup(PortalWebView popup);

    void reset();
}
