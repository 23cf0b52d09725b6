package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The buffering indicator. The text holds the skin's "fadeSteps", read as
 * the overlay delay in seconds; the sub text holds its "index".
 */
class WidgetBufferingOverlay extends Widget {

    public WidgetBufferingOverlay(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    private String text;

    private String subText;

    public String getText() {
        // Null until setText is called. The delay stays a string here, so the caller parses it and
        // must cope with null or non-numeric text.
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.BUFFERING_OVERLAY;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET;
    }
}
