package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.jsbridgeinterface.IJsCallbacks;

import android.view.View;

// Opens the URL of a hyperlink button widget when it is clicked
final class HyperlinkClickListener implements View.OnClickListener {

    final Widget widget;
    final IJsCallbacks callbacks;

    HyperlinkClickListener(IJsCallbacks callbacks, Widget widget) {
        this.callbacks = callbacks;
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        // The widget passed in must be a WidgetHyperlinkButton, or this cast throws
        // ClassCastException on click.
        callbacks.loadHyperlinkUrl(((WidgetHyperlinkButton) widget).getUrl());
    }
}
