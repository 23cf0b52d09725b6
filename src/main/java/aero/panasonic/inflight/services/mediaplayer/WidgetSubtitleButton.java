package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The WidgetSubtitleButton widget is a clickable type widget extension.
 */
class WidgetSubtitleButton extends WidgetClickable {
    /**
     * All three fields start null. Every setter ignores null, so once a field is set it can't be
     * cleared back to null.
     */
    private String mTitle;
    private AssetLanguageNames languageAsset;
    private String offLabel;

    private static final String TAG = WidgetSubtitleButton.class.getSimpleName();

    public WidgetSubtitleButton(Context context, ImageLoader loader) {
        super(context, loader);
    }

    /**
     * SUBTITLE_BUTTON sets this widget apart from WidgetSoundtrackSubtitleButton, whose setters
     * store null and give the title a default.
     */
    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.SUBTITLE_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }

    /**
     * @return the languageAsset
     */
    protected AssetLanguageNames getLanguageAsset() {
        return languageAsset;
    }

    /**
     * @param languageAsset the languageAsset to set
     */
    protected void setLanguageAsset(AssetLanguageNames languageAsset) {
        // A null asset is ignored, so an earlier asset is kept rather than cleared.
        if (languageAsset != null) {
            Log.v(TAG, "Language asset: " + (languageAsset != null ? languageAsset.toString() : "language name is null"));
            this.languageAsset = languageAsset;
        }
    }

    /**
     * @return Title for the Asset
     */
    protected String getTitle() {
        return mTitle;
    }

    /**
     * @param title to text to be set
     */
    protected void setTitle(String title) {
        // A null title is ignored and there is no default. An empty string is stored as is, and
        // getTitle returns null until the first non-null call.
        if (title != null) {
            Log.v(TAG, "Language asset Title : " + (title != null ? title : ""));
            this.mTitle = title;
        }

    }

    /**
     * @return The text to be displayed for the subtitles off button
     */
    public String getOffLabel() {
        // Null until the first non-null setOffLabel call.
        return offLabel;
    }

    /**
     * @param offLabel The text to be displayed for the subtitles off button
     */
    public void setOffLabel(String offLabel) {
        // A null label leaves the previous label in place.
        if (offLabel != null) {
            Log.v(TAG, "Language asset offLabel : " + offLabel);
            this.offLabel = offLabel;
        }
    }

}
