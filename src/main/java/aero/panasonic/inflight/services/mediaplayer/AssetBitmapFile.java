package aero.panasonic.inflight.services.mediaplayer;

/**
 * To contain bitmap type assets.
 */
class AssetBitmapFile extends BaseAsset {

    private String url;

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
        return "AssetBitmapFile: Url: " + url + ", clip: " + clipHeight + ", " + clipWidth + ", " + clipY + ", " + clipX;
    }

    @Override
    public boolean equals(Object obj) {
        // The type check comes first, so null and other types return false before the cast.
        if (obj instanceof AssetBitmapFile == false) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        AssetBitmapFile assetBitmap = (AssetBitmapFile) obj;
        // Throws when this instance's url is null. Two assets with the same URL but different
        // clips are not equal.
        return url.equals(assetBitmap.url) && clipY == assetBitmap.clipY && clipX == assetBitmap.clipX
                && clipHeight == assetBitmap.clipHeight && clipWidth == assetBitmap.clipWidth;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, so equal assets hash alike. Throws on a null url.
        int result = 0;
        result = 37 * result + clipY;
        result = 37 * result + clipX;
        result = 37 * result + clipHeight;
        result = 37 * result + clipWidth;
        result = 37 * result + url.hashCode();
        return result;
    }
}
