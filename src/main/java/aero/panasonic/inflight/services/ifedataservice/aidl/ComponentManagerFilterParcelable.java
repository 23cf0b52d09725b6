package aero.panasonic.inflight.services.ifedataservice.aidl;

/**
 * Filter class for component manager requests.
 * Currently, no filters are required.
 */

public class ComponentManagerFilterParcelable {

    /**
     * Holds no fields and does not implement Parcelable.
     */
    public ComponentManagerFilterParcelable() {
    }

}
