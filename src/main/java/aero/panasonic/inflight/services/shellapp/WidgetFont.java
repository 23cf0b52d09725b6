package aero.panasonic.inflight.services.shellapp;

import android.view.Gravity;

/**
 * Base for text widgets that turn an alignment string into a Gravity value when generated.
 */
abstract class WidgetFont extends Widget {

    private AssetFontFormat fontAsset;

    private String align;

    /**
     * Stays LEFT when the alignment is not recognised.
     */
    private int mGravity = Gravity.LEFT;

    /**
     * To get the font asset.
     * 
     * @return the font asset.
     */
    public AssetFontFormat getFontAsset() {
        return fontAsset;
    }

    /**
     * To set the font asset.
     * 
     * @param fontAsset the font asset.
     */
    public void setFontAsset(AssetFontFormat fontAsset) {
        this.fontAsset = fontAsset;
    }

    /**
     * To get the gravity of the textview by aligning.
     * 
     * @return the gravity.
     */
    public int getGravity() {
        return mGravity;
    }

    /**
     * To set the align type.
     * 
     * @param align the align type.
     */
    public void setAlign(String align) {
        this.align = align;
    }

    @Override
    public void generate() {
        // The alignment must be set before generate(), because a null align throws here. Matching
        // ignores case, and unknown values keep the previous gravity.
        if (align.equalsIgnoreCase("left")) {
            mGravity = Gravity.LEFT;
        } else if (align.equalsIgnoreCase("right")) {
            mGravity = Gravity.RIGHT;
        } else if (align.equalsIgnoreCase("center")) {
            mGravity = Gravity.CENTER;
        }
        // Gravity is resolved before the superclass generates, so anything it reads already sees
        // the final value.
        super.generate();
    }

}
