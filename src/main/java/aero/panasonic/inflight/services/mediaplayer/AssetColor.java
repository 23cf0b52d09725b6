package aero.panasonic.inflight.services.mediaplayer;

import android.graphics.Color;

/**
 * This class represents a color asset. It's made up of a color, alpha and drop shadow X/Y/Radius/Spread.
 * 
 */
class AssetColor extends BaseAsset {
    private String colorHex;
    private float alpha = 0;
    private int shadowX;
    private int shadowY;
    private int shadowRadius;
    private int shadowSpread;
    private int width;
    private int height;

    /**
     * This method gets computed color based on the alpha and hexcolor recieved
     * 
     * @return returns computed alpha color
     */
    public int getColor() {
        // add opacity to color
        int hexAlpha = (int) (getAlpha() * 255);
        // Alpha is scaled to 0..255 and written as hex. For example, 0.5 gives 127, which is "7f",
        // and 0.02 gives 5, padded to "05". Alpha outside 0..1 does not give two digits, so the
        // parse below fails.
        String alphaVals = Integer.toHexString(hexAlpha);
        if (alphaVals.length() == 1) {
            alphaVals = "0" + alphaVals;
        }
        try {
            // A leading '#' on colorHex is optional because it is stripped. For example, alpha 0.5
            // with "#FF0000" parses "#7fFF0000". A null colorHex becomes "null" and fails to
            // parse.
            return Color.parseColor('#' + alphaVals + String.valueOf(colorHex).replace("#", ""));
        } catch (Exception e) {
            // Parse errors are printed, not thrown, so callers cannot tell a failed color from a
            // transparent black one.
            e.printStackTrace();
        }
        // Any parse failure returns 0, which is fully transparent black. Alpha defaults to 0, so
        // the color is also transparent until setAlpha is called.
        return 0;
    }

    /**
     * For getColor() this should be six hex digits, RRGGBB, with or without '#'. A value that
     * already carries alpha, such as "#80FF0000", becomes ten digits, and getColor() returns 0.
     * getColor(int) instead needs the '#' to be present.
     */
    public void setColorHex(String color) {
        colorHex = color;
    }

    /**
     * Parses colorHex as stored and ignores alpha, so the string must carry its own '#'. A failure
     * returns 0.
     */
    public int getColor(int index) {
        try {
            return Color.parseColor(String.valueOf(colorHex));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @return the x position of shadow
     */
    public int getShadowX() {
        return shadowX;
    }

    /**
     * @param shadowX the x position of shadow to set
     */
    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    /**
     * @param shadowY the y position of shadow to set
     */
    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    /**
     * @param shadowRadius the radius of shadow to set
     */
    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    /**
     * @param shadowSpread the spread of shadow to set
     */
    public void setShadowSpread(int shadowSpread) {
        this.shadowSpread = shadowSpread;
    }

    /**
     * @return the alpha
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * @param alpha the alpha to set
     */
    public void setAlpha(float alpha) {
        // This expects a fraction from 0 to 1, not 0 to 255. For example, 128 gives 32640, which
        // is "7f80" in hex and too long, so getColor() returns 0.
        this.alpha = alpha;
    }

    /**
     * @return the width
     */
    protected int getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    protected void setWidth(int width) {
        this.width = width;
    }

    /**
     * @return the height
     */
    protected int getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    protected void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Only the color and alpha are printed; shadow and size values are left out.
        return "AssetColor: Color: " + colorHex + ", alpha: " + alpha;
    }
}
