/*
 * Tags a text label as CURRENT_TIME_LABEL on the WIDGET_FONT base type. It adds no fields, so any
 * difference from the other font labels comes only from this type tag.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The current time label; font and alignment come from WidgetFont.
 */
class WidgetCurrentTimeLabel extends WidgetFont {

    public WidgetCurrentTimeLabel(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.CURRENT_TIME_LABEL;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_FONT;
    }
}
