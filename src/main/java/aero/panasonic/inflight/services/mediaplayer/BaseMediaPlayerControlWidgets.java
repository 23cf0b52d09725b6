package aero.panasonic.inflight.services.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

/**
 * A base class that defines the public methods for the MediaPlayerControl.
 */
abstract class BaseMediaPlayerControlWidgets extends FrameLayout {


    /**
     * The constructors only forward to FrameLayout. All touch, key, trackball and accessibility
     * handling is left to subclasses, because those overrides are abstract.
     */
    public BaseMediaPlayerControlWidgets(Context context) {
        super(context);
    }

    public BaseMediaPlayerControlWidgets(Context context, boolean useFastForward) {
        super(context);
    }

    /**
     * This is the standard constructor Android uses when inflating the view from XML layout
     * attributes.
     */
    public BaseMediaPlayerControlWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overrides {@link FrameLayout#onFinishInflate}.
     */
    @Override
    public abstract void onFinishInflate();

    /**
     * Overrides {@link FrameLayout#setEnabled(boolean)}.
     */
    @Override
    public abstract void setEnabled(boolean enabled);

    /**
     * Overrides {@link FrameLayout#onTouchEvent}.
     */
    @Override
    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * Overrides {@link FrameLayout#onTrackballEvent}.
     */
    @Override
    public abstract boolean onTrackballEvent(MotionEvent ev);

    /**
     * Overrides {@link FrameLayout#dispatchKeyEvent}.
     */
    @Override
    public abstract boolean dispatchKeyEvent(KeyEvent event);

    /**
     * Overrides {@link FrameLayout#onInitializeAccessibilityEvent}.
     */
    @Override
    public abstract void onInitializeAccessibilityEvent(AccessibilityEvent event);

    /**
     * Overrides {@link FrameLayout#onInitializeAccessibilityNodeInfo}.
     */
    @Override
    public abstract void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info);

    /**
     *  Sets the media player for the controller.
     */
    abstract protected void setMediaPlayer(MediaPlayerV1 mediaPlayer);

    /**
     * Sets the anchor view for the controller.
     */
    abstract protected void setAnchorView(View view);

    /**
     * Set the listener for the prev and next buttons.
     *
     * @param next  Next button click event listener.
     * @param prev  Prev button click event listener.
     */
    abstract public void setPrevNextListeners(OnClickListener next, OnClickListener prev);

    /**
     * Show the controller on screen.
     */
    abstract public void show();

    /**
     * Show the controller on screen.
     *
     * @param timeout   Timeout.
     */
    abstract public void show(int timeout);

    /**
     * Hide the controller from screen.
     */
    abstract public void hide();

    /**
     * @return Whether the controller is currently showing.
     */
    abstract public boolean isShowing();

    /**
     * LifeCycle Remove MediaControllerWidget.
     */
    abstract public void removeMediaControlWidget();
}
