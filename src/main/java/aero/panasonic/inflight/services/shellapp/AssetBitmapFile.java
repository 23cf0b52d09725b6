/*
 * Holds a bitmap asset's source URL and an optional clip rectangle, given as top, left, height and
 * width in source-image pixels. Equality and hashing cover all five values. WidgetClickable reads
 * the URL to fetch the image and uses the clip values to cut out a region before scaling it.
 */
package aero.panasonic.inflight.services.shellapp;

/**
 * To contain bitmap type assets.
 */
class AssetBitmapFile extends BaseAsset {

    private String url;

    private int clipTop;

    private int clipLeft;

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

    public int getClipTop() {
        return clipTop;
    }

    public void setClipTop(int clipTop) {
        this.clipTop = clipTop;
    }

    public int getClipLeft() {
        return clipLeft;
    }

    public void setClipLeft(int clipLeft) {
        this.clipLeft = clipLeft;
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
        return "AssetBitmapFile: Url: " + url + ", clip: " + clipHeight + ", " + clipWidth + ", " + clipTop + ", " + clipLeft;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AssetBitmapFile == false) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        AssetBitmapFile assetBitmap = (AssetBitmapFile) obj;
        // Two instances are equal only when the URL strings match and all four clip values match.
        // Fields from the base asset, such as the name, are not compared.
        return url.equals(assetBitmap.url) && clipTop == assetBitmap.clipTop && clipLeft == assetBitmap.clipLeft
                && clipHeight == assetBitmap.clipHeight && clipWidth == assetBitmap.clipWidth;
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal objects hash alike. For
        // example, top 1, left 2, height 3 and width 4 give 1, then 39, then 1446, then 53,506.
        // The last step multiplies 53,506 by 37 and adds the URL hash.
        int result = 0;
        result = 37 * result + clipTop;
        result = 37 * result + clipLeft;
        result = 37 * result + clipHeight;
        result = 37 * result + clipWidth;
        result = 37 * result + url.hashCode();
        return result;
    }
}
