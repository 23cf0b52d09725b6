/*
 * Represents one node of a skin layout tree: integer geometry and padding parsed from strings,
 * alignment words, a background asset and a list of child widgets. generate() turns the alignment
 * strings, or failing that whichever edge offsets were set, into alignment enums.
 * setViewProperties applies the background to an Android view, either as a solid color or by
 * fetching a bitmap through Volley's ImageLoader on the main looper. getType and getBaseType are
 * overridable and here both answer WIDGET.
 */
package aero.panasonic.inflight.services.mediaplayer;

import com.android.volley.toolbox.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

class Widget {

    private static final String TAG = "Widget";

    protected String baseUrl;

    protected Context mContext;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private String playerId;
    private String id;
    /**
     * -1 marks an unset size. The edge offsets below use Integer.MIN_VALUE as their unset mark, so
     * generate's test for a value of zero or more treats them as absent.
     */
    private int height = -1;
    private int percentHeight;
    private int width = -1;
    private int percentWidth;
    private int top = Integer.MIN_VALUE;
    private int bottom = Integer.MIN_VALUE;
    private int left = Integer.MIN_VALUE;
    private int right = Integer.MIN_VALUE;
    private String widgetAutohideDelay;
    private String accessibilityLabel;
    private BaseAsset backgroundAsset;
    /**
     * Empty defaults let generate call equals safely and fall through to the offset checks when no
     * alignment word was given.
     */
    private String verticalAlign = "";
    private String horizontalAlign = "";
    private ArrayList<Widget> widgets;

    protected Handler mHandler;

    protected ImageLoader imageLoader;



    protected enum WIDGET_TYPE {
        WIDGET, AUTOHIDE, BUFFERING_OVERLAY, CURRENT_TIME_LABEL,
        REMAINING_TIME_LABEL, DURATION_LABEL, HYPERLINK_BUTTON, LABEL,
        NEXT_BUTTON, PAUSE_BUTTON, PLAYBUTTON, PLAY_BUTTON_OVERLAY,
        PREVIOUS_BUTTON, SCRUB_BAR, SOUND_INDICATOR, STOP_BUTTON,
        VOLUME_BAR, FULLSCREEN_ENTER_BUTTON, FULLSCREEN_EXIT_BUTTON,
        BORDER, SUBTITLE_BUTTON, SOUNDTRACK_BUTTON, SOUNDTRACK_SUBTITLE_BUTTON, PA_OVERLAY, SKIP_ADVERTISEMENT_BUTTON
    }

    protected enum WIDGET_BASE_TYPE {
        WIDGET_CLICKABLE, WIDGET_SCRUBBABLE, WIDGET, WIDGET_FONT
    }

    public enum HORIZONTAL_ALIGNMENT {LEFT, CENTRE, RIGHT}

    /**
     * generate maps both "center" and "middle" to CENTRE, so it never assigns MIDDLE itself.
     */
    public enum VERTICAL_ALIGNMENT {TOP, CENTRE, BOTTOM, MIDDLE}

    /**
     * These defaults survive generate when it finds neither a known alignment word nor a
     * non-negative offset.
     */
    private HORIZONTAL_ALIGNMENT horAlignment = HORIZONTAL_ALIGNMENT.LEFT;
    private VERTICAL_ALIGNMENT verticalAlignment = VERTICAL_ALIGNMENT.TOP;

    /**
     * Each widget gets its own main-looper handler, which getImageResources uses to post image
     * fetches.
     */
    public Widget(Context context, ImageLoader imageLoader) {
        mContext = context;
        this.imageLoader = imageLoader;
        widgets = new ArrayList<>();
        if(mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }

    public int getHeight() {
        return height;
    }


    /**
     * Like the other numeric setters, this parses with Integer.parseInt, so text such as "12.5",
     * "10px" or null throws NumberFormatException rather than being stored.
     */
    public void setHeight(String height) {
        this.height = Integer.parseInt(height);
    }

    public int getPercentHeight() {
        return percentHeight;
    }

    public void setPercentHeight(String percentHeight) {
        this.percentHeight = Integer.parseInt(percentHeight);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = Integer.parseInt(width);
    }

    public int getPercentWidth() {
        return percentWidth;
    }

    public void setPercentWidth(String percentWidth) {
        this.percentWidth = Integer.parseInt(percentWidth);
    }

    public int getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = Integer.parseInt(top);
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = Integer.parseInt(left);
    }

    public int getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = Integer.parseInt(right);
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = Integer.parseInt(bottom);
    }

    public BaseAsset getBackgroundAsset() {
        return backgroundAsset;
    }

    public void setBackgroundAsset(BaseAsset backgroundAsset) {
        this.backgroundAsset = backgroundAsset;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(String paddingBottom) {
        this.paddingBottom = Integer.parseInt(paddingBottom);
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(String paddingLeft) {
        this.paddingLeft = Integer.parseInt(paddingLeft);
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(String paddingRight) {
        this.paddingRight = Integer.parseInt(paddingRight);
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(String paddingTop) {
        this.paddingTop = Integer.parseInt(paddingTop);
    }

    public String getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public String getHorizontalAlign() {
        return horizontalAlign;
    }

    public void setHorizontalAlign(String horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }


    public ArrayList<Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(ArrayList<Widget> widgets) {
        this.widgets = widgets;
    }

    @Override
    public String toString() {
        // Calls toString on every child, so printing the root dumps the whole tree.
        return "Widget: " + id + ", " + Arrays.toString(widgets.toArray());
    }

    public Widget.WIDGET_TYPE getType() {
        return WIDGET_TYPE.WIDGET;
    }

    public Widget.WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET;
    }


    /**
     * Words are matched case-sensitively, and the horizontal word is spelled "center". For
     * example, with horizontalAlign "" and left unset but right 20, the result is RIGHT. With no
     * word and both offsets unset, the field keeps its previous value.
     */
    public void generate() {
        if (horizontalAlign.equals("left")) {
            horAlignment = HORIZONTAL_ALIGNMENT.LEFT;
        } else if (horizontalAlign.equals("center")) {
            horAlignment = HORIZONTAL_ALIGNMENT.CENTRE;
        } else if (horizontalAlign.equals("right")) {
            horAlignment = HORIZONTAL_ALIGNMENT.RIGHT;
        } else {
            if (left >= 0) {
                horAlignment = HORIZONTAL_ALIGNMENT.LEFT;
            } else if (right >= 0) {
                horAlignment = HORIZONTAL_ALIGNMENT.RIGHT;
            }
        }

        if (verticalAlign.equals("top")) {
            verticalAlignment = VERTICAL_ALIGNMENT.TOP;
        } else if (verticalAlign.equals("center")) {
            verticalAlignment = VERTICAL_ALIGNMENT.CENTRE;
        } else if (verticalAlign.equals("bottom")) {
            verticalAlignment = VERTICAL_ALIGNMENT.BOTTOM;
        } else if (verticalAlign.equals("middle")) {
            verticalAlignment = VERTICAL_ALIGNMENT.CENTRE;
        } else {
            if (top >= 0) {
                verticalAlignment = VERTICAL_ALIGNMENT.TOP;
            } else if (bottom >= 0) {
                verticalAlignment = VERTICAL_ALIGNMENT.BOTTOM;
            }
        }

    }

    public VERTICAL_ALIGNMENT getVerticalAlignment() {
        return verticalAlignment;
    }

    public HORIZONTAL_ALIGNMENT getHorAlignment() {
        return horAlignment;
    }

    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    public void setAccessibilityLabel(String accessibilityLabel) {
        this.accessibilityLabel = accessibilityLabel;
    }

    /**
     * An empty string is reported as null, so callers only need one check for "no delay".
     */
    public String getWidgetAutohideDelay() {

        if(widgetAutohideDelay != null && !widgetAutohideDelay.isEmpty()) {
            return widgetAutohideDelay;
        }

        return null;
    }

    public void setWidgetAutohideDelay(String widgetAutohideDelay) {
        this.widgetAutohideDelay = widgetAutohideDelay;
    }

    /**
     * For a bitmap, the view is set GONE before the fetch and the listener bound to this view and
     * widget receives the result. A color is applied immediately. Any other asset type, or none,
     * leaves the background untouched.
     */
    protected View setViewProperties(View view) {
        if (backgroundAsset != null && backgroundAsset instanceof AssetBitmapFile) {
            view.setVisibility(View.GONE);
            WidgetImageListener imageListener = new WidgetImageListener(mContext);
            imageListener.bind(view, this);
            String backgroundUrl = ((AssetBitmapFile) backgroundAsset).getUrl();
            backgroundUrl = getImageUrlScheme(backgroundUrl);

            getImageResources(backgroundUrl, imageListener);

        } else if (backgroundAsset != null && backgroundAsset instanceof AssetColor) {
            ColorDrawable colorDrawable = new ColorDrawable(((AssetColor) backgroundAsset).getColor());
            setBackDrawable(view, colorDrawable);
        }
        return view;
    }

    @SuppressLint("NewApi")
    protected void setBackDrawable(View view, Drawable drawable) {
        // View.setBackground exists only from API 16; older releases need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Volley's ImageLoader.get must run on the main thread, so the call is posted there even when
     * widgets are built on a parsing thread. imageLoader is read when the post runs, not when it
     * is queued.
     */
    protected void getImageResources(final String url, final WidgetImageListener listener) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                imageLoader.get(url, listener);
            }
        });

    }

    /**
     * A URL containing "http" anywhere is left as is. Otherwise baseUrl is prepended, so baseUrl
     * "img/" and "play.png" give "img/play.png".
     */
    protected String getImageUrlScheme(String backgroundUrl) {
        if (!backgroundUrl.contains("http") && !backgroundUrl.contains("https")) {
            backgroundUrl = baseUrl.concat(backgroundUrl);
        }
        return backgroundUrl;
    }

}
