/*
 * Turns a parsed tree of Widget objects into Android views inside nested FrameLayouts.
 * buildSkinView() starts renderLayout() at the root, which walks each child and takes a matching
 * view: a new one, a nested layout from recursion, or a control borrowed from CustomSkinView. It
 * styles that view with the font, image and background helpers, then adds it with layout params
 * from getSize(), getMargin() and getGravity(). Along the way it pushes settings into the shared
 * CustomSkinView: timeouts, overlay views, language lists and titles, and the top-level views
 * hidden while the PA overlay shows.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.jsbridgeinterface.IJsCallbacks;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

/**
 * Builds the view tree of a parsed skin. Player controls are the views CustomSkinView owns; the
 * skin only places and decorates them.
 */
class SkinRenderer {

    private static final String TAG = SkinRenderer.class.getSimpleName();

    /**
     * The root widget itself is not drawn, only its children.
     */
    static View buildSkinView(String skinId, Widget root, IAvod avod, Context context, CustomSkinView skinView,
                              IJsCallbacks callbacks, ImageLoader imageLoader, String baseUrl) {
        Log.v(TAG, "Building skin view for " + skinId + ": " + root);
        // isRoot is true only here, so only the root's direct children can register as PA top,
        // bottom or middle views.
        return renderLayout(root, true, avod, context, skinView, callbacks, imageLoader, baseUrl);
    }

    /**
     * Recursive for container widgets. An exception is logged, and the layout keeps the children
     * added before it.
     */
    private static FrameLayout renderLayout(Widget parent, boolean isRoot, IAvod avod, Context context, CustomSkinView skinView,
                                            IJsCallbacks callbacks, ImageLoader imageLoader, String baseUrl) {
        FrameLayout layout = new FrameLayout(context);
        try {
            // Children are added in list order, and a FrameLayout draws later children above
            // earlier ones, so later widgets overlap earlier ones.
            for (Widget widget : parent.getWidgets()) {
                View view = null;
                switch (widget.getType()) {
                    case WIDGET:
                        // An empty container still gets a plain View, so its size, margins and
                        // background are drawn.
                        view = widget.getWidgets().size() > 0
                                ? renderLayout(widget, false, avod, context, skinView, callbacks, imageLoader, baseUrl)
                                : new View(context);
                        break;
                    case AUTOHIDE:
                        view = renderLayout(widget, false, avod, context, skinView, callbacks, imageLoader, baseUrl);
                        // The parser keeps the delay in seconds in the image url field.
                        String autoHideDelay = ((WidgetAutoHide) widget).getImageUrl();
                        if (autoHideDelay != null && !autoHideDelay.isEmpty()) {
                            // A non-numeric delay throws NumberFormatException, which the catch at
                            // the end of this method takes, so later siblings in this layout are
                            // not rendered; each AUTOHIDE overwrites the timeout, so the last one
                            // wins.
                            skinView.setDefaultTimeout(Integer.parseInt(autoHideDelay));
                        }
                        break;
                    case PA_OVERLAY:
                        view = renderLayout(widget, false, avod, context, skinView, callbacks, imageLoader, baseUrl);
                        // GONE takes no space in the layout; skinView keeps the reference to show
                        // it later.
                        view.setVisibility(View.GONE);
                        skinView.setPaOverlayView(view);
                        break;
                    case BUFFERING_OVERLAY:
                        view = skinView.getLoadingView();
                        setCenterTimeout(skinView, ((WidgetBufferingOverlay) widget).getImageUrl());
                        break;
                    case PLAY_BUTTON_OVERLAY:
                        view = skinView.getCenterPlayButton();
                        setCenterTimeout(skinView, ((WidgetPlayButtonOverlay) widget).getImageUrl());
                        break;
                    case PLAYBUTTON:
                        view = skinView.getPlayButton();
                        break;
                    case PAUSE_BUTTON:
                        view = skinView.getPauseButton();
                        break;
                    case STOP_BUTTON:
                        view = skinView.getStopButton();
                        break;
                    case NEXT_BUTTON:
                        view = skinView.getNextButton();
                        break;
                    case PREVIOUS_BUTTON:
                        view = skinView.getPreviousButton();
                        break;
                    case FULLSCREEN_ENTER_BUTTON:
                        view = skinView.getFullScreenButton();
                        break;
                    case FULLSCREEN_EXIT_BUTTON:
                        view = skinView.getExitFullScreenButton();
                        break;
                    case HYPERLINK_BUTTON:
                        view = new ImageButton(context);
                        // Each hyperlink gets a fresh button whose click handler holds the
                        // callbacks and its own widget.
                        view.setOnClickListener(new HyperlinkClickListener(callbacks, widget));
                        break;
                    case SUBTITLE_BUTTON:
                        SubtitleButton subtitleButton = (SubtitleButton) widget;
                        // Both this and the soundtrack case set the combined flag to false and the
                        // combined case sets it to true, so the last such button rendered decides
                        // it.
                        skinView.setCombinedAudioSubtitles(false);
                        if (subtitleButton.getLanguageAsset() != null) {
                            skinView.setSubtitleList(subtitleButton.getLanguageAsset().getLanguageNames());
                        }
                        skinView.setSubtitleTitle(subtitleButton.getTitle());
                        // The subtitle mode is the label of the "off" entry.
                        skinView.setSubtitleMode(subtitleButton.getOffLabel());
                        view = skinView.getSubtitleButton();
                        break;
                    case SOUNDTRACK_BUTTON:
                        WidgetSoundtrackButton soundtrackButton = (WidgetSoundtrackButton) widget;
                        skinView.setCombinedAudioSubtitles(false);
                        if (soundtrackButton.getAsset() != null) {
                            skinView.setSoundtrackList(soundtrackButton.getAsset().getLanguageNames());
                        }
                        skinView.setSoundtrackTitle(soundtrackButton.getTitle());
                        view = skinView.getSoundtrackButton();
                        break;
                    case SOUNDTRACK_SUBTITLE_BUTTON:
                        SoundtrackSubtitleButton audioSubtitleButton = (SoundtrackSubtitleButton) widget;
                        skinView.setCombinedAudioSubtitles(true);
                        if (audioSubtitleButton.getLanguageAsset() != null) {
                            // The combined button feeds the same language names to both the
                            // soundtrack and the subtitle list.
                            skinView.setSoundtrackList(audioSubtitleButton.getLanguageAsset().getLanguageNames());
                            skinView.setSubtitleList(audioSubtitleButton.getLanguageAsset().getLanguageNames());
                        }
                        skinView.setAudioSubtitleTitle(audioSubtitleButton.getTitle());
                        // On the combined button, the on label becomes the soundtrack title and
                        // the display label the subtitle title.
                        skinView.setSoundtrackTitle(audioSubtitleButton.getOnLabel());
                        skinView.setSubtitleTitle(audioSubtitleButton.getDisplayLabel());
                        skinView.setSubtitleMode(audioSubtitleButton.getOffLabel());
                        view = skinView.getAudioSubtitleButton();
                        break;
                    case SCRUB_BAR:
                        view = skinView.getSeekBar();
                        break;
                    case VOLUME_BAR:
                        view = skinView.getVolumeSeekBar();
                        break;
                    case SOUND_INDICATOR:
                        // setListener() returns the indicator view that skinView holds for this
                        // widget.
                        SoundIndicatorView indicator = skinView.setListener((WidgetSoundIndicator) widget);
                        WidgetImageListener indicatorListener = new WidgetImageListener(context);
                        // The listener is tied to the indicator before bind() receives it, and the
                        // asset is refreshed only after avod and the widget are set.
                        indicatorListener.bind(indicator, widget);
                        indicator.setAvod(avod);
                        indicator.bind((WidgetSoundIndicator) widget, imageLoader, indicatorListener, baseUrl);
                        indicator.updateSoundIndicatorAsset();
                        view = indicator;
                        break;
                    case CURRENT_TIME_LABEL:
                        view = skinView.getPositionText();
                        break;
                    case REMAINING_TIME_LABEL:
                        view = skinView.getRemainingTimeText();
                        break;
                    case DURATION_LABEL:
                        view = skinView.getDurationText();
                        break;
                    case LABEL:
                        view = new TextView(context);
                        ((TextView) view).setText(((TextLabel) widget).getText());
                        break;
                    // Types without a case leave view null and are skipped below, so they produce
                    // no view.
                    default:
                        break;
                }
                if (view == null) {
                    continue;
                }

                if (widget instanceof WidgetFont) {
                    // A WidgetFont widget must map to a TextView; any other view makes the cast
                    // throw, and the catch ends this layout's loop.
                    applyFont((TextView) view, (WidgetFont) widget);
                }
                // Clickable widgets load their state images themselves and put them on the button.
                if (widget instanceof WidgetClickable && view instanceof ImageButton) {
                    ((WidgetClickable) widget).setImageDrawable((ImageButton) view);
                }
                // The thumb states are cut from the image of the scrubber's up asset.
                if (widget instanceof WidgetScrubbable
                        && ((WidgetScrubbable) widget).getScrubber().getUpAsset() instanceof AssetBitmapFile) {
                    // ImageLoader fetches the url asynchronously, and the listener applies the
                    // result to the view when it arrives.
                    loadImage(view, widget, (AssetBitmapFile) ((WidgetScrubbable) widget).getScrubber().getUpAsset(),
                            context, imageLoader);
                }
                // Runs after the clickable and scrubber images, and for bitmaps only on WIDGET and
                // LABEL types.
                applyBackground(view, widget, context, imageLoader);

                // E.g. width 0 with left 10 and right 10 gives MATCH_PARENT, width 0 with right -1
                // gives WRAP_CONTENT, and width 50 gives 50 converted to device units.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        getSize(widget.getWidth(), widget.getLeft(), widget.getRight(), context),
                        getSize(widget.getHeight(), widget.getTop(), widget.getBottom(), context),
                        getGravity(widget));
                // An unset edge of -1 gives a zero margin, so the view is placed by gravity alone
                // on that side.
                params.leftMargin = getMargin(widget.getLeft(), context);
                params.topMargin = getMargin(widget.getTop(), context);
                params.rightMargin = getMargin(widget.getRight(), context);
                params.bottomMargin = getMargin(widget.getBottom(), context);
                // Unlike margins, padding values are converted without a check for -1.
                view.setPadding(Utils.convertSizeToDeviceDependent(widget.getPaddingLeft(), context),
                        Utils.convertSizeToDeviceDependent(widget.getPaddingTop(), context),
                        Utils.convertSizeToDeviceDependent(widget.getPaddingRight(), context),
                        Utils.convertSizeToDeviceDependent(widget.getPaddingBottom(), context));
                view.setContentDescription(widget.getAccessibilityLabel());

                // The player controls are reused views, so they leave any earlier skin first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                layout.addView(view, params);

                // Top-level containers are hidden while the PA overlay shows, chosen by their
                // vertical alignment.
                if (isRoot && (widget.getType() == Widget.WIDGET_TYPE.AUTOHIDE
                        || (widget.getType() == Widget.WIDGET_TYPE.WIDGET && widget.getWidgets().size() > 0))) {
                    // TOP goes to the top slot, BOTTOM to the bottom slot, and any other alignment
                    // to the middle slot; if several root containers share an alignment, the last
                    // one added wins.
                    if (widget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.TOP) {
                        skinView.setPaTopView(view);
                    } else if (widget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.BOTTOM) {
                        skinView.setPaBottomView(view);
                    } else {
                        skinView.setPaMiddleView(view);
                    }
                }
            }
        } catch (Exception exception) {
            // The layout is still returned, holding the children added before the failure.
            Log.exception(exception);
            Log.e(TAG, "Error occurred while rendering. " + exception.getMessage());
        }
        return layout;
    }

    /**
     * The overlays keep their delay in seconds ("fadeSteps") in the image url field; an empty one
     * leaves the timeout as it is.
     */
    private static void setCenterTimeout(CustomSkinView skinView, String delay) {
        // A non-numeric delay throws here, and renderLayout's catch stops rendering the remaining
        // siblings.
        if (delay != null && !delay.isEmpty()) {
            skinView.setCenterTimeout(Integer.parseInt(delay));
        }
    }

    private static void applyFont(TextView textView, WidgetFont widget) {
        // Gravity is applied even when the widget has no font asset.
        textView.setGravity(widget.getGravity());
        AssetFontFormat font = widget.getFontAsset();
        if (font != null) {
            textView.setTextColor(font.getColor());
            // setTextSize(float) takes the value in scaled pixels.
            textView.setTextSize(font.getFontSize());
            textView.setTypeface(Typeface.create(font.getFontName(), Typeface.NORMAL));
        }
    }

    /**
     * A bitmap background is drawn only for plain widgets and labels, the types whose background
     * WidgetImageListener sets.
     */
    private static void applyBackground(View view, Widget widget, Context context, ImageLoader imageLoader) {
        BaseAsset background = widget.getBackgroundAsset();
        // Bitmap backgrounds on other widget types are left to their own image handling and set
        // nothing here.
        if (background instanceof AssetBitmapFile) {
            if (widget.getType() == Widget.WIDGET_TYPE.WIDGET || widget.getType() == Widget.WIDGET_TYPE.LABEL) {
                loadImage(view, widget, (AssetBitmapFile) background, context, imageLoader);
            }
        } else if (background instanceof AssetColor) {
            view.setBackgroundColor(((AssetColor) background).getColor());
        } else if (background instanceof AssetGradient) {
            AssetGradient gradient = (AssetGradient) background;
            List<Integer> colorValues = gradient.getColorValues();
            // GradientDrawable takes an int array, so the boxed list is copied element by element.
            int[] colors = new int[colorValues.size()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = colorValues.get(i);
            }
            // The colors run top to bottom in list order, and the widget's direction value sets
            // the gradient type.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            drawable.setGradientType(gradient.getDirection());
            // The gradient's "borderRadius" values are kept in getColors(); the first is the corner radius.
            if (gradient.getColors() != null && !gradient.getColors().isEmpty()) {
                // The radius is converted to device units like the other sizes, e.g. a value of 8
                // is passed through convertSizeToDeviceDependent.
                drawable.setCornerRadius(Utils.convertSizeToDeviceDependent(gradient.getColors().get(0), context));
            }
            view.setBackground(drawable);
        }
    }

    /**
     * The parser has already resolved the asset's url against the skin's base url.
     */
    private static void loadImage(View view, Widget widget, AssetBitmapFile asset, Context context, ImageLoader imageLoader) {
        // Each image gets its own listener, so each response updates only the view it was
        // requested for.
        WidgetImageListener listener = new WidgetImageListener(context);
        listener.bind(view, widget);
        // The loaded bitmap reaches the view only through the listener, not through this call's
        // return value.
        imageLoader.get(asset.getUrl(), listener);
    }

    /**
     * A positive size is converted to device units. Without one, a widget held at both edges
     * fills the space between them, and any other wraps its content.
     */
    private static int getSize(int size, int start, int end, Context context) {
        // Any value of 0 or less counts as no size, so a zero width is treated like an unset one.
        if (size > 0) {
            return Utils.convertSizeToDeviceDependent(size, context);
        }
        return (start >= 0 && end >= 0) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * -1 marks an unset edge, which gives no margin.
     */
    private static int getMargin(int offset, Context context) {
        // E.g. 8 is converted to device units, and -1 gives 0.
        return offset >= 0 ? Utils.convertSizeToDeviceDependent(offset, context) : 0;
    }

    /**
     * Combines one horizontal and one vertical flag, e.g. RIGHT with BOTTOM gives Gravity.RIGHT |
     * Gravity.BOTTOM; any unmatched alignment falls back to LEFT and TOP.
     */
    private static int getGravity(Widget widget) {
        int gravity;
        if (widget.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.RIGHT) {
            gravity = Gravity.RIGHT;
        } else if (widget.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.CENTRE) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            gravity = Gravity.LEFT;
        }
        if (widget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.BOTTOM) {
            gravity |= Gravity.BOTTOM;
        } else if (widget.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.CENTRE) {
            gravity |= Gravity.CENTER_VERTICAL;
        } else {
            gravity |= Gravity.TOP;
        }
        return gravity;
    }
}
