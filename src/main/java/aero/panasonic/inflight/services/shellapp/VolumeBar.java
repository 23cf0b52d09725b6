package aero.panasonic.inflight.services.shellapp;

/**
 * The VolumeBar widget is a scrubbable type widget extension.
 */
class VolumeBar extends WidgetScrubbable {
    
    /**
     * The type identifies the volume bar. The base type marks it as scrubbable rather than
     * clickable.
     */
    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.VOLUME_BAR;
    }
    
    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_SCRUBBABLE;
    }

}
