/*
 * A clickable widget of type PLAY_BUTTON_OVERLAY that also stores two image URLs, of which only
 * the main one has a getter. These URLs are separate from the click-state assets, which
 * WidgetClickable loads through its ClickStates.
 */
package aero.panasonic.inflight.services.shellapp;

import com.android.volley.toolbox.ImageLoader;

class WidgetPlayButtonOverlay extends WidgetClickable {

    private String imageUrl;

    private String overlayImageUrl;

    public WidgetPlayButtonOverlay(ImageLoader imageLoader) {
        super(imageLoader);
    }

    public void setOverlayImageUrl(String overlayImageUrl) {
        this.overlayImageUrl = overlayImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.PLAY_BUTTON_OVERLAY;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_CLICKABLE;
    }
}
