package aero.panasonic.inflight.services.mediaplayer;

/**
 * Base of the skin assets; an asset is found by the name its key has in the skin's "assets".
 */
class BaseAsset {

    private String name;

    public String getName() {
        return name;
    }

    /**
     * This stays null until set; nothing here checks that it is non-null or unique.
     */
    public void setName(String name) {
        this.name = name;
    }
}
