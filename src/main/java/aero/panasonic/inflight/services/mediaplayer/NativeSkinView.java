/*
 * Draws native playback controls over a media player inside a FrameLayout and keeps them in step
 * with the player through local broadcasts. The constructor must run initSkin, createControls and
 * registerReceivers in that order. createNativeWidgetsView then asks the skin manager for the
 * control tree and adds it to this view. Player and system events arrive in PlayerEventReceiver,
 * which updates shared state such as time, seeking, buffering and paState and calls the update
 * methods; each update method posts its view changes to a main-looper handler. A second handler
 * drives a one-second progress poll and the auto-hide fade, and release takes down receivers,
 * observers, handlers and system event subscriptions.
 */
package aero.panasonic.inflight.services.mediaplayer;

import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerFullScreenType.FULL_SCREEN;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.BUFFERING;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.CAN_PLAY;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.CAN_SEEK;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.DURATION_CHANGE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.EMPTIED;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.ENDED;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.ERROR;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.FULL_SCREEN_CHANGE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.LOADED_DATA;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.LOADED_META_DATA;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.LOAD_START;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.PAUSE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.PLAY;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.PLAYING;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.PLAYLIST_CHANGE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.PLAYLIST_END;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.READY;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.SEEKING;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.SEEK_COMPLETE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.SEEK_RANGE_CHANGE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.SOUNDTRACK_CHANGE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.STALLED;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.STOP;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.SUBTITLE_CHANGE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.TIME_UPDATE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.VOLUME_CHANGE;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.WAITING;
import static aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1Events.WARNING;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.streamingutils.ImageFactory;
import aero.panasonic.inflight.services.systemevents.SystemV1;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.SortedMediaMetaData;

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
import android.support.constraint.ConstraintLayout;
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
 * Implements IInFlightCallback so that SystemV1.initService, called in initSkin, reports back
 * through onInitServiceComplete, which stores the system service used for the PA and decompression
 * subscriptions.
 */
@SuppressWarnings("deprecation")
class NativeSkinView extends FrameLayout implements IInFlightCallback {
    private static final String TAG = "ap";
    private static final Pattern langTagPattern = Pattern.compile("\\([a-z,A-Z]{3}_\\p{Print}*\\)");

    // Handler message ids
    private static final int FADE_OUT = 1;
    /**
     * SHOW_PROGRESS refreshes the time display and re-posts itself every second while the controls
     * are shown. FADE_OUT hides the controls. CC_CHANGED dismisses the separate subtitle and
     * soundtrack popups.
     */
    private static final int SHOW_PROGRESS = 2;
    private static final int CC_CHANGED = 3;

    // PA state reported while an announcement is active
    private static final int PA_STATE_ON = 1;

    /**
     * A single receiver handles both the media player and the system event actions. It is created
     * once and nulled in release, so a later registerReceivers call creates a fresh one.
     */
    private BroadcastReceiver playerReceiver = null;
    private Handler mHandler = null;
    /**
     * Delay in milliseconds for the auto-hide fade, and -1 until setAutoHideTimeout is called.
     * showAutoHide passes the value straight to sendMessageDelayed.
     */
    private int autoHideTimeoutMs = -1;
    /**
     * Read only by addAnchorView, where it decides whether the first show after attaching passes
     * autoHideTimeoutMs or 0.
     */
    private int initialAutoHideTimeoutMs = -1;
    private InFlight inFlight;
    private boolean mIsInitialized = false;
    /**
     * Tracks whether the controls count as visible. It gates updateProgress and the SHOW_PROGRESS
     * loop, and the touch listener flips it to toggle the controls.
     */
    private boolean controlsShown;
    private boolean pauseEnabled = true;
    private boolean seekForwardEnabled = true;
    private boolean seekBackEnabled = true;
    /**
     * Both stay -1 until a playlist event arrives. At -1/-1, updatePlaylistButtons disables next
     * (-1 < -2 is false) and also disables previous.
     */
    private int playlistSize = -1;
    private int playlistIndex = -1;
    /**
     * Prevents registering playerReceiver twice; it is cleared on release.
     */
    private boolean receiverFlag = false;
    /**
     * Seek range from the last SEEK_RANGE_CHANGE event, or -1 until one arrives. isSeekingAllowed
     * requires time to pass it.
     */
    private long seekRange = -1;
    /**
     * Also acts as the player instance id: the receiver handles only intents whose
     * SERVICE_INSTANCE_ID matches it, ignoring case, and it is the instance name passed to
     * SystemV1.initService.
     */
    private String skinName;
    private ViewGroup anchor;
    /**
     * Last current time reported by TIME_UPDATE; isSeekingAllowed reads it.
     */
    private long time;
    private String subtitlesTitle = "";
    private String soundtracksTitle = "";
    /**
     * Passed to the subtitle radio groups as the preselected value, alongside the player's current
     * subtitle.
     */
    private String selectedSubtitle = "off";
    private String audioSubtitleTitle = "";
    private VolumeController volumeController;
    private VolumeObserver volumeObserver;
    private ContentResolver mContentResolver;
    private MediaPlayerV1 mediaPlayer;
    private boolean touchToggleEnabled;
    private SortedMediaMetaData metaData;
    /**
     * Last PA state from a system event; PA_STATE_ON means an announcement is active.
     */
    private int paState;
    /**
     * seeking follows SEEKING and SEEK_COMPLETE, and buffering follows WAITING and CAN_PLAY. While
     * seeking, updateProgress keeps the seek bar's own progress; buffering drives the loading
     * indicator.
     */
    private boolean seeking;
    private boolean buffering;

    private SystemV1 systemService;
    private SkinManager skinManager;
    /**
     * Chooses one combined audio-and-subtitle button and popup instead of separate subtitle and
     * soundtrack ones. Every update*Button method checks it.
     */
    private boolean combinedAudioSubtitle;

    // Views for Native controls
    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private ImageButton stopButton;
    private ImageButton fullscreenButton;
    private ImageButton exitFullscreenButton;
    private ImageButton seekForwardButton;
    private ImageButton seekBackButton;
    private ImageButton centerPlayButton;
    private ImageView loadingIndicator;
    private ImageButton extraButton;
    private ImageButton spareButton;
    private ImageButton subtitleButton;
    private ImageButton soundtrackButton;
    private ImageButton audioSubtitleButton;

    private boolean volumeDragging; // True when dragging volume bar with thumb otherwise false.
    /**
     * Cached on FULL_SCREEN_CHANGE and passed to each popup's showAnchored.
     */
    private boolean fullScreen;
    private ViewGroup skipAdLayout;
    private TextView currentTimeText;
    private TextView remainingTimeText;
    private TextView durationText;
    private View paOverlay;
    private View paSecondary;
    private View paTertiary;
    private View playView;

    // variables for popup
    private PopupRadioGroup subtitlePopup;
    private PopupRadioGroup soundtrackPopup;
    private PopupRadioGroup audioSubtitlePopup;
    private ImageView subtitleArrow;
    private ImageView soundtrackArrow;
    private ImageView audioSubtitleArrow;
    /**
     * Option maps supplied by the skin. getSubtitleOptions adds a null-keyed Off entry to the
     * subtitle map in place.
     */
    private HashMap<String, String> subtitleList;
    private HashMap<String, String> soundtrackList;

    private SeekBar volumeSeekBar;
    private SeekBar seekBar;
    /**
     * Buffer behind timeFormatter. formatTime empties it before every format, so each call returns
     * only its own text.
     */
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;
    /**
     * Last duration read from the player; used to compute the remaining time right after a drag
     * ends.
     */
    private long mDuration;

    private ImageFactory imageFactory;
    private Context mContext;
    private Context activity;
    private View rootView;
    private ControlListener controlListener;
    /**
     * Installed on this view in initSkin. Only ACTION_DOWN is acted on, and every event is
     * consumed. With toggling off, the controls are shown with a zero argument. With toggling on,
     * a press hides visible controls or shows hidden ones with the auto-hide delay. The flag is
     * changed here at once because hide and show only post their work.
     */
    OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                Log.v(TAG, "onTouch: setControlWidgetsView called : " + controlsShown + ": viewId:" + view.getId());
                if (!touchToggleEnabled) {
                    show(0);
                } else {
                    if (controlsShown) {
                        hide();
                        controlsShown = false;
                    } else if (!controlsShown) {
                        show(autoHideTimeoutMs);
                        controlsShown = true;
                    }
                }
            }
            return true;
        }
    };
    /**
     * Main-looper handler that every UI change is posted to, so the update methods can be called
     * from any thread. It is created once in initSkin, and WeakViewHandler also uses it for its UI
     * work.
     */
    private Handler updateHandler;
    /**
     * When set, the next STOP event asks the player to hide instead of refreshing the controls,
     * and the flag is then cleared so later stops behave normally.
     */
    private boolean hideOnStop;
    /**
     * True from the start of a seek-bar drag until the player reports SEEKING. While true,
     * updateProgress does nothing and the SHOW_PROGRESS poll stops re-posting.
     */
    private boolean dragging;
    /**
     * Last non-negative delay passed to showAutoHide. The skip-ad click and FULL_SCREEN_CHANGE
     * pass it back to show.
     */
    private int lastTimeoutSec;

    public NativeSkinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NativeSkinView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Builds a working view only when the skin manager already has a media player; otherwise every
     * field stays unset. Order matters: initSkin creates the handlers that createControls posts
     * to, and createControls creates the volume observer that registerReceivers registers.
     */
    public NativeSkinView(Context context, SkinManager skinManager, String skinPrefix) {
        this(context, null);
        if (skinManager.getMediaPlayer() != null) {
            Log.v(TAG, "NativeSkinView()");
            this.activity = skinManager.getMediaPlayer().mSelf;
            // Widgets and receivers use the application context; the player's activity is kept
            // separately for the system service and the popups.
            this.mContext = context.getApplicationContext();
            imageFactory = new ImageFactory(context);
            initSkin(skinManager, skinPrefix);
            createControls();
            registerReceivers();
        }
    }

    /**
     * Initializes the handlers and services used by the custom widgets.
     */
    protected void initSkin(SkinManager skinManager, String skinPrefix) {
        this.skinManager = skinManager;
        this.skinName = skinPrefix;
        anchor = NativeSkinView.this;

        if (updateHandler == null) {
            updateHandler = new Handler(Looper.getMainLooper());
        }
        // Progress and fade messages go through a handler that holds this view only weakly, so
        // queued messages do not keep a released view reachable. It is bound to the looper of the
        // thread running this method and forwards its UI work to updateHandler.
        mHandler = new WeakViewHandler(NativeSkinView.this, updateHandler);

        inFlight = new InFlight();
        if (activity != null) {
            // The result arrives later through onInitServiceComplete or onInitServiceFailed on
            // this view. Until then systemService is null, and the PA and decompression
            // subscription is skipped.
            SystemV1.initService(activity, skinName, this, null);
        } else {
            Log.e(TAG, "Activity has been destroyed ");
        }

        Log.v(TAG, "Before setting touch listener in Custom Widgets: " + touchListener);
        NativeSkinView.this.setOnTouchListener(touchListener);
        Log.v(TAG, "mAnchor in custom widgets contructor: " + anchor);
        Log.v(TAG, "mUpdateWidgetHandler in custom widgets constructor: " + updateHandler);
    }

    /**
     * Registers the player and system event receivers and the settings observer.
     */
    protected void registerReceivers() {
        // One receiver is registered for both the media player and the system event actions, so
        // release needs only one unregister call.
        if (playerReceiver == null) {
            playerReceiver = new PlayerEventReceiver();
            if (!receiverFlag) {
                Log.v(TAG, "Registering reciever. " + playerReceiver);
                LocalBroadcastManager.getInstance(mContext).registerReceiver(playerReceiver,
                        new IntentFilter(InFlightIntentActions.ACTION_MEDIAPLAYER_EVENT.getIntentAction()));
                LocalBroadcastManager.getInstance(mContext).registerReceiver(playerReceiver,
                        new IntentFilter(InFlightIntentActions.ACTION_SYSTEM_EVENT.getIntentAction()));
                receiverFlag = true;
            }
        }
        // Runs on every call, even when the receiver already exists. It depends on the volume
        // observer that createControls creates.
        registerSettingsObserver();
    }

    /**
     * Create the native controls to be displayed on top of media player.
     */
    protected void createControls() {
        Log.v(TAG, "InItialize in Custom mwidgets: ");
        // The play and pause buttons both toggle, so whichever one the skin shows does the right
        // thing. updatePlayPauseButtons swaps which one is visible.
        playButton = new ImageButton(mContext);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
                show(autoHideTimeoutMs);
            }
        });

        pauseButton = new ImageButton(mContext);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
                show(autoHideTimeoutMs);
            }
        });

        previousButton = new ImageButton(mContext);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.playlistPlayPrevious();
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
                // Refreshes every control even when the playlist call failed, because the
                // exception is only logged.
                updateAllControls();
            }
        });

        nextButton = new ImageButton(mContext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.playlistPlayNext();
                    }
                    // Here the refresh is skipped if the playlist call throws.
                    updateAllControls();
                } catch (Exception e) {
                    Log.e(TAG, "Play exception");
                }
            }
        });

        fullscreenButton = new ImageButton(mContext);
        fullscreenButton.setVisibility(View.VISIBLE);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    return;
                }
                // The buttons are swapped right away. updateFullscreenButtons later sets them from
                // the player's actual state.
                mediaPlayer.requestFullScreen();

                fullscreenButton.setVisibility(View.GONE);
                exitFullscreenButton.setVisibility(View.VISIBLE);
            }
        });

        exitFullscreenButton = new ImageButton(mContext);
        exitFullscreenButton.setVisibility(View.GONE);
        exitFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.cancelFullScreen();

                fullscreenButton.setVisibility(View.VISIBLE);
                exitFullscreenButton.setVisibility(View.GONE);
            }
        });

        // Clickable skip-ad layout, hidden until the skip conditions, CAN_SEEK or the end of a PA
        // show it. After the click, show gets lastTimeoutSec.
        skipAdLayout = new ConstraintLayout(mContext);
        skipAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAdvertisement();
                show(lastTimeoutSec);
            }
        });
        skipAdLayout.setVisibility(View.GONE);

        extraButton = new ImageButton(mContext);

        // Visible only while the player is paused; see updatePlayOverlay.
        centerPlayButton = new ImageButton(mContext);
        centerPlayButton.setVisibility(View.GONE);
        centerPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        loadingIndicator = new ImageView(mContext);
        loadingIndicator.setVisibility(View.GONE);

        spareButton = new ImageButton(mContext);
        // The observer is registered on system settings in registerSettingsObserver. The
        // controller wraps it and reaches the skin through attachControlListener and
        // getSoundIndicator.
        volumeObserver = new VolumeObserver(mContext, new Handler(), this);
        volumeController = new VolumeController(mContext, volumeObserver);

        // Its max is set to the media duration in updateProgress and on DURATION_CHANGE, so
        // progress values share the unit of getDuration and go straight to seek.
        seekBar = new SeekBar(mContext);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar bar) {
                if (mediaPlayer == null) {
                    return;
                }
                // Read before posting, so the seek uses the position where the drag ended.
                final int seekPosition = bar.getProgress();
                Log.v(TAG, "mDragging : " + dragging);

                // Seeks on the main looper and updates the time labels at once. dragging stays
                // true until the SEEKING event, so the poll cannot overwrite the bar in between.
                // Example: duration 600 and release at 150 show 02:30 current and 07:30 remaining.
                updateHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mediaPlayer.seek(seekPosition);
                        } catch (Exception ex) {
                            Log.exception(ex);
                        }
                        if (currentTimeText != null) {
                            currentTimeText.setText(formatTime(seekPosition));
                        }
                        if (remainingTimeText != null) {
                            remainingTimeText.setText(formatTime((int) (mDuration - seekPosition)));
                        }
                    }
                });

                // Ensure that progress is properly updated in the future.
                showAutoHide(autoHideTimeoutMs);
            }

            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                Log.v(TAG, "mDragging : " + dragging);

                // Stops both the progress poll and any pending fade, so the controls neither hide
                // nor jump while the thumb moves.
                if (mHandler != null) {
                    mHandler.removeMessages(SHOW_PROGRESS);
                    mHandler.removeMessages(FADE_OUT);
                }
            }

            public void onProgressChanged(SeekBar bar, int p, boolean fromuser) {
                Log.v(TAG, "onProgressChanged : " + p);
            }
        });

        volumeSeekBar = new SeekBar(mContext);
        // The volume bar ranges from 0 to the observer's maximum. The initial level is posted, so
        // it is applied after this method returns.
        volumeSeekBar.setMax((int)volumeObserver.getMaxVolume());
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                volumeSeekBar.setProgress(volumeObserver.getVolume());
             }
        });
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar bar, int p, boolean fromuser) {
                // fromuser is not checked, so setProgress from setVolumeLevel or VOLUME_CHANGE
                // also ends up here and writes the level back through the observer. With no media
                // player, nothing is written.
                if (mediaPlayer == null) {
                    return;
                }
                volumeDragging = false;
                updateHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bar is read when the posted task runs, so each of several quick
                        // changes writes the latest value.
                        int progress = bar.getProgress();
                        Log.v(TAG, "NativeSkinView Setting volume to :" + progress);
                        volumeObserver.setVolume(progress);
                        if (volumeController != null) {
                            volumeController.setSoundIndicatorAsset();
                        }
                    }
                });
                // Ensure that progress is properly updated in the future.
                showAutoHide(autoHideTimeoutMs);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                volumeDragging = true;
                if (mHandler != null)
                    mHandler.removeMessages(SHOW_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        stopButton = new ImageButton(mContext);
        stopButton.setVisibility(View.VISIBLE);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
                show(autoHideTimeoutMs);
            }
        });

        // The separate subtitle and soundtrack buttons, and the combined button, start INVISIBLE,
        // which keeps their layout space, until metadata shows they apply.
        subtitleButton = new ImageButton(mContext);
        subtitleButton.setVisibility(View.INVISIBLE);
        subtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubtitlePopup();
                show(autoHideTimeoutMs);
            }
        });

        soundtrackButton = new ImageButton(mContext);
        soundtrackButton.setVisibility(View.INVISIBLE);
        soundtrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoundtrackPopup();
                show(autoHideTimeoutMs);
            }
        });

        audioSubtitleButton = new ImageButton(mContext);
        audioSubtitleButton.setVisibility(View.INVISIBLE);
        audioSubtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioSubtitlePopup();
                show(autoHideTimeoutMs);
            }
        });

        durationText = new TextView(mContext);
        currentTimeText = new TextView(mContext);
        remainingTimeText = new TextView(mContext);

        timeBuilder = new StringBuilder();
        // The formatter appends into timeBuilder and uses the default locale.
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

        // Create and add base images for popup
        subtitleArrow = new ImageView(mContext);
        soundtrackArrow = new ImageView(mContext);
        audioSubtitleArrow = new ImageView(mContext);

        imageFactory.loadBitmap("ic_media_arrow_down.png", subtitleArrow, Integer.MAX_VALUE, true);

        imageFactory.loadBitmap("ic_media_arrow_down.png", soundtrackArrow, Integer.MAX_VALUE, true);

        imageFactory.loadBitmap("ic_media_arrow_down.png", audioSubtitleArrow, Integer.MAX_VALUE, true);

        // Popups are built here for the mode and titles known at this point. The show*Popup
        // methods build any missing popup on first use, and the separate ones reapply the current
        // title with setTitle, so later setters still take effect there.
        if (!combinedAudioSubtitle) {
            subtitlePopup = new PopupRadioGroup(mContext, activity,
                    subtitlesTitle.isEmpty() ? "Subtitles" : subtitlesTitle, subtitleArrow);
            soundtrackPopup = new PopupRadioGroup(mContext, activity,
                    (soundtracksTitle.isEmpty() ? "Soundtracks" : soundtracksTitle), soundtrackArrow);
        } else {
            audioSubtitlePopup = new PopupRadioGroup(mContext, activity,
                    audioSubtitleTitle.isEmpty() ? "Audio & Subtitles" : audioSubtitleTitle, audioSubtitleArrow);
        }
    }

    private void registerSettingsObserver() {
        // Observes the whole Settings.System tree, descendants included, so any system setting
        // change reaches the volume observer.
        mContentResolver = mContext.getContentResolver();

        if (mContentResolver != null) {
            mContentResolver.registerContentObserver(Settings.System.CONTENT_URI, true,
                    volumeObserver);
        }
    }

    /**
     * Update play overlay icon if video is playing
     */
    private void updatePlayOverlay() {
        // Like the other update methods, this returns early until createNativeWidgetsView sets
        // rootView and a player is set. The change is posted, so the paused state is read when the
        // task runs.
        if (rootView == null || centerPlayButton == null || mediaPlayer == null) {
            return;
        }
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer.paused() == true) {
                    centerPlayButton.setVisibility(View.VISIBLE);
                } else {
                    centerPlayButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the spinner from the buffering flag, which WAITING sets and CAN_PLAY clears.
     */
    private void updateLoadingIndicator() {
        if (rootView == null || loadingIndicator == null || mediaPlayer == null) {
            return;
        }
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                if (buffering == true) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                } else {
                    loadingIndicator.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Update play/pause buttons
     */
    private void updatePlayPauseButtons() {
        if (rootView == null || pauseButton == null || mediaPlayer == null || playButton == null) {
            return;
        }
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer.paused() == true) {
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                } else {
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Update fullscreen buttons
     */
    private void updateFullscreenButtons() {
        // Sets the pair from the player's own state, which settles the swap done earlier in the
        // click handlers.
        if (rootView == null || mediaPlayer == null || exitFullscreenButton == null) {
            return;
        }
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer.isFullScreen()) {
                    exitFullscreenButton.setVisibility(View.VISIBLE);
                    fullscreenButton.setVisibility(View.GONE);
                } else {
                    fullscreenButton.setVisibility(View.VISIBLE);
                    exitFullscreenButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Acts only on a change. PA on while the overlay is hidden covers the controls; PA off while
     * it is shown restores them. Any other combination does nothing, so repeated PA events have no
     * effect. The system service must already be initialized.
     */
    private void updatePaOverlay(final int paState) {
        if (rootView == null || paOverlay == null || systemService == null) {
            return;
        }
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "isPaOverlayShown: " + isPaOverlayShown() + ", pa state: " + paState + "Play is shown? "
                        + playView);
                // On restore, the skip-ad layout comes back only if skipping is currently allowed.
                if (paState != PA_STATE_ON && isPaOverlayShown()) {
                    paOverlay.setVisibility(View.GONE);
                    if (paSecondary != null) {
                        paSecondary.setVisibility(View.VISIBLE);
                    }
                    if (playView != null) {
                        playView.setVisibility(View.VISIBLE);
                    }
                    if (paTertiary != null) {
                        paTertiary.setVisibility(View.VISIBLE);
                    }
                    if (skipAdLayout != null && isSkipAdAllowed()) {
                        skipAdLayout.setVisibility(View.VISIBLE);
                    }
                } else if (paState == PA_STATE_ON && !isPaOverlayShown()) {
                    // Open popups are dismissed so nothing sits above the announcement overlay,
                    // and showForever keeps the controls up with no fade.
                    if (paSecondary != null) {
                        paSecondary.setVisibility(View.GONE);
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
                    paOverlay.setVisibility(View.VISIBLE);
                    if (playView != null) {
                        playView.setVisibility(View.GONE);
                    }
                    if (paTertiary != null) {
                        paTertiary.setVisibility(View.GONE);
                    }
                    if (skipAdLayout != null) {
                        skipAdLayout.setVisibility(View.GONE);
                    }
                    showForever();
                }
            }
        });
    }

    /**
     * Reads the overlay's visibility, so it reflects only changes that posted tasks have already
     * applied.
     */
    private boolean isPaOverlayShown() {
        return paOverlay != null && paOverlay.getVisibility() == View.VISIBLE;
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

    protected ImageButton getFullscreenButton() {
        return fullscreenButton;
    }

    protected ImageButton getExitFullscreenButton() {
        return exitFullscreenButton;
    }

    protected ProgressBar getVolumeSeekBar() {
        return volumeSeekBar;
    }

    protected ProgressBar getSeekBar() {
        return seekBar;
    }


    protected TextView getCurrentTimeText() {
        return currentTimeText;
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

    protected ImageView getLoadingIndicator() {
        return loadingIndicator;
    }

    /**
     * Stores the listener and returns the volume controller so the skin can wire its volume UI to
     * it.
     */
    protected VolumeController attachControlListener(ControlListener listener) {
        controlListener = listener;
        return volumeController;
    }

    protected ImageButton getSubtitleButton() {
        return subtitleButton;
    }

    protected ImageButton getSoundtrackButton() {
        return soundtrackButton;
    }

    protected ImageButton getAudioSubtitleButton() {
        return audioSubtitleButton;
    }

    protected ViewGroup getSkipAdLayout() {
        return skipAdLayout;
    }

    /**
     * Builds the sound indicator for the skin's widget; volume changes refresh it through the
     * volume controller.
     */
    protected SoundIndicatorView getSoundIndicator(SoundIndicatorAssetProvider soundIndicatorAssetProvider) {
        // The indicator is registered with the volume controller, which refreshes it through
        // setSoundIndicatorAsset when the volume bar changes.
        SoundIndicatorView soundIndicatorView = new SoundIndicatorView(mContext, volumeController);
        soundIndicatorView.attachAsset(soundIndicatorAssetProvider);
        volumeController.setSoundIndicatorView(soundIndicatorView);
        return soundIndicatorView;
    }

    /**
     * True only once a seek range has arrived and the current time has passed it. Example: with
     * range 5000, time 6000 gives true and time 4000 gives false. The initial -1 range always
     * gives false.
     */
    private boolean isSeekingAllowed() {
        Log.v(TAG, "mSeekRange: " + seekRange + ", is enabled: " + seekBar.isEnabled());
        Log.v(TAG, "time: " + time + ", is enabled: " + seekBar.isEnabled());
        boolean res = (seekRange != -1) && (time > (seekRange));
        Log.v(TAG, "isSeekingAllowed(): " + res + ", is enabled: " + seekBar.isEnabled());
        return res;
    }

    /**
     * Skip-ad is offered only for a seekable advertisement whose time has passed the seek range;
     * with no player it is false.
     */
    private boolean isSkipAdAllowed() {
        final boolean res = mediaPlayer != null && mediaPlayer.isMediaSeekable() && mediaPlayer.isAdvertisement()
                && isSeekingAllowed();
        Log.v(TAG, "isSkippingAdAllowed(): " + res);
        return res;
    }

    /**
     * The argument only picks the branch. Zero or less while the PA overlay is visible keeps the
     * controls up with no fade and turns touch toggling off. Anything else turns toggling on and
     * uses autoHideTimeoutMs, not sec, as the fade delay. The root and this view are made visible
     * first.
     */
    public void show(final int sec) {
        Log.v(TAG, "show()");
        Log.d(TAG, "mRoot is :" + rootView);
        updateHandler.post(new Runnable() {
            @Override
            public void run() {

                if (rootView != null) {

                    if (rootView.getVisibility() == View.GONE) {
                        rootView.setVisibility(View.VISIBLE);
                    }

                    if (NativeSkinView.this.getVisibility() == View.GONE) {
                        NativeSkinView.this.setVisibility(View.VISIBLE);
                    }
                    Log.d(TAG, "Show in sec :" + sec);
                    if (sec <= 0 && isPaOverlayShown()) {
                        touchToggleEnabled = false;
                        showForever();
                    } else {
                        touchToggleEnabled = true;
                        showAutoHide(autoHideTimeoutMs);
                    }
                } else {
                    Log.d(TAG, "mRoot is null");
                }
            }
        });
    }

    /**
     * Enabled states are refreshed only on the change from hidden to shown. It starts a progress
     * update and cancels any pending fade, so the controls stay up until hide is called.
     */
    private void showForever() {
        Log.v(TAG, "showForever() called" + mHandler + ", Skin:" + this);
        if (!controlsShown) {
            updateEnabledStates();
            controlsShown = true;
        }
        if (mHandler != null) {
            Log.v(TAG, "showForever() called....1" + mHandler + ", Skin:" + this);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            Log.v(TAG, "showForever() called...2" + mHandler + ", Skin:" + this);
            mHandler.removeMessages(FADE_OUT, null);
        }
    }

    /**
     * Sends one progress update at once. A positive delay then replaces any pending fade with one
     * after that many milliseconds. -1 only schedules another progress update. 0 or other
     * negatives schedule nothing, and a fade already queued still fires. Example:
     * setAutoHideTimeout(5) gives 5000, so the controls fade five seconds after the last call.
     */
    private void showAutoHide(final int sec) {
        Log.v(TAG, "showAutohide() called" + sec);
        if (sec >= 0) {
            lastTimeoutSec = sec;
        }
        if (!controlsShown) {
            updateEnabledStates();
            controlsShown = true;
        }
        updateAllControls();

        if (mHandler != null) {
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
            Message msg = mHandler.obtainMessage(FADE_OUT);
            if (sec > 0) {
                Log.v(TAG, "showAutohide() removeMessages: FADE_OUT");
                mHandler.removeMessages(FADE_OUT);
                mHandler.sendMessageDelayed(msg, sec);
            } else if (sec == -1) {
                Log.v(TAG, "showAutohide() removeMessages: SHOW_PROGRESS");
                Message msg1 = mHandler.obtainMessage(SHOW_PROGRESS);
                mHandler.sendMessageDelayed(msg1, sec);
            }
        }
    }

    /**
     * On the main looper, hides the root, stops the progress poll and dismisses all three popups.
     * controlsShown is cleared only when a root exists, and an IllegalArgumentException from
     * dismissing is just logged.
     */
    public void hide() {
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (rootView != null) {
                        rootView.setVisibility(View.GONE);
                        if (mHandler != null)
                            mHandler.removeMessages(SHOW_PROGRESS);

                        controlsShown = false;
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
                } catch (IllegalArgumentException ex) {
                    Log.w(TAG, "already removed");
                }
            }
        });
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(autoHideTimeoutMs);
        return false;
    }

    /**
     * Example: with size 3, index 0 enables next and disables previous, and index 2 enables
     * previous only. The initial -1 values disable both.
     */
    protected void updatePlaylistButtons() {

        if (mediaPlayer == null) {
            return;
        }

        if (nextButton != null && previousButton != null) {
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (playlistIndex < playlistSize - 1) {
                        nextButton.setEnabled(true);
                        nextButton.setClickable(true);
                    } else {
                        nextButton.setEnabled(false);
                        nextButton.setClickable(false);
                    }

                    if (playlistIndex > 0) { // assume size > 1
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
     * Handles the media keys for the media player and consumes all other keys.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key is consumed, even with no player set, so none reach the parent.
        if (mediaPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Acts only on the first down event, ignoring repeats and key-up, so holding a key toggles
        // once.
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                show(autoHideTimeoutMs);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown) {
                try {
                    mediaPlayer.play();
                } catch (Exception ex) {
                    Log.exception(ex);
                }
                updatePlayPauseButtons();
                updatePlayOverlay();
                show(autoHideTimeoutMs);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown) {
                try {
                    mediaPlayer.pause();
                } catch (Exception ex) {
                    Log.exception(ex);
                }
                updatePlayPauseButtons();
                updatePlayOverlay();
                show(autoHideTimeoutMs);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (uniqueDown) {
                try {
                    mediaPlayer.stop();
                } catch (Exception ex) {
                    Log.exception(ex);
                }
                updatePlayPauseButtons();
                updatePlayOverlay();
                show(autoHideTimeoutMs);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume, back and menu keys are swallowed with no action; any other key just shows
            // the controls.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            show(autoHideTimeoutMs);
            return true;
        }
    }

    private void skipAdvertisement() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.skipAdvertisement();
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Enables or disables the playback controls and the seek bar.
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }

        if (seekBackButton != null) {
            seekBackButton.setEnabled(enabled);
        }

        if (seekForwardButton != null) {
            seekForwardButton.setEnabled(enabled);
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

        // Runs last, so buttons forbidden by the pause and seek flags end up disabled even after
        // setEnabled(true).
        updateEnabledStates();
    }

    /**
     * Disables the pause and seek buttons when they are not allowed.
     */
    private void updateEnabledStates() {
        if (mediaPlayer == null) {
            return;
        }

        try {

            // Only ever disables; enabling a button again is left to setEnabled.
            if (pauseButton != null && !pauseEnabled) {
                pauseButton.setEnabled(false);
            }

            if (seekForwardButton != null && !seekForwardEnabled) {
                seekForwardButton.setEnabled(false);
            }

            if (seekBackButton != null && !seekBackEnabled) {
                seekBackButton.setEnabled(false);
            }

        } catch (IncompatibleClassChangeError ex) {
        }
    }

    /**
     * Creates the controls view from the skin and adds it to this view.
     */
    public View createNativeWidgetsView() {
        // The skin manager builds the control tree with this view; addAnchorView then attaches it
        // on the main looper.
        rootView = skinManager.createPlayerView(mContext, NativeSkinView.this);
        Log.v(TAG, "createNativeWidgetsView called: " + rootView);

        addAnchorView();

        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            if (group.getChildAt(0) != null) {
                // Only the first child gets this listener. A touch on a non-transparent pixel of
                // its drawing is consumed, cancels the fade and shows the controls. A touch on a
                // transparent pixel, or outside the bitmap, returns false so the event can reach
                // the enclosing views, including the toggle listener on this view.
                group.getChildAt(0).setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        v.setDrawingCacheEnabled(true);
                        Bitmap bitmap = v.getDrawingCache();
                        if (bitmap != null) {
                            // The pixel is read from a copy taken before the drawing cache is
                            // turned off again.
                            bitmap = Bitmap.createBitmap(bitmap);
                        }
                        v.setDrawingCacheEnabled(false);
                        if (bitmap != null && x >= 0 && (x < bitmap.getWidth()) && y >= 0
                                && (y < bitmap.getHeight())) {
                            if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                                if (mHandler != null) {
                                    mHandler.removeMessages(FADE_OUT);
                                }
                                controlsShown = true;
                                show(autoHideTimeoutMs);
                                return true;
                            } else {
                                return false;
                            }
                        }
                        return false;
                    }
                });
            }
        }

        // Subscribes only if the system service finished initializing before this call; otherwise
        // no PA or decompression events are requested here.
        if (systemService != null) {
            //subscribe for required system events.
            ArrayList<SystemV1Events> events = new ArrayList<>();
            events.add(SystemV1Events.DECOMPRESSION);
            events.add(SystemV1Events.PA);
            systemService.subscribe(events);
        }
        return rootView;
    }

    /**
     * Moves rootView into this view, filling it and aligned to the bottom, after detaching it from
     * any earlier parent, since a view can have only one parent. It then shows the controls once:
     * with autoHideTimeoutMs if either timeout is positive, otherwise with 0.
     */
    private void addAnchorView() {
        updateHandler.post(new Runnable() {

            @Override
            public void run() {
                Log.v(TAG, "addAnchorView() : run()");
                FrameLayout.LayoutParams tlp =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tlp.gravity = Gravity.BOTTOM;
                if (rootView != null) {
                    // Get the controller's view
                    if (rootView.getParent() != null) {
                        Log.v(TAG, "addAnchorView called. Removing mRoot from parent: ");
                        ((ViewGroup) rootView.getParent()).removeView(rootView);
                    }
                    // Add the controller view to our container
                    if (anchor != null) {
                        Log.v(TAG, "addAnchorView called. Adding mRoot to parent: ");
                        anchor.addView(rootView, tlp);
                    }
                    if (autoHideTimeoutMs > 0 || initialAutoHideTimeoutMs > 0) {
                        show(autoHideTimeoutMs);
                    } else {
                        show(0);
                    }
                } else {
                    Log.d(TAG, "addAnchorView called. mRoot is null");
                }
            }
        });
    }

    /**
     * Does nothing while dragging or while the controls are hidden. The shown position is the
     * bar's own progress while seeking, otherwise time clamped at 0, and 0 when there is no seek
     * bar or duration. Example: duration 600 and time 125 set the bar to 125 and show 10:00, 02:05
     * and 07:55 remaining.
     */
    private long updateProgress(int time) {
        if (mediaPlayer == null || dragging) {
            return 0;
        }
        if (controlsShown) {

            long position;
            final long duration = mediaPlayer.getDuration();
            mDuration = duration;
            if (seekBar != null) {
                // A zero duration keeps the previous max.
                if (duration != 0) {
                    seekBar.setMax((int)duration);
                }
            }

            // Keeping the bar's progress while seeking stops a stale time from pulling the thumb
            // back before the seek completes.
            position = seekBar != null && duration > 0 ? seeking ? seekBar.getProgress() : time >= 0 ? time : 0 : 0;

            if (seekBar != null && duration > 0) {
                Log.d(TAG, "time : " + time + " Progress : " + position + " getMaxProgress: " + seekBar.getMax()
                        + " isSeeking: " + seeking + " mRoot " + rootView);
                seekBar.removeCallbacks(null);
                final long pos = position;
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress((int) pos);
                    }
                });
            }
            // The labels are set directly, not posted. The callers shown reach here from the
            // broadcast receiver or from tasks on the main looper.
            if (durationText != null) {
                durationText.setText(formatTime((int) mDuration));
            }
            if (currentTimeText != null) {
                currentTimeText.setText(formatTime((int) position));
            }
            if (remainingTimeText != null) {
                remainingTimeText.setText(formatTime((int) (duration - position)));
            }
        }
        return 0;
    }

    /**
     * Treats the value as seconds and formats it as h:mm:ss when there is at least an hour,
     * otherwise mm:ss; negative parts become 0. Example: 3725 gives 1:02:05, 125 gives 02:05 and
     * -5 gives 00:00. Callers pass values in the unit of getDuration unchanged.
     */
    private String formatTime(int timeSec) {
        int seconds = timeSec % 60;
        int minutes = (timeSec / 60) % 60;
        int hours = timeSec / 3600;

        if (seconds < 0) {
            seconds = 0;
        }
        if (minutes < 0) {
            minutes = 0;
        }
        if (hours < 0) {
            hours = 0;
        }
        // Empties the builder first, since the Formatter appends to it.
        timeBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    // Updates all controls on this widget
    private void updateAllControls() {
        // Each step posts its own task, so the controls update in this order on the main looper.
        updatePlayPauseButtons();
        updateStopButton();
        updateFullscreenButtons();
        updateSeekBar();
        updatePlaylistButtons();
        updateSubtitleButton();
        updateSoundtrackButton();
        updateAudioSubtitleButton();
        updatePlayOverlay();
        updateLoadingIndicator();
    }

    private void updateStopButton() {
        if (rootView == null || stopButton == null || mediaPlayer == null) {
            return;
        }
        updateHandler.post(new Runnable() {
            @Override
            public void run() {

                // Once a root and a player exist, the stop button is always enabled.
                stopButton.setEnabled(true);
            }
        });
    }

    /**
     * This only ever shows the seek bar; hiding happens on LOADED_META_DATA. While paused, the
     * position is taken from the player's current time.
     */
    private void updateSeekBar() {
        Log.v(TAG, "updateSeekBar: IsSeeking : " + seeking + " mRoot: " + rootView);
        if (rootView == null || seekBar == null) {
            return;
        }
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the media player has been released before the runnable is run
                if (mediaPlayer == null) {
                    return;
                }
                if (mediaPlayer.isMediaSeekable()) {
                    seekBar.setVisibility(View.VISIBLE);
                    if (mediaPlayer != null && mediaPlayer.paused()) {
                        updateProgress((int)mediaPlayer.getCurrentTime());
                    }
                }
            }
        });
    }

    public void setAudioSubtitleTitle(String at) {
        audioSubtitleTitle = at;
    }

    /**
     * Adds an Off entry under the null key to the skin's own map, so repeated calls replace that
     * one entry. A null or empty map is returned unchanged, with no Off option.
     */
    private HashMap<String, String> getSubtitleOptions() {
        Log.v(TAG, "Subtitle List from skin: " + subtitleList);
        if (subtitleList != null && subtitleList.size() > 0) {
            subtitleList.put(null, "Off");
        }
        return subtitleList;
    }

    protected void setSubtitleList(HashMap<String, String> list) {
        Log.v(TAG, "Subtitle List: " + list);
        subtitleList = list;
    }

    private HashMap<String, String> getSoundtrackList() {
        return soundtrackList;
    }

    protected void setSoundtrackList(HashMap<String, String> list) {
        Log.v(TAG, "setSoundtrackList: " + list);
        soundtrackList = list;
    }

    public void setSubtitlesTitle(String st) {
        subtitlesTitle = st;
    }

    public void setSoundtracksTitle(String st) {
        soundtracksTitle = st;
    }

    public String getSelectedSubtitle() {
        return selectedSubtitle;
    }

    public void setSelectedSubtitle(String selectedSubtitle) {
        this.selectedSubtitle = selectedSubtitle;
    }

    /**
     * Chooses play or pause from the player's paused state. Failures are logged, and the buttons
     * are refreshed later by PAUSE or PLAYING events.
     */
    private void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.paused()) {
            try {
                mediaPlayer.play();
            } catch (Exception ex) {
                Log.exception(ex);
            }
        } else {
            try {
                mediaPlayer.pause();
            } catch (Exception ex) {
                Log.exception(ex);
            }
        }
    }

    private void stopPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
        } catch (Exception ex) {
            Log.exception(ex);
        }
    }


    // Subtitle/Soundtrack popup methods

    private void showSubtitlePopup() {
        // Refreshes the button first, then needs the anchor, the button and loaded metadata. The
        // popup is built on first use if missing, then cleared and refilled on each open so its
        // options follow the latest metadata. Choosing an option sets the subtitle and dismisses
        // the popup.
        updateSubtitleButton();
        if (anchor == null) {
            return;
        }
        if (subtitleButton == null) {
            return;
        }
        if (metaData == null) {
            return;
        }
        Log.v(TAG, "mPopupRadioGroupSubtitle == null ? " + (subtitlePopup == null));
        if (subtitlePopup == null) {
            subtitlePopup = new PopupRadioGroup(mContext, activity,
                    subtitlesTitle.isEmpty() ? "Subtitles" : subtitlesTitle, subtitleArrow);
        }

        subtitlePopup.clear();
        HashMap<String, String> subtitleOptions = getSubtitleOptions();
        subtitlePopup.addRadioItems(subtitleOptions, metaData.getMetaDataSubtitle(), mediaPlayer.getSubtitle(),
                getSelectedSubtitle(), "",
                new PopupRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckChanged(String newSubSel) {
                        Log.v(TAG, "Subtitle onCheckChanged() " + newSubSel);

                        mediaPlayer.setSubtitle(newSubSel);
                        subtitlePopup.dismiss();
                    }
                });
        subtitlePopup.showAnchored(subtitleButton, rootView, fullScreen);
        subtitlePopup.setTitle(subtitlesTitle);
    }

    /**
     * Same flow as the subtitle popup, but with no preselected value and no Off entry, since the
     * soundtrack map is used as supplied.
     */
    private void showSoundtrackPopup() {
        updateSoundtrackButton();
        if (anchor == null) {
            return;
        }
        if (soundtrackButton == null) {
            return;
        }

        if (metaData == null) {
            return;
        }
        Log.v(TAG, "mPopupRadioGroupSoundTrack == null ? " + (soundtrackPopup == null));
        if (soundtrackPopup == null) {
            soundtrackPopup = new PopupRadioGroup(mContext, activity,
                    soundtracksTitle.isEmpty() ? "Soundtracks" : soundtracksTitle, soundtrackArrow);
        }

        soundtrackPopup.clear();
        HashMap<String, String> soundtrackOptions = getSoundtrackList();
        soundtrackPopup.addRadioItems(soundtrackOptions, metaData.getMetaDataSoundTrack(), mediaPlayer.getSoundTrack(),
                null, "",
                new PopupRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckChanged(String newSubSel) {
                        Log.v(TAG, "Soundtrack onCheckChanged() " + newSubSel);
                        mediaPlayer.setSoundTrack(newSubSel);
                        soundtrackPopup.dismiss();
                    }
                });
        soundtrackPopup.showAnchored(soundtrackButton, rootView, fullScreen);
        soundtrackPopup.setTitle(soundtracksTitle);
    }

    /**
     * Fills one popup with two groups, soundtracks then subtitles, each under its title. Each
     * selection changes the player at once, and the listeners do not dismiss the popup. The
     * subtitle group uses subtitleList directly rather than through getSubtitleOptions.
     */
    private void showAudioSubtitlePopup() {
        updateAudioSubtitleButton();
        if (anchor == null) {
            return;
        }
        if (audioSubtitleButton == null) {
            return;
        }

        if (metaData == null) {
            return;
        }


        Log.v(TAG, "mPopupRadioGroupSoundTrackSubtitle == null ? " + (audioSubtitlePopup == null));
        Log.v(TAG, "soundtrackList:  " + soundtrackList);
        Log.v(TAG, "subtitleList: " + subtitleList);
        if (audioSubtitlePopup == null) {
            audioSubtitlePopup = new PopupRadioGroup(mContext, activity,
                    audioSubtitleTitle.isEmpty() ? "Audio & Subtitles" : audioSubtitleTitle, audioSubtitleArrow);
        }
        audioSubtitlePopup.clear();

        audioSubtitlePopup.addRadioItems(soundtrackList, metaData.getMetaDataSoundTrack(), mediaPlayer.getSoundTrack(),
                null, soundtracksTitle, new PopupRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckChanged(String newSubSel) {
                        Log.v(TAG, "SubtitleSoundtrack onCheckChanged() called for Soundtrack: " + newSubSel);
                        mediaPlayer.setSoundTrack(newSubSel);
                    }
                });
        audioSubtitlePopup.addRadioItems(subtitleList, metaData.getMetaDataSubtitle(), mediaPlayer.getSubtitle(),
                getSelectedSubtitle(), subtitlesTitle, new PopupRadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckChanged(String newSubSel) {
                        Log.v(TAG, "SubtitleSoundtrack onCheckChanged() called for Subtitle: " + newSubSel);
                        mediaPlayer.setSubtitle(newSubSel);
                    }
                });
        audioSubtitlePopup.showAnchored(audioSubtitleButton, rootView, fullScreen);
    }
    // End Subtitle/Soundtrack popup methods

    public void setInitialAutoHideTimeout(int sec) {
        // Converts seconds to milliseconds, so 3 becomes 3000, and turns touch toggling on.
        touchToggleEnabled = true;
        initialAutoHideTimeoutMs = (sec * 1000);
    }

    public void setAutoHideTimeout(int sec) {
        touchToggleEnabled = true;
        // Converts seconds to milliseconds, so 5 becomes 5000, the delay showAutoHide uses for the
        // fade.
        autoHideTimeoutMs = (sec * 1000);
    }

    /**
     * Unregisters receivers and observers and releases the views and popups.
     */
    protected void release() {
        Log.d(TAG, "Unregistering Listener in Custom widgets: " + this);
        // A single unregister removes the receiver from both actions it was registered for.
        if (playerReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(playerReceiver);
                receiverFlag = false;
            } catch (Exception e) {
                Log.exception(e);
            }
        }
        // Nulled even if unregistering threw, so registerReceivers can build a new receiver.
        playerReceiver = null;

        if (mHandler != null) {
            // Stops the progress poll and the fade, then clears every task still queued on
            // updateHandler, so pending UI updates from this view do not run.
            mHandler.removeCallbacksAndMessages(null);
            updateHandler.removeMessages(SHOW_PROGRESS);
            updateHandler.removeMessages(CC_CHANGED);
            updateHandler.removeCallbacksAndMessages(null);
        }

        // The observer is nulled after unregistering, so a repeated release skips this step.
        if (volumeObserver != null) {
            mContentResolver.unregisterContentObserver(volumeObserver);
            volumeObserver = null;
        }

        receiverFlag = false;
        mIsInitialized = false;

        if (systemService != null) {
            // unsubscribe from the system events.
            ArrayList<SystemV1Events> events = new ArrayList<>();
            // Mirrors the subscription in createNativeWidgetsView and is skipped when the system
            // service never initialized.
            events.add(SystemV1Events.DECOMPRESSION);
            events.add(SystemV1Events.PA);
            Log.v(TAG, "Unsubscribing the events");
            systemService.unSubscribe(events);
        }
        systemService = null;

        // With rootView null, the update methods return early from now on, and show only logs.
        rootView = null;

        // Runs last and needs the player, which release leaves set.
        dismissPopups();
    }

    /**
     * Needs a player whose activity is set, and runs on that activity's UI thread. Only the
     * separate subtitle and soundtrack popups are closed here, and only if they are showing.
     */
    public void dismissPopups() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.mSelf != null) {
            mediaPlayer.mSelf.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (subtitlePopup != null) {
                        if (subtitlePopup.isShowing()) {
                            subtitlePopup.dismiss();
                        }
                    }
                    if (soundtrackPopup != null) {
                        if (soundtrackPopup.isShowing()) {
                            soundtrackPopup.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Shown only in combined mode when the soundtrack or the subtitle metadata has more than one
     * entry. Example: two soundtracks and one subtitle show it, while one of each hides it.
     * Without metadata nothing changes.
     */
    public void updateAudioSubtitleButton() {
        if (metaData != null) {
            if (audioSubtitleButton != null) {
                if (combinedAudioSubtitle) {
                    if (((metaData.getMetaDataSoundTrack() != null && metaData.getMetaDataSoundTrack().size() > 1)
                            || (metaData.getMetaDataSubtitle() != null && metaData.getMetaDataSubtitle().size() > 1))) {
                        audioSubtitleButton.setVisibility(View.VISIBLE);
                        audioSubtitleButton.setEnabled(true);
                    } else {
                        audioSubtitleButton.setVisibility(View.INVISIBLE);
                        audioSubtitleButton.setEnabled(false);
                    }
                } else {
                    audioSubtitleButton.setVisibility(View.INVISIBLE);
                    audioSubtitleButton.setEnabled(false);
                }
            }
        }
        Log.v(TAG, "Soundtrack Subtitle button state: " + (audioSubtitleButton != null && audioSubtitleButton.isEnabled()));
        Log.v(TAG, "Soundtrack Subtitle button state: " + (audioSubtitleButton != null && audioSubtitleButton.isEnabled()));
    }

    /**
     * Shown only in separate mode with more than one soundtrack; otherwise it is hidden and
     * disabled. Without metadata nothing changes.
     */
    public void updateSoundtrackButton() {
        if (metaData != null) {
            if (soundtrackButton != null) {
                if (!combinedAudioSubtitle) {
                    if (metaData.getMetaDataSoundTrack() != null && metaData.getMetaDataSoundTrack().size() > 1) {
                        soundtrackButton.setVisibility(View.VISIBLE);
                        soundtrackButton.setEnabled(true);
                    } else {
                        soundtrackButton.setVisibility(View.INVISIBLE);
                        soundtrackButton.setEnabled(false);
                    }
                } else {
                    soundtrackButton.setVisibility(View.INVISIBLE);
                    soundtrackButton.setEnabled(false);
                }
                Log.v(TAG, "Soundtrack button state: " + soundtrackButton.isEnabled());
            }
        }
    }

    /**
     * Shown only in separate mode with more than one subtitle entry; otherwise it is hidden and
     * disabled. Without metadata nothing changes.
     */
    public void updateSubtitleButton() {
        if (metaData != null) {
            if (subtitleButton != null) {
                if (!combinedAudioSubtitle) {
                    if (metaData.getMetaDataSubtitle() != null && metaData.getMetaDataSubtitle().size() > 1) {
                        subtitleButton.setVisibility(View.VISIBLE);
                        subtitleButton.setEnabled(true);

                    } else {
                        subtitleButton.setVisibility(View.INVISIBLE);
                        subtitleButton.setEnabled(false);
                    }
                } else {
                    subtitleButton.setVisibility(View.INVISIBLE);
                    subtitleButton.setEnabled(false);
                }
                Log.v(TAG, "Subtitle button state: " + subtitleButton.isEnabled());
            }
        }
    }

    /**
     * Refreshes every control for a new player. A null player only clears the field, after which
     * the update methods and WeakViewHandler do nothing.
     */
    public void setMediaPlayer(MediaPlayerV1 player) {
        Log.v(TAG, "setMediaPlayer for customView " + player);
        mediaPlayer = player;
        if (mediaPlayer != null) {
            updateAllControls();
        }
    }

    /**
     * Posted to the main looper. Setting the progress runs the volume bar's change listener, which
     * writes the level back through the observer.
     */
    protected void setVolumeLevel(final int volumeLevel) {
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
               Log.i(TAG, "Event recieved VOLUME_CHANGE, volume level: " + volumeLevel);
               volumeSeekBar.setProgress(volumeLevel);
            }
        });
    }

    /**
     * Shows the controls with touch toggling turned off.
     *
     * @param sec
     */

    public void showTemporarily(int sec) {
        // The false set here holds only until show's task runs, because that task assigns
        // touchToggleEnabled again by its own rule.
        touchToggleEnabled = false;
        show(sec);
    }

    /**
     * init the service
     */
    @Override
    public void onInitServiceComplete(Object serviceInstance, String service) {
       // Only the SystemV1 service instance is kept; other services are ignored.
       if (service.equals(InFlightServices.SYSTEM_V1_SERVICE.getServiceName())) {
            systemService = (SystemV1) serviceInstance;
        }
    }

    /**
     * failed to init
     */
    @Override
    public void onInitServiceFailed(String service, InFlight.Error error) {
        Log.e(TAG, "service " + service + "failed to initialize. ");
    }

    /**
     * These views come from the skin; updatePaOverlay swaps their visibility when a PA starts or
     * ends.
     */
    public void setPaOverlay(View paOverlay) {
        this.paOverlay = paOverlay;
    }

    public void setPaSecondary(View paSecondary) {
        this.paSecondary = paSecondary;
    }

    public void setPaTertiary(View paTertiary) {
        this.paTertiary = paTertiary;
    }

    public void setPlayView(View playView) {
        this.playView = playView;
    }

    /**
     * Read when the track buttons update and when metadata loads, and by createControls during
     * construction to choose which popups to build.
     */
    public void setCombinedAudioSubtitleMode(boolean combinedAudioSubtitle) {
        this.combinedAudioSubtitle = combinedAudioSubtitle;
    }

    /**
     * Holds the view weakly, so queued FADE_OUT and SHOW_PROGRESS messages do not keep a released
     * view reachable. It drops every message once the view is gone or its player is null.
     */
    private static class WeakViewHandler extends Handler {
        private final WeakReference<NativeSkinView> viewRef;
        private final Handler mainHandler;

        WeakViewHandler(NativeSkinView view, Handler mainHandler) {
            this.viewRef = new WeakReference<>(view);
            this.mainHandler = mainHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            final NativeSkinView view = viewRef.get();
            // If we have destroyed mMediaPlayer
            // and this handler still has messages
            // return
            if (view == null || view.mediaPlayer == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    Log.d(TAG, "Inside HandleMessage() FADE_OUT:, view: " + view + "Player: " + view.mediaPlayer);

                    // hide posts its work, so controlsShown is also cleared here at once, which
                    // stops the SHOW_PROGRESS loop from re-posting.
                    view.hide();
                    view.controlsShown = false;
                    break;

                case SHOW_PROGRESS:
                    Log.d(TAG, "Inside HandleMessage() SHOW_PROGRESS:, view: " + view + "Player: " + view.mediaPlayer);

                    // Feeds the bar's current progress back into updateProgress, so this poll
                    // refreshes the duration and labels for the last shown position. Movement of
                    // the position comes from TIME_UPDATE, which passes the reported time.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // avoid crash when exiting from activity due to null
                            // pointer exception
                            if (view != null && view.seekBar != null) {
                                view.updateProgress(view.seekBar.getProgress());
                            }
                        }
                    });

                    // Re-posts itself every 1000 ms only while the controls are shown and no drag
                    // is in progress, so hiding or dragging ends the loop until the next show.
                    if (view != null && !view.dragging && view.controlsShown) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000);
                    }
                    break;
                // Closes the separate subtitle and soundtrack popups on the main looper.
                case CC_CHANGED:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.soundtrackPopup.dismiss();
                                view.subtitlePopup.dismiss();
                            }
                        }
                    });
            }
        }
    }

    /**
     * Dispatches by event name for both media player and system event broadcasts, but only for
     * intents whose instance id equals skinName, ignoring case. Names with no branch, or an empty
     * one, have no effect.
     */
    private class PlayerEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.getKeyName());
            String playerId = intent.getStringExtra(InFlightIntentExtras.SERVICE_INSTANCE_ID.getKeyName());
            if (playerId.equalsIgnoreCase(skinName)) {
                Log.i(TAG, "Event received " + eventName + " PlayerId  : " + playerId + " Custom View: " + this);

                if (eventName.equals(PAUSE.toString()) || eventName.equals(PLAYING.toString())) {
                    updatePlayPauseButtons();
                    updatePlayOverlay();
                } else if (eventName.equals(DURATION_CHANGE.toString())) {
                    if (mediaPlayer != null) {
                        // Without a player, the bar's max is set from the previously stored
                        // duration.
                        mDuration = mediaPlayer.getDuration();
                    }
                    seekBar.setMax((int)mDuration);
                } else if (eventName.equals(TIME_UPDATE.toString())) {
                    Bundle bundle = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    // Stored even while this view is hidden, because isSeekingAllowed reads it.
                    // The controls refresh only while this view is visible, and a time update ends
                    // the seeking state.
                    time = bundle.getLong(InFlightIntentExtras.CURRENT_TIME.getKeyName(), 0);
                    Log.v(TAG, "TIME_UPDATE: " + time);
                    if (getVisibility() == View.VISIBLE) {
                        updatePlayPauseButtons();
                        updatePlayOverlay();
                        seeking = false;
                        updateProgress((int)time);
                    }
                } else if (eventName.equals(PLAYLIST_CHANGE.toString())) {
                    if (mediaPlayer != null && mediaPlayer.playlistGetInfo() != null) {
                        // Size and index are re-read from the player, and the position display
                        // resets to 0 for the new item.
                        playlistSize = mediaPlayer.playlistGetInfo().size();
                        playlistIndex = mediaPlayer.playlistGetCurrentItemIndex();
                        updatePlaylistButtons();
                        updatePlayPauseButtons();
                        updatePlayOverlay();
                        updateProgress(0);
                    }
                } else if (eventName.equals(PLAYLIST_INDEX_CHANGE.toString())) {
                    if (mediaPlayer != null && mediaPlayer.playlistGetInfo() != null) {
                        playlistSize = mediaPlayer.playlistGetInfo().size();
                        playlistIndex = mediaPlayer.playlistGetCurrentItemIndex();
                        updatePlaylistButtons();
                        updateProgress(0);
                        updatePlayPauseButtons();
                        updatePlayOverlay();
                    }
                } else if (eventName.equals(SEEKING.toString())) {
                    // Clearing dragging here lets updateProgress and the progress poll resume once
                    // the player starts the seek the drag requested.
                    seeking = true;
                    dragging = false;
                } else if (eventName.equals(SEEK_COMPLETE.toString())) {
                    updatePlayPauseButtons();
                    updatePlayOverlay();
                    seeking = false;

                } else if (eventName.equals(CAN_PLAY.toString())) {
                    // Set directly, since LocalBroadcastManager delivers on the main thread. The
                    // flag lets updateLoadingIndicator restore the same state later.
                    loadingIndicator.setVisibility(View.GONE);
                    buffering = false;

                } else if (eventName.equals(FULL_SCREEN_CHANGE.toString())) {
                    // During a PA the controls stay up with no fade; otherwise they show again.
                    // The cached flag positions the popups.
                    if (paState == PA_STATE_ON) {
                        show(0);
                    } else {
                        show(lastTimeoutSec);
                    }
                    Log.v(TAG, "isFullscreen = " + FULL_SCREEN.getScreenType().equals(mediaPlayer.getDisplayState()));
                    fullScreen = FULL_SCREEN.getScreenType().equals(mediaPlayer.getDisplayState());

                } else if (eventName.equals(PLAYLIST_REPEAT_MODE_CHANGE.toString())) {
                    updatePlaylistButtons();
                } else if (eventName.equals(STOP.toString())) {
                    if (hideOnStop) {
                        if (mediaPlayer != null) {
                            mediaPlayer.hide();
                        }

                        hideOnStop = false;
                    } else {
                        updatePlayPauseButtons();
                        updatePlayOverlay();
                        updateProgress(0);
                    }
                } else if (eventName.equals(STALLED.toString())) {
                } else if (eventName.equals(PLAYLIST_END.toString())) {

                } else if (eventName.equals(READY.toString())) {

                } else if (eventName.equals(ERROR.toString())) {
                } else if (eventName.equals(WARNING.toString())) {
                } else if (eventName.equals(LOAD_START.toString())) {
                    // A new load hides the skip-ad layout until the skip conditions are checked
                    // again.
                    skipAdLayout.setVisibility(View.GONE);
                } else if (eventName.equals(LOADED_DATA.toString())) {

                } else if (eventName.equals(LOADED_META_DATA.toString())) {
                    Bundle bundle = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    if (bundle != null) {
                        // The metadata parcel decides which track buttons appear. The skip-ad
                        // layout and the seek widgets then follow the player's seekable and
                        // advertisement state.
                        metaData = (SortedMediaMetaData) bundle.getParcelable("internal1");
                        if (metaData != null) {
                            Log.v(TAG, "Metadata: " + metaData);
                            if (!combinedAudioSubtitle) {
                                updateSubtitleButton();
                                updateSoundtrackButton();
                            } else {
                                updateAudioSubtitleButton();
                            }
                        }
                    }
                    Log.v(TAG, "LOADED_METADATA: " + (mediaPlayer != null && mediaPlayer.isAdvertisement()));

                    // Skip-ad visibility is checked here and again on SEEK_RANGE_CHANGE, since it
                    // depends on both the range and the time.
                    if (isSkipAdAllowed()) {
                        if (skipAdLayout != null) {
                            skipAdLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (skipAdLayout != null) {
                            skipAdLayout.setVisibility(View.GONE);
                        }
                    }
                    // Show seek bar and progress data
                    if (mediaPlayer != null && mediaPlayer.isMediaSeekable()) {
                        if (seekBar != null) {
                            seekBar.setVisibility(View.VISIBLE);
                        }
                        if (durationText != null) {
                            durationText.setVisibility(View.VISIBLE);
                        }
                        if (currentTimeText != null) {
                            currentTimeText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (seekBar != null) {
                            seekBar.setVisibility(View.GONE);
                        }
                        if (durationText != null) {
                            durationText.setVisibility(View.GONE);
                        }
                        if (currentTimeText != null) {
                            currentTimeText.setVisibility(View.GONE);
                        }
                    }

                } else if (eventName.equals(PLAY.toString())) {
                } else if (eventName.equals(WAITING.toString())) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                    buffering = true;
                } else if (eventName.equals(BUFFERING.toString())) {
                } else if (eventName.equals(EMPTIED.toString())) {
                } else if (eventName.equals(VOLUME_CHANGE.toString())) {
                    // The level is 0 if the event carries none. The posted setProgress also passes
                    // through the volume bar listener.
                    Bundle bundle = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    final int volumeLevel = bundle.getInt(InFlightIntentExtras.VOLUME_LEVEL.getKeyName(), 0);
                    Log.i(TAG, "Event recieved " + eventName + ", volume level: " + volumeLevel);

                    updateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            volumeSeekBar.setProgress(volumeLevel);
                        }
                    });
                } else if (eventName.equals(PLAYLIST_REPEAT_MODE_CHANGE.toString())) {
                } else if (eventName.equals(SEEK_RANGE_CHANGE.toString())) {
                    Bundle bundle = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    // With no range value it becomes 0, and isSeekingAllowed then needs only a
                    // positive time.
                    seekRange = bundle.getLong(InFlightIntentExtras.SEEK_RANGE_INFO.getKeyName(), 0);
                    Log.v(TAG, "SEEK_RANGE_INFO: mSeekRange = " + seekRange + ", is Ad = " + mediaPlayer.isAdvertisement());
                    if (isSkipAdAllowed()) {
                        if (skipAdLayout != null) {
                            skipAdLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (skipAdLayout != null) {
                            skipAdLayout.setVisibility(View.GONE);
                        }
                    }
                } else if (eventName.equals(CAN_SEEK.toString())) {
                    if (mediaPlayer != null && mediaPlayer.isMediaSeekable()) {
                        // For an advertisement, the skip-ad layout is shown and the seek bar
                        // disabled; for other media, the reverse. Media that cannot seek changes
                        // nothing here.
                        if (mediaPlayer.isAdvertisement()) {
                            // Show skip ad layout and disable seek bar
                            if (skipAdLayout != null) {
                                skipAdLayout.setVisibility(View.VISIBLE);
                            }
                            seekBar.setEnabled(false);
                        } else {
                            // Hide skip ad layout and enable seek bar and show it
                            if (skipAdLayout != null) {
                                skipAdLayout.setVisibility(View.GONE);
                            }
                            seekBar.setEnabled(true);
                            seekBar.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (eventName.equals(SUBTITLE_CHANGE.toString()) || eventName.equals(
                        SOUNDTRACK_CHANGE.toString())) {

                } else if (eventName.equals(ENDED.toString())) {
                    // Hide skip ad layout
                    if (skipAdLayout != null) {
                        // The skip-ad layout is hidden when an item ends.
                        skipAdLayout.setVisibility(View.GONE);
                    }
                } else if (eventName.equals(PLAYLIST_END.toString())) {
                    // Hide skip ad layout
                    if (skipAdLayout != null) {
                        skipAdLayout.setVisibility(View.GONE);
                    }
                } else if (eventName.equals(SystemV1Events.getSystemV1EventName(SystemV1Events.PA))) {
                    Bundle bundle = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.getKeyName());
                    // The state is 0 if missing, which counts as PA off. The overlay update is
                    // posted before show's task, so show sees the new overlay state, and a PA
                    // start with show(0) keeps the controls up with no fade and touch toggling
                    // off.
                    paState = bundle.getInt(InFlightIntentExtras.STATE.getKeyName()); // get the state to see if PA is on
                    Log.d(TAG, "PA_STATE ");
                    Log.d(TAG, "getState(): " + paState);

                    if (paOverlay != null) {
                        updatePaOverlay(paState); // display overlay dependant on whether PA is on
                    }

                    if (paState == PA_STATE_ON) {
                        Log.i(TAG, "Calling show() from PA");
                        show(0);
                    } else {
                        show(autoHideTimeoutMs);
                    }
                }
            }
        }
    }
}
