/*
 * Builds and drives an on-screen playback controller for a MediaPlayerV1, creating its buttons,
 * time labels and seek bar in code and attaching them to an anchor view group. Clicks, seek-bar
 * drags and key presses call into the player, which is held through a weak reference. Player
 * events arriving as local broadcasts update icons, progress, playlist buttons and subtitle or
 * sound-track availability. View work is posted to a main-looper handler, while a second handler
 * hides the controller after the delay given to show. A shared system service, connected on show,
 * reports announcement state so the controls give way to a banner, and removeMediaControlWidget
 * tears down receivers, subscriptions and references.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.streamingutils.ImageFactory;
import aero.panasonic.inflight.services.systemevents.SystemV1;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.SortedMediaMetaData;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * A view containing controls for a MediaPlayerV1: play/pause, previous/next,
 * stop, full screen, exit, subtitle and sound track buttons and a progress slider.
 * It keeps the controls in sync with the state of the player.
 * <p>
 * Call {@link #setMediaPlayer(MediaPlayerV1)} before the user can interact with
 * the controls.
 * </p>
 * <p>
 * The controller hides automatically after the timeout passed to
 * {@link #show(int timeout)}.
 * </p>
 */
class MediaControlWidgets extends BaseMediaPlayerControlWidgets implements IInFlightCallback {

    static private final String TAG = "ab";
    /**
     * Shared by every instance. It is set in onInitServiceComplete, checked in
     * connectSystemService so initialisation starts only while it is null, and cleared in
     * removeMediaControlWidget.
     */
    private static SystemV1 systemService;
    /**
     * Hide delay in milliseconds used when show is called with 0.
     */
    private static int defaultTimeout;

    static {
        defaultTimeout = 3000;
    }

    private static String serviceName = "MediaControlWidgets";
    /**
     * Static monitor for connectSystemService, so that calls from several instances or threads
     * cannot start service initialisation twice; the empty array serves only as the lock object.
     */
    private static volatile Object[] lock = new Object[0]; // Object for synchronization
    /** The controller's root view */
    private View rootView;
    /** Weak references to the required information */
    WeakReference<MediaPlayerV1> mediaPlayerRef;
    /**
     * Reused buffer behind formatter. formatTime clears it before each format so results do not
     * pile up; both are created in bindListeners.
     */
    StringBuilder timeBuilder;
    Formatter formatter;
    private ProgressBar progressBar;
    private TextView endTimeView;
    private TextView currentTimeView;
    private RelativeLayout controlsLayout;
    private InFlight inFlight;
    private SortedMediaMetaData metaData;
    /**
     * Media length from the player, read on DURATION_CHANGE and also used as the seek bar's
     * maximum; updateProgress does nothing while it is 0 or less.
     */
    private long mDuration;
    /**
     * True while the user holds the seek bar thumb, so updateProgress skips updates and incoming
     * TIME_UPDATE events cannot move the thumb under the finger.
     */
    private boolean dragging;
    /**
     * Set by SEEKING and cleared by SEEK_COMPLETE, READY and PLAYLIST_INDEX_CHANGE; while set,
     * updateProgress keeps the bar's current value.
     */
    private boolean seeking;
    private boolean showing;
    /**
     * Last seek_range_info value from SEEK_RANGE_CHANGE; -1 means none has arrived yet, which
     * makes isSeekingAllowed return false.
     */
    private long seekRange = -1;
    /**
     * Current hide delay in milliseconds after show(int) has normalised it; -1 means no automatic
     * hide. Every click handler passes it back to show, so any interaction restarts the delay.
     */
    private int timeout;
    /**
     * Created during construction, so it runs on the looper of the constructing thread; a message
     * with what 1 hides the controller.
     */
    private Handler mHandler = new HideHandler(this);
    /**
     * True once SystemV1 initialisation has been started or has completed; it stops
     * connectSystemService from starting it again until removeMediaControlWidget resets it.
     */
    private boolean systemSubscribed = false;
    /**
     * Flags read by disableUnsupportedButtons; canGoFullScreen is set true by show(int) and false
     * by show().
     */
    private boolean playPauseAvailable = true, nextAvailable = true, previousAvailable = true, canGoFullScreen = true,
            hasSubtitles, hasSoundTracks;
    private ImageButton pauseButton, secondaryButton, tertiaryButton, nextButton, previousButton, fullScreenButton,
            exitButton, stopButton, subtitlesButton, soundTrackButton;
    private Button skipAdButton;
    /**
     * Banner shown over the anchor during an announcement; it is built in buildControllerView and
     * moved in and out of the anchor by showAnnouncement.
     */
    private TextView announcementView;
    /**
     * Holds every control row and is hidden while an announcement is active.
     */
    private LinearLayout bottomLayout;
    private OnClickListener nextListener, pauseListener, previousListener, fullScreenListener, exitListener,
            stopListener, skipAdListener;
    private OnClickListener subtitlesListener, soundTrackListener;
    /**
     * Set when exit is pressed during playback. The STOP event handler then hides the player
     * instead of refreshing the controls, and clears the flag.
     */
    private boolean exitRequested;
    private BroadcastReceiver mediaEventReceiver = null;
    private BroadcastReceiver systemEventReceiver = null;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Playlist size and current index, refreshed on READY and on the playlist events; both are -1
     * until then.
     */
    private int playlistCount = -1;
    private int playlistIndex = -1;
    private boolean prevNextListenersSet;
    private int mRepeatMode = 0;
    private boolean repeatEnabled = false;
    private boolean useFastForward = true;
    /**
     * Set by removeMediaControlWidget and cleared by attachToAnchor; onInitServiceComplete ignores
     * callbacks that arrive while it is set.
     */
    private boolean removed = false;
    /**
     * Position from the last TIME_UPDATE, reset to 0 on LOADED_META_DATA and compared with
     * seekRange in isSeekingAllowed.
     */
    private long time;
    // Max width of icon buttons
    private int mMaxWidth = Integer.MAX_VALUE;
    /**
     * Anchor width last used to size the icons; attachToAnchor reloads bitmaps only when the
     * anchor's width differs from it.
     */
    private int mAnchorViewWidth = 0;
    private ImageFactory imageFactory;
    private final int seekStep = 10;

    private Context mContext;
    private ViewGroup anchorView;
    /**
     * Bound to the main looper. View creation and view changes are posted here, so service and
     * broadcast callbacks can trigger them without touching views directly.
     */
    private Handler uiHandler;

    /**
     * Creates every click and seek listener first, so bindListeners can attach them once the view
     * exists, then posts makeControllerView to the main thread. The view and its buttons do not
     * exist until that post runs, and until then the update methods return early on a null
     * rootView.
     */
    MediaControlWidgets(Context context, boolean useFastForward) {
        super(context);
        // Each button handler calls show(timeout) after acting, which refreshes all icons and
        // restarts the hide delay.
        pauseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "Pause listener called: " + timeout);
                togglePlayPause();
                show(timeout);
            }
        };
        stopListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayback();
                show(timeout);
            }
        };
        fullScreenListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full screen cannot be toggled while an announcement is shown
                if (announcementView.getVisibility() != View.VISIBLE) {
                    toggleFullScreen();
                }
                show(timeout);
            }
        };
        subtitlesListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until LOADED_META_DATA has stored metadata, because both dialogs
                // read their entries from it.
                if (metaData != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showSubtitleDialog();
                        }
                    });
                }
            }
        };
        soundTrackListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (metaData != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showSoundTrackDialog();
                        }
                    });
                }
            }
        };
        exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPlayback();
            }
        };
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Removing both message kinds cancels any pending hide, so the controller stays up
                // for the whole drag.
                dragging = true;
                mHandler.removeMessages(2);
                mHandler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
                    return;
                }
                // Seeks to the released thumb position and shows it in the time label at once,
                // without waiting for the next TIME_UPDATE. A player exception is logged and the
                // label still updates.
                int progress = bar.getProgress();
                try {
                    mediaPlayerRef.get().seek(progress);
                } catch (Exception e) {
                    Log.exception(e);
                }
                if (currentTimeView != null) {
                    currentTimeView.setText(formatTime(progress));
                }
                // Restarts the hide delay that was cancelled when the drag began.
                show(timeout);
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }
        };
        skipAdListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAdvertisement();
                show(timeout);
            }
        };
        // The handler and bitmap factory must exist before the posted build runs, since building
        // may load bitmaps.
        mContext = context;
        this.useFastForward = useFastForward;
        imageFactory = new ImageFactory(mContext);
        uiHandler = new Handler(Looper.getMainLooper());

        // Without an anchor rect no bitmaps are loaded here; icons appear later through
        // attachToAnchor or the update methods.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                rootView = makeControllerView(null);
            }
        });
        Log.v(TAG, TAG);
    }

    MediaControlWidgets(Context context, boolean useFastForward, Rect anchorRect) {
        // Runs the basic constructor, then posts a second build with the anchor rect. Posts to the
        // main looper run in order, so the first build has already set rootView by then.
        // buildControllerView returns that view, bindListeners runs again and re-registers the
        // media receiver, and the icons are sized from the rect's width.
        this(context, useFastForward);
        imageFactory = new ImageFactory(mContext);
        uiHandler = new Handler(Looper.getMainLooper());

        // Prepares the system event receiver ahead of the service callback that registers it.
        initSystemReceiver();

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                rootView = makeControllerView(anchorRect);
            }
        });
        Log.v(TAG, TAG);
    }

    private void initSystemReceiver() {
        // Creates the receiver for system events without registering it; onInitServiceComplete
        // registers it on the parent activity's local broadcast manager. Only the PA event is
        // acted on: state 1 puts up the banner and hides the control rows, and any other state
        // removes the banner, restores the rows and refreshes every control.
        systemEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String eventName = intent.getStringExtra("eventName");
                Log.d(TAG, "PA_STATE ");
                if (eventName.equals(SystemV1Events.getSystemV1EventName(SystemV1Events.PA))) {
                    Bundle data = intent.getBundleExtra("data");
                    Log.d(TAG, "PA_STATE ");
                    Log.d(TAG, "getState(): " + data.getInt("state"));
                    if (data.getInt("state") == 1) {
                        showAnnouncement(true);
                        if (bottomLayout != null) {
                            bottomLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showAnnouncement(false);
                        if (bottomLayout != null) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                        updateAll();
                    }
                }
            }

        };
    }

    private void connectSystemService() {
        // Called at the start of every show(int). Under the shared lock it starts SystemV1
        // initialisation, and only when a player with a parent activity is set; if the player is
        // not set yet, a later show tries again. The result arrives asynchronously in
        // onInitServiceComplete, because this object is passed as the callback.
        synchronized (lock) {
            if (inFlight == null) {
                inFlight = new InFlight();
            }
            if (systemSubscribed) {
                return;
            }
            if ((systemService == null) && (mediaPlayerRef != null) && (mediaPlayerRef.get() != null) && (mediaPlayerRef
                    .get().getParentActivity() != null)) {
                SystemV1.initService(mediaPlayerRef.get().getParentActivity(), serviceName, this, null);
                systemSubscribed = true;
            }
        }
    }

    @Override
    public void setAnchorView(View view) {
        // Only a ViewGroup is kept as the anchor, since the controller is added to it as a child;
        // for any other view the previous anchor stays. Attachment is posted, so it runs on the
        // main thread after any pending build.
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            anchorView = (ViewGroup) view;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                attachToAnchor();
            }
        });
    }

    private void attachToAnchor() {
        // Fills the anchor with bottom gravity, so the bottom-aligned control stack sits along the
        // anchor's lower edge.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.gravity = Gravity.BOTTOM;
        if (null != rootView) {
            // A view can have only one parent, so it is detached first; otherwise addView would
            // throw when re-attaching.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            if (null != anchorView) {
                anchorView.addView(rootView, frameParams);
            }
            if (anchorView != null) {
                // Icons are resized only when the anchor has been measured and its width changed.
                // For example, a first 1300-pixel-wide anchor sets mAnchorViewWidth to 1300 and
                // loads icons at 100 pixels.
                if ((anchorView.getWidth() > 0) && (anchorView.getWidth() != mAnchorViewWidth)) {
                    Log.v(TAG, "mAnchorViewWidth = " + mAnchorViewWidth + ", mAnchor.getWidth() = " + anchorView
                            .getWidth());
                    mAnchorViewWidth = anchorView.getWidth();
                    loadButtonBitmaps(anchorView.getWidth());
                }
            }
        }
        // Attaching makes the widget live again, so later service callbacks are handled.
        removed = false;
    }


    protected View makeControllerView(Rect rect) {
        // Reuses an existing tree if one was built, then wires listeners and the media receiver,
        // and makes this view focusable so that dispatchKeyEvent receives keys.
        rootView = buildControllerView();
        Log.v(TAG, "In makeControllerView");
        bindListeners(rootView);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        if (rect != null) {
            loadButtonBitmaps(rect.width());
        }
        return rootView;
    }

    private void loadButtonBitmaps(int width) {
        // Sizes the icons to a thirteenth of the width: 1300 gives 100, and any width under 13
        // gives 0, in which case no bitmaps load here. Next and previous are not loaded here;
        // updatePlaylistButtons picks their normal or grey icons.
        mMaxWidth = (int) (Math.abs(width) / 13);
        Log.v(TAG, "loadImageButtonBitmaps() mMaxWidth = " + mMaxWidth);
        if (mMaxWidth > 0) {
            imageFactory.loadBitmap("ic_media_play.png", pauseButton, mMaxWidth, true);

            imageFactory.loadBitmap("ic_media_fullscreen.png", fullScreenButton, mMaxWidth, true);

            imageFactory.loadBitmap("ic_media_stop.png", stopButton, mMaxWidth, true);

            imageFactory.loadBitmap("ic_media_exit.png", exitButton, mMaxWidth, true);

            imageFactory.loadBitmap("ic_media_subtitles.png", subtitlesButton, mMaxWidth, true);

            imageFactory.loadBitmap("ic_media_sound_track.png", soundTrackButton, mMaxWidth, true);
        }
    }

    private void addRow(LinearLayout parent, LinearLayout row) {
        // Adds a row stretched to the parent's width and as tall as its content.
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private View buildControllerView() {

        // Returning the existing root keeps repeated builds on the same buttons, which the
        // listeners and update methods refer to through the fields.
        if (rootView != null) {
            return rootView;
        }
        if (mContext == null) {
            return null;
        }

        // The tree is a relative layout holding a bottom-aligned vertical stack with three parts:
        // the skip-ad row, the button row, and a table with the time labels above the seek bar.
        controlsLayout = new RelativeLayout(mContext);
        controlsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        exitButton = new ImageButton(mContext);
        exitButton.setBackgroundResource(0);
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        exitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        exitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        exitButton.setLayoutParams(exitParams);


        // Hidden by default and centred with frame-layout parameters, because showAnnouncement
        // adds it straight to the anchor during an announcement.
        announcementView = new TextView(mContext);
        FrameLayout.LayoutParams announceParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        announceParams.gravity = Gravity.CENTER;
        announcementView.setText("Inflight Announcement");
        announcementView.setBackgroundColor(Color.WHITE);
        announcementView.setTextColor(Color.BLACK);
        announcementView.setVisibility(View.GONE);
        announcementView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        announcementView.setLayoutParams(announceParams);

        // Vertical layout holding the control rows
        bottomLayout = new LinearLayout(mContext);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // Layout to hold Skip ad button
        LinearLayout row0 = new LinearLayout(mContext);
        row0.setOrientation(LinearLayout.HORIZONTAL);
        row0.setGravity(Gravity.RIGHT);
        row0.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Stays hidden until metadata or CAN_SEEK events report an advertisement that may be
        // skipped.
        skipAdButton = new Button(mContext);
        skipAdButton.setVisibility(View.GONE);
        skipAdButton.setText("Skip Ad");
        row0.addView(skipAdButton);
        addRow(bottomLayout, row0);

        // Layout to hold Control buttons
        LinearLayout row1 = new LinearLayout(mContext);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setGravity(Gravity.CENTER_HORIZONTAL);
        row1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        previousButton = new ImageButton(mContext);
        previousButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        previousButton.setBackgroundResource(0);
        row1.addView(previousButton);

        pauseButton = new ImageButton(mContext);
        pauseButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        pauseButton.setBackgroundResource(0);
        row1.addView(pauseButton);

        nextButton = new ImageButton(mContext);
        nextButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        nextButton.setBackgroundResource(0);
        row1.addView(nextButton);

        stopButton = new ImageButton(mContext);
        stopButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        stopButton.setBackgroundResource(0);
        row1.addView(stopButton);

        fullScreenButton = new ImageButton(mContext);
        fullScreenButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fullScreenButton.setBackgroundResource(0);
        row1.addView(fullScreenButton);


        subtitlesButton = new ImageButton(mContext);
        subtitlesButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        subtitlesButton.setBackgroundResource(0);
        row1.addView(subtitlesButton);

        soundTrackButton = new ImageButton(mContext);
        soundTrackButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        soundTrackButton.setBackgroundResource(0);
        row1.addView(soundTrackButton);
        Log.v(TAG, "Width of row1 = " + row1.getWidth());
        addRow(bottomLayout, row1);

        // Layout with grid for timer widgets
        TableLayout tableLayout = new TableLayout(mContext);
        // Column 1 stretches, which pushes the end-time label to the right edge while the current
        // time keeps column 0.
        tableLayout.setColumnStretchable(1, true);
        TableRow tableRow1 = new TableRow(mContext);
        // currentTimeView
        currentTimeView = new TextView(mContext);
        currentTimeView.setPadding(3, 3, 3, 3);
        currentTimeView.setGravity(Gravity.BOTTOM);

        // endTimeView
        endTimeView = new TextView(mContext);
        endTimeView.setPadding(3, 3, 3, 3);
        endTimeView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        tableRow1.addView(currentTimeView, new TableRow.LayoutParams(0));
        tableRow1.addView(endTimeView, new TableRow.LayoutParams(1));

        TableRow tableRow2 = new TableRow(mContext);
        // A SeekBar is stored in the ProgressBar field; bindListeners checks the type before
        // attaching the drag listener.
        progressBar = new SeekBar(mContext);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        progressBar.setProgress(0);
        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Spanning both columns lets the seek bar run under both time labels.
        params.span = 2;
        tableRow2.addView(progressBar, params);

        tableLayout.addView(tableRow1, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tableLayout.addView(tableRow2, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // End of Time layout

        addRow(bottomLayout, tableLayout);
        RelativeLayout.LayoutParams pausePlayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the whole stack to the bottom of the root layout.
        pausePlayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controlsLayout.addView(bottomLayout, pausePlayParams);

        rootView = controlsLayout;
        return rootView;
    }

    /**
     * Register listeners for all button events
     */
    private void bindListeners(View v) {
        // Each button gets its listener only if it was built; with no context none of them exist.
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseListener);
        }
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(fullScreenListener);
        }
        if (subtitlesButton != null) {
            subtitlesButton.requestFocus();
            subtitlesButton.setOnClickListener(subtitlesListener);
        }
        if (soundTrackButton != null) {
            soundTrackButton.requestFocus();
            soundTrackButton.setOnClickListener(soundTrackListener);
        }
        if (stopButton != null) {
            stopButton.requestFocus();
            stopButton.setOnClickListener(stopListener);
        }
        if (exitButton != null) {
            exitButton.requestFocus();
            exitButton.setOnClickListener(exitListener);
        }
        if (skipAdButton != null) {
            skipAdButton.setOnClickListener(skipAdListener);
        }
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekBarListener);
            }
            // The seek bar starts hidden. It is shown by LOADED_META_DATA or CAN_SEEK for seekable
            // media, or by updateBuffer.
            progressBar.setVisibility(View.GONE);
        }
        // formatTime needs these, so they are created before the receiver that calls it is
        // registered.
        timeBuilder = new StringBuilder();
        formatter = new Formatter(timeBuilder, Locale.getDefault());

        // Advances the playlist and refreshes the controls. A player exception is logged and
        // swallowed, so a click cannot crash the UI.
        nextListener = new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        mediaPlayerRef.get().playlistPlayNext();
                        updateAll();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Play exception");
                }
            }
        };

        // Setup the previous track functionality
        previousListener = new View.OnClickListener() {
            // Unlike next, a failure to go back is logged with its exception, and the controls are
            // refreshed anyway.
            public void onClick(View v) {
                try {
                    try {
                        if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                            mediaPlayerRef.get().playlistPlayPrevious();
                        }
                    } catch (Exception e) {
                        Log.exception(e);
                    }
                    updateAll();
                } catch (Exception e) {
                    Log.e(TAG, "Play exception");
                }
            }
        };

        // Attaches the two playlist listeners just created to the next and previous buttons.
        applyPrevNextListeners();

        // Unregistering an earlier receiver first keeps a repeated build from handling every event
        // twice.
        if (mediaEventReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mediaEventReceiver);
        }
        // Maps each player event, named in the eventName extra, to control updates; names it does
        // not list have no effect. The event strings come from MediaPlayerV1Events.
        mediaEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent i) {
                String eventName = i.getStringExtra("eventName");
                // Play and pause changes only need show, which redraws the play/pause icon and
                // restarts the hide delay.
                if (eventName.equals(MediaPlayerV1Events.PAUSE.toString()) || eventName.equals(MediaPlayerV1Events
                        .PLAYING.toString())) {
                    show(timeout);
                } else if (eventName.equals(MediaPlayerV1Events.DURATION_CHANGE.toString())) {
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        mDuration = mediaPlayerRef.get().getDuration();
                    }
                    // The bar's maximum is the duration cast to int, so progress values are in the
                    // same units.
                    progressBar.setMax((int) mDuration);
                } else if (eventName.equals(MediaPlayerV1Events.TIME_UPDATE.toString())) {
                    Bundle data = i.getBundleExtra("data");
                    // Stores the position for isSeekingAllowed and moves the bar, subject to the
                    // dragging and seeking rules in updateProgress.
                    time = data.getLong("currentTime", 0);
                    updateProgress((int) time);
                } else if (eventName.equals(MediaPlayerV1Events.SEEK_RANGE_CHANGE.toString())) {
                    Bundle data = i.getBundleExtra("data");
                    // Saved for isSeekingAllowed; a missing value becomes 0.
                    seekRange = data.getLong("seek_range_info", 0);
                } else if (eventName.equals(MediaPlayerV1Events.CAN_SEEK.toString())) {
                    // For seekable media, an advertisement shows skip-ad and locks the bar, while
                    // main content hides skip-ad and enables and shows the bar. Non-seekable media
                    // leaves both as they are.
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        if (mediaPlayerRef.get().isMediaSeekable()) {
                            if (mediaPlayerRef.get().isAdvertisement()) {
                                if (skipAdButton != null) {
                                    skipAdButton.setVisibility(View.VISIBLE);
                                }
                                progressBar.setEnabled(false);
                            } else {
                                if (skipAdButton != null) {
                                    skipAdButton.setVisibility(View.GONE);
                                }
                                progressBar.setEnabled(true);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (eventName.equals(MediaPlayerV1Events.LOAD_START.toString())) {
                    skipAdButton.setVisibility(View.GONE);
                } else if (eventName.equals(MediaPlayerV1Events.READY.toString())) {
                    // When a new item is ready, the playlist counters refresh, seeking is cleared,
                    // progress is zeroed and the bar's maximum is reset to 0 until DURATION_CHANGE
                    // supplies the length. This is done only when the player has playlist info.
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        if (mediaPlayerRef.get().playlistGetInfo() != null) {
                            playlistCount = mediaPlayerRef.get().playlistGetInfo().size();
                            playlistIndex = mediaPlayerRef.get().playlistGetCurrentItemIndex();
                            seeking = false;
                            updateProgress(0);
                            progressBar.setMax(0);
                            show(timeout);
                        }
                    }
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_CHANGE.toString())) {
                    // Playlist edits and index moves refresh the size and index; show then redraws
                    // next and previous from playlistHasNext and playlistHasPrevious.
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        if (mediaPlayerRef.get().playlistGetInfo() != null) {
                            playlistCount = mediaPlayerRef.get().playlistGetInfo().size();
                            playlistIndex = mediaPlayerRef.get().playlistGetCurrentItemIndex();
                            show(timeout);
                        }
                    }
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_INDEX_CHANGE.toString())) {
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        if (mediaPlayerRef.get().playlistGetInfo() != null) {
                            playlistCount = mediaPlayerRef.get().playlistGetInfo().size();
                            playlistIndex = mediaPlayerRef.get().playlistGetCurrentItemIndex();
                            seeking = false;
                            show(timeout);
                        }
                    }
                } else if (eventName.equals(MediaPlayerV1Events.SEEKING.toString())) {
                    seeking = true;
                } else if (eventName.equals(MediaPlayerV1Events.SEEK_COMPLETE.toString())) {
                    seeking = false;
                } else if (eventName.equals(MediaPlayerV1Events.CAN_PLAY.toString())) {

                } else if (eventName.equals(MediaPlayerV1Events.FULL_SCREEN_CHANGE.toString())) {
                    show(timeout);
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_REPEAT_MODE_CHANGE.toString())) {
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        mRepeatMode = mediaPlayerRef.get().playlistGetRepeatMode();
                    }
                    show(timeout);
                    Log.v(TAG, "RepeatMode " + repeatEnabled);
                } else if (eventName.equals(MediaPlayerV1Events.STOP.toString())) {
                    // If exit was requested, the player is hidden on the main thread and the flag
                    // cleared. Otherwise the play/pause icon is refreshed, progress goes to 0 and
                    // the controls are shown.
                    if (exitRequested) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                                    mediaPlayerRef.get().hide();
                                }
                                exitRequested = false;
                            }
                        });
                    } else {
                        updatePlayPauseIcon();
                        updateProgress(0);
                        show(timeout);
                    }
                } else if (eventName.equals(MediaPlayerV1Events.LOADED_META_DATA.toString())) {
                    // Resets the position, stores the metadata from the internal1 extra and
                    // decides which optional buttons show. Subtitles need a non-empty map. Sound
                    // tracks need more than one entry, so one track hides the button and two show
                    // it. The has flags persist, so later refreshes keep the same state.
                    time = 0;
                    Bundle data = i.getBundleExtra("data");
                    metaData = data.getParcelable("internal1");
                    if (metaData != null) {
                        if (metaData.getMetaDataSubtitle() != null) {
                            if (metaData.getMetaDataSubtitle().isEmpty()) {
                                hasSubtitles = false;
                                subtitlesButton.setEnabled(false);
                                subtitlesButton.setVisibility(View.GONE);
                            } else {
                                hasSubtitles = true;
                                subtitlesButton.setEnabled(true);
                                subtitlesButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hasSubtitles = false;
                            subtitlesButton.setEnabled(false);
                            subtitlesButton.setVisibility(View.GONE);
                        }
                        if (metaData.getMetaDataSoundTrack() != null) {
                            if (metaData.getMetaDataSoundTrack().isEmpty()) {
                                hasSoundTracks = false;
                                soundTrackButton.setEnabled(false);
                                soundTrackButton.setVisibility(View.GONE);
                            } else {
                                if (metaData.getMetaDataSoundTrack().size() > 1) {
                                    hasSoundTracks = true;
                                    soundTrackButton.setEnabled(true);
                                    soundTrackButton.setVisibility(View.VISIBLE);
                                } else {
                                    hasSoundTracks = false;
                                    soundTrackButton.setEnabled(false);
                                    soundTrackButton.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            hasSoundTracks = false;
                            soundTrackButton.setEnabled(false);
                            soundTrackButton.setVisibility(View.GONE);
                        }
                    }
                    // Seekable media shows the bar and both time labels, and anything else hides
                    // all three. For an advertisement, skip-ad appears and the bar locks only when
                    // isSeekingAllowed reports that the position has passed the seek range.
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null) && (mediaPlayerRef.get()
                            .isMediaSeekable())) {
                        Log.v(TAG, "LOADED_METADATA: " + mediaPlayerRef.get().isAdvertisement());
                        if (mediaPlayerRef.get().isAdvertisement()) {
                            if (skipAdButton != null) {
                                if (isSeekingAllowed()) {
                                    skipAdButton.setVisibility(View.VISIBLE);
                                    progressBar.setEnabled(false);
                                } else {
                                    skipAdButton.setVisibility(View.GONE);
                                    progressBar.setEnabled(true);
                                }
                            }
                        } else {
                            if (skipAdButton != null) {
                                skipAdButton.setVisibility(View.GONE);
                                progressBar.setEnabled(true);
                            }
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        if (endTimeView != null) {
                            endTimeView.setVisibility(View.VISIBLE);
                        }
                        if (currentTimeView != null) {
                            currentTimeView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (endTimeView != null) {
                            endTimeView.setVisibility(View.GONE);
                        }
                        if (currentTimeView != null) {
                            currentTimeView.setVisibility(View.GONE);
                        }
                    }
                } else if (eventName.equals(MediaPlayerV1Events.ENDED.toString())) {
                    // An ended item or playlist hides skip-ad so it does not carry over to what
                    // follows.
                    if (skipAdButton != null) {
                        skipAdButton.setVisibility(View.GONE);
                    }
                } else if (eventName.equals(MediaPlayerV1Events.PLAYLIST_END.toString())) {
                    if (skipAdButton != null) {
                        skipAdButton.setVisibility(View.GONE);
                    }
                }
            }

        };
        Log.v(TAG, "Registering Broadcastreceiver");
        // Registers on the context's local broadcast manager for the player's event action;
        // removeMediaControlWidget unregisters it.
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mediaEventReceiver, new IntentFilter("aero.panasonic.inflight.services.mediaplayer" +
                        ".MEDIA_PLAYER_EVENT"));
    }

    private void showAnnouncement(final boolean showing) {
        // Posts removal of the banner from any parent, then either posts adding it to the anchor
        // and making it visible, or hides it at once. Both posts go to the same main-looper
        // handler, so removal runs before the add. Without an anchor nothing is added.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (anchorView != null && (announcementView.getParent() != null)) {
                    ((ViewGroup) announcementView.getParent()).removeView(announcementView);
                }
            }
        });
        if (showing) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (anchorView != null) {
                        anchorView.addView(announcementView);
                        announcementView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            announcementView.setVisibility(View.GONE);
        }
    }

    protected void updatePlaylistButtons() {
        // Reads next and previous from the player itself; the stored counts are only logged. A
        // button is enabled with its normal icon when the player has an item in that direction,
        // and disabled with the grey icon otherwise. The work is posted and re-checks the player
        // when it runs.
        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return;
        }
        if ((nextButton != null) && (previousButton != null)) {
            Log.v(TAG, "Current Index: " + playlistIndex);
            Log.v(TAG, "mPlayListCount : " + playlistCount);
            Log.v(TAG, "Repeat mode : " + mRepeatMode);

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        if (mediaPlayerRef.get().playlistHasNext()) {
                            imageFactory.loadBitmap("ic_media_next.png", nextButton, mMaxWidth, true);
                            nextButton.setEnabled(true);
                            nextButton.setClickable(true);

                        } else {
                            nextButton.setEnabled(false);
                            nextButton.setClickable(false);
                            imageFactory.loadBitmap("ic_media_next_grey.png", nextButton, mMaxWidth, true);
                        }
                        if (mediaPlayerRef.get().playlistHasPrevious()) {
                            previousButton.setEnabled(true);
                            previousButton.setClickable(true);
                            imageFactory.loadBitmap("ic_media_previous.png", previousButton, mMaxWidth, true);
                        } else {
                            previousButton.setEnabled(false);
                            previousButton.setClickable(false);
                            imageFactory.loadBitmap("ic_media_previous_grey.png", previousButton, mMaxWidth, true);
                        }
                    }

                }
            });
        }
    }

    /**
     * Shows the controller without a hide timeout.
     */
    @Override
    public void show() {

        // Also cancels any pending hide and marks full screen unsupported; if the controller was
        // hidden, disableUnsupportedButtons then hides the full-screen button.
        Log.v(TAG, "mShowing: " + showing);
        canGoFullScreen = false;
        timeout = -1;
        mHandler.removeMessages(1);
        Log.v(TAG, "canGoFullScreen: " + canGoFullScreen);
        if (!showing) {
            Log.v(TAG, "Calling disableunsupported: " + canGoFullScreen);
            disableUnsupportedButtons();
            showing = true;
        }
        updateAll();
        mHandler.sendEmptyMessage(2);
    }

    private void disableUnsupportedButtons() {
        // Applies the availability flags: it disables play/pause, the secondary and tertiary
        // buttons and full screen where they are unsupported, and also hides full screen. It never
        // enables anything. IncompatibleClassChangeError is caught and ignored.
        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return;
        }
        try {
            if ((pauseButton != null) && (!playPauseAvailable)) {
                pauseButton.setEnabled(false);
            }
            if ((tertiaryButton != null) && (!nextAvailable)) {
                tertiaryButton.setEnabled(false);
            }
            if ((secondaryButton != null) && (!previousAvailable)) {
                secondaryButton.setEnabled(false);
            }
            if ((fullScreenButton != null) && (!canGoFullScreen)) {
                Log.d(TAG, "Disable fullscreen button");
                fullScreenButton.setEnabled(false);
                fullScreenButton.setVisibility(View.GONE);
            }
        } catch (IncompatibleClassChangeError ex) {
            // ignored
        }
    }

    /**
     * Shows the controller on screen. It will go away automatically after
     * 'timeout' milliseconds of inactivity.
     *
     * @param mTimeout The timeout in milliseconds. Use 0, for default timeout [3 seconds], -ve value for no
     *                 timeout.
     */
    @Override
    public void show(int mTimeout) {
        // Connects the system service on first use, so announcements are tracked once the
        // controller has been shown with a player set.
        connectSystemService();
        Log.v(TAG, "Show timeout called");
        canGoFullScreen = true;
        // Normalises the delay: 5000 stays 5000, 0 becomes the 3000 default, and any negative
        // value becomes -1, meaning no automatic hide.
        if (mTimeout > 0) {
            timeout = mTimeout;
        } else if (mTimeout == 0) {
            timeout = defaultTimeout;
        } else if (mTimeout < 0) {
            timeout = -1;
        }

        Log.v(TAG, "mShowing: " + showing);
        // Unsupported buttons are processed only on the transition from hidden to shown. This
        // method updates state and icons; placing the root view on screen is done by
        // attachToAnchor through setAnchorView.
        if (!showing) {
            disableUnsupportedButtons();
            showing = true;
        }
        updateAll();
        mHandler.sendEmptyMessage(2);

        // The pending hide is dropped before the new one is queued, so each call restarts the
        // delay rather than stacking hides. With timeout -1 nothing is queued, and the controller
        // stays until hide is called.
        Message msg = mHandler.obtainMessage(1);
        mHandler.removeMessages(1, null);
        if (timeout > 0) {
            Log.v(TAG, "post message timeout: " + timeout);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    private void updateAll() {
        // Refreshes every control; each step checks its own preconditions and posts its view work.
        updatePlayPauseIcon();
        updateStopIcon();
        updateFullScreenIcon();
        updateBuffer();
        updatePlaylistButtons();
        updateExitIcon();
        updateSubtitleButton();
        updateSoundTrackButton();
    }

    private boolean isSeekingAllowed() {
        // Allows skipping only when fast-forward was enabled at construction, a seek range has
        // arrived and the last position is past it. With seekRange 30, time 45 gives true and time
        // 20 gives false; seekRange -1 always gives false.
        Log.v(TAG, "mUseFastForward: " + useFastForward + ", is enabled: " + progressBar.isEnabled());
        Log.v(TAG, "mSeekRange: " + seekRange + ", is enabled: " + progressBar.isEnabled());
        Log.v(TAG, "time: " + time + ", is enabled: " + progressBar.isEnabled());

        boolean isSeeking = false;
        if ((useFastForward) && (seekRange != -1) && (time > seekRange)) {
            isSeeking = true;
        }
        Log.v(TAG, "isSeekingAllowed(): " + isSeeking + ", is enabled: " + progressBar.isEnabled());
        return isSeeking;
    }

    @Override
    public boolean isShowing() {
        // Reflects the last show or hide call, not whether the root view is currently attached.
        return showing;
    }

    @Override
    public void hide() {

        // Posts removal of the root view when an anchor is set, and cancels message 2. The showing
        // flag clears at once even though removal happens later on the main thread. Receivers stay
        // registered, so events are still tracked while hidden.
        try {
            if (anchorView != null) {
                Log.v(TAG, "Removeing the view");
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (rootView != null && (rootView.getParent() != null)) {
                            ((ViewGroup) (rootView.getParent())).removeView(rootView);
                            Log.v(TAG, "mAnchor " + anchorView + " mRoot " + rootView);
                        }
                    }
                });
            }
            mHandler.removeMessages(2);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "already removed");
        }
        showing = false;
    }

    @Override
    public void removeMediaControlWidget() {
        // Full teardown: it hides, drops metadata, unsubscribes both system events, unregisters
        // both receivers, clears the shared service and the player reference, and sets removed so
        // that late service callbacks are ignored.
        hide();

        metaData = null;
        if (systemService != null) {
            ArrayList<SystemV1Events> list = new ArrayList<SystemV1Events>();
            list.add(SystemV1Events.DECOMPRESSION);
            list.add(SystemV1Events.PA);
            Log.v(TAG, "Unsubscribing the events");
            systemService.unSubscribe(list);
            systemSubscribed = false;
        }
        Log.v(TAG, "Removing MediaControl Widgets ");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mediaEventReceiver);
        // The system receiver was registered through the parent activity, so it is unregistered
        // the same way, which needs the player to still be reachable.
        if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
            LocalBroadcastManager.getInstance(mediaPlayerRef.get().getParentActivity())
                    .unregisterReceiver(systemEventReceiver);
        }

        inFlight = null;
        mediaEventReceiver = null;
        systemEventReceiver = null;
        systemService = null;
        anchorView = null;
        if (mediaPlayerRef != null) {
            mediaPlayerRef.clear();
            mediaPlayerRef = null;
        }
        removed = true;
    }

    private String formatTime(int timeMs) {
        // Treats the value as whole seconds: 125 gives 02:05 and 3725 gives 1:02:05, with an hour
        // field only when it is nonzero. The shared builder is cleared first, so the returned
        // string holds only this result.
        int totalSeconds = timeMs;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        timeBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private long updateProgress(int position) {
        // Moves the seek bar and time labels to a position and returns the value shown. It returns
        // 0 without changes when no player is set, the user is dragging, or the duration is not
        // positive yet. For example, position 42 with duration 3725 shows 00:42 and 1:02:05.
        Log.v(TAG, "setProgress " + position + "mDragging = " + dragging + "mShowing = " + showing +
                " mSeeking " + seeking + "Progress is enabled: " + progressBar.isEnabled());
        long progressValue = 0;

        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null) || dragging || progressBar == null) {
            return progressValue;
        }

        if (mDuration <= 0) {
            return progressValue;
        }

        if (!seeking) {
            // Negative positions clamp to 0 when no seek is running.
            progressValue = (position >= 0) ? position : 0;
        } else {
            // mSeeking is reset when a SEEK_COMPLETE event is received.
            // Keep the current position while seeking so the progress does not jump.
            progressValue = progressBar.getProgress();
        }
        // Copied to a final local so the posted runnable sees the value computed now.
        final long finalProgressValue = progressValue;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress((int) finalProgressValue);
                if (endTimeView != null) {
                    endTimeView.setText(formatTime((int) mDuration));
                }
                if (currentTimeView != null) {
                    currentTimeView.setText(formatTime((int) finalProgressValue));
                }
            }
        });
        return progressValue;
    }

    /**
     * Re-shows the controller on trackball interaction.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Returns false, so the event is not consumed here.
        show(timeout);
        return false;
    }

    /**
     * Handles media and navigation keys.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Every key is consumed, including when no player is set. Actions fire only on the first
        // down of a key, ignoring auto-repeat and key-up. Volume keys are swallowed without
        // action, back and menu hide the controller, and any other key re-shows it with the
        // current delay.
        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return true;
        }
        int keyCode = keyEvent.getKeyCode();
        final boolean uniqueDown = (keyEvent.getRepeatCount() == 0) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN);
        // Headset hook, play/pause and space all toggle, and focus then returns to the play/pause
        // button.
        if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) ||
                (keyCode == KeyEvent.KEYCODE_SPACE)) {

            if (uniqueDown) {
                togglePlayPause();
                show(timeout);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown) {
                try {
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        mediaPlayerRef.get().play();
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
                updatePlayPauseIcon();
                show(timeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown) {
                try {
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        mediaPlayerRef.get().pause();
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
                updatePlayPauseIcon();
                show(timeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (uniqueDown) {
                try {
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                        mediaPlayerRef.get().stop();
                    }
                } catch (Exception e) {
                    Log.exception(e);
                }
                updatePlayPauseIcon();
                show(timeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode ==
                KeyEvent.KEYCODE_VOLUME_MUTE) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        }
        show(timeout);
        return true;
    }

    private void showSubtitleDialog() {
        // Lists subtitle labels from the metadata in map order and preselects the entry whose key
        // matches the player's current subtitle. A null key matches when no subtitle is set, and
        // with no match the first entry is preselected. Choosing an item sets that key on the
        // player and closes the dialog; the parent activity is needed to build it.
        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null) || (mediaPlayerRef
                .get().getParentActivity() == null)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mediaPlayerRef.get().getParentActivity());
        builder.setTitle("Subtitles");

        Map<String, String> subMap = metaData.getMetaDataSubtitle();

        int size = 0;
        if (subMap != null) {
            size = subMap.size();
        }
        Log.v(TAG, "size " + size);
        // Labels and keys are filled in parallel, so the clicked index maps a shown label back to
        // its key.
        final String[] labels = new String[size];
        int selected_index = 0;
        final String[] keys = new String[size];
        String currentTextCode = null;

        if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
            currentTextCode = mediaPlayerRef.get().getSubtitle();
        }
        Log.v(TAG, "Current text code " + currentTextCode);

        int index = 0;
        for (Map.Entry<String, String> entry : subMap.entrySet()) {
            Log.v(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if (((entry.getKey() == null) && (currentTextCode == null)) || ((entry.getKey() != null) && (entry
                    .getKey().equals(currentTextCode)))) {
                selected_index = index;
            }
            labels[index] = stripPrefix(entry.getValue());
            keys[index] = entry.getKey();
            index++;
        }

        builder.setSingleChoiceItems(labels, selected_index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                    Log.v(TAG, "Selected Multi-Text " + labels[item]);
                    mediaPlayerRef.get().setSubtitle(keys[item]);
                }
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private String stripPrefix(String key) {
        // Removes the text matched by the playlist manager's tag pattern and trims what is left;
        // String.replace removes every occurrence of that text. A label with no match is returned
        // unchanged.
        String strippedKey = key;
        Matcher matcher = PlaylistManager.PAREN_TAG_PATTERN.matcher(key);
        if (matcher.find()) {
            strippedKey = key.replace(matcher.group(), "");
            strippedKey = strippedKey.trim();
        }
        return strippedKey;
    }

    private void showSoundTrackDialog() {
        // Builds the same kind of dialog as for subtitles, but preselection differs. When the
        // player reports no current sound track, or an empty one, nothing is checked (index -1). A
        // current track with no matching key leaves the first entry checked.
        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null) || (mediaPlayerRef
                .get().getParentActivity() == null)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mediaPlayerRef.get().getParentActivity());
        builder.setTitle("Soundtracks");

        Map<String, String> soundMap = metaData.getMetaDataSoundTrack();

        int size = 0;
        if (soundMap != null) {
            size = soundMap.size();
        }
        Log.v(TAG, "size " + size);
        final String[] labels = new String[size];
        int selected_index = 0;
        final String[] keys = new String[size];
        String currentTextCode = null;

        if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
            currentTextCode = mediaPlayerRef.get().getSoundTrack();
        }

        int index = 0;
        for (Map.Entry<String, String> entry : soundMap.entrySet()) {
            Log.v(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if ((currentTextCode != null) && (!currentTextCode.isEmpty())) {
                if (currentTextCode.equals(entry.getKey())) {
                    selected_index = index;
                }
            } else {
                // No sound track selected
                selected_index = -1;
            }
            labels[index] = stripPrefix(entry.getValue());
            keys[index] = entry.getKey();
            index++;
        }
        builder.setSingleChoiceItems(labels, selected_index, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                    Log.v(TAG, "Selected Multi-Sound " + labels[item]);
                    mediaPlayerRef.get().setSoundTrack(keys[item]);
                }
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    void updatePlayPauseIcon() {
        // Shows the play icon while paused and the pause icon otherwise, so the button offers the
        // action that togglePlayPause performs on a click. The player state is read when the post
        // runs.
        if ((rootView == null) || (pauseButton == null) || (mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if ((mediaPlayerRef != null) && (mediaPlayerRef.get().paused())) {
                    imageFactory.loadBitmap("ic_media_play.png", pauseButton, mMaxWidth, true);
                } else {
                    imageFactory.loadBitmap("ic_media_pause.png", pauseButton, mMaxWidth, true);
                }
            }
        });
    }

    private void updateStopIcon() {
        // Reloads the stop icon at the current size and re-enables stop.
        if ((rootView == null) || (stopButton == null) || (mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                imageFactory.loadBitmap("ic_media_stop.png", stopButton, mMaxWidth, true);
                stopButton.setEnabled(true);
            }
        });
    }

    void updateFullScreenIcon() {
        // Offers exit-full-screen while the player is full screen and enter-full-screen otherwise,
        // matching what toggleFullScreen will do.
        if ((rootView != null) && (fullScreenButton != null) && (mediaPlayerRef != null) && (mediaPlayerRef
                .get() != null)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if ((mediaPlayerRef != null) && (mediaPlayerRef.get().isFullScreen())) {
                        imageFactory.loadBitmap("ic_media_fullscreen_exit.png", fullScreenButton, mMaxWidth, true);
                    } else {
                        imageFactory.loadBitmap("ic_media_fullscreen.png", fullScreenButton, mMaxWidth, true);
                    }
                }
            });

        }
    }

    private void updateExitIcon() {
        if ((rootView == null) || (exitButton == null) || (mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                imageFactory.loadBitmap("ic_media_exit.png", exitButton, mMaxWidth, true);
                exitButton.setEnabled(true);
            }
        });
    }

    private void updateSubtitleButton() {
        // Applies hasSubtitles from the last LOADED_META_DATA, so every refresh keeps the button
        // in line with the current media.
        if ((rootView == null) || (subtitlesButton == null)) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (subtitlesButton == null) {
                    return;
                }
                if (hasSubtitles == true) {
                    subtitlesButton.setEnabled(true);
                    subtitlesButton.setVisibility(View.VISIBLE);
                } else {
                    subtitlesButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateSoundTrackButton() {
        if ((rootView == null) || (soundTrackButton == null)) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (soundTrackButton == null) {
                    return;
                }
                if (hasSoundTracks == true) {
                    soundTrackButton.setEnabled(true);
                    soundTrackButton.setVisibility(View.VISIBLE);
                } else {
                    soundTrackButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updateBuffer() {
        // For seekable media only, shows the bar and sets secondary progress to the buffered
        // amount added to the current progress: progress 120 with 30 buffered gives 150.
        // Non-seekable media leaves the bar untouched.
        if ((rootView == null) || (mediaPlayerRef == null) || (mediaPlayerRef.get() == null) || (mediaPlayerRef
                .get() == null)) {
            return;
        }
        if ((mediaPlayerRef.get()) == null) {
            return;
        }
        if (!mediaPlayerRef.get().isMediaSeekable()) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                long percent = 0;
                if (mediaPlayerRef != null) {
                    percent = mediaPlayerRef.get().buffered();
                }
                progressBar.setSecondaryProgress((int) (percent + progressBar.getProgress()));
            }
        });

    }

    private void togglePlayPause() {
        // Pauses a playing player and plays a paused one, logging any player exception instead of
        // throwing it. Callers redraw the icon through the show call that follows.
        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return;
        }
        if (!mediaPlayerRef.get().paused()) {
            try {
                mediaPlayerRef.get().pause();
            } catch (Exception e) {
                Log.exception(e);
            }
        } else {
            try {
                mediaPlayerRef.get().play();
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }

    private void stopPlayback() {

        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return;
        }
        try {
            mediaPlayerRef.get().stop();
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    private void toggleFullScreen() {
        // Flips full screen through the player. The icon follows through show, both right after
        // the click and when FULL_SCREEN_CHANGE arrives.
        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return;
        }
        if (mediaPlayerRef.get().isFullScreen()) {
            mediaPlayerRef.get().cancelFullScreen();
        } else {
            mediaPlayerRef.get().requestFullScreen();
        }
    }

    private void exitPlayback() {
        // Player exceptions are logged. If stop throws, exitRequested stays set, and the next STOP
        // event hides the player.
        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return;
        }
        // When paused, hide directly; otherwise stop and hide once the STOP event arrives
        try {
            if (mediaPlayerRef.get().paused()) {
                mediaPlayerRef.get().hide();
            } else {
                exitRequested = true;
                mediaPlayerRef.get().stop();
            }
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    private void skipAdvertisement() {
        // Asks the player to skip the current advertisement; the skip-ad button is hidden by
        // whichever ENDED, LOAD_START or metadata event follows.
        if ((mediaPlayerRef == null) || (mediaPlayerRef.get() == null)) {
            return;
        }
        try {
            mediaPlayerRef.get().skipAdvertisement();
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Sets all controls to the given state, except that next and previous turn on only when
        // their playlist listener exists. disableUnsupportedButtons then turns off anything marked
        // unsupported.
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (secondaryButton != null) {
            secondaryButton.setEnabled(enabled);
        }
        if (tertiaryButton != null) {
            tertiaryButton.setEnabled(enabled);
        }
        if (nextButton != null) {
            nextButton.setEnabled(enabled && (nextListener != null));

        }
        if (previousButton != null) {
            previousButton.setEnabled(enabled && (previousListener != null));

        }
        if (progressBar != null) {
            Log.v(TAG, "set progress enabled: " + enabled);
            progressBar.setEnabled(enabled);
        }
        disableUnsupportedButtons();
    }

    void applyPrevNextListeners() {
        // Records that the playlist listeners were applied and attaches them. It needs rootView,
        // so it does nothing before the view is built.
        prevNextListenersSet = true;
        if ((rootView != null)) {
            if (nextButton != null && nextListener != null) {
                nextButton.setOnClickListener(nextListener);
            }
            if (previousButton != null && previousListener != null) {
                previousButton.setOnClickListener(previousListener);
            }
        }
    }

    @Override
    protected void setMediaPlayer(MediaPlayerV1 player) {
        // Holds the player weakly, so this widget does not keep it alive; every action re-checks
        // the reference and returns quietly once it is cleared. Replaces any earlier player.
        Log.v(TAG, "MediaPlayerV1 " + player);
        mediaPlayerRef = new WeakReference<MediaPlayerV1>(player);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returns false, so touches reaching this view are not consumed by it; the buttons and
        // seek bar handle their own.
        return false;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onFinishInflate() {
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
    }

    @Override
    public void setPrevNextListeners(OnClickListener next, OnClickListener prev) {
    }

    @Override
    public void onInitServiceComplete(Object object, String name) {
        // Receives the result of the initialisation started in connectSystemService and is ignored
        // after teardown. A SystemV1 result is stored in the shared field and subscribed to
        // DECOMPRESSION and PA. The system receiver is then created if needed and registered on
        // the parent activity's local broadcast manager for system events. A null service leaves
        // nothing subscribed.
        Log.d(TAG, "Callback received for: " + name);
        Log.d(TAG, "Callback received for: " + object + "mIsRemoved " + removed);

        if (removed) {
            Log.v(TAG, "MCW already removed");
            return;
        }
        if (name.equals("SystemV1")) {
            systemService = (SystemV1) object;
            if (systemService == null) {
                return;
            }
            ArrayList<SystemV1Events> list = new ArrayList<SystemV1Events>();
            list.add(SystemV1Events.DECOMPRESSION);
            list.add(SystemV1Events.PA);
            Log.v(TAG, "Subscribing for SystemV1 Events");
            systemService.subscribe(list);
            systemSubscribed = true;
            if ((mediaPlayerRef != null) && (mediaPlayerRef.get() != null)) {
                if (systemEventReceiver == null) {
                    initSystemReceiver();
                }
                LocalBroadcastManager.getInstance(mediaPlayerRef.get().getParentActivity())
                        .registerReceiver(systemEventReceiver, new IntentFilter("aero.panasonic.inflight.services" +
                                ".systemV1.SYSTEM_EVENT"));
            }
        }
    }

    @Override
    public void onInitServiceFailed(String name, InFlight.Error error) {
        // Only logs. systemSubscribed stays true, so connectSystemService does not start
        // initialisation again.
        Log.e(TAG, "service " + name + " failed to initialze");
    }

    /**
     * Handler to hide view after timeout
     */
    private static class HideHandler extends Handler {
        private final WeakReference<MediaControlWidgets> mView;

        HideHandler(MediaControlWidgets view) {
            mView = new WeakReference<MediaControlWidgets>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaControlWidgets view = mView.get();

            if ((view == null) || (view.mediaPlayerRef == null) || (view.mediaPlayerRef.get() == null)) {
                return;
            }
            Log.v(TAG, "Message : " + msg.what);
            switch (msg.what) {
                case 1:
                    Log.v(TAG, "Hide the view");
                    view.hide();
                    break;
            }
        }
    }
}
