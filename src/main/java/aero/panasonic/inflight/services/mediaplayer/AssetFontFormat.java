package aero.panasonic.inflight.services.mediaplayer;

import android.graphics.Color;

/**
 * This class contains the font format information. The information includes
 * <ul>
 * <li>font name</li>
 * <li>font size</li>
 * <li>font color</li>
 * </ul>
 *
 * @see BaseAsset
 * 
 */
class AssetFontFormat extends BaseAsset {
    private String fontName;
    /**
     * This defaults to 0 when the skin gives no size.
     */
    private int fontSize;
    private String colorHex;

    /**
     * @param font the font to set
     */
    public void setFontName(String font) {
        fontName = font;
    }

    /**
     * @return the font size
     */
    public int getFontSize() {
        return fontSize;
    }

    /**
     * @param fontSize the font size to set
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Gets parsed color
     */
    public int getColor() {
        try {
            // The string must include '#'. A null or malformed value is logged and gives 0.
            return Color.parseColor(String.valueOf(colorHex));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike AssetColor.getColor(), the '#' is required here. "FF0000" fails to parse and
     * getColor() returns 0. Both #RRGGBB and #AARRGGBB are accepted.
     */
    public void setColorHex(String hex) {
        colorHex = hex;
    }

    @Override
    public String toString() {
        return "AssetFontFormat: Font: " + fontName + ", size: " + fontSize + ", color=" + colorHex;
    }
}
