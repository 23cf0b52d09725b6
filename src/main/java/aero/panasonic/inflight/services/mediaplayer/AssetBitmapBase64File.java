package aero.panasonic.inflight.services.mediaplayer;

/**
 * A bitmap asset whose image is carried in the skin as Base64 data instead of a URL.
 */
class AssetBitmapBase64File extends BaseAsset {

    private String data;

    private int clipY;

    private int clipX;

    private int clipHeight;

    private int clipWidth;

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The Base64 data; the image callers decode it in place of a URL.
     */
    public String getUrl() {
        return data;
    }

    public String getEncodedImage() {
        return data;
    }

    public void setClipY(int clipY) {
        this.clipY = clipY;
    }

    public void setClipX(int clipX) {
        this.clipX = clipX;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    public void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    @Override
    public String toString() {
        // The Base64 data is left out, so this prints only the clip, in the order height, width,
        // y, x.
        return "AssetBitmapBase64File: clip: " + clipHeight + ", " + clipWidth + ", " + clipY + ", " + clipX;
    }
}
