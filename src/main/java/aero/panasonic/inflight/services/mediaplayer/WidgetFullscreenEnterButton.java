package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The button that enters full screen; its state images come from WidgetClickable.
 */
class WidgetFullscreenEnterButton extends WidgetClickable {

    public WidgetFullscreenEnterButton(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.FULLSCREEN_ENTER_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        // This base type makes WidgetImageListener cast the bound view to ImageButton, so it must
        // be one.
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
