/*
 * System callbacks for PA status and decompression state changes, alongside onError.
 */
package aero.panasonic.inflight.services.data.listener;

public interface SystemEventListener extends IfeEventListener {
    void onPaStatusChanged(int state);
    void onDecompressionStatusChanged(boolean isDecompressing);

    @Override
    void onError(String msg);
}
