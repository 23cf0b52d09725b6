/*
 * Holds the fixed string a label shows and reports itself as a LABEL widget with base type
 * WIDGET_FONT, so code that sorts widgets by type treats it as a font-based text widget.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * A fixed text label; font and alignment come from WidgetFont.
 */
class LabelWidget extends WidgetFont {

    public LabelWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.LABEL;
    }

    /**
     * The base type groups it with the other font widgets, while getType tells it apart among
     * them.
     */
    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_FONT;
    }
}
