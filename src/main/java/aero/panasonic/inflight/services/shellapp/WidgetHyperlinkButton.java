/*
 * A clickable button of type HYPERLINK_BUTTON that also stores a target URL and keeps its own
 * accessibility label in a field, overriding the inherited accessors. The URL is only stored here;
 * nothing in this class opens it. Its state images load through WidgetClickable.
 */
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetHyperlinkButton extends WidgetClickable {

    private String accessibilityLabel;

    private String url;

    public WidgetHyperlinkButton(ImageLoader imageLoader) {
        super(imageLoader);
    }

    @Override
    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    @Override
    public void setAccessibilityLabel(String accessibilityLabel) {
        this.accessibilityLabel = accessibilityLabel;
    }

    public String getUrl() {
        return url;
    }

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
