/*
 * Single callback that receives category data as a string.
 */
package aero.panasonic.inflight.services.data.listener;

public interface MetadataListener {
    void onCategoryReceived(String jsonArrayValue);
}
