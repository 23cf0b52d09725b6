/*
 * Shows a popup list of radio choices above a view, with a title row, an Ok button that closes it,
 * and a caller-supplied arrow image under the list that points at the view. The constructor builds
 * the fixed view tree once. addRadioItems turns a caller's key-to-label map into one RadioGroup,
 * relabelling entries from an optional external map through mergeItems and mergeEntry, and appends
 * that group to a scrollable container that clear empties. showAnchored then measures the content,
 * shrinks the scroll area if it would not fit above the view, and places the popup and arrow. A
 * checked item's key is recovered with findKeyByLabel and passed to the caller's listener.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PopupRadioGroup extends PopupWindow {
    private static final String TAG = "PopupRadioGroup";
    /**
     * Left, top, right and bottom margins applied to every radio button, so each item gets 32 px
     * of space above and below.
     */
    private static final int[] MARGINS = new int[]{0, 32, 0, 32};
    /**
     * Matches a parenthesised tag of three letters (commas also match the class), an underscore
     * and any printable run; the greedy run stretches the match to the last ')' in the text.
     */
    private static final Pattern CHOICE_PATTERN = Pattern.compile("\\([a-z,A-Z]{3}_\\p{Print}*\\)");
    private static final Pattern NON_CHOICE_PATTERN = Pattern.compile("\\(?!([a-z,A-Z]{3}_\\p{Print}*\\))");
    /**
     * Number of leading characters taken as the short lookup key in mergeEntry.
     */
    private static final int KEY_PREFIX_LENGTH = 3;

    /**
     * Reused by every mergeItems call and returned as is, so each call overwrites the previous
     * result; keys come from the caller's map in its iteration order, values are display labels.
     */
    private LinkedHashMap<String, String> mergedMap = new LinkedHashMap<>();

    private Context context;
    private WindowManager mWindowManager;
    private LinearLayout contentLayout;
    private LinearLayout itemsContainer;
    /**
     * One 4 px high, full-width params object shared by the title divider and every divider and
     * header line added in addRadioItems.
     */
    private ViewGroup.LayoutParams dividerLayoutParams;
    private LinearLayout popupLayout;
    private ScrollView scrollView;
    private TextView titleView;
    private Button okButton;
    private ImageView arrowView;

    private int titleTextSize = 16;
    private int itemTextSize = 12;
    private int itemTextColor = Color.BLACK;

    private int padding = 16;
    private int smallPadding = 10;
    private int cornerRadius = 20;
    private int strokeWidth = 2;

    /**
     * parentContext creates all views, while the second context is cast to Activity below, so it
     * must be an Activity or the cast throws.
     */
    public PopupRadioGroup(Context parentContext, Context context, String title, ImageView arrowView) {
        this.context=parentContext;
        mWindowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.arrowView = arrowView;

        // View tree: popupLayout holds contentLayout then arrowView; contentLayout holds the title
        // row, a divider and scrollView; scrollView wraps itemsContainer, which receives one
        // RadioGroup per addRadioItems call.
        itemsContainer = new LinearLayout(this.context);
        LinearLayout.LayoutParams innerLinearLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemsContainer.setLayoutParams(innerLinearLayoutParams);
        itemsContainer.setOrientation(LinearLayout.VERTICAL);
        itemsContainer.setPadding(0,0,0,0);

        scrollView = new ScrollView(this.context);
        FrameLayout.LayoutParams scrollLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(scrollLayoutParams);
        scrollView.setPadding(0, 0, 0, 0);
        scrollView.addView(itemsContainer);


        titleView =  new TextView(this.context);
        LinearLayout.LayoutParams titleViewParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.75f);
        titleView.setLayoutParams(titleViewParams);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(titleTextSize);
        titleView.setTextColor(Color.parseColor("#039BE5"));
        titleView.setPadding(padding, padding, padding, 0);

        okButton =  new Button(this.context);
        LinearLayout.LayoutParams okViewParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f);
        okButton.setLayoutParams(okViewParams);
        okButton.setText("Ok");
        okButton.setBackgroundColor(Color.TRANSPARENT);
        okButton.setTextSize(12);
        okButton.setTextColor(Color.parseColor("#039BE5"));
        okButton.setPadding(padding, padding, padding, 0);
        okButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dismissPopup();
            }
        });

        LinearLayout titleLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams titleLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(titleLayoutParams);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.addView(titleView);
        titleLayout.addView(okButton);

        LinearLayout.LayoutParams contentLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        contentLayout = new LinearLayout(this.context);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(titleLayout);
        View divider = new View(this.context);
        // Stored in a field so addRadioItems can give its dividers the same 4 px height.
        dividerLayoutParams =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
        divider.setLayoutParams(dividerLayoutParams);
        divider.setBackgroundColor(Color.parseColor("#039BE5"));
        contentLayout.addView(divider);
        contentLayout.addView(scrollView);

        GradientDrawable contentLayoutdrawable = new GradientDrawable();
        contentLayoutdrawable.setColor(Color.parseColor("#E0E0E0"));
        contentLayoutdrawable.setCornerRadius(cornerRadius);
        contentLayoutdrawable.setStroke(strokeWidth, Color.BLACK);
        contentLayout.setBackgroundDrawable(contentLayoutdrawable);

        // Placeholder params; showAnchored replaces them with margins that slide the arrow under
        // the anchor's centre.
        arrowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        popupLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupLayout.setLayoutParams(linearLayoutParams);
        popupLayout.setOrientation(LinearLayout.VERTICAL);
        popupLayout.addView(contentLayout);
        popupLayout.addView(arrowView);


        setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Here context is the constructor parameter, not the field, because the parameter shadows
        // it.
        Activity activity = (Activity)context;
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(popupLayout);
        // Focusable plus outside-touchable lets taps outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background lets PopupWindow handle outside touches and the back key on older
        // platform releases.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void dismissPopup() {
        this.dismiss();
    }

    /**
     * Each addRadioItems call appends a new group, so call this before repopulating or old groups
     * stay on screen.
     */
    void clear() {
        if (itemsContainer != null)
            itemsContainer.removeAllViews();
    }

    /**
     * map holds keys to raw labels, externalMap optional replacement labels, offString the label
     * for the null-key entry; title must not be null, and an empty title skips the header. Nothing
     * is added when the merged map is empty, for example when map is null.
     */
    public void addRadioItems(Map<String, String> externalMap, Map<String, String> map, String smSelectedItem, String offString, String title,
                              final OnCheckedChangeListener listener) {
        final Map<String, String> listOfItems;

        Log.v(TAG, "shellapp addRadioItems " );
        Log.v(TAG, "selected Item = " + smSelectedItem );

        listOfItems = mergeItems(externalMap, map, offString);

        Log.v(TAG, "Merged player radio items map = " + listOfItems);
        if (listOfItems == null || listOfItems.isEmpty()) {
            return;
        }

        final RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setLayoutParams (new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The group joins the container on every call, so repeated calls without clear stack
        // groups one under another.
        itemsContainer.addView(radioGroup);
        radioGroup.removeAllViews();

        if (!title.isEmpty()) {
            TextView headerText = new TextView(context);
            headerText.setText(title);
            headerText.setClickable(false);
            headerText.setTextColor(Color.GRAY);
            headerText.setTextSize(16);
            headerText.setPadding(padding, padding, padding, 0);
            View headerView = new View(context);
            headerView.setLayoutParams(dividerLayoutParams);
            headerView.setPadding(0, 0, 0, 0);
            headerView.setBackgroundColor(Color.GRAY);
            radioGroup.addView(headerText);
            radioGroup.addView(headerView);
        }
        int count = 0;
        for (String key : listOfItems.keySet()) {

            // A divider goes between items only, so n items get n-1 dividers.
            if (count > 0) {
                View divider = new View(context);
                divider.setLayoutParams(dividerLayoutParams);
                divider.setPadding(0, 0, 0, 0);
                divider.setBackgroundColor(Color.GRAY);
                radioGroup.addView(divider);
            }
            ++count;

            RadioButton radioButton = new RadioButton(context);
            radioButton.setText((CharSequence) listOfItems.get(key));
            radioButton.setTextSize(itemTextSize);
            radioButton.setTextColor(itemTextColor);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(MARGINS[0], MARGINS[1], MARGINS[2], MARGINS[3]);
            radioButton.setLayoutParams(params);
            // The tag keeps the caller's original key, which may be null, for the change listener.
            radioButton.setTag((String)key);
            radioGroup.addView(radioButton);

            Log.v(TAG, "set selected = " + smSelectedItem + ", for key: " + findKeyByLabel(key, map));
            // A null key is checked when no item is selected
            if((key == null && smSelectedItem == null) || (key != null && findKeyByLabel(key, map).equalsIgnoreCase(smSelectedItem))) {
                // The button was added to the group first because the group assigns an id to a
                // child radio button when it is added, and check needs that id.
                radioGroup.check(radioButton.getId());
            }

            // The listener is set after the initial check, so the preselected item is not reported
            // to the caller.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.v(TAG, "onCheckedChanged = " + buttonView.getTag());
                    // Unchecked events from the previously selected button are ignored, so one
                    // selection gives one callback.
                    if (isChecked && listener != null) {
                        String key = (String) buttonView.getTag();
                        Log.v(TAG, "onCheckedChanged...1 = " + key);
                        Log.v(TAG, "onCheckedChanged...2 Corresponding key from map = " + ((key != null)? findKeyByLabel(key, map): key));
                        if (key != null)
                            listener.onCheckChanged(findKeyByLabel(key, map));
                        else
                            listener.onCheckChanged(key);
                    }
                }
            });


        }

    }

    /**
     * Positions the popup so its bottom sits at parent's top edge, centred on parent and kept
     * within anchor's horizontal span, or up to the visible frame's right edge when anchor is
     * null.
     */
    public void showAnchored(View parent, View anchor, boolean isFullscreen) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int anchorWidth = parent.getMeasuredWidth();
        // Restore the natural list height before measuring, so an earlier shrink does not persist.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Unspecified specs give the content's natural size with no screen limit.
        popupLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int actualWidth = popupLayout.getMeasuredWidth();
        int height = popupLayout.getMeasuredHeight();

        Log.v(TAG, "height = " + height + ", location[1] = " + location[1]);

        //check if popup is going out of screen
        Rect rect = new Rect();
        Activity activity= (Activity) ShellAppV1.getParentActivity();
        Window window = activity.getWindow();
        // The visible display frame gives the top of the usable screen area, used to compute how
        // much room is above parent.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        Log.v(TAG, "rect.top = " + rect.top);

        // Room above is location[1] - rect.top. Example: height 900, location[1] 700, rect.top 50
        // gives 650 of room and an overflow of 250.
        if(height >  (location[1]-rect.top)){

            scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int scroll_height= scrollView.getMeasuredHeight();
            Log.v(TAG, "scrollHeight before resize = " + scroll_height);
            // Continuing the example, a scroll height of 800 shrinks by the 250 overflow to 550,
            // so the whole popup fits in 650.
            scroll_height= scroll_height - (height - (location[1]-rect.top));
            Log.v(TAG, "scrollHeight after resize = " + scroll_height);
            LinearLayout.LayoutParams innerLinearLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scroll_height);
            scrollView.setLayoutParams(innerLinearLayoutParams);
        }

        // Re-measured so the arrow and content report sizes after the shrink; the result is only
        // logged.
        popupLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupLayout.getMeasuredWidth();
        int resizedHeight = popupLayout.getMeasuredHeight();

        Log.v(TAG, "after resize: height = " + resizedHeight + ", location[1] = " + location[1]);

        int[] anchorLocation = new int[2];
        if(anchor != null)
            anchor.getLocationOnScreen(anchorLocation);
        // With a null anchor the left bound stays 0 because the array is zero-filled.
        int screenLeft = anchorLocation[0];
        int screenRight = (anchor != null) ? anchorLocation[0] + anchor.getMeasuredWidth() : rect.right;
        // The min is applied last, so the right bound wins when the popup is wider than the span.
        // Example: parent at 700 with width 100, popup 300 wide, anchor spanning 0 to 800: centerX
        // 600, max gives 600, min(600, 500) gives 500.
        int centerX = location[0] + (anchorWidth / 2) - (actualWidth / 2);
        int x = Math.max(screenLeft, centerX);
        x = Math.min(x, screenRight - actualWidth);
        // Uses the height measured before any shrink, floored at 0 so the popup never starts above
        // the screen.
        int y = location[1] - height;
        if (y < 0)
            y = 0;
        Log.v(TAG, "x = " + x + ", y = " + y);

        Log.v(TAG, "locationX = " + location[0]);
        Log.v(TAG, "anchorWidth = " + anchorWidth);
        Log.v(TAG, "arrow.getMeasuredWidth() = " + arrowView.getMeasuredWidth());
        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left margin puts the arrow's centre under parent's centre relative to the popup's left
        // edge; with the example above and a 20 px arrow, 700 - 500 + 50 - 10 = 240. The -3 top
        // margin pulls the arrow up over the content border.
        linearLayoutParams.setMargins( location[0]- x + (anchorWidth/2) - (arrowView.getMeasuredWidth()/2),-3,0,0);
        arrowView.setLayoutParams(linearLayoutParams);
        // In full screen mode the popup is shown full screen too
        Log.v(TAG,"isFullscreen = " + isFullscreen);
        // Both the activity window flags and the popup's own system UI flags are set so the status
        // bar stays hidden while the popup shows.
        if(isFullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            popupLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);             // hide status bar

            Log.v(TAG, "popLayout.getSystemUiVisibility() : " + popupLayout.getSystemUiVisibility());
        }

        // With NO_GRAVITY, x and y are screen coordinates of the popup's top-left corner.
        this.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    protected void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Builds display labels for each entry of map: the null key gets noneString when it is
     * non-empty, otherwise its own value; every other entry goes through mergeEntry.
     */
    private Map<String, String> mergeItems(Map<String, String> externalMap, Map<String, String> map, String noneString) {
        // Clearing first keeps labels from an earlier call out of the new list.
        mergedMap.clear();

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet())
            {
                if (entry.getKey() == null)
                {
                    Log.v(TAG, "offLabel = " + (noneString != null ? noneString : " is null") );
                    if ( noneString != null && noneString.length() != 0 )
                        mergedMap.put(entry.getKey(), noneString);
                    else
                        mergedMap.put(entry.getKey(), entry.getValue());
                }
                else
                {
                    mergeEntry(externalMap, entry);
                }
            }
        }

        Log.v(TAG, "Merged map :" + mergedMap);
        return mergedMap;
    }

    /**
     * Values must be non-null; with a '(' a later ')' and at least three characters after '(' are
     * needed, and without one at least three non-space characters, or substring throws.
     */
    private void mergeEntry(Map<String, String> externalMap, Map.Entry<String, String> entry) {
        String shortKey = "";
        String key;
        int start = entry.getValue().indexOf('(');
        int end = entry.getValue().indexOf(')');
        // The key is taken from the text in parentheses if there is one
        if(start != -1) {
            // Example: "English (eng_US)" gives key "eng_us" and shortKey "eng".
            key = entry.getValue().substring(start+1, end).toLowerCase();
            shortKey = entry.getValue().substring(start+1, start+1+KEY_PREFIX_LENGTH).toLowerCase();
        } else
           {
            // Without parentheses the key is the first three non-space characters, lowercased, for
            // example "Fr ench" gives "fre", and shortKey stays unset.
            key = entry.getValue().replaceAll("\\s","").substring(0,KEY_PREFIX_LENGTH).toLowerCase();
        }

        // With an external map the full key is tried first, then the short key, and the raw value
        // is kept when neither is found.
        if( externalMap != null ){
            if (externalMap.containsKey(key)) {
                Log.v(TAG, "1..mergedMap.put(" + entry.getKey() + ", " +  externalMap.get(key) + " )");
                mergedMap.put(entry.getKey(), externalMap.get(key));
            }
            else if (externalMap.containsKey(shortKey)) {
                Log.v(TAG, "2..mergedMap.put(" + entry.getKey() + ", " +  externalMap.get(shortKey) + " )");
                mergedMap.put(entry.getKey(), externalMap.get(shortKey));
            }
            else {
                Log.v(TAG, "3..mergedMap.put(" + entry.getKey() + ", " + entry.getValue() + " )");
                mergedMap.put(entry.getKey(), entry.getValue());
            }
        }
        else if (entry != null){
            // Without an external map the parenthesised tail is cut off when the lowercased key or
            // short key still appears in the value. Example: "English (eng_US)" lacks "eng_us" but
            // contains "eng", so it becomes "English " with the trailing space kept.
            if(entry.getValue().contains(key) && (start >= 0)) {
                Log.v(TAG, "4..mergedMap.put(" + entry.getKey() + ", " + entry.getValue() + " )");
                // Replacing the substring from '(' to the end removes that tail.
                mergedMap.put(entry.getKey(), entry.getValue().replace(entry.getValue().substring(start,entry.getValue().length()),""));
            }
            else if(entry.getValue().contains(shortKey) && (start >=0)) {
                Log.v(TAG, "5..mergedMap.put(" + entry.getKey() + ", " + entry.getValue() + " )");
                mergedMap.put(entry.getKey(), entry.getValue().replace(entry.getValue().substring(start,entry.getValue().length()),""));
            }

            else if (entry != null){
                Log.v(TAG, "6..mergedMap.put(" + entry.getKey() + ", " + entry.getValue() + " )");
                mergedMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns the whole parenthesised tag when CHOICE_PATTERN finds one, for example "(eng_US)"
     * from "English (eng_US)", otherwise the text unchanged.
     */
    private String extractLabel(String text) {
        if (text == null)
            return null;

        Matcher matcher = CHOICE_PATTERN.matcher(text);
        if (matcher.find())
            return matcher.group();

        return text;
    }

    /**
     * Returns the key of the first map entry whose value contains the extracted tag, then retries
     * with the tag's three characters after '(', and otherwise returns label itself. Matching is
     * case-sensitive, follows map order, and needs non-null values.
     */
    protected String findKeyByLabel(String label, Map<String, String> map) {
        String lbl = extractLabel(label);
        if (lbl != null && !lbl.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue().contains(lbl))
                    return entry.getKey();
            }

            // For "(eng_US)" the short form is "eng"; tags of five characters or fewer skip this
            // retry.
            if (lbl.length() > 5) {
                String shortLbl = lbl.substring(1, 4).trim();
                if (shortLbl != null && !shortLbl.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (entry.getValue().contains(shortLbl))
                            return entry.getKey();
                    }
                }
            }
        }

        return label;
    }

    /**
     * Receives the key resolved by findKeyByLabel for the newly checked item, or null for the item
     * with the null key.
     */
    public interface OnCheckedChangeListener {
         void onCheckChanged(String index);
    }
}
