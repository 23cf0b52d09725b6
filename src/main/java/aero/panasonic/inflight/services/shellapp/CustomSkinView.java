/*
 * Draws a custom playback control overlay for a media player and keeps it in step with that
 * player's events. initialize() must run first because it creates the handlers and asks for the
 * system service. initViews() then builds the controls, createView() gets the skin from the
 * SkinManager and attaches it to this layout, and registerReceivers() starts listening for local
 * broadcasts. Player and system events arriving in MediaEventReceiver update button states,
 * progress text, the loading indicator and the PA overlay, with view changes posted to a
 * main-looper handler. ControlHandler messages drive timed hiding and the one-second progress
 * refresh, and release() undoes the registrations and subscriptions.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.jsbridgeinterface.IJsCallbacks;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerFullScreenType;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events;
import aero.panasonic.inflight.services.streamingutils.ImageFactory;
import aero.panasonic.inflight.services.systemevents.SystemV1;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.SortedMediaMetaData;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Implements IInFlightCallback so that SystemV1.initService, started in initialize(), can hand
 * back the system service through onInitServiceComplete.
 */
@SuppressWarnings("deprecation")
class CustomSkinView extends FrameLayout implements IInFlightCallback {
	private static final String TAG = "g";

	// Handler messages: hide the controls, refresh the progress, dismiss the popups.
	private static final int MEDIA_PLAYER_IN_FLIGHT_SHOW_PLAYER_REQUEST = 1;
	/**
	 * ControlHandler sends this again to itself every 1000 ms while the controls are visible, no
	 * drag is active and playback is not paused, which gives the periodic progress refresh.
	 */
	private static final int MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST = 2;
	/**
	 * ControlHandler handles it by posting dismiss calls for the soundtrack and subtitle popups to
	 * the UI handler.
	 */
	private static final int MEDIA_PLAYER_IN_FLIGHT_HIDE_POPUP = 3;

	/**
	 * Holds the application context, not the one passed in, so the created controls and the
	 * broadcast manager do not keep an activity reference.
	 */
	private Context mContext;
	private MediaPlayerV1 mediaPlayer; 
	private ViewGroup anchorView;
	/**
	 * Read and cleared only in the STOP event branch, where a true value makes the player hide
	 * instead of resetting the controls.
	 */
	private boolean isStopping;
	private String serviceInstanceId;
	/**
	 * Tracks whether the controls count as shown: set by the show paths and by a touch on a
	 * visible pixel, cleared by hide(). ControlHandler stops the repeating refresh when it is
	 * false.
	 */
	private boolean controlsVisible;
	/**
	 * Set by a SEEKING event and cleared by SEEK_COMPLETE or TIME_UPDATE; while true,
	 * updateProgress reads the player's current time instead of the value passed in.
	 */
	private boolean isSeeking;
	/**
	 * Captured only if ShellAppV1 has a parent activity at construction time, so it may be null;
	 * it is passed to every PopupRadioGroup.
	 */
	private Context parentActivity;
	
	public CustomSkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // Reads the activity once here; dismissPopups and initialize query ShellAppV1 again
        // instead of using this field.
        if (ShellAppV1.getParentActivity() != null){
        	parentActivity = ShellAppV1.getParentActivity();
        }
        mContext = context.getApplicationContext();
        imageFactory = new ImageFactory(context);
        Log.v(TAG, "CustomSkinView()");
    }

    public CustomSkinView(Context context) {
        this(context, null);
    }

    public CustomSkinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    private BroadcastReceiver receiver = null;
    private InFlight inFlight;
    private Handler mHandler = null, updateHandler;
    private boolean isDragging;
    private boolean forceShowControls;
    private long mDuration;
    /**
     * Hide delay in milliseconds; -1 means not configured. setDefaultTimeout stores seconds times
     * 1000, so 5 becomes 5000.
     */
    private int controlsTimeoutMs = -1;
    /**
     * Delay in milliseconds used by the center play button and loading view paths; -1 means not
     * configured.
     */
    private int centerControlsTimeoutMs = -1;
    /**
     * Last non-negative timeout given to showAutoHide or showWithTimeout; FULL_SCREEN_CHANGE
     * reuses it so the controls come back with the same delay.
     */
    private int lastShowTimeout;
    private boolean mIsInitialized = false;
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;
    private boolean pauseAllowed = true;
    private boolean forwardAllowed = true;
    private boolean rewindAllowed = true;
    /**
     * Both stay -1 until a playlist event fills them, and with -1 and -1 updateNavigationButtons
     * disables next and previous.
     */
    private int playlistSize = -1;
    private int playlistIndex = -1;
    private boolean isReceiverRegistered = false;
    private long time;
    private ImageFactory imageFactory;
    private SoundIndicatorView volumeController;
    private WidgetSoundIndicator listener;
    private VolumeObserver settingsObserver;
    private PopupRadioGroup soundtrackPopup, subtitlePopup, audioSubtitlePopup;
	private ImageButton playButton;
	private ImageButton pauseButton;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private ImageButton rewindButton;
	private ImageButton forwardButton;
	private ImageButton fullScreenButton;
	private ImageButton exitFullScreenButton;
	private ImageButton extraButton;
	private ImageButton centerPlayButton;
	private ImageView loadingView;
	private ImageButton stopButton;
	private ImageButton subtitleButton;
	private ImageButton soundtrackButton;
	private ImageButton volumeButton;
	private ImageButton audioSubtitleButton;
	/**
	 * Set by the WAITING event and cleared by CAN_PLAY; updateLoadingView uses it to choose
	 * whether the loading view is visible.
	 */
	private boolean isWaiting;
	private SeekBar volumeSeekBar;
	private SeekBar seekBar;
	private TextView durationText;
	private TextView positionText;
	private TextView remainingTimeText;
	private ContentResolver mContentResolver;
	private Avod audio;
	private SkinManager skinManager;
	private boolean isFullScreen;
	private boolean combinedAudioSubtitles;
	private IJsCallbacks jsCallbacks;
	private boolean isVolumeDragging;
	private SystemV1 systemService;
	/**
	 * Stores the range from SEEK_RANGE_CHANGE events, 0 if the bundle has none.
	 */
	private long seekRange = -1;
	private String subtitleTitle = "";
	private String soundtrackTitle = "";
	/**
	 * Passed as the mode argument when subtitle popups are filled; setSubtitleMode replaces it.
	 */
	private String subtitleMode = "off";
	private String audioSubtitleTitle = "";
	private View paOverlayView;
	private View paTopView;
	private View paMiddleView;
	private View paBottomView;
	
	// Matches a bracketed three-letter code followed by an underscore and printable text, e.g. "(eng_...)"
    private final static Pattern BRACKETED_TAG_PATTERN = Pattern
            .compile("\\([a-z,A-Z]{3}_\\p{Print}*\\)");

	/**
	 * Must run before initViews and createView, which dereference updateHandler, audio and
	 * skinManager set here.
	 */
	protected void initialize(Avod avod, SkinManager skinManager, IJsCallbacks jsCallbacks, String serviceInstanceId) {
		this.skinManager = skinManager;
		audio = avod;
		this.jsCallbacks = jsCallbacks;
		this.serviceInstanceId = serviceInstanceId;
		anchorView = this;

		// A handler bound to the main looper is kept across repeated calls; every view change in
		// this class is posted through it.
		if(updateHandler == null)
			updateHandler = new Handler(Looper.getMainLooper());
		// ControlHandler is built with Handler's no-argument constructor, so it binds to the
		// looper of the thread calling initialize; its view work is still forwarded to the
		// main-looper updateHandler.
		mHandler = new ControlHandler(this, updateHandler);


		inFlight = new InFlight();
		if(ShellAppV1.getParentActivity()!=null)
		{
			// The service object comes back through onInitServiceComplete; until then
			// systemService stays null, and createView skips the event subscription.
			SystemV1.initService(ShellAppV1.getParentActivity(), serviceInstanceId, this, null); // SystemService Init
		}else{
			Log.e(TAG, "Activity has been destroyed ");
		}
		Log.v(TAG, "Before setting touch listener in Custom Widgets: " + touchListener);
		
		setOnTouchListener(touchListener);
		
		Log.v(TAG, "mAnchor in custom widgets contructor: " + anchorView);
		Log.v(TAG, "mUpdateWidgetHandler in custom widgets constructor: " + updateHandler);

	}

	/**
	 * On each ACTION_DOWN: if no timeout mode is active the controls are shown with no hide;
	 * otherwise a touch toggles between hiding and a timed show. The event is always consumed.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				Log.v(TAG, "onTouch: setControlWidgetsView called : " + controlsVisible
						+ ": viewId:" + v.getId());
				// forceShowControls is false after show(0) or showTemporarily, and true after a
				// positive show, setDefaultTimeout or setCenterTimeout.
				if (!forceShowControls)
					show(0);
				else {
					if (controlsVisible) {
						hide();
						controlsVisible = false;
					} else if (!controlsVisible) {
						show(controlsTimeoutMs);
						controlsVisible = true;
					}
				}
			}
			return true;
		}
	};

	/**
	 * Both actions go to one receiver; MediaEventReceiver filters by serviceInstanceId, so several
	 * views can share the broadcasts.
	 */
	protected void registerReceivers() {
		// The receiver is created and registered only once until release() sets it back to null.
		if(receiver == null) {
			receiver = new MediaEventReceiver();

			if(!isReceiverRegistered) {
				Log.v(TAG, "Registering reciever. " + receiver);
				LocalBroadcastManager.getInstance(mContext).registerReceiver(
						receiver, new IntentFilter(
								InFlightIntentActions.ACTION_MEDIAPLAYER_EVENT
								.getIntentAction()));

				LocalBroadcastManager.getInstance(mContext).registerReceiver(
						receiver, new IntentFilter(
								InFlightIntentActions.ACTION_SYSTEM_EVENT
								.getIntentAction()));
				isReceiverRegistered = true;
			}
		}
		// Runs on every call, outside the receiver guard, and replaces settingsObserver with a
		// newly registered one.
		registerSettingsObserver();
	}

	/**
	 * Builds the controls as plain widgets; the skin gets them through the getters and places them
	 * itself. Titles and combinedAudioSubtitles must be set before this runs to affect the popups
	 * created at the end.
	 */
	protected void initViews() {

		Log.v(TAG, "InItialize in Custom mwidgets: ");
		playButton = new ImageButton(mContext);
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomSkinView.this.togglePlayPause();
				show(controlsTimeoutMs);
			}
		});

		pauseButton = new ImageButton(mContext);
		pauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomSkinView.this.togglePlayPause();
				show(controlsTimeoutMs);

			}
		});

		previousButton = new ImageButton(mContext);
		previousButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if(mediaPlayer != null)
						mediaPlayer.playlistPlayPrevious();
				} catch (Exception exception) {
					Log.exception(exception);
				}
				// Runs whether or not the playlist call threw, so the buttons reflect whatever
				// state the player reached.
				updateAllControls();
			}
		});

		nextButton = new ImageButton(mContext);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if(mediaPlayer != null)
						mediaPlayer.playlistPlayNext();
					updateAllControls();
				} catch (Exception exception) {
					Log.e(TAG, "Play exception");
				}
			}
		});

		fullScreenButton = new ImageButton(mContext);
		fullScreenButton.setVisibility(View.VISIBLE);

		fullScreenButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Full Screen button
				if (mediaPlayer == null) {
					return;
				}
				// Buttons are swapped at once without waiting for the player; a later
				// FULL_SCREEN_CHANGE event leads to updateFullScreenButtons, which sets them from
				// isFullScreen().
				mediaPlayer.requestFullScreen();
				fullScreenButton.setVisibility(View.GONE);
				exitFullScreenButton.setVisibility(View.VISIBLE);
			}
		});

		exitFullScreenButton = new ImageButton(mContext);
		exitFullScreenButton.setVisibility(View.GONE);

		exitFullScreenButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mediaPlayer == null) {
					return;
				}
				mediaPlayer.cancelFullScreen();
				fullScreenButton.setVisibility(View.VISIBLE);
				exitFullScreenButton.setVisibility(View.GONE);
			}
		});


		extraButton = new ImageButton(mContext);
		centerPlayButton = new ImageButton(mContext);
        centerPlayButton.setVisibility(View.GONE);

		centerPlayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomSkinView.this.togglePlayPause();
				// Uses the center timeout instead of the general one, so the center button can
				// have its own hide delay.
				showWithTimeout(centerControlsTimeoutMs);
			}
		});

		loadingView = new ImageView(mContext);
        loadingView.setVisibility(View.GONE);

		loadingView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showWithTimeout(centerControlsTimeoutMs);
			}
		});


		volumeButton = new ImageButton(mContext);		
		volumeController = new SoundIndicatorView(mContext);
		volumeController.setAvod(audio);
	
		seekBar = new SeekBar(mContext);
				
		// The seek bar max is set to the player duration, so progress values are positions in the
		// player's own time units.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar bar) {
				isDragging = true;
				Log.v(TAG, "mDragging : " + isDragging);
				if(null != mHandler)
				{
					// Cancels both the pending refresh and the pending hide so the controls
					// neither jump nor disappear while the thumb is held.
					mHandler.removeMessages(MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST);
					mHandler.removeMessages(MEDIA_PLAYER_IN_FLIGHT_SHOW_PLAYER_REQUEST);
				}
			}

			public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
				Log.v(TAG, "onProgressChanged : " + progress);
			}

			public void onStopTrackingTouch(final SeekBar bar) {

				if (mediaPlayer == null) {
					return;
				}
				isDragging = false;
				// Read once on release, so a drag causes a single seek, not one per movement.
				final int position = bar.getProgress();
				Log.v(TAG, "mDragging : " + isDragging);
				// The seek and the text updates run on the main looper; remaining text is duration
				// minus position, e.g. duration 600 and position 150 give formatTime(450), shown
				// as 07:30.
				updateHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							mediaPlayer.seek(position);
						} catch (Exception e) {
							Log.exception(e);
						}


						if (positionText != null)
							positionText.setText(formatTime(position));

						if (remainingTimeText != null)
							remainingTimeText
							.setText(formatTime((int) (mDuration - position)));

					}
				});                
				// Restarts the refresh and schedules a new hide after controlsTimeoutMs, since
				// onStartTrackingTouch removed both.
				showAutoHide(controlsTimeoutMs);
			}
		});

		volumeSeekBar = new SeekBar(mContext);		
		// The bar's range is 0 to the maximum volume, and progress maps linearly to a 0..1
		// fraction.
		volumeSeekBar.setMax((int) audio.getMaxVolume());
		
		updateHandler.post(new Runnable() {
			public void run() {
				// For example a maximum of 15 and a volume of 0.4 give progress 6.
				volumeSeekBar.setProgress((int) (audio.getVolume("") * audio.getMaxVolume()));
			}
		});
		
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStartTrackingTouch(SeekBar bar) {
				isVolumeDragging = true;
				if (null != mHandler)
					mHandler.removeMessages(MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST);
			}

			// Runs for every progress change whatever fromuser is, so progress set by volume
			// events also goes back through audio.setVolume.
			public void onProgressChanged(final SeekBar bar, int progress, boolean fromuser) {

				if (mediaPlayer == null) {
					return;
				}
				isVolumeDragging = false;

				updateHandler.post(new Runnable() {
					@Override
					public void run() {						
						int progress = bar.getProgress(); 
						
						Log.v(TAG, "Setting volume to :" + (double) progress/(double) audio.getMaxVolume());
						// Converts back to a fraction: progress 6 over maximum 15 sets volume 0.4.
						audio.setVolume("", (double) progress/(double) audio.getMaxVolume());
						
						if (volumeController != null) {
							volumeController.updateSoundIndicatorAsset();
						}
					}
				});
			
				// Each volume step restarts the hide timer, so the controls stay while the volume
				// is being changed.
				showAutoHide(controlsTimeoutMs);
			}

			public void onStopTrackingTouch(SeekBar bar) {
			}
		});

		
		stopButton = new ImageButton(mContext);
		stopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopPlayback();
				show(controlsTimeoutMs);
			}
		});
		
		subtitleButton = new ImageButton(mContext);
        // Starts INVISIBLE, so it keeps its layout space; updateSubtitleButton shows it once the
        // track list has more than one entry.
        subtitleButton.setVisibility(INVISIBLE);

		subtitleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {                
                showSubtitlePopup();
                show(controlsTimeoutMs);
            }
        });

		soundtrackButton = new ImageButton(mContext);
		soundtrackButton.setVisibility(INVISIBLE);

		soundtrackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				showSoundtrackPopup();
				show(controlsTimeoutMs);
			}
		});


		audioSubtitleButton = new ImageButton(mContext);
		audioSubtitleButton.setVisibility(INVISIBLE);

		audioSubtitleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {               
                showAudioSubtitlePopup();
                show(controlsTimeoutMs);
            }
        });

		durationText = new TextView(mContext);
		positionText = new TextView(mContext);
		remainingTimeText = new TextView(mContext);


		timeBuilder = new StringBuilder();
		// formatTime clears timeBuilder before each format, so this single formatter can be reused
		// without the results piling up.
		timeFormatter = new Formatter(timeBuilder, Locale.getDefault());


		subtitleArrow = new ImageView(mContext);
		soundtrackArrow = new ImageView(mContext);
		audioSubtitleArrow = new ImageView(mContext);

		imageFactory.loadBitmap("ic_media_arrow_down.png", subtitleArrow, Integer.MAX_VALUE, true);
		imageFactory.loadBitmap("ic_media_arrow_down.png", soundtrackArrow, Integer.MAX_VALUE, true);
		imageFactory.loadBitmap("ic_media_arrow_down.png", audioSubtitleArrow, Integer.MAX_VALUE, true);
		
        // Creates only the popups for the chosen mode; the showXPopup methods create one lazily if
        // it is still null.
        if (!combinedAudioSubtitles) {
            subtitlePopup = new PopupRadioGroup(mContext, parentActivity, (subtitleTitle.isEmpty() ? "Subtitles" : subtitleTitle), subtitleArrow);
            soundtrackPopup = new PopupRadioGroup(mContext, parentActivity, (soundtrackTitle.isEmpty() ? "Soundtracks" : soundtrackTitle), soundtrackArrow);
        }
        else {
            audioSubtitlePopup = new PopupRadioGroup(mContext, parentActivity, (audioSubtitleTitle.isEmpty() ? "Audio & Subtitles" : audioSubtitleTitle), audioSubtitleArrow);
        }
	}


	/**
	 * Listens for any change under Settings.System, including child URIs, through a VolumeObserver
	 * that receives this view.
	 */
	private void registerSettingsObserver() {
		settingsObserver = new VolumeObserver(mContext, new Handler(), this);
		mContentResolver = mContext.getContentResolver();
		if (mContentResolver != null) {
			mContentResolver.registerContentObserver(
					Settings.System.CONTENT_URI, true, settingsObserver);
		}


	}


	/**
	 * All update* methods return early until the skin root and the player exist, then post the
	 * actual visibility change to the main looper.
	 */
	private void updateCenterPlayButton() {
		if (mRoot == null || centerPlayButton == null || mediaPlayer == null) {
			return;
		}

		updateHandler.post(new Runnable() {
			public void run() {
				// The center button is shown only while the player reports paused.
				if (mediaPlayer.paused()) {
					centerPlayButton.setVisibility(View.VISIBLE);
				} else {
					centerPlayButton.setVisibility(View.GONE);
				}
			}
		});
	}

	private void updateLoadingView() {
		if (mRoot == null || loadingView == null || mediaPlayer == null) {
			return;
		}

		updateHandler.post(new Runnable() {
			public void run() {
				// isWaiting is read when the runnable runs, not when it is posted.
				if (isWaiting) {
					loadingView.setVisibility(View.VISIBLE);
				} else {
					loadingView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void updatePlayPauseButtons() {
		if (mRoot == null || pauseButton == null || mediaPlayer == null || playButton == null)
			return;

		updateHandler.post(new Runnable() {
			public void run() {
				// Exactly one of play and pause is visible at a time, chosen by the player's
				// paused state.
				if (mediaPlayer.paused()){
					playButton.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.GONE);
				}
				else{
					playButton.setVisibility(View.GONE);
					pauseButton.setVisibility(View.VISIBLE);

				}

			}
		});
	}


	private void updateFullScreenButtons() {
		if (mRoot == null || mediaPlayer == null || exitFullScreenButton == null) {
			return;
		}

		updateHandler.post(new Runnable() {
			public void run() {
				if (mediaPlayer.isFullScreen()) {
					exitFullScreenButton.setVisibility(View.VISIBLE);
					fullScreenButton.setVisibility(View.GONE);
				} else {
					fullScreenButton.setVisibility(View.VISIBLE);
					exitFullScreenButton.setVisibility(View.GONE);
				}

			}
		});
	}
	
	/**
	 * Only state 1 brings up the overlay; the checks against the current visibility make repeated
	 * events with the same state do nothing.
	 */
	private void updatePaOverlay(final int paState) {
		if (mRoot == null || paOverlayView == null || systemService == null) {
			return;
		}
		updateHandler.post(new Runnable() {
			public void run() {
				Log.v(TAG, "isPaOverlayShown: " + isPaOverlayShown() + ", pa state: " + paState);
				// Leaving state 1 hides the overlay and shows the top, middle and bottom views
				// again, each only if it was set.
				if (paState != 1 && isPaOverlayShown()) {
					paOverlayView.setVisibility(View.GONE);
					
					if (paTopView != null) {
						paTopView.setVisibility(View.VISIBLE);
					}
					
					if (paBottomView != null) {
						paBottomView.setVisibility(View.VISIBLE);
					}
					
					if (paMiddleView != null) {
						paMiddleView.setVisibility(View.VISIBLE);
					}
				}
				else if (paState == 1 && !isPaOverlayShown()) {
					paOverlayView.setVisibility(View.VISIBLE);
					
					if (paTopView != null) {
						paTopView.setVisibility(View.GONE);
					}
					
					if (paBottomView != null) {
						paBottomView.setVisibility(View.GONE);
					}
					
					if (paMiddleView != null) {
						paMiddleView.setVisibility(View.GONE);
					}

				}
			}
		});
	}
	
	private boolean isPaOverlayShown() {
		if (paOverlayView != null && paOverlayView.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	protected ImageButton getPlayButton() {
		return playButton;
	}

	protected ImageButton getPauseButton() {
		return pauseButton;
	}

	protected ImageButton getPreviousButton() {
		return previousButton;
	}


	protected ImageButton getNextButton() {
		return nextButton;
	}


	protected ImageButton getStopButton() {
		return stopButton;
	}

	protected ImageButton getFullScreenButton() {
		return fullScreenButton;
	}

	protected ImageButton getExitFullScreenButton() {
		return exitFullScreenButton;
	}

	protected ProgressBar getVolumeSeekBar() {
		return volumeSeekBar;
	}

	protected ProgressBar getSeekBar() {
		return seekBar;
	}
	
	protected TextView getPositionText() {
		return positionText;
	}

	protected View getRemainingTimeText() {
		return remainingTimeText;
	}
	protected TextView getDurationText() {
		return durationText;
	}


	protected ImageView getCenterPlayButton() {
		return centerPlayButton;
	}

	protected ImageView getLoadingView() {
		return loadingView;
	}
	
	/**
	 * Stores the indicator listener and returns the volume indicator built in initViews, which is
	 * null before initViews has run.
	 */
	protected SoundIndicatorView setListener(WidgetSoundIndicator listener) {
		this.listener = listener;
		return volumeController;
	}
	
	protected ImageButton getSubtitleButton(){
		return subtitleButton;
	}

	protected ImageButton getSoundtrackButton(){
		return soundtrackButton;
	}

	protected ImageButton getAudioSubtitleButton() {
        return audioSubtitleButton;
    }

	/**
	 * A value of 0 or less keeps the controls up with no hide; a positive value only picks the
	 * timed path, where the delays come from controlsTimeoutMs and centerControlsTimeoutMs, not
	 * from sec.
	 */
	public void show(final int sec) {
		Log.v(TAG, "show()");
		Log.d(TAG, "mRoot is :" + mRoot);

		updateHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRoot != null) {
					// The skin root and this view itself are both made visible, since hide() only
					// sets the root to GONE.
					if (mRoot.getVisibility() == View.GONE)
					{
						mRoot.setVisibility(View.VISIBLE);
					}
					if(CustomSkinView.this.getVisibility() == View.GONE) {
						CustomSkinView.this.setVisibility(View.VISIBLE);
					}	

					Log.d(TAG, "Show in sec :" + sec);
					if (sec <= 0) {
						forceShowControls = false;
						showForever();
					} else {
						forceShowControls = true;
						showAutoHide(controlsTimeoutMs);
						showWithTimeout(centerControlsTimeoutMs);
					}
				} else
					Log.d(TAG, "mRoot is null");

			}
		});

	}

	/**
	 * Button restrictions are applied only when the controls go from hidden to shown.
	 */
	private void showForever() {
		Log.v(TAG, "showForever() called" + mHandler + ", Skin:" + this);

		if (!controlsVisible) {
			applyButtonRestrictions();
			controlsVisible = true;
		}
		if (mHandler != null) {
			Log.v(TAG, "showForever() called....1" + mHandler + ", Skin:" + this);
			// An immediate refresh, a cancelled pending hide and a refresh one second later; the
			// handler keeps repeating the refresh while playing.
			mHandler.sendEmptyMessage(MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST);
			Log.v(TAG, "showForever() called...2" + mHandler + ", Skin:" + this);
			Message msg = mHandler.obtainMessage(MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST);
			mHandler.removeMessages(MEDIA_PLAYER_IN_FLIGHT_SHOW_PLAYER_REQUEST, null);
			mHandler.sendMessageDelayed(msg, 1000);
		}
	}

	private void showAutoHide(int sec) {

		Log.v(TAG, "showAutohide() called" + mRoot);
		// Negative values leave lastShowTimeout unchanged, so an unset timeout of -1 does not
		// overwrite it.
		if (sec >= 0)
			lastShowTimeout = sec;
		if (!controlsVisible) {
			applyButtonRestrictions();
			controlsVisible = true;
		}

		updateAllControls();

		if (mHandler != null) {
			mHandler.sendEmptyMessage(MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST);
			Message msg = mHandler.obtainMessage(MEDIA_PLAYER_IN_FLIGHT_SHOW_PLAYER_REQUEST);
			// A positive delay replaces any pending hide with one after sec milliseconds.
			if (sec > 0) {
				mHandler.removeMessages(MEDIA_PLAYER_IN_FLIGHT_SHOW_PLAYER_REQUEST);
				mHandler.sendMessageDelayed(msg, sec);
			} else if (sec == -1) {
				msg = mHandler.obtainMessage(MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST);
				mHandler.sendMessageDelayed(msg, sec);
			}



		}

	}

	/**
	 * A positive sec replaces any pending hide with a new one. A value of 0 or less shows the
	 * controls without scheduling a hide.
	 */
	public void showWithTimeout(int sec) {
		if (sec >= 0)
			lastShowTimeout = sec;
		if (!controlsVisible) {
			applyButtonRestrictions();
			controlsVisible = true;
		}

		// Besides the full control update, the center button and loading view are refreshed
		// because this path serves the center controls.
		updateAllControls();
		updateCenterPlayButton();
		updateLoadingView();

		if (mHandler != null) {
			mHandler.sendEmptyMessage(MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST);
			Message msg = mHandler.obtainMessage(MEDIA_PLAYER_IN_FLIGHT_SHOW_PLAYER_REQUEST);
			if (sec > 0) {
				// Only a positive sec touches the pending hide; 0 or a negative value leaves any
				// earlier hide scheduled.
				mHandler.removeMessages(MEDIA_PLAYER_IN_FLIGHT_SHOW_PLAYER_REQUEST, null);
				mHandler.sendMessageDelayed(msg, sec);
			}
		}
	}

	/**
	 * Runs on the main looper: hides the skin root, stops the progress refresh and dismisses every
	 * popup that exists.
	 */
	public void hide() {
		updateHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (mRoot != null) {
						mRoot.setVisibility(View.GONE);
						if (mHandler != null) {
							mHandler.removeMessages(MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST);
						}
						// Cleared only when a root exists, so with no skin the visibility flag is
						// left unchanged.
						controlsVisible = false;
					}
					if (soundtrackPopup != null) {
						soundtrackPopup.dismiss();
					}
					if (subtitlePopup != null) {
						subtitlePopup.dismiss();
					}
					if (audioSubtitlePopup != null) {
						audioSubtitlePopup.dismiss();
					}
				} catch (IllegalArgumentException e) {
					Log.w(TAG, "already removed");
				}
			}
		});
	}




	/**
	 * Static with a weak reference so queued delayed messages do not keep a released view alive.
	 */
	@SuppressLint("HandlerLeak")
	private static class ControlHandler extends Handler {
		private final WeakReference<CustomSkinView> mView;
		private final Handler uiHandler;

		ControlHandler(CustomSkinView view, Handler handler) {
			mView = new WeakReference<CustomSkinView>(view);
			uiHandler = handler;
		}

		@Override
		public void handleMessage(Message msg) {
			final CustomSkinView customView = mView.get();
			// Messages are dropped once the view is collected or before a player is set, which
			// also ends the refresh loop.
			if (customView != null && customView.mediaPlayer != null) {
				switch (msg.what) {
				case MEDIA_PLAYER_IN_FLIGHT_SHOW_PLAYER_REQUEST:
					Log.d(TAG, "Inside HandleMessage() FADE_OUT:, view: "
							+ customView + "Player: " + customView.mediaPlayer);
					customView.hide();
					// Set directly as well as inside hide(), because hide() only changes the flag
					// later on the UI handler and only when a root exists.
					customView.controlsVisible = false;
					break;

				case MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST:

					// The refresh passes the seek bar's own current value, so between TIME_UPDATE
					// events the position text is redrawn from the last known progress.
					uiHandler.post(new Runnable() {
						public void run() {
							if (customView != null && customView.seekBar !=null) {
								customView.updateProgress(customView.seekBar.getProgress());
							}
						}
					});

					// The refresh repeats only under these conditions; pausing, dragging or hiding
					// ends it, and a later show call starts it again.
					if (customView != null && !customView.isDragging
							&& customView.controlsVisible && !customView.mediaPlayer.paused()) {
						msg = obtainMessage(MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST);
						sendMessageDelayed(msg, 1000);
					}
					break;
				case MEDIA_PLAYER_IN_FLIGHT_HIDE_POPUP:
					uiHandler.post(new Runnable() {
						public void run() {
							if (customView != null) {
								customView.soundtrackPopup.dismiss();
								customView.subtitlePopup.dismiss();
							}
						}
					});

					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Any trackball movement brings the controls back with the default timeout; false leaves the
	 * event to other handlers.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(controlsTimeoutMs);
		return false;
	}

	/**
	 * Next is enabled while the index is before the last item, previous while it is after the
	 * first. For size 3: index 0 enables only next, index 1 both, index 2 only previous.
	 */
	protected void updateNavigationButtons() {
		if (mediaPlayer == null) {
			return;
		}
		if (nextButton != null && previousButton != null) {
			updateHandler.post(new Runnable() {
				public void run() {
					// videoPlaylist-back and videoPlaylist-next controls
					if (playlistIndex < playlistSize - 1) {
						nextButton.setEnabled(true);
						nextButton.setClickable(true);
					} else {
						nextButton.setEnabled(false);
						nextButton.setClickable(false);
					}

					if (playlistIndex > 0) {
						previousButton.setEnabled(true);
						previousButton.setClickable(true);
					} else {
						previousButton.setEnabled(false);
						previousButton.setClickable(false);
					}
				}
			});
		}
	}


	/**
	 * Returns true for every key, so no key event reaches views below; with no player keys are
	 * swallowed without action.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mediaPlayer == null) {
			return true;
		}
		int keyCode = event.getKeyCode();
		// Only the first ACTION_DOWN of a press acts; repeats and the ACTION_UP are consumed
		// without doing anything.
		final boolean uniqueDown = event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				|| keyCode == KeyEvent.KEYCODE_SPACE) {
			if (uniqueDown) {
				togglePlayPause();
				show(controlsTimeoutMs);
				if (pauseButton != null) {
					pauseButton.requestFocus();
				}
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
			if (uniqueDown) {
				try {
					mediaPlayer.play();
				} catch (Exception exception) {
					Log.exception(exception);
				}
				updatePlayPauseButtons();
				updateCenterPlayButton();

				show(controlsTimeoutMs);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
			if (uniqueDown) {
				try {

					mediaPlayer.pause();
				} catch (Exception exception) {
					Log.exception(exception);
				}
				updatePlayPauseButtons();
				updateCenterPlayButton();
				show(controlsTimeoutMs);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (uniqueDown) {
				try {		
					mediaPlayer.stop();
				} catch (Exception exception) {
					Log.exception(exception);
				}
				updatePlayPauseButtons();
				updateCenterPlayButton();
				show(controlsTimeoutMs);
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
				keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			// Ignore volume key events.
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			if (uniqueDown) {
				hide();
			}
			return true;
		}
		// Any other key only shows the controls with the default timeout.
		show(controlsTimeoutMs);
		return true;
	}


	/**
	 * Only the child controls are switched; the FrameLayout's own enabled flag is left unchanged.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (pauseButton != null) {
			pauseButton.setEnabled(enabled);
		}
		if (rewindButton != null) {
			rewindButton.setEnabled(enabled);
		}
		if (forwardButton != null) {
			forwardButton.setEnabled(enabled);
		}
		if (nextButton != null) {
			nextButton.setEnabled(enabled);
		}
		if (previousButton != null) {
			previousButton.setEnabled(enabled);
		}
		if (seekBar != null) {
			seekBar.setEnabled(enabled);
		}
		// Runs after enabling so buttons whose action is not allowed stay disabled even when
		// enabled is true.
		applyButtonRestrictions();
	}

	/**
	 * Disables pause, forward and rewind when their allowed flag is false; it never enables a
	 * button.
	 */
	private void applyButtonRestrictions() {
		if (mediaPlayer == null) {
			return;
		}
		try {
			if (pauseButton != null && !pauseAllowed) {
				pauseButton.setEnabled(false);
			}
			if (forwardButton != null && !forwardAllowed) {
				forwardButton.setEnabled(false);
			}
			if (rewindButton != null && !rewindAllowed) {
				rewindButton.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError e) {

		}
	}

	private View mRoot;

	/**
	 * Requires initialize() for skinManager and the handlers. The root is stored at once but
	 * attached later by a posted runnable.
	 */
	public View createView() {

		mRoot = skinManager.getSkinView(mContext, audio, this, jsCallbacks);

		Log.v(TAG, "createCustomWidgetsView called: " + mRoot);
		addRootToAnchor();

		// Touches on the skin's first child are passed through where the skin is transparent, so
		// views under the overlay still receive them.
		if (mRoot instanceof ViewGroup && ((ViewGroup) mRoot).getChildAt(0) != null) {
			((ViewGroup) mRoot).getChildAt(0).setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					int x = (int) event.getX();
					int y = (int) event.getY();                     

					// Copies the drawing cache and turns caching off at once; the copy is what is
					// sampled.
					v.setDrawingCacheEnabled(true);
					Bitmap bitmap = v.getDrawingCache();
					Bitmap clone = null;
					if(bitmap != null) {
						clone = Bitmap.createBitmap(bitmap);
					}
					v.setDrawingCacheEnabled(false);
					boolean touchOnVisible = false;
					// The pixel test needs the point inside the bitmap; e.g. a touch at x = 120 on
					// a 100-pixel-wide cache counts as not visible.
					if(clone != null && x >=0 && x < clone.getWidth() && y>=0 && y<clone.getHeight())
					{
						if(clone.getPixel(x, y) != Color.TRANSPARENT)
							touchOnVisible = true;
					}

					// A hit cancels the pending hide and shows the controls again; a miss returns
					// false so the touch goes on to other views.
					if(touchOnVisible) {
						if(mHandler != null)
							mHandler.removeMessages(MEDIA_PLAYER_IN_FLIGHT_SHOW_PLAYER_REQUEST);
						controlsVisible = true;
						show(controlsTimeoutMs);
						return true;
					}
					else
						return false;                   
				}
			});
		}

		// Subscribes only if the system service arrived before this call; release() unsubscribes
		// the same two events.
		if (systemService != null) {
			ArrayList<SystemV1Events> events = new ArrayList<SystemV1Events>();
			events.add(SystemV1Events.DECOMPRESSION);
			events.add(SystemV1Events.PA);

			systemService.subscribe(events);
		}

		return mRoot;
	}

	private void addRootToAnchor() {
		// View hierarchy changes are posted to the main-thread handler.
		updateHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "addAnchorView() : run()");

				// MATCH_PARENT in both directions, so the BOTTOM gravity has no visible effect
				// unless the skin view's own layout changes its size.
				LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

				frameParams.gravity = Gravity.BOTTOM;
				if (mRoot != null) {
					// A root that already has a parent is detached first, since addView throws for
					// a child with a parent.
					if (mRoot.getParent() != null) {
						Log.v(TAG, "addAnchorView called. Removing mRoot from parent: ");
						((ViewGroup) mRoot.getParent()).removeView(mRoot);
					}

					if (anchorView != null) {
						Log.v(TAG, "addAnchorView called. Adding mRoot to parent: ");
						anchorView.addView(mRoot, frameParams);
					}

					// With either timeout configured the controls start in timed mode; with
					// neither they stay up until hidden.
					if(controlsTimeoutMs > 0 || centerControlsTimeoutMs > 0)
						show(controlsTimeoutMs);
					else
						show(0);

				} else
					Log.d(TAG, "addAnchorView called. mRoot is null");
			}
		});
	}

	/**
	 * Always returns 0; its work is done by updating the bar and the three texts, and it does
	 * nothing while dragging or while the controls are hidden.
	 */
	private long updateProgress(int progress_time) {
		if (mediaPlayer == null || isDragging)
			return 0;
		long position = 0;
		if (controlsVisible) {
			mDuration = mediaPlayer.getDuration();
			if(seekBar != null) {
				// A zero duration leaves the old max in place, and the bar itself is updated only
				// for a positive duration.
				if(mDuration != 0)
					seekBar.setMax((int)mDuration);
			}
			if (seekBar != null && mDuration > 0) {
				long progress = (long) 0;
				// Uses the given time unless a seek is running, then the player's current time;
				// negative input is clamped to 0.
				if (!isSeeking) {
					position = progress_time >= 0 ? progress_time : 0;
					progress = position;
				} else {
					position = (long) mediaPlayer.getCurrentTime();
					progress = position;
				}

				Log.d(TAG, "time : " + progress_time + " Progress : "
						+ progress + " getMaxProgress: " + seekBar.getMax()
						+ " isSeeking: " + isSeeking + " mRoot " + mRoot);

				seekBar.removeCallbacks(null);
				final long finalProgress = progress;
					// The progress is posted to the bar, while the texts below are set at once on
					// the calling thread.
					seekBar.post(new Runnable() {
					public void run() {
						seekBar.setProgress((int) finalProgress);
					}
				});

			}

			if (durationText != null) {
				durationText.setText(formatTime((int) mDuration));
			}

			if (positionText != null) {
				positionText.setText(formatTime((int) position));
			}

			if (remainingTimeText != null) {
				// When the duration is not positive, position stays 0 and remaining equals the
				// duration.
				remainingTimeText
				.setText(formatTime((int) (mDuration - position)));
			}			
		}		
		return 0;
	}


	/**
	 * Treats its argument as a count of seconds: 3725 gives 1 hour, 2 minutes, 5 seconds, printed
	 * as 1:02:05; 125 gives 02:05, with no hours field below one hour.
	 */
	private String formatTime(int timeMs) {
		int totalSeconds = timeMs;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// The shared Formatter appends to timeBuilder, so clearing it first makes the returned
		// string hold only this value.
		timeBuilder.setLength(0);
		if (hours > 0) {
			return timeFormatter.format("%d:%02d:%02d", hours, minutes,seconds).toString();
		} else {
			return timeFormatter.format("%02d:%02d", minutes, seconds)
					.toString();
		}
	}

	/**
	 * Refreshes every control from the player's current state; the mode flag decides whether the
	 * separate or the combined track button is updated.
	 */
	private void updateAllControls() {
		updatePlayPauseButtons();
		updateStopButton();
		updateFullScreenButtons();
		updateSeekBar();
		updateNavigationButtons();
		if (!combinedAudioSubtitles) {
			updateSubtitleButton();
			updateSoundtrackButton();
		}
		else {
			updateAudioSubtitleButton();
		}
		updateCenterPlayButton();
		updateLoadingView();
	}

	private void updateStopButton() {

		if (mRoot == null || stopButton == null || mediaPlayer == null) {
			return;
		}
		updateHandler.post(new Runnable() {
			public void run() {
				// Only enables the stop button; nothing in this class disables it.
				stopButton.setEnabled(true);
			}
		});
	}

	private void updateSeekBar() {

		Log.v(TAG, "updateSeekBar: IsSeeking : " + isSeeking + " mRoot: " + mRoot);

		if (mRoot == null || seekBar == null) {
			return;
		}
		updateHandler.post(new Runnable() {
			public void run() {
				// A non-seekable stream leaves the bar's visibility unchanged; a seekable one
				// makes it visible.
				if (mediaPlayer == null
						|| !mediaPlayer.isMediaSeekable()) {
					return;
				}

				seekBar.setVisibility(View.VISIBLE);

				// While paused the player's current time is drawn directly, since no TIME_UPDATE
				// refreshes arrive.
				if (mediaPlayer != null && mediaPlayer.paused()) {
					updateProgress((int) mediaPlayer.getCurrentTime());
				}
			}
		});

	}

	private ImageView soundtrackArrow, subtitleArrow, audioSubtitleArrow;
    private HashMap<String, String> subtitleList, soundtrackList;
	
	public void setAudioSubtitleTitle(String audioSubtitleTitle) {
        this.audioSubtitleTitle = audioSubtitleTitle;
    }

	/**
	 * A non-empty map gets an extra null key labelled "Off" on every call; because the key is the
	 * same, repeated calls keep a single entry.
	 */
	private HashMap<String, String> getSubtitleList() {
		Log.v(TAG, "Subtitle List from skin: " + subtitleList);

		if (subtitleList != null && subtitleList.size()>0) {
			subtitleList.put(null, "Off");
		}
		return subtitleList;
	}

	protected void setSubtitleList(HashMap<String, String> subtitleList) {

		Log.v(TAG, "Subtitle List: " + subtitleList);

		this.subtitleList = subtitleList;

	}

	private HashMap<String, String> getSoundtrackList() {
		return soundtrackList;
	}

	protected void setSoundtrackList(HashMap<String, String> soundtrackList) {

		Log.v(TAG, "Soundtrack List: " + soundtrackList);
		this.soundtrackList = soundtrackList;

	}
	
	public void setSubtitleTitle(String subtitle) {
        this.subtitleTitle = subtitle;
    }
    public void setSoundtrackTitle(String soundtrack) {
        this.soundtrackTitle = soundtrack;
    }
    public String getSubtitleMode() {
        return subtitleMode;
    }
    public void setSubtitleMode(String subtitleMode) {
        this.subtitleMode = subtitleMode;
    }

    /**
     * Chooses pause or play from the player's reported state; failures are logged and the button
     * state is left to later events.
     */
    private void togglePlayPause() {
		if (mediaPlayer == null) {
			return;
		}

		// Toggle play/pause.

		if (!mediaPlayer.paused()) {

			try {
				mediaPlayer.pause();
			} catch (Exception exception) {
				Log.exception(exception);
			}
		} else {
			try {
				mediaPlayer.play();
			} catch (Exception exception) {
				Log.exception(exception);
			}
		}

	}

	private void stopPlayback() {
		if (mediaPlayer == null) {
			return;
		}
		// Stop playback
		try {
			mediaPlayer.stop();
		} catch (Exception exception) {
			Log.exception(exception);
		}

	}

	/**
	 * Refreshes the button state first; the popup is cleared and refilled on every opening, so
	 * track lists are read again each time.
	 */
	private void showSubtitlePopup() {
		
		updateSubtitleButton();
		if (anchorView == null || subtitleButton == null)
			return;

		Log.v(TAG, "mPopupRadioGroupSubtitle == null ? " + (subtitlePopup == null));

		if (subtitlePopup == null) {
			subtitlePopup = new PopupRadioGroup(mContext, parentActivity, (subtitleTitle.isEmpty() ? "Subtitles" : subtitleTitle), subtitleArrow);
		}
		subtitlePopup.clear();
		// Fills the popup from the skin's label map, the service's subtitle list, the player's
		// current subtitle and the current subtitle mode.
		subtitlePopup.addRadioItems(getSubtitleList(), audio.getSubtitleList(serviceInstanceId), mediaPlayer.getSubtitle(), getSubtitleMode(), "", new PopupRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckChanged(String id) {
                Log.v(TAG, "onCheckChanged() " + id);
                mediaPlayer.setSubtitle(id);
                subtitlePopup.dismiss();
            }
        });

		// The popup is placed against the button inside the skin root, taking full-screen mode
		// into account.
		subtitlePopup.showAnchored(subtitleButton, mRoot, isFullScreen);
        subtitlePopup.setTitle(subtitleTitle);
	}

	private void showSoundtrackPopup() {
		
		updateSoundtrackButton();
		if (anchorView == null || soundtrackButton == null)
			return;

		Log.v(TAG, "mPopupRadioGroupSoundTrack == null ? " + (soundtrackPopup == null));

		if (soundtrackPopup == null) {
			soundtrackPopup = new PopupRadioGroup(mContext, parentActivity, (soundtrackTitle.isEmpty() ? "Soundtracks" : soundtrackTitle), soundtrackArrow);
		}
		soundtrackPopup.clear();
		// The mode argument is null here, unlike the subtitle popup, which passes subtitleMode.
		soundtrackPopup.addRadioItems(getSoundtrackList(), audio.getSoundtrackList(serviceInstanceId), mediaPlayer.getSoundTrack(), null, "", new PopupRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckChanged(String id) {
                Log.e(TAG, "onCheckChanged() " + id);
                mediaPlayer.setSoundTrack(id);
                soundtrackPopup.dismiss();
            }
        });

		soundtrackPopup.showAnchored(soundtrackButton, mRoot, isFullScreen);
        soundtrackPopup.setTitle(soundtrackTitle);
	}
	
	/**
	 * Puts soundtrack and subtitle choices in one popup. Its listeners do not dismiss it, so both
	 * can be changed in a single visit.
	 */
	private void showAudioSubtitlePopup() {
        updateAudioSubtitleButton();
        if (anchorView == null || audioSubtitleButton == null)
            return;

        Log.v(TAG, "mPopupRadioGroupSoundTrackSubtitle == null ? " + (audioSubtitlePopup == null));

        if (audioSubtitlePopup == null) {
            audioSubtitlePopup = new PopupRadioGroup(mContext, parentActivity, (audioSubtitleTitle.isEmpty() ? "Audio & Subtitles" : audioSubtitleTitle), audioSubtitleArrow);
        }

        audioSubtitlePopup.clear();

        audioSubtitlePopup.addRadioItems(getSoundtrackList(), audio.getSoundtrackList(serviceInstanceId), mediaPlayer.getSoundTrack(), null, soundtrackTitle, new PopupRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckChanged(String id) {
                Log.e(TAG, "onCheckChanged() " + id);
                mediaPlayer.setSoundTrack(id);
            }
        });

        audioSubtitlePopup.addRadioItems(getSubtitleList(), audio.getSubtitleList(serviceInstanceId), mediaPlayer.getSubtitle(), getSubtitleMode(), subtitleTitle, new PopupRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckChanged(String id) {
                Log.e(TAG, "onCheckChanged() " + id);
                mediaPlayer.setSubtitle(id);                
            }
        });

        audioSubtitlePopup.showAnchored(audioSubtitleButton, mRoot, isFullScreen);
    }

	/**
	 * Also switches the touch handling to toggle mode; the value is stored in milliseconds, e.g. 8
	 * seconds becomes 8000.
	 */
	public void setDefaultTimeout(int timeoutS) {
		forceShowControls = true;
		controlsTimeoutMs = timeoutS * 1000;
	}

	/**
	 * Same conversion as setDefaultTimeout, applied to the center controls' hide delay.
	 */
	public void setCenterTimeout(int timeoutS) {
		forceShowControls = true;
		centerControlsTimeoutMs = timeoutS * 1000;
	}

	/**
	 * Undoes registerReceivers, createView and the handler queues; after this the view needs
	 * initialize and createView again to work.
	 */
	protected void release() {
		
		Log.d(TAG, "Unregistering Listener in Custom widgets: " + this);
		
		if(receiver != null) {
			try {				
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
				isReceiverRegistered = false;
			}
			catch (Exception e) {			
				e.printStackTrace();
			}			
		}
		receiver = null;
		// Clears both handlers so no queued hide, refresh or posted runnable runs against the
		// released view.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			updateHandler.removeMessages(MEDIA_PLAYER_IN_FLIGHT_SEEK_REQUEST);
			updateHandler.removeMessages(MEDIA_PLAYER_IN_FLIGHT_HIDE_POPUP);
			updateHandler.removeCallbacksAndMessages(null);
		}
		// mContentResolver was set in registerSettingsObserver, which also created this observer.
		if(settingsObserver != null){			
			mContentResolver.unregisterContentObserver(settingsObserver);
			settingsObserver = null;
		}
		isReceiverRegistered = false;
		mIsInitialized = false;
		
		// Unsubscribes the same two events createView subscribed, then drops the service.
		if (systemService != null) {
			ArrayList<SystemV1Events> events = new ArrayList<SystemV1Events>();
			events.add(SystemV1Events.DECOMPRESSION);
			events.add(SystemV1Events.PA);
			
			Log.v(TAG, "Unsubscribing the events");
			systemService.unSubscribe(events);
		}	
		systemService = null;
		// With the root gone, every update* and show path returns early or only logs.
		mRoot = null;
		dismissPopups();
		
	}
    
	/**
	 * Runs on the parent activity's UI thread; if there is no parent activity the popups are left
	 * as they are.
	 */
	public void dismissPopups(){
		if (ShellAppV1.getParentActivity() != null){
			ShellAppV1.getParentActivity().runOnUiThread(new Runnable() {
	            public void run() {
	                if (subtitlePopup != null && subtitlePopup.isShowing()) {
	                    subtitlePopup.dismiss();
	                }
	                if (soundtrackPopup != null && soundtrackPopup.isShowing()) {
	                    soundtrackPopup.dismiss();
	                }
	            }
	        });
		}
	}

	/**
	 * Visible when either list has more than one entry; e.g. one soundtrack and three subtitles
	 * show it, one of each hides it.
	 */
	public void updateAudioSubtitleButton() {
	    if (!combinedAudioSubtitles)
	        return;

	    if (audioSubtitleButton == null) return;
	    
	    // Hidden buttons stay INVISIBLE, keeping their layout space, and are disabled so they
	    // cannot be clicked.
	    if (audio.getSoundtrackList(serviceInstanceId) == null && audio.getSubtitleList(serviceInstanceId) == null) {
	        audioSubtitleButton.setVisibility(View.INVISIBLE);
	        audioSubtitleButton.setEnabled(false);
	    } else if ((audio.getSoundtrackList(serviceInstanceId) != null && audio.getSoundtrackList(serviceInstanceId).size() > 1)
	            || (audio.getSubtitleList(serviceInstanceId) != null && audio.getSubtitleList(serviceInstanceId).size() > 1)) {
	        audioSubtitleButton.setVisibility(View.VISIBLE);
	        audioSubtitleButton.setEnabled(true);
	    } else {
	        audioSubtitleButton.setVisibility(View.INVISIBLE);
	        audioSubtitleButton.setEnabled(false);
	    }
	    
        Log.v(TAG, "Soundtrack Subtitle button state: " + audioSubtitleButton.isEnabled() + ", soundtrack list: "
                + audio.getSoundtrackList(serviceInstanceId));
        Log.v(TAG, "Soundtrack Subtitle button state: " + audioSubtitleButton.isEnabled() + ", subtitle list: "
                + audio.getSubtitleList(serviceInstanceId));
	}
	 
	/**
	 * A list with one or no entries offers nothing to choose, so the button is hidden and
	 * disabled.
	 */
	public void updateSoundtrackButton() {
		if (combinedAudioSubtitles)
            return;
		if (soundtrackButton == null) return;

		if (audio.getSoundtrackList(serviceInstanceId) == null) {
			soundtrackButton.setVisibility(View.INVISIBLE);
			soundtrackButton.setEnabled(false);
		} else if (audio.getSoundtrackList(serviceInstanceId).size()>1) {
			soundtrackButton.setVisibility(View.VISIBLE);
			soundtrackButton.setEnabled(true);
		} else {
			soundtrackButton.setVisibility(View.INVISIBLE);
			soundtrackButton.setEnabled(false);
		}

		Log.v(TAG, "Soundtrack button state: " + soundtrackButton.isEnabled() + ", soundtrack list: " + audio.getSoundtrackList(serviceInstanceId));
	}

	public void updateSubtitleButton() {
	    if (combinedAudioSubtitles)
	        return;
	    if (subtitleButton == null) return;

		if (audio.getSubtitleList(serviceInstanceId) == null) {
			subtitleButton.setVisibility(View.INVISIBLE);
			subtitleButton.setEnabled(false);
		} else if (audio.getSubtitleList(serviceInstanceId).size()>1) {
			subtitleButton.setVisibility(View.VISIBLE);
			subtitleButton.setEnabled(true);
		} else {
			subtitleButton.setVisibility(View.INVISIBLE);
			subtitleButton.setEnabled(false);
		}

		Log.v(TAG, "Subtitle button state: " + subtitleButton.isEnabled() + ", subtitle list: " + audio.getSubtitleList(serviceInstanceId));
	}
	
	/**
	 * Handles media player and system broadcasts for this view's service instance and converts
	 * them into control updates.
	 */
	private class MediaEventReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String eventName = intent
					.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
			String playerID = intent
					.getStringExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID
							.getKeyName());
			// Events for other player instances are ignored, so several skins can share the same
			// broadcasts.
			if (playerID.equalsIgnoreCase(serviceInstanceId)) {
				
				Log.i(TAG, "Event received " + eventName + " PlayerId  : "
						+ playerID + " Custom View: " + this);

				if (eventName.equals(MediaPlayerV1Events.PAUSE.toString())
						|| eventName.equals(MediaPlayerV1Events.PLAYING.toString())) {
					updatePlayPauseButtons();
					updateCenterPlayButton();
				} else if (eventName.equals(MediaPlayerV1Events.DURATION_CHANGE
						.toString())) {
					// The bar max follows the player's duration, and the volume bar is
					// resynchronised from the audio object at the same time.
					if(mediaPlayer != null)
						mDuration = mediaPlayer.getDuration();
					seekBar.setMax((int) mDuration);
					volumeSeekBar.setProgress((int) (audio.getVolume("") * audio.getMaxVolume()));
				} else if (eventName.equals(MediaPlayerV1Events.TIME_UPDATE
						.toString())) {

					Bundle media_time_bundle = intent
							.getBundleExtra(InFlightIntentExtras.EVENT_DATA
									.getKeyName());

					// The event time defaults to 0 when absent and is kept in the time field.
					time = media_time_bundle
							.getLong(InFlightIntentExtras.CURRENT_TIME
									.getKeyName(), 0);
					
					// Updates happen only while this view is visible; clearing isSeeking makes
					// updateProgress use the event time.
					if (getVisibility() == View.VISIBLE) {
						updatePlayPauseButtons();
						updateCenterPlayButton();
						isSeeking = false;
										
						updateProgress((int) time);
					}
					
				} else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_CHANGE
						.toString())) {
					// Playlist size and index are refreshed from the player before the navigation
					// buttons are recomputed, and progress restarts at 0.
					if (mediaPlayer != null && mediaPlayer.playlistGetInfo() != null) {
						playlistSize = mediaPlayer.playlistGetInfo().size();
						playlistIndex = mediaPlayer.playlistGetCurrentItemIndex();
						updateNavigationButtons();
						updatePlayPauseButtons();
						updateCenterPlayButton();

						updateProgress(0);
					}
				} else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE
						.toString())) {
					if (mediaPlayer != null && mediaPlayer.playlistGetInfo() != null) {
						playlistSize = mediaPlayer.playlistGetInfo().size();
						playlistIndex = mediaPlayer.playlistGetCurrentItemIndex();
						updateNavigationButtons();
						updateProgress(0);
						updatePlayPauseButtons();
						updateCenterPlayButton();
					}
				} else if (eventName.equals(MediaPlayerV1Events.SEEKING
						.toString())) {
					// From here until SEEK_COMPLETE, updateProgress reads positions from the
					// player instead of the value passed in.
					isSeeking = true;
				} else if (eventName.equals(MediaPlayerV1Events.SEEK_COMPLETE
						.toString())) {
					updatePlayPauseButtons();
					updateCenterPlayButton();
					isSeeking = false;
					updateProgress((int) mediaPlayer.getCurrentTime());
				} else if (eventName.equals(MediaPlayerV1Events.CAN_PLAY
						.toString())) {
					// Set directly here as well as through isWaiting, which later
					// updateLoadingView calls read.
					loadingView.setVisibility(View.GONE);
					isWaiting = false;
				} else if (eventName
						.equals(MediaPlayerV1Events.FULL_SCREEN_CHANGE.toString())) {

                    // Shows again with the last timeout used, then records whether the display
                    // state now equals full screen for the popup placement.
                    show(lastShowTimeout);
                    
                    Log.v(TAG, "isFullscreen = " + MediaPlayerFullScreenType.FULL_SCREEN.getScreenType().equals(mediaPlayer.getDisplayState()));
                    isFullScreen = (MediaPlayerFullScreenType.FULL_SCREEN.getScreenType().equals(mediaPlayer.getDisplayState()));
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE
						.toString())){

				   updateNavigationButtons();

				} else if (eventName.equals(MediaPlayerV1Events.STOP.toString())) {

					// When isStopping is set the player hides; otherwise the controls are reset
					// with progress at 0.
					if (isStopping) {
						if(mediaPlayer != null)
							mediaPlayer.hide();
						isStopping = false;
					} else {
						updatePlayPauseButtons();
						updateCenterPlayButton();
						updateProgress(0);
					}

				} else if (eventName.equals(MediaPlayerV1Events.STALLED.toString())
						|| eventName.equals(MediaPlayerV1Events.PLAYLIST_END.toString())
						|| eventName.equals(MediaPlayerV1Events.READY.toString())
						|| eventName.equals(MediaPlayerV1Events.ERROR.toString())
						|| eventName.equals(MediaPlayerV1Events.WARNING.toString())
						|| eventName.equals(MediaPlayerV1Events.LOAD_START.toString())
						|| eventName.equals(MediaPlayerV1Events.LOADED_DATA.toString())) {

				} else if (eventName.equals(MediaPlayerV1Events.LOADED_META_DATA
						.toString())) {
					Bundle metaInfo = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
					SortedMediaMetaData metaData = null;
					// Track buttons are refreshed only when the bundle holds a SortedMediaMetaData
					// parcel.
					if (metaInfo != null)
						metaData = (SortedMediaMetaData) metaInfo.getParcelable("internal1");
					if (metaData != null) {
						Log.v(TAG, "Metadata: " + metaInfo);
						if (!combinedAudioSubtitles) {
						    updateSubtitleButton();
							updateSoundtrackButton();
						}
						else {
						    updateAudioSubtitleButton();
						}
					}
					
					// A seekable stream makes the bar visible.
					if (mediaPlayer != null && mediaPlayer.isMediaSeekable()) {
						if (seekBar != null) {
							seekBar.setVisibility(View.VISIBLE);
						} else {
							if (seekBar != null) {
								seekBar.setVisibility(View.GONE);
							}
							if (durationText != null) {
								durationText.setVisibility(View.GONE);
							}
							if (positionText != null) {
								positionText.setVisibility(View.GONE);
							}

						}
					}
				} else if (eventName.equals(MediaPlayerV1Events.PLAY.toString())) {

				} else if (eventName.equals(MediaPlayerV1Events.WAITING
						.toString())) {
					// Shows the loading view at once and records the waiting state for later
					// updateLoadingView calls.
					loadingView.setVisibility(View.VISIBLE);
					isWaiting = true;
				} else if (eventName.equals(MediaPlayerV1Events.BUFFERING
						.toString())
						|| eventName.equals(MediaPlayerV1Events.EMPTIED
								.toString())) {

				} else if (eventName.equals(MediaPlayerV1Events.VOLUME_CHANGE
						.toString())) {

					// The level is placed on the volume bar as is, on the main looper.
					Bundle bundle = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA
							.getKeyName());
					final int volumeLevel = bundle.getInt(InFlightIntentExtras.VOLUME_LEVEL
							.getKeyName(), 0);
					
					Log.i(TAG, "Event recieved "+ eventName + ", volume level: " + volumeLevel);
					
					updateHandler.post(new Runnable() {
						@Override
						public void run() {
							volumeSeekBar.setProgress(volumeLevel);
						}
					});
				} else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE
						.toString())){
				}
				else if(eventName.equals(MediaPlayerV1Events.SEEK_RANGE_CHANGE
						.toString())){
					Bundle bundle = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA
							.getKeyName());
					seekRange = bundle.getLong(InFlightIntentExtras.SEEK_RANGE_INFO
							.getKeyName(), 0);
				}
				else if(eventName.equals(MediaPlayerV1Events.CAN_SEEK
						.toString())){
					// Re-enables seeking once the player reports it can seek.
					seekBar.setEnabled(true);
				}
				else if(eventName.equals(MediaPlayerV1Events.SUBTITLE_CHANGE
						.toString())){

				}
				else if(eventName
						.equals(MediaPlayerV1Events.SOUNDTRACK_CHANGE.toString())){

				}
				else if (eventName.equals(SystemV1Events
						.getSystemV1EventName(SystemV1Events.PA))){
					
					Bundle eventData = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA
							.getKeyName());
					
					// Gives the PA state; 1 brings up the overlay and keeps the controls shown
					// with no hide.
					int state = eventData.getInt(InFlightIntentExtras.STATE.getKeyName());
							
					Log.d(TAG, "PA_STATE ");
					Log.d(TAG, "getState(): " + state);
					
					if (paOverlayView != null) {
						updatePaOverlay(state);
					}
					
					// Any other state returns to timed display with the default timeout.
					if(state == 1) {
						Log.i(TAG, "Calling show() from PA");
						show(0);
					} else {
						show(controlsTimeoutMs);
					}
				}

			}

		}

	}

	/**
	 * Passing null only stores it, which makes every update method return early.
	 */
	public void setMediaPlayer(MediaPlayerV1 mediaPlayer) {
		Log.v(TAG, "setMediaPlayer for customView " + mediaPlayer);
		this.mediaPlayer = mediaPlayer;
		if (this.mediaPlayer != null) {
			updateAllControls();
		}
	}

	/**
	 * Forwards the level to the audio object and moves the volume bar to it, both on the main
	 * looper.
	 */
	protected void updateVolume(final int volumeLevel) {
		updateHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "Event recieved VOLUME_CHANGE, volume level: " + volumeLevel);
				audio.onVolumeChanged(volumeLevel);
				volumeSeekBar.setProgress(volumeLevel);
			}
		});
	}
	
	/**
	 * Clears forceShowControls before showing, so a positive value uses the timed path while the
	 * next touch shows the controls with no hide.
	 */
	public void showTemporarily(int timeoutS) {
        forceShowControls = false;
        show(timeoutS);
    }

	/**
	 * Keeps the object only for the system service; other service names are ignored.
	 */
	@Override
	public void onInitServiceComplete(Object obj, String serviceName) {
		if (serviceName.equals(InFlightServices.SYSTEM_V1_SERVICE.getServiceName()))
			systemService = (SystemV1) obj;
	}

	@Override
	public void onInitServiceFailed(String serviceName, InFlight.Error errorCode) {
		Log.e(TAG, "service " +serviceName +"failed to initialize. ");
	}
	
	/**
	 * The overlay and the three views below are swapped by updatePaOverlay when PA events arrive.
	 */
	public void setPaOverlayView(View paOverlayView) {
		this.paOverlayView = paOverlayView;
	}
	
	public void setPaTopView(View paTopView) {
		this.paTopView = paTopView;
	}
	
	public void setPaMiddleView(View paMiddleView) {
		this.paMiddleView = paMiddleView;
	}
	
	public void setPaBottomView(View paBottomView) {
		this.paBottomView = paBottomView;
	}
	
	/**
	 * Must be set before initViews to choose which popups are created there; it also decides which
	 * track buttons update.
	 */
	public void setCombinedAudioSubtitles(boolean combinedAudioSubtitles) {
        this.combinedAudioSubtitles = combinedAudioSubtitles;
    }
}
