package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * A clickable widget that also carries a language asset and a title.
 */
class SoundtrackButtonWidget extends WidgetClickable {

    private static final String TAG = "as";

    private AssetLanguageNames languageAsset;

    private String mTitle;

    public SoundtrackButtonWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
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
    protected AssetLanguageNames getLanguageAsset() {
        // Null until setLanguageAsset is called; nothing gives it a default.
        return languageAsset;
    }

    /**
     * To set the asset.
     * @param languageAsset  asset to be set
     */
    protected void setLanguageAsset(AssetLanguageNames languageAsset) {
        // Unlike setTitle, this stores null as well, which clears the asset.
        this.languageAsset = languageAsset;
    }

    /**
     * To get title.
     * @return the title to be returned.
     */
    protected String getTitle() {
        // Null until setTitle is given a non-null title, since null titles are dropped.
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
