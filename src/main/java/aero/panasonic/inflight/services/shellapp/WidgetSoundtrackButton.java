package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

/**
 * A clickable widget that also carries a language asset and a title.
 */
class WidgetSoundtrackButton extends WidgetClickable {

    private static final String TAG = "as";

    private AssetLanguageNames asset;

    private String mTitle;

    public WidgetSoundtrackButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.SOUNDTRACK_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }

    /**
     * To get the asset.
     * @return the asset to be returned
     */
    protected AssetLanguageNames getAsset() {
        return asset;
    }

    /**
     * To set the asset.
     * @param asset  asset to be set
     */
    protected void setAsset(AssetLanguageNames asset) {
        this.asset = asset;
    }

    /**
     * To get title.
     * @return the title to be returned.
     */
    protected String getTitle() {
        return mTitle;
    }

    /**
     * To set title.
     * @param title
     *            String title
     */
    protected void setTitle(String title) {
        // A null title is ignored, so the earlier title is kept and a title cannot be cleared
        // through this method.
        if (title != null) {
            Log.v(TAG, "Language asset Title : " + (title != null ? title : ""));
            this.mTitle = title;
        }

    }
}
