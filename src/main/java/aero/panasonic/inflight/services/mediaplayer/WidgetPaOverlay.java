package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The overlay shown during a passenger announcement; a clickable widget like its shellapp twin.
 */
class WidgetPaOverlay extends WidgetClickable {

    public WidgetPaOverlay(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.PA_OVERLAY;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        // Its view must be an ImageButton, because WidgetImageListener casts every clickable
        // widget's view to one.
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
