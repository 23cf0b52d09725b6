/*
 * Builds a ConstraintLayout from a parsed tree of Widget descriptions, turning each child into an
 * Android view and pinning it to the parent with sizes, percentages, margins and constraint
 * connections. renderLayout walks the children of the widget it is given and calls itself for
 * container types (auto-hide, PA overlay, nested widget, skip-ad button), so each nesting level
 * becomes its own ConstraintLayout placed inside the level above. Many cases reuse views owned by
 * NativeSkinView and also push settings back into it, such as timeouts, overlay and play views,
 * language lists and the combined audio/subtitle mode, so the order of the widgets decides the
 * final player state. Background images are fetched through a Volley ImageLoader by requests
 * posted to a main-looper Handler. The context, loader and URL prefix live in static fields that
 * renderLayout sets, so it must run before getImageResources or getImageUrlScheme are used.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Holds only static state; every render overwrites the shared context, loader and prefix, so later
 * image requests use the values from the most recent call.
 */
class SkinRenderer {
    private final static String TAG = "aw";
    /**
     * Context from the latest render; the base64 border case uses it to get Resources for the
     * decoded bitmap.
     */
    private static Context mContext;
    /**
     * Prepended to relative image URLs by getImageUrlScheme and copied into the baseUrl of each
     * child widget during rendering.
     */
    private static String urlPrefix;
    private static ImageLoader imageLoader;
    /**
     * Inner monitor, taken inside the class monitor in renderLayout; recursive calls on the same
     * thread re-enter both because Java monitors are reentrant.
     */
    private static volatile Object lock = new Object();
    /**
     * Created lazily on the first render and bound to the main looper, so every image load queued
     * by getImageResources runs on the UI thread.
     */
    private static Handler mHandler;


    /**
     * Posts the ImageLoader request to the main thread instead of calling it in place, so callers
     * on any thread can use it; the listener must already be bound to its target view. mHandler is
     * only created in renderLayout, so that must have run at least once first.
     */
    protected static void getImageResources(final String url, final WidgetImageListener imageListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                imageLoader.get(url, imageListener);
            }
        });

    }

    /**
     * Any URL containing the text "http" anywhere is treated as absolute and returned unchanged;
     * otherwise the static prefix is put in front, e.g. prefix P and "img/a.png" give P followed
     * by "img/a.png".
     */
    protected static String getImageUrlScheme(String originalUrl){
        String requiredUrl;
        if (!originalUrl.contains("http") && !originalUrl.contains("https")) {
            requiredUrl = urlPrefix.concat(originalUrl); // Adding URL prefix.
        }else{
            requiredUrl=originalUrl;
        }

        return requiredUrl;
    }

    /**
     * Returns a new full-size ConstraintLayout holding one view per child of widget. The switch
     * produces or fetches the view for each child, and the shared block after it applies
     * background, size, margins, padding, id and parent constraints. If anything throws, the error
     * is logged and the layout built so far is returned. skinType is only passed on to the
     * recursive calls.
     */
    protected static ViewGroup renderLayout(final String skinType, final Widget widget,
                                            final Context context, final NativeSkinView nativeSkinView, ImageLoader imageLoaderRef, String urlPrefixRef) {
        ConstraintLayout renderedLayout;
        // The class monitor serialises whole renders across threads, while nested calls from
        // container cases re-enter it on the same thread.
        synchronized (SkinRenderer.class){
        renderedLayout = new ConstraintLayout(context);
        renderedLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        // An exception inside a nested call is caught by that call, which returns its partial
        // layout, so the outer level carries on with its own remaining children.
        try {
            synchronized (lock) {
                Log.v(TAG, "Rendering skin.." + widget);
                long startTime = System.currentTimeMillis();
                // Overwritten on every call, including the recursive ones, which pass the same
                // loader and prefix back in.
                mContext = context;
                imageLoader = imageLoaderRef;
                urlPrefix = urlPrefixRef;

                // Made only once; later renders reuse the same main-thread Handler.
                if (mHandler==null){
                    mHandler =new Handler(Looper.getMainLooper());
                }

                Log.e(TAG, " widget: " + widget + ", size: " + widget.getWidgets().size());
                //here, parse the given widget list and render the layout.
                for (int i = 0; i < widget.getWidgets().size(); i++) {
                    Widget widgetItem = (Widget) widget.getWidgets().get(i);
                    // Each child receives the prefix before the switch runs its setViewProperties.
                    widgetItem.baseUrl = urlPrefix;
                    Log.v(TAG, "Rendering skin invoked.." + widgetItem.getId() + ", " + widgetItem.getWidgets().size());
                    // Stays null for types handled by the default case, so the shared placement
                    // block below skips them.
                    View widgetView = null;
                    switch (widgetItem.getType()) {
                        // Wraps any nested children in a fresh layout, uses the widget text as the
                        // auto-hide timeout and hands the wrapper to the native skin as its
                        // secondary PA view.
                        case AUTOHIDE:
                            ConstraintLayout autoHide = new ConstraintLayout(context);
                            if (widgetItem.getWidgets() != null && widgetItem.getWidgets().size() > 0) {
                                //call draw widget
                                autoHide.addView(renderLayout(skinType, widgetItem,
                                        context, nativeSkinView, imageLoader, urlPrefix));
                            }
                            // The text is parsed without an empty or null check, so empty or
                            // non-numeric text throws, and the catch block then ends this level's
                            // loop.
                            nativeSkinView.setAutoHideTimeout(Integer.parseInt(((WidgetAutoHide) widgetItem).getText()));
                            widgetView = autoHide;
                            nativeSkinView.setPaSecondary(widgetView);
                            break;

                        // Reuses the native skin's own button instance and lets the widget style
                        // it; the view returned by setViewProperties is the one placed below.
                        case FULLSCREEN_ENTER_BUTTON:
                            widgetView = nativeSkinView.getFullscreenButton();
                            widgetView = widgetItem.setViewProperties(widgetView);
                            break;

                        case FULLSCREEN_EXIT_BUTTON:
                            widgetView = nativeSkinView.getExitFullscreenButton();
                            widgetView = widgetItem.setViewProperties(widgetView);
                            break;

                        case BUFFERING_OVERLAY:
                            widgetView = nativeSkinView.getLoadingIndicator();
                            // Only a non-empty delay is parsed, and an empty text keeps the
                            // existing overlay delay. Both the buffering and play-button overlays
                            // write the same setInitialAutoHideTimeout, so whichever is rendered last wins.
                            if (((WidgetBufferingOverlay) widgetItem).getText() != null && !((WidgetBufferingOverlay) widgetItem).getText().isEmpty()) {
                                nativeSkinView.setInitialAutoHideTimeout(Integer.parseInt(((WidgetBufferingOverlay) widgetItem).getText()));
                            }
                            // The loading indicator gets no setViewProperties call, so only the
                            // shared block below styles it before it is stored as the tertiary PA
                            // view.
                            nativeSkinView.setPaTertiary(widgetView);
                            break;

                        case PLAY_BUTTON_OVERLAY:
                            widgetView = nativeSkinView.getCenterPlayButton();
                            if (((WidgetPlayButtonOverlay) widgetItem).getText() != null && !((WidgetPlayButtonOverlay) widgetItem).getText().isEmpty()) {
                                nativeSkinView.setInitialAutoHideTimeout(Integer.parseInt(((WidgetPlayButtonOverlay) widgetItem).getText()));
                            }
                            // The play overlay is styled first and then registered with the native
                            // skin as its play view.
                            widgetView = widgetItem.setViewProperties(widgetView);
                            nativeSkinView.setPlayView(widgetView);
                            break;

                        // Built like AUTOHIDE, but set to GONE by default and handed to the native
                        // skin through setPaOverlay instead of setPaSecondary.
                        case PA_OVERLAY:
                            widgetView = new ConstraintLayout(context);
                            Log.v(TAG, "rendering PA overlay: " + widgetItem.getId() + ", size: " + widgetItem.getWidgets().size());
                            if (widgetItem.getWidgets() != null && widgetItem.getWidgets().size() > 0) {
                                //call draw widget
                                ((ConstraintLayout) widgetView).addView(renderLayout(skinType, widgetItem, context, nativeSkinView, imageLoader, urlPrefix));
                            }
                            widgetView.setVisibility(View.GONE);//making PA overlay gone by default.
                            nativeSkinView.setPaOverlay(widgetView);
                            break;

                        // A widget with children becomes a nested layout; a leaf becomes a plain
                        // View styled by setViewProperties, and its optional autohide delay
                        // replaces the skin's auto-hide timeout.
                        case WIDGET:
                            if (widgetItem.getWidgets().size() > 0) {
                                //call draw widget
                                widgetView = new ConstraintLayout(context);
                                ((ConstraintLayout) widgetView).addView(renderLayout(skinType, widgetItem, context, nativeSkinView, imageLoader, urlPrefix));
                            } else if (widgetItem.getWidgets().size() == 0) {
                                widgetView = widgetItem.setViewProperties(
                                        new View(context));
                                // Only null is checked, so an empty or non-numeric delay throws
                                // NumberFormatException and ends this level.
                                if (widgetItem.getWidgetAutohideDelay()!=null) {
                                    nativeSkinView.setAutoHideTimeout(Integer.parseInt(widgetItem.getWidgetAutohideDelay()));
                                }
                            }
                            break;

                        // Creates a new centred TextView; colour, size and the serif face are
                        // applied only when the font asset is an AssetFontFormat.
                        case LABEL:
                            Log.v(TAG, "rendering PA overlay: " + widgetItem.getId() + ", text: " + ((LabelWidget) widgetItem).getText());
                            widgetView = new TextView(context);
                            ((TextView) widgetView).setGravity(Gravity.CENTER);
                            ((TextView) widgetView).setText(((LabelWidget) widgetItem).getText());
                            // The text size is the asset font size minus 2, in TextView's default
                            // scaled-pixel unit, e.g. 16 becomes 14.
                            if (((LabelWidget) widgetItem).getFontAsset() != null && ((LabelWidget) widgetItem).getFontAsset() instanceof AssetFontFormat) {
                                ((TextView) widgetView).setTextColor(((LabelWidget) widgetItem).getFontAsset().getColor());
                                ((TextView) widgetView).setTextSize(((LabelWidget) widgetItem).getFontAsset().getFontSize() - 2);
                                ((TextView) widgetView).setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
                            }
                            break;

                        // Draws the border as a TextView whose background comes either from a URL
                        // bitmap, loaded through the listener, or from base64 data decoded in
                        // place.
                        case BORDER:
                            widgetView = new TextView(context);
                            if (widgetItem.getBackgroundAsset() != null && widgetItem.getBackgroundAsset() instanceof AssetBitmapFile) {
                                WidgetImageListener widgetImageListener = new WidgetImageListener(context);
                                widgetImageListener.bind(widgetView, widgetItem);
                                getImageResources(getImageUrlScheme(((AssetBitmapFile)widgetItem.getBackgroundAsset()).getUrl()),widgetImageListener);
                            } else if (widgetItem.getBackgroundAsset() != null && widgetItem.getBackgroundAsset() instanceof AssetBitmapBase64File) {
                                //Decode the base64 image.
                                byte[] decodedByte = Base64.decode(((AssetBitmapBase64File) widgetItem.getBackgroundAsset()).getUrl(), Base64.DEFAULT);
                                // The base64 data is kept in the asset's url field. Malformed
                                // base64 makes Base64.decode throw IllegalArgumentException into
                                // the catch block, while bytes that are not an image give a null
                                // bitmap and leave the background unset.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                                if (bitmap != null) {
                                    // Only this case decodes AssetBitmapBase64File backgrounds,
                                    // because the shared block below skips that type for every
                                    // widget.
                                    widgetView.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                                }
                            }
                            break;

                        // Uses the same font handling as LABEL, but on the skin's current-time
                        // TextView and after setViewProperties, so these font settings win over
                        // any that call made.
                        case CURRENT_TIME_LABEL:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getCurrentTimeText());
                            ((TextView) widgetView).setGravity(Gravity.CENTER);
                            if (((WidgetCurrentTimeLabel) widgetItem).getFontAsset() != null && ((WidgetCurrentTimeLabel) widgetItem).getFontAsset() instanceof AssetFontFormat) {
                                ((TextView) widgetView).setTextColor(((WidgetCurrentTimeLabel) widgetItem).getFontAsset().getColor());
                                ((TextView) widgetView).setTextSize(((WidgetCurrentTimeLabel) widgetItem).getFontAsset().getFontSize() - 2);
                                ((TextView) widgetView).setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
                            }
                            break;
                        // Mirrors the current-time case for the skin's remaining-time text.
                        case REMAINING_TIME_LABEL:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getRemainingTimeText());
                            ((TextView) widgetView).setGravity(Gravity.CENTER);
                            if (((WidgetRemainingTimeLabel) widgetItem).getFontAsset() != null && ((WidgetRemainingTimeLabel) widgetItem).getFontAsset() instanceof AssetFontFormat) {
                                ((TextView) widgetView).setTextColor(((WidgetRemainingTimeLabel) widgetItem).getFontAsset().getColor());
                                ((TextView) widgetView).setTextSize(((WidgetRemainingTimeLabel) widgetItem).getFontAsset().getFontSize() - 2);
                                ((TextView) widgetView).setTypeface(Typeface.create(Typeface.SERIF, Typeface.NORMAL));
                            }
                            break;
                        // Unlike the two time labels above, no gravity or font is applied here.
                        case DURATION_LABEL:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getDurationText());
                            break;
                        case SCRUB_BAR:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getSeekBar());
                            break;
                        case PLAYBUTTON:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getPlayButton());
                            break;
                        case STOP_BUTTON:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getStopButton());
                            // The green background is set after setViewProperties, so it replaces
                            // any background that call applied.
                            widgetView.setBackgroundColor(Color.GREEN);
                            break;
                        case PAUSE_BUTTON:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getPauseButton());
                            break;

                        case VOLUME_BAR:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getVolumeSeekBar());
                            break;

                        // The widget itself is passed as the SoundIndicatorAssetProvider, so its
                        // class must implement that type or the cast throws and the catch block
                        // ends this level.
                        case SOUND_INDICATOR:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getSoundIndicator((SoundIndicatorAssetProvider) widgetItem));
                            break;

                        // The only button case that creates a new ImageButton instead of reusing a
                        // view from the native skin.
                        case HYPERLINK_BUTTON:
                            ImageButton iHb = new ImageButton(context);
                            widgetView = widgetItem.setViewProperties(iHb);
                            break;

                        case NEXT_BUTTON:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getNextButton());
                            break;
                        case PREVIOUS_BUTTON:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getPreviousButton());
                            break;
                        // Switches the skin to separate audio and subtitle menus, then fills the
                        // subtitle list, its title when non-empty and the initial selection, which
                        // is the off label.
                        case SUBTITLE_BUTTON:
                            ImageButton imageButton = nativeSkinView.getSubtitleButton();
                            nativeSkinView.setCombinedAudioSubtitleMode(false);
                            if (((WidgetSubtitleButton) widgetItem).getLanguageAsset() != null) {
                                Log.v(TAG, "Subtitle: " + ((WidgetSubtitleButton) widgetItem).getLanguageAsset());
                                nativeSkinView.setSubtitleList(((WidgetSubtitleButton) widgetItem).getLanguageAsset().getLanguageNames());
                            }
                            if (((WidgetSubtitleButton) widgetItem).getTitle() != null && !((WidgetSubtitleButton) widgetItem).getTitle().isEmpty()) {
                                Log.v(TAG, "Subtitle title: " + ((WidgetSubtitleButton) widgetItem).getTitle());
                                nativeSkinView.setSubtitlesTitle(((WidgetSubtitleButton) widgetItem).getTitle());
                            }
                            if (((WidgetSubtitleButton) widgetItem).getOffLabel() != null) {
                                Log.v(TAG, "Subtitle offLabel: " + ((WidgetSubtitleButton) widgetItem).getOffLabel());
                                nativeSkinView.setSelectedSubtitle(((WidgetSubtitleButton) widgetItem).getOffLabel());
                            }
                            widgetView = widgetItem.setViewProperties(imageButton);
                            break;
                        // Same as the subtitle case for the soundtrack list and title, with no
                        // initial selection set.
                        case SOUNDTRACK_BUTTON:
                            ImageButton soundTrackButton = nativeSkinView.getSoundtrackButton();
                            nativeSkinView.setCombinedAudioSubtitleMode(false);
                            if (((SoundtrackButtonWidget) widgetItem).getLanguageAsset() != null) {
                                Log.v(TAG, "Soundtrack: " + ((SoundtrackButtonWidget) widgetItem).getLanguageAsset());
                                nativeSkinView.setSoundtrackList(((SoundtrackButtonWidget) widgetItem).getLanguageAsset().getLanguageNames());
                            }
                            if (((SoundtrackButtonWidget) widgetItem).getTitle() != null && !((SoundtrackButtonWidget) widgetItem).getTitle().isEmpty()) {
                                Log.v(TAG, "Soundtrack title: " + ((SoundtrackButtonWidget) widgetItem).getTitle());
                                nativeSkinView.setSoundtracksTitle(((SoundtrackButtonWidget) widgetItem).getTitle());
                            }

                            widgetView = widgetItem.setViewProperties(soundTrackButton);
                            break;
                        // Enables combined mode and feeds the same language names to both lists.
                        // The combined mode flag is set by all three language cases, so whichever
                        // is rendered last decides it.
                        case SOUNDTRACK_SUBTITLE_BUTTON:
                            ImageButton soundTrackSubButton = nativeSkinView.getAudioSubtitleButton();
                            nativeSkinView.setCombinedAudioSubtitleMode(true);
                            if (((WidgetSoundtrackSubtitleButton) widgetItem).getLanguageAsset() != null) {
                                Log.v(TAG, "Soundtrack Subtitle: " + ((WidgetSoundtrackSubtitleButton) widgetItem).getLanguageAsset());
                                nativeSkinView.setSoundtrackList(((WidgetSoundtrackSubtitleButton) widgetItem).getLanguageAsset().getLanguageNames());
                                nativeSkinView.setSubtitleList(((WidgetSoundtrackSubtitleButton) widgetItem).getLanguageAsset().getLanguageNames());
                            }
                            // Titles and the initial selection are set only when the widget title
                            // is non-empty: the title labels the combined button, the on label
                            // titles the soundtrack list, the audio label titles the subtitle list
                            // and the off label becomes the selected subtitle.
                            if (((WidgetSoundtrackSubtitleButton) widgetItem).getTitle() != null && !((WidgetSoundtrackSubtitleButton) widgetItem).getTitle().isEmpty()) {
                                Log.v(TAG, "Soundtrack title: " + ((WidgetSoundtrackSubtitleButton) widgetItem).getTitle());
                                nativeSkinView.setAudioSubtitleTitle(((WidgetSoundtrackSubtitleButton) widgetItem).getTitle());
                                nativeSkinView.setSoundtracksTitle(((WidgetSoundtrackSubtitleButton) widgetItem).getOnLabel());
                                nativeSkinView.setSubtitlesTitle(((WidgetSoundtrackSubtitleButton) widgetItem).getAudioLabel());
                                nativeSkinView.setSelectedSubtitle(((WidgetSoundtrackSubtitleButton) widgetItem).getOffLabel());
                            }
                            widgetView = widgetItem.setViewProperties(soundTrackSubButton);
                            break;
                        // The skip-ad layout comes from the native skin, and any nested children
                        // are rendered into it as one more ConstraintLayout.
                        case SKIP_ADVERTISEMENT_BUTTON:
                            widgetView = widgetItem.setViewProperties(nativeSkinView.getSkipAdLayout());
                            if (widgetItem.getWidgets().size() > 0) {
                                //call draw widget
                                ((ConstraintLayout) widgetView).addView(renderLayout(skinType, widgetItem, context, nativeSkinView, imageLoader, urlPrefix));
                            }
                            break;
                        default:
                            widgetView = null;
                            break;
                    }
                    // Placement shared by every produced view: id, background, size, margins,
                    // padding, accessibility label, adding to this level's layout, then connecting
                    // to the parent edges.
                    if (widgetView != null) {
                        // ConstraintSet addresses views by id, so each view gets a number from
                        // SequenceGenerator before it is added and connected.
                        widgetView.setId(SequenceGenerator.getSequenceNumber());
                        // URL bitmaps load asynchronously, and the result is delivered to a
                        // listener bound to this view and widget.
                        if (widgetItem.getBackgroundAsset() != null && widgetItem.getBackgroundAsset() instanceof AssetBitmapFile) {
                            //if image then load image.
                            WidgetImageListener widgetImageListener = new WidgetImageListener(context);
                            widgetImageListener.bind(widgetView, widgetItem);
                            getImageResources(getImageUrlScheme(((AssetBitmapFile)widgetItem.getBackgroundAsset()).getUrl()),widgetImageListener);
                        } else if (widgetItem.getBackgroundAsset() == null || !(widgetItem.getBackgroundAsset() instanceof AssetBitmapBase64File)) {
                            // A rectangle filled with the asset colour. A positive shadowX becomes
                            // the CornerPathEffect radius that rounds its corners, and a positive
                            // width or height becomes its intrinsic size in device units.
                            if (widgetItem.getBackgroundAsset() instanceof AssetColor) {
                                ShapeDrawable rect = new ShapeDrawable(new RectShape());
                                rect.getPaint().setColor(((AssetColor) widgetItem.getBackgroundAsset()).getColor());
                                if (((AssetColor) widgetItem.getBackgroundAsset()).getShadowX() > 0) {
                                    rect.getPaint().setPathEffect(new CornerPathEffect(Utils.convertSizeToDeviceDependent(((AssetColor) widgetItem.getBackgroundAsset()).getShadowX(), context)));
                                }
                                if (((AssetColor) widgetItem.getBackgroundAsset()).getWidth() > 0) {
                                    rect.setIntrinsicWidth(Utils.convertSizeToDeviceDependent(((AssetColor) widgetItem.getBackgroundAsset()).getWidth(), context));
                                }
                                if (((AssetColor) widgetItem.getBackgroundAsset()).getHeight() > 0) {
                                    rect.setIntrinsicHeight(Utils.convertSizeToDeviceDependent(((AssetColor) widgetItem.getBackgroundAsset()).getHeight(), context));
                                }
                                widgetView.setLayoutParams(new ViewGroup.LayoutParams(Utils.convertSizeToDeviceDependent(((AssetColor) widgetItem.getBackgroundAsset()).getWidth(), context),
                                        Utils.convertSizeToDeviceDependent(((AssetColor) widgetItem.getBackgroundAsset()).getHeight(), context)));

                                widgetItem.setBackDrawable(widgetView, rect);
                            } else if (widgetItem.getBackgroundAsset() instanceof AssetGradient) {
                                // At least two colour slots exist, one per parsed colour. With a
                                // single colour, the second slot stays 0 and is drawn as
                                // transparent.
                                int[] colors = new int[Math.max(2, ((AssetGradient) widgetItem.getBackgroundAsset()).getParsedColors().size())];
                                for (int i1 = 0; i1 < ((AssetGradient) widgetItem.getBackgroundAsset()).getParsedColors().size(); i1++) {
                                    colors[i1] = (int) ((AssetGradient) widgetItem.getBackgroundAsset()).getParsedColors().get(i1);
                                }
                                GradientDrawable gd = new GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM, colors);
                                // The direction is passed straight to setGradientType, which takes
                                // GradientDrawable's LINEAR, RADIAL or SWEEP constants.
                                gd.setGradientType(((AssetGradient) widgetItem.getBackgroundAsset()).getDirection());
                                // Only the first position is used, as a uniform corner radius.
                                // Each element is cast to int, so the list must hold Integers, and
                                // an empty list makes floatRadius[0] throw.
                                if (((AssetGradient) widgetItem.getBackgroundAsset()).getPositions() != null) {
                                    float[] floatRadius = new float[((AssetGradient) widgetItem.getBackgroundAsset()).getPositions().size()];
                                    for (int i1 = 0; i1 < ((AssetGradient) widgetItem.getBackgroundAsset()).getPositions().size(); i1++) {
                                        floatRadius[i1] = (float) (int) ((AssetGradient) widgetItem.getBackgroundAsset()).getPositions().get(i1);
                                    }
                                    gd.setCornerRadius(floatRadius[0]);
                                }
                                widgetItem.setBackDrawable(widgetView, gd);
                            }
                        }

                        // Sizes of -1 or less become -1, which equals MATCH_PARENT; anything from
                        // 0 up is converted to device units, e.g. width 100 gives
                        // convertSizeToDeviceDependent(100).
                        int width = (widgetItem.getWidth() > -1) ? Utils.convertSizeToDeviceDependent(widgetItem.getWidth(), context) : -1;
                        int height = (widgetItem.getHeight() > -1) ? Utils.convertSizeToDeviceDependent(widgetItem.getHeight(), context) : -1;
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, height);
                        Log.i(TAG, "Widget:" + widgetItem.getType() + " Before Setting layout height: " + widgetItem.getHeight() + ", width: " + widgetItem.getWidth() + ", Top: " + widgetItem.getTop() + ", Left: " + widgetItem.getLeft() + ", Right: " + widgetItem.getRight() + ", Bottom: " + widgetItem.getBottom() + ", percent width" + widgetItem.getPercentWidth() + ", percent height: " + widgetItem.getPercentHeight() + ", paddingTop" + widgetItem.getPaddingTop() + ", paddingLeft: " + widgetItem.getPaddingLeft() + ", paddingRight: " + widgetItem.getPaddingRight() + ", paddingBottom: " + widgetItem.getPaddingBottom() + ", Background Asset: " + widgetItem.getBackgroundAsset() + " , accessibilityLabel " + widgetItem.getAccessibilityLabel() + " horizontal alignment " + widgetItem.getHorAlignment() + " Vertical alignment " + widgetItem.getVerticalAlignment());

                        //Setting all the margins
                        layoutParams.leftMargin = (widgetItem.getLeft() >= 0) ? Utils.convertSizeToDeviceDependent(widgetItem.getLeft(), context) : widgetItem.getLeft();
                        // Non-negative margins are converted to device units and negative ones are
                        // kept raw. The padding after them adds to the view's existing padding
                        // only for positive values, and a zero or negative value sets that side to
                        // 0.
                        layoutParams.topMargin = (widgetItem.getTop() >= 0) ? Utils.convertSizeToDeviceDependent(widgetItem.getTop(), context) : widgetItem.getTop();
                        layoutParams.rightMargin = (widgetItem.getRight() >= 0) ? Utils.convertSizeToDeviceDependent(widgetItem.getRight(), context) : widgetItem.getRight();
                        layoutParams.bottomMargin = (widgetItem.getBottom() >= 0) ? Utils.convertSizeToDeviceDependent(widgetItem.getBottom(), context) : widgetItem.getBottom();

                        //Setting all the paddings.
                        widgetView.setPadding(((widgetItem.getPaddingLeft() > 0) ? widgetView.getPaddingLeft() + Utils.convertSizeToDeviceDependent(widgetItem.getPaddingLeft(), context) : 0),
                                ((widgetItem.getPaddingTop() > 0) ? widgetView.getPaddingTop() + Utils.convertSizeToDeviceDependent(widgetItem.getPaddingTop(), context) : 0),
                                ((widgetItem.getPaddingRight() > 0) ? widgetView.getPaddingRight() + Utils.convertSizeToDeviceDependent(widgetItem.getPaddingRight(), context) : 0),
                                ((widgetItem.getPaddingBottom() > 0) ? widgetView.getPaddingBottom() + Utils.convertSizeToDeviceDependent(widgetItem.getPaddingBottom(), context) : 0));

                        widgetView.setContentDescription(widgetItem.getAccessibilityLabel());
                        // Width priority: percent width, then fixed width, then margins alone when
                        // both left and right are non-negative, otherwise WRAP_CONTENT. A percent
                        // is stored as a fraction, e.g. 25 gives 0.25.
                        if (widgetItem.getPercentWidth() > 0) {
                            layoutParams.matchConstraintPercentWidth = (float) widgetItem.getPercentWidth() / 100;
                        } else {
                            if (widgetItem.getWidth() > 0) {
                                // layoutParams.width already holds the converted width from the
                                // constructor; this writes the same number into
                                // matchConstraintDefaultWidth.
                                layoutParams.matchConstraintDefaultWidth = Utils.convertSizeToDeviceDependent(widgetItem.getWidth(), context);
                            } else {
                                // E.g. width 0 with left 10 and right 10 keeps the size from the
                                // constructor, while width 0 with left -1 falls through to
                                // WRAP_CONTENT.
                                if (widgetItem.getLeft() >= 0 && widgetItem.getRight() >= 0) {
                                    //Don't do anything here, the layout parameters should be generated based on the margins.
                                } else {
                                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                }
                            }
                        }
                        Log.v(TAG, "% Width: " + layoutParams.matchConstraintPercentWidth + ", width" + layoutParams.matchConstraintDefaultWidth);
                        // Height follows the same priority as width, but the fixed case writes
                        // layoutParams.height directly.
                        if (widgetItem.getPercentHeight() > 0) {
                            layoutParams.matchConstraintPercentHeight = (float) widgetItem.getPercentHeight() / 100;
                        } else {
                            if (widgetItem.getHeight() > 0) {
                                layoutParams.height = Utils.convertSizeToDeviceDependent(widgetItem.getHeight(), context);
                            } else {
                                if (widgetItem.getTop() >= 0 && widgetItem.getBottom() >= 0) {
                                    //Don't do anything here, the layout parameters should be generated based on the margins.
                                } else {
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                }
                            }
                        }

                        Log.v(TAG, "% Height: " + layoutParams.matchConstraintPercentHeight + ", height" + layoutParams.matchConstraintDefaultHeight);
                        // validate() recomputes ConstraintLayout's internal flags from the fields
                        // changed above, so it must come after all of them.
                        layoutParams.validate();

                        Log.v(TAG, "Adding to parent... " + widgetItem.getType() + ", with children.." + renderedLayout.getChildCount());

                        //Detach from any previous parent.
                        if (widgetView.getParent() != null) {
                            ((ViewGroup) widgetView.getParent()).removeView(widgetView);
                        }

                        // Views reused from NativeSkinView may still belong to a layout from an
                        // earlier render; they were detached just above because addView throws
                        // IllegalStateException for a view that already has a parent.
                        renderedLayout.addView(widgetView, layoutParams);

                        // The set is cloned after addView so it includes the new view; applyTo
                        // then rewrites the constraints of all children, once for each child
                        // added.
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(renderedLayout);
                        // LEFT attaches only the left edge and RIGHT only the right, each with its
                        // margin; CENTRE attaches both, centring the view between them. Any other
                        // value leaves the horizontal axis unconstrained.
                        if (widgetItem.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.LEFT) {
                            constraintSet.connect(widgetView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, layoutParams.leftMargin);
                        } else if (widgetItem.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.RIGHT) {
                            constraintSet.connect(widgetView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, layoutParams.rightMargin);
                        } else if (widgetItem.getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.CENTRE) {
                            constraintSet.connect(widgetView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, layoutParams.leftMargin);
                            constraintSet.connect(widgetView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, layoutParams.rightMargin);
                        }
                        // Vertical alignment uses the same scheme with the top and bottom margins.
                        if (widgetItem.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.TOP) {
                            constraintSet.connect(widgetView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, layoutParams.topMargin);
                        } else if (widgetItem.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.BOTTOM) {
                            constraintSet.connect(widgetView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, layoutParams.bottomMargin);
                        } else if (widgetItem.getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.CENTRE) {
                            constraintSet.connect(widgetView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, layoutParams.topMargin);
                            constraintSet.connect(widgetView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, layoutParams.bottomMargin);
                        }
                        constraintSet.applyTo(renderedLayout);

                        // Called for each placed view in turn, so among the focusable views the
                        // last one processed ends up with focus.
                        widgetView.requestFocus();
                    }
                    Log.v(TAG, "Rendering returning view... " + renderedLayout + ", with children.." + renderedLayout.getChildCount());
                    // startTime is taken once before the loop, so each logged time is cumulative
                    // for this level up to the current child.
                    Log.i(TAG, "Rendering view time... " + (System.currentTimeMillis() - startTime));
                }
            }
        } catch (Exception exception) {
            Log.exception(exception);
            Log.e(TAG, "Error occurred while rendering. " + exception.getMessage());
        }

            }
        return renderedLayout;
    }
}
