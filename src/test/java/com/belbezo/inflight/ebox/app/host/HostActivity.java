package com.belbezo.inflight.ebox.app.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * An activity that shows only an empty FrameLayout (id 1), the container a test gives a player or
 * a portal.
 */
public class HostActivity extends Activity {
    public FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        // The fixed id 1 lets tests add fragments to the container by id.
        container.setId(1);
        setContentView(container);
    }
}
