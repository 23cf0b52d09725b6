/*
 * A clickable stop widget that reports the STOP_BUTTON type and the clickable base type.
 */
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

/**
 * The StopButton widget is a clickable type widget extension.
 */
class StopButton extends WidgetClickable {

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.STOP_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }

    public StopButton(ImageLoader imageLoader) {
        // The image loader goes straight to the superclass.
        super(imageLoader);
    }
}
