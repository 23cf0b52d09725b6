package aero.panasonic.inflight.services.shellapp;

/**
 * The "ifapi.portal.*" calls of the portal.
 */
interface IPortal {
    /**
     * Takes a message and its value; nothing goes back to the portal.
     */
    void notification(String message, String value);
}
