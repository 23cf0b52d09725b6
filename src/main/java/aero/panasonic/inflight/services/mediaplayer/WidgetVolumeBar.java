/*
 * Tags a scrubbable widget as VOLUME_BAR on the WIDGET_SCRUBBABLE base type. It holds no state of
 * its own, so only the type tag sets it apart from the scrub bar.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The volume bar. Track, progress and scrubber come from WidgetScrubbable.
 */
class WidgetVolumeBar extends WidgetScrubbable {

    public WidgetVolumeBar(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.VOLUME_BAR;
    }

    @Override
    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET_SCRUBBABLE;
    }
}
