package aero.panasonic.inflight.services.shellapp;

import java.util.ArrayList;
import java.util.Arrays;

class Widget  {
    private String id;
    private String playerId;
    /**
     * -1 means no absolute size was set.
     */
    private int height = -1;
    private int percentHeight;
    private int width = -1;
    private int percentWidth;
    private int top;
    private int left;
    private int right;
    private int bottom;
    private boolean topSet;
    private boolean leftSet;
    private boolean rightSet;
    private boolean bottomSet;
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private String accessibilityLabel;
    /**
     * Empty by default so generate() can call equals on it without a null check.
     */
    private String verticalAlign = "";
    private String horizontalAlign = "";
    private String widgetAutohideDelay;
    private BaseAsset backgroundAsset;
    private ArrayList<Widget> widgets = new ArrayList<>();
    private HORIZONTAL_ALIGNMENT horAlignment = HORIZONTAL_ALIGNMENT.LEFT;
    private VERTICAL_ALIGNMENT verticalAlignment = VERTICAL_ALIGNMENT.TOP;
    private static final String TAG = Widget.class.getSimpleName();
    public enum VERTICAL_ALIGNMENT {
        TOP,
        CENTRE,
        BOTTOM,
        MIDDLE
    }

    public enum HORIZONTAL_ALIGNMENT {
        LEFT,
        CENTRE,
        RIGHT
    }

    public Widget() {
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     *
     * @return widgetId
     */

    public String getId() {
        return id;
    }

    /**
     *  Set widgetId which could be used to differentiate Widgets
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return height in pixels assigned to Widget
     */
    public int getHeight() {
        return height;
    }

    /**
     *  Set height for Widget
     * @param height  absolute value in pixels
     */
    public void setHeight(String height) {
        // Throws NumberFormatException for null or non-integer text; the numeric setters below all
        // parse the same way.
        this.height = Integer.parseInt(height);

    }

    /**
     *
     * @return percentage height of Widget
     */
    public int getPercentHeight() {

        return percentHeight;
    }

    /**
     *  Set percentage height of widget relative to its container Widget
     * @param percentHeight  Height of Widget
     */
    public void setPercentHeight(String percentHeight) {
        this.percentHeight = Integer.parseInt(percentHeight);

    }

    /**
     *
     * @return width in pixels assigned to Widget
     */
    public int getWidth() {
        return width;
    }

    /**
     *  Set width for Widget
     * @param width  absolute value in pixels
     */
    public void setWidth(String width) {
        this.width = Integer.parseInt(width);
    }

    /**
     *
     * @return percentage width of Widget
     */
    public int getPercentWidth() {
        return percentWidth;
    }

    /**
     *  Set percentage width of widget relative to its container Widget
     * @param percentWidth  Width of Widget
     */
    public void setPercentWidth(String percentWidth) {
        this.percentWidth = Integer.parseInt(percentWidth);
    }

    /**
     *  Set offset to top in pixels
     * @param top  offset to top
     */
    public void setTop(String top) {
        this.top = Integer.parseInt(top);
        this.topSet = true;
    }

    /**
     *
     * @return offset to top of Widget
     */
    public int getTop() {
        return top;
    }

    /**
     *  Set offset to left in pixels
     * @param left  offset to left
     */
    public void setLeft(String left) {
        this.left = Integer.parseInt(left);
        this.leftSet = true;
    }

    /**
     *
     * @return offset to left of Widget
     */
    public int getLeft() {
        return left;
    }

    /**
     *  Set offset to right in pixels
     * @param right  offset to right
     */
    public void setRight(String right) {
        this.right = Integer.parseInt(right);
        this.rightSet = true;

    }

    /**
     *
     * @return offset to right of Widget
     */
    public int getRight() {
        return right;
    }

    /**
     *  Set offset to bottom in pixels
     * @param bottom  offset to bottom
     */

    public void setBottom(String bottom) {
        this.bottom = Integer.parseInt(bottom);
        this.bottomSet = true;
    }

    /**
     *
     * @return offset to bottom of Widget
     */
    public int getBottom() {
        return bottom;
    }

    /**
     *
     * @return background asset of Widget which is in type BaseAsset
     */
    public BaseAsset getBackgroundAsset() {
        return backgroundAsset;
    }

    /**
     * Set background asset of Widget.
     */
    public void setBackgroundAsset(BaseAsset backgroundAsset) {
        this.backgroundAsset = backgroundAsset;
    }


    /**
     *
     * @return Padding to Bottom in Pixels
     */
    public int getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * Padding to the Bottom in Pixels.
     *
     */
    public void setPaddingBottom(String paddingBottom) {
        this.paddingBottom = Integer.parseInt(paddingBottom);
    }

    /**
     *
     * @return Padding to Left in Pixels
     */
    public int getPaddingLeft() {
        return paddingLeft;
    }

    /**
     * Padding to the Left in Pixels.
     *
     */
    public void setPaddingLeft(String paddingLeft) {
        this.paddingLeft = Integer.parseInt(paddingLeft);
    }

    /**
     *
     * @return Padding to Right in Pixels
     */
    public int getPaddingRight() {
        return paddingRight;
    }

    /**
     * Padding to the Right in Pixels.
     *
     */
    public void setPaddingRight(String paddingRight) {
        this.paddingRight = Integer.parseInt(paddingRight);
    }

    /**
     *
     * @return Padding to Top in Pixels
     */
    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * Padding to the Top in Pixels.
     *
     */
    public void setPaddingTop(String paddingTop) {
        this.paddingTop = Integer.parseInt(paddingTop);
    }


    /**
     *
     * @return vertical alignment of Widget
     */
    public String getVerticalAlign() {
        return this.verticalAlign;
    }

    /**
     *  Vertical alignment of Widget
     */
    public void setVerticalAlign(String verticalAlignment) {
        this.verticalAlign = verticalAlignment;
    }


    /**
     *
     * @return horizontal alignment of Widget
     */
    public String getHorizontalAlign() {
        return this.horizontalAlign;
    }

    /**
     *  Horizontal Alignment of Widget
     */
    public void setHorizontalAlign(String horizontalAlignment) {
        this.horizontalAlign = horizontalAlignment;
    }

    /**
     * Sub Widgets contained in a parent Widget
     * @return List of widgets.
     */
    public ArrayList<Widget> getWidgets() {
        return widgets;
    }

    /**
     * Set the child widgets of this widget
     */
    public void setWidgets(ArrayList<Widget> widgets) {
        // Stores the list as given, so later changes to it by the caller show up in this widget.
        this.widgets = widgets;
    }

    @Override
    public String toString() {
        return "Widget: " + this.id + ", " + Arrays.toString(this.widgets.toArray());
    }

    protected enum WIDGET_TYPE {
        WIDGET,
        AUTOHIDE,
        BUFFERING_OVERLAY,
        CURRENT_TIME_LABEL,
        REMAINING_TIME_LABEL,
        DURATION_LABEL,
        HYPERLINK_BUTTON,
        LABEL,
        NEXT_BUTTON,
        PAUSE_BUTTON,
        PLAYBUTTON,
        PLAY_BUTTON_OVERLAY,
        PREVIOUS_BUTTON,
        SCRUB_BAR,
        SOUND_INDICATOR,
        STOP_BUTTON,
        VOLUME_BAR,
        FULLSCREEN_ENTER_BUTTON,
        FULLSCREEN_EXIT_BUTTON,
        BORDER,
        SUBTITLE_BUTTON,
        SOUNDTRACK_BUTTON,
        SOUNDTRACK_SUBTITLE_BUTTON,
        PA_OVERLAY
    }

    protected enum WIDGET_BASE_TYPE {
        WIDGET_CLICKABLE,
        WIDGET_SCRUBBABLE,
        WIDGET,
        WIDGET_FONT
    }


    public WIDGET_TYPE getType() {
        return WIDGET_TYPE.WIDGET;
    }

    public WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET;
    }

    /**
     * Generate widget attributes like VERTICAL_ALIGNMENT and HORIZONTAL_ALIGNMENT based on skin definition
     */
    public void generate() {
        // Named alignment wins; otherwise a set, non-negative left offset means LEFT, then a
        // set, non-negative right offset means RIGHT. If none apply, the previous alignment stays.
        if (this.horizontalAlign.equals("left")) {
            this.horAlignment = HORIZONTAL_ALIGNMENT.LEFT;
        } else if (this.horizontalAlign.equals("center")) {
            this.horAlignment = HORIZONTAL_ALIGNMENT.CENTRE;
        } else if (this.horizontalAlign.equals("right")) {
            this.horAlignment = HORIZONTAL_ALIGNMENT.RIGHT;
        } else if (this.leftSet && this.left >= 0) {
            this.horAlignment = HORIZONTAL_ALIGNMENT.LEFT;
        } else if (this.rightSet && this.right >= 0) {
            this.horAlignment = HORIZONTAL_ALIGNMENT.RIGHT;
        }

        if (this.verticalAlign.equals("top")) {
            this.verticalAlignment = VERTICAL_ALIGNMENT.TOP;
        } else if (this.verticalAlign.equals("center")) {
            this.verticalAlignment = VERTICAL_ALIGNMENT.CENTRE;
        } else if (this.verticalAlign.equals("bottom")) {
            this.verticalAlignment = VERTICAL_ALIGNMENT.BOTTOM;
        } else if (this.verticalAlign.equals("middle")) {
            // "middle" maps to CENTRE, not MIDDLE.
            this.verticalAlignment = VERTICAL_ALIGNMENT.CENTRE;
        } else if (this.topSet && this.top >= 0) {
            this.verticalAlignment = VERTICAL_ALIGNMENT.TOP;
        } else if (this.bottomSet && this.bottom >= 0) {
            this.verticalAlignment = VERTICAL_ALIGNMENT.BOTTOM;
        }
    }

    public VERTICAL_ALIGNMENT getVerticalAlignment() {
        return this.verticalAlignment;
    }

    public HORIZONTAL_ALIGNMENT getHorAlignment() {
        return this.horAlignment;
    }

    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    public void setAccessibilityLabel(String accessibilityLabel) {
        this.accessibilityLabel = accessibilityLabel;
    }

    public String getWidgetAutohideDelay() {
        // An empty string is treated like an unset delay and returned as null.
        if (widgetAutohideDelay != null && !widgetAutohideDelay.isEmpty()) {
            return widgetAutohideDelay;
        }
        return null;
    }

    public void setWidgetAutohideDelay(String autohideDelay) {
        this.widgetAutohideDelay = autohideDelay;
    }
}
