package aero.panasonic.inflight.services.shellapp;

/**
 * Base of the skin assets; an asset is found by its name.
 */
abstract class BaseAsset {

    /**
     * Null until setName is called; lookups by name need it set first.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
