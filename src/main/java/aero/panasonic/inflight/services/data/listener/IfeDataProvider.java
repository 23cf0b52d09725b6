/*
 * Read-only queries for the current decompression, PA and weight-on-wheels status.
 */
package aero.panasonic.inflight.services.data.listener;

public interface IfeDataProvider {

    boolean getDecompressionStatus();

    int getPaState();

    boolean getWeightOnWheelsStatus();
}
