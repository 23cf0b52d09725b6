/*
 * Tags a text label as DURATION_LABEL on the WIDGET_FONT base type. It adds no fields, so any
 * difference from the other font labels comes only from this type tag.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The duration label; font and alignment come from WidgetFont.
 */
class WidgetDurationLabel extends WidgetFont {

    public WidgetDurationLabel(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.DURATION_LABEL;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_FONT;
    }
}
