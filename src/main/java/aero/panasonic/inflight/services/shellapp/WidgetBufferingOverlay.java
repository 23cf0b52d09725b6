/*
 * A plain widget of type BUFFERING_OVERLAY that stores two image URLs. Only the main image URL has
 * a getter; the overlay URL has a setter alone. Its string form shows just the widget id.
 */
package aero.panasonic.inflight.services.shellapp;

class WidgetBufferingOverlay extends Widget {
    private String imageUrl;
    private String overlayImageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOverlayImageUrl(String overlayImageUrl) {
        this.overlayImageUrl = overlayImageUrl;
    }

    @Override
    public String toString() {
        return "WidgetBufferingOverlay: " + getId();
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.BUFFERING_OVERLAY;
    }

	@Override
	public WIDGET_BASE_TYPE getBaseType() {
		return WIDGET_BASE_TYPE.WIDGET;
	}
}
