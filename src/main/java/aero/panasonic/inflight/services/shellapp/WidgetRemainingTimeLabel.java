/*
 * A font-based label widget of type REMAINING_TIME_LABEL; its font and alignment come from
 * WidgetFont.
 */
package aero.panasonic.inflight.services.shellapp;

class WidgetRemainingTimeLabel extends WidgetFont {

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.REMAINING_TIME_LABEL;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_FONT;
    }
}
