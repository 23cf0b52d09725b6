/*
 * Map callbacks for activation finishing, with an int value, and for received image file paths.
 */
package aero.panasonic.inflight.services.data.listener;

public interface MapEventListener extends IfeEventListener {
    void onActivateMapDone(int bufferSize);

    void onImageReceived(String imagePath);
}
