/*
 * A plain widget of type AUTOHIDE whose only addition is an image URL with a getter and setter.
 * Its string form shows just the widget id, not the URL.
 */
package aero.panasonic.inflight.services.shellapp;

class WidgetAutoHide extends Widget {

    private String imageUrl;

    /**
     * @return the image url
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl
     *            the image url to set
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "WidgetAutoHide: " + getId();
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
