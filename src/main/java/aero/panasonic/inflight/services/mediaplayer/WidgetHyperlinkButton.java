/*
 * Adds a stored link target to a clickable widget and reports it as HYPERLINK_BUTTON on the
 * WIDGET_CLICKABLE base type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * A clickable widget that also holds a target URL.
 */
class WidgetHyperlinkButton extends WidgetClickable {

    public WidgetHyperlinkButton(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    /**
     * This class only writes the value, and setUrl stores it as given, null included, with no
     * format check.
     */
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.HYPERLINK_BUTTON;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
