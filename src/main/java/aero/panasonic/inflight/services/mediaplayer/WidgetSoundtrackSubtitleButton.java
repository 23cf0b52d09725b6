package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The WidgetSoundtrackSubtitleButton widget is a clickable type widget extension.
 */
class WidgetSoundtrackSubtitleButton extends WidgetClickable {
    private String mTitle;
    /**
     * Stored as given, null included. WidgetSubtitleButton instead ignores a null asset.
     */
    private AssetLanguageNames languageAsset;
    /**
     * False until setEnabled is called with "true"; any later call with another value sets it back
     * to false.
     */
    private boolean enabled;

    /**
     * The three labels are stored as given, null included, unlike
     * WidgetSubtitleButton.setOffLabel, which keeps the old label on null.
     */
    private String onLabel;
    private String offLabel;
    private String audioLabel;

    private static final String TAG = WidgetSoundtrackSubtitleButton.class.getSimpleName();

    public WidgetSoundtrackSubtitleButton(Context context, ImageLoader loader) {
        super(context, loader);
    }

    /**
     * A type of its own, distinct from SUBTITLE_BUTTON, although both widgets share the clickable
     * base type and hold a language asset, title and off label.
     */
    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.SOUNDTRACK_SUBTITLE_BUTTON;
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
        this.languageAsset = languageAsset;
    }

    /**
     * @return Title for the Asset
     */
    protected String getTitle() {
        return mTitle;
    }

    /**
     * @param title Title to be set; a null or empty title falls back to the default title
     */
    protected void setTitle(String title) {
        // Null and empty titles both fall back to the default text, so after any setTitle call
        // getTitle never returns null or empty. Before the first call it is still null.
        this.mTitle = title == null || title.isEmpty() ? "Audio & Subtitles" : title;
        Log.v(TAG, "Language asset Title : " + this.mTitle);
    }

    /**
     * Sets if clickable or not
     * 
     * @param value String indicating enabled state
     */
    protected void setEnabled(String value) {
        try {
            // Only "true", in any case, gives true. Null and every other string give false.
            enabled = Boolean.parseBoolean(value);
        } catch (Exception e) {
            enabled = false;
        }
    }

    /**
     * Set Language label
     * 
     * @param onLabel
     */
    public void setOnLabel(String onLabel) {
        // Any value, null included, replaces the previous label.
        this.onLabel = onLabel;
    }

    /**
     * @return Get Language label
     */
    public String getOnLabel() {
        return this.onLabel;
    }

    /**
     * Set Audio label
     * 
     * @param audioLabel
     */
    public void setAudioLabel(String audioLabel) {
        this.audioLabel = audioLabel;
    }

    /**
     * @return Get Audio label
     */
    public String getAudioLabel() {
        return this.audioLabel;
    }

    /**
     * Set offLabel
     * 
     * @param offLabel
     */
    public void setOffLabel(String offLabel) {
        this.offLabel = offLabel;
    }

    /**
     * @return Get offLabel
     */
    public String getOffLabel() {
        return this.offLabel;
    }
}
