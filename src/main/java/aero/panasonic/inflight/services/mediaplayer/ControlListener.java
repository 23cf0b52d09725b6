package aero.panasonic.inflight.services.mediaplayer;

/**
 * Listener that NativeSkinView.attachControlListener keeps; it declares no callbacks.
 */
interface ControlListener {
}
