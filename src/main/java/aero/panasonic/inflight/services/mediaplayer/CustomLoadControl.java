package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.exoplayer2.DefaultLoadControl;
import aero.panasonic.inflight.services.exoplayer2.Renderer;
import aero.panasonic.inflight.services.exoplayer2.source.TrackGroupArray;
import aero.panasonic.inflight.services.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Each lifecycle callback runs the DefaultLoadControl behaviour first and then notifies the
 * listener, so the listener sees the buffer state already updated.
 */
public final class CustomLoadControl extends DefaultLoadControl {
	
	 /**
	   * The default minimum buffer duration, in milliseconds.
	   */
	  public static final int DEFAULT_MIN_BUFFER_MS = 15000;

	  /**
	   * The default maximum buffer duration, in milliseconds.
	   */
	  public static final int DEFAULT_MAX_BUFFER_MS = 30000;

	  /**
	   * The default buffer duration for playback after a rebuffer, in milliseconds.
	   */
	  public static final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

	  public static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 2500;

	  /**
	   * The default target buffer size in bytes.
	   */
	  public static final int DEFAULT_TARGET_BUFFER_BYTES = -1;

	  /**
	   * Whether time thresholds take priority over size thresholds by default.
	   */
	  public static final boolean DEFAULT_PRIORITIZE_TIME_OVER_SIZE_THRESHOLDS = true;
	  
	  /**
	   * The listener may be null. Every callback checks it before forwarding, so the load control
	   * still works without one.
	   */
	  private ExoPlayerInternalStateChangedListener stateListener;
	  
	  /** Constructor with listener set up */
	  public CustomLoadControl(ExoPlayerInternalStateChangedListener listener) {
		  this.stateListener = listener;
	  }
	  
	  @Override
	  public void onPrepared() {
		  // super is called before the listener, so a listener that queries the load control sees
		  // the prepared state.
		  super.onPrepared();
		  if(stateListener != null) {
			  stateListener.onLoadControlPrepared();
		  }
	  }
	  
	  @Override
	  public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroupArray,
			  TrackSelectionArray trackSelectionArray) {
		  super.onTracksSelected(renderers, trackGroupArray, trackSelectionArray);
		  if(stateListener != null) {
			  stateListener.onLoadControlTracksSelected(renderers, trackGroupArray, trackSelectionArray);
		  }
	  }
	  
	  @Override
	  public void onStopped() {
		  super.onStopped();
		  if(stateListener != null) {
			  stateListener.onLoadControlStopped();
		  }
	  }
	  
	  @Override
	  public void onReleased() {
		  // The listener is told after the superclass has released its resources.
		  super.onReleased();
		  if(stateListener != null) {
			  stateListener.onLoadControlReleased();
		  }
	  }
	  
}
