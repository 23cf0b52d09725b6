package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The button that leaves full screen; its state images come from WidgetClickable.
 */
class WidgetFullscreenExitButton extends WidgetClickable {

    public WidgetFullscreenExitButton(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.FULLSCREEN_EXIT_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        // The view bound for this widget must be an ImageButton, since the clickable image branch
        // casts to it.
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
