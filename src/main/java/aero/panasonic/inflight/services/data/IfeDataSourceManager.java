/*
 * Declares an empty interface in the data package; it has no members.
 */
package aero.panasonic.inflight.services.data;

public interface IfeDataSourceManager {

}
