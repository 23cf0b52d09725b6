/*
 * A clickable button of type FULLSCREEN_ENTER_BUTTON. Its image loader goes to WidgetClickable,
 * which loads and applies the pressed, enabled and disabled bitmaps.
 */
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetFullscreenEnterButton extends WidgetClickable {

    public WidgetFullscreenEnterButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.FULLSCREEN_ENTER_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
