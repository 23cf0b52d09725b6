package com.belbezo.inflight.ebox.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Robolectric makes no surfaces: a SurfaceView's holder callbacks are never told of its surface.
 * create(view) tells each SurfaceView attached under the view that its surface is created, as the
 * window system does when it comes on screen (the player waits for its video surface before it
 * goes on playing), and that it is destroyed when the view leaves the window; a view attached
 * again gets a new surface at the next call.
 */
public final class Surfaces {

    /**
     * Weak keys, so views the app drops are not kept. A view is in the set from its surfaceCreated
     * until its detach.
     */
    private static final Set<SurfaceView> CREATED =
            Collections.newSetFromMap(new WeakHashMap<SurfaceView, Boolean>());

    private static final View.OnAttachStateChangeListener DETACH = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Removed first so it fires once per attach; the next create call adds it again.
            view.removeOnAttachStateChangeListener(this);
            CREATED.remove(view);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // The callbacks are copied because one may add or remove callbacks while it is told,
            // which would break iteration over the live list.
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                callback.surfaceDestroyed(holder);
            }
        }
    };

    private Surfaces() {
    }

    public static void create(View view) {
        // add is false for a view already told, so each attach brings exactly one surfaceCreated.
        // Views not yet attached are left for a later call.
        if (view instanceof SurfaceView && view.isAttachedToWindow() && CREATED.add((SurfaceView) view)) {
            view.addOnAttachStateChangeListener(DETACH);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                create(group.getChildAt(i));
            }
        }
    }
}
