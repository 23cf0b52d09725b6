/*
 * A scrubbable widget of type SCRUB_BAR; its track, progress and scrubber assets come from
 * WidgetScrubbable.
 */
package aero.panasonic.inflight.services.shellapp;

class WidgetScrubBar extends WidgetScrubbable {

    @Override
    public Widget.WIDGET_TYPE getType() {
        return Widget.WIDGET_TYPE.SCRUB_BAR;
    }

    @Override
    public Widget.WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_SCRUBBABLE;
    }
}
