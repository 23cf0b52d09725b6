/*
 * Tags a clickable widget as STOP_BUTTON on the WIDGET_CLICKABLE base type. It holds no state of
 * its own, so only the type tag sets it apart from the other buttons.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The stop button; its state images come from WidgetClickable.
 */
class WidgetStopButton extends WidgetClickable {

    public WidgetStopButton(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.STOP_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
