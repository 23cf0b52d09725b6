/*
 * A clickable button of type NEXT_BUTTON; its state images are loaded and applied by
 * WidgetClickable.
 */
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetNextButton extends WidgetClickable {

    public WidgetNextButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.NEXT_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
