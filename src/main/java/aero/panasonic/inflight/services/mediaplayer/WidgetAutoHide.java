/*
 * Stores a skin's auto-hide delay as the raw string it was given and hands it back through
 * getText. The widget reports itself as AUTOHIDE on the plain WIDGET base type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * A container for controls that hide after the delay, in seconds, that getText returns.
 */
class WidgetAutoHide extends Widget {

    public WidgetAutoHide(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    /**
     * Nothing parses or checks this value here, so it stays null until setAutoHideDelay is called.
     */
    private String autoHideDelay;

    public void setAutoHideDelay(String autoHideDelay) {
        this.autoHideDelay = autoHideDelay;
    }

    public String getText() {
        return autoHideDelay;
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.AUTOHIDE;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET;
    }
}
