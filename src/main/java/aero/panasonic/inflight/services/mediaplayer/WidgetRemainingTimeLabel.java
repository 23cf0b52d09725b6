/*
 * Tags a text label as REMAINING_TIME_LABEL on the WIDGET_FONT base type. It adds no fields, so
 * any difference from the other font labels comes only from this type tag.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The remaining time label; font and alignment come from WidgetFont.
 */
class WidgetRemainingTimeLabel extends WidgetFont {

    public WidgetRemainingTimeLabel(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.REMAINING_TIME_LABEL;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_FONT;
    }
}
