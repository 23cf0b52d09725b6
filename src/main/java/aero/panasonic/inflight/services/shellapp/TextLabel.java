package aero.panasonic.inflight.services.shellapp;

/**
 * Text label with fixed text; alignment handling comes from WidgetFont.
 */
class TextLabel extends WidgetFont {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Reports the widget as a LABEL but its base type as WIDGET_FONT, the class it extends.
     */
    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.LABEL;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_FONT;
    }
}
