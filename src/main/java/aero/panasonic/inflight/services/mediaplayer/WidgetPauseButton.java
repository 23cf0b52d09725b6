/*
 * Tags a clickable widget as PAUSE_BUTTON on the WIDGET_CLICKABLE base type. It holds no state of
 * its own, so only the type tag sets it apart from the other buttons.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The pause button; its state images come from WidgetClickable.
 */
class WidgetPauseButton extends WidgetClickable {

    public WidgetPauseButton(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.PAUSE_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
