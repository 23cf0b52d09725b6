/*
 * Turns a text alignment string and an optional font asset into settings on a TextView. setAlign
 * stores the string, generate() maps it to a gravity and then calls super.generate(), and
 * setViewProperties applies that gravity plus the asset's color and size.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

abstract class WidgetFont extends Widget {
    public WidgetFont(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    private AssetFontFormat fontAsset;

    public AssetFontFormat getFontAsset() {
        return fontAsset;
    }

    public void setFontAsset(AssetFontFormat fontAsset) {
        this.fontAsset = fontAsset;
    }

    // Text align accepts 'left', 'center' and 'right'
    private int mGravity = Gravity.LEFT;

    private String align;

    /**
     * Gravity from the last generate(); Gravity.LEFT until then.
     */
    public int getGravity(){
        return mGravity;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    @Override
    protected View setViewProperties(View view){
        super.setViewProperties(view);

        // The view must be a TextView or this cast throws.
        TextView textView = (TextView)view;

        textView.setGravity(mGravity);

        if(fontAsset != null && fontAsset instanceof AssetFontFormat){
            textView.setTextColor(fontAsset.getColor());

            textView.setTextSize(fontAsset.getFontSize());
        }

        return view;
    }

    @Override
    public void generate() {
        // align must be set before this runs. Matching ignores case, so "Center" gives CENTER,
        // while "top" keeps the previous gravity.
        if (align.equalsIgnoreCase("left")) {
            mGravity = Gravity.LEFT;
        } else if (align.equalsIgnoreCase("right")) {
            mGravity = Gravity.RIGHT;
        } else if (align.equalsIgnoreCase("center")) {
            mGravity = Gravity.CENTER;
        }

        super.generate();
    }
}
