package aero.panasonic.inflight.services.mediaplayer;

/**
 * To contain bitmap type assets.
 */
class AssetBitmapFile extends BaseAsset {

    private String url;

    /**
     * Clip values default to 0 when the skin does not set them.
     */
    private int clipY;

    private int clipX;

    private int clipHeight;

    private int clipWidth;

    /**
     * To get the URL.
     * 
     * @return The URL string.
     */
    public String getUrl() {
        return url;
    }

    /**
     * To set the URL.
     * 
     * @param url
     *            The URL of the asset.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public int getClipY() {
        return clipY;
    }

    public void setClipY(int clipY) {
        this.clipY = clipY;
    }

    public int getClipX() {
        return clipX;
    }

    public void setClipX(int clipX) {
        this.clipX = clipX;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    @Override
    public String toString() {
        // Clip values print in the order height, width, y, x, not x, y, width, height.
        return "AssetBitmapFile: Url: " + url + ", clip: " + clipHeight + ", " + clipWidth + ", " + clipY + ", " + clipX;
    }
}
