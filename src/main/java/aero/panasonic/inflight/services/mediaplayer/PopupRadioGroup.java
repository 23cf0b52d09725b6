/*
 * Shows a popup window above an anchor view, holding a heading bar with an Ok button, a scrollable
 * list of radio-button groups and a caller-supplied arrow image pointing at the anchor. The
 * constructor builds the view tree once. addRadioItems merges a device map of keys to labels with
 * optional labels from a player map, then appends one RadioGroup per call; clear empties the list.
 * showAnchored measures the tree, shrinks the scroll area if it would not fit above the anchor,
 * centres and clamps the popup horizontally and shows it. Checking a radio sends a key resolved
 * through findKeyForValue to the caller's listener.
 */
package aero.panasonic.inflight.services.mediaplayer;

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

/**
 * Builds its own content tree, but the arrow comes from the caller and becomes a child of the
 * outer layout, so Android's addView rule applies: the arrow must not already have a parent.
 */
class PopupRadioGroup extends PopupWindow {

	private final static String TAG = "PopupRadioGroup";
	private ImageView arrow;
	/**
	 * One shared full-width, 4-pixel-high params object, used by the header divider and by every
	 * divider in the radio list.
	 */
	private ViewGroup.LayoutParams divider_params;
	private LinearLayout popLayout;
	private LinearLayout contentLayout;
	private ScrollView scrollView;
	private LinearLayout itemsLayout;
	private TextView titleView;
	private Button okButton;
	private Context context;
	/**
	 * Reused result of mergeMaps. It is cleared on every merge, so the map that addRadioItems gets
	 * back is only valid until the next call. Its insertion order follows the device map, and that
	 * order fixes the order of the radio buttons.
	 */
	private LinkedHashMap<String, String> mergedMap = new LinkedHashMap();
	private WindowManager mWindowManager;

	private int titleTextSize = 16;
	private int radioTextSize = 12;
	private int radioTextColor = Color.BLACK;
	private static final int[] margins = { 0, 32, 0, 32 };
	private int padding = 16;
	private int innerSpacing = 10;
	private int cornerRadius = 20;
	private int strokeWidth = 2;
	/**
	 * Must be an Activity: both the constructor and showAnchored cast it to reach the activity's
	 * window.
	 */
	private Context activity;


	/**
	 * Matches a parenthesised tag that starts with a three-character code and an underscore, such
	 * as "(eng_US)" in "English (eng_US)". The printable run is greedy, so the match can stretch
	 * to a later closing parenthesis.
	 */
	private static final Pattern langTagPattern = Pattern
			.compile("\\([a-z,A-Z]{3}_\\p{Print}*\\)");
	private static final Pattern nonLangTagPattern = Pattern
			.compile("\\(?!([a-z,A-Z]{3}_\\p{Print}*\\))");
	/**
	 * Length of the leading code inside a tag; mergeEntry uses it to cut "eng" out of "(eng_US)".
	 */
	private static final int langCodeLength = 3;

	/**
	 * context creates every view, while activityContext is cast to Activity so that its window can
	 * be made fullscreen.
	 */
	public PopupRadioGroup(Context context,Context activityContext,String title, ImageView arrow) {
		this.context = context;
		this.activity=activityContext;
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		this.arrow = arrow;
		
		// Layout for Radio button list inside scrollView
		itemsLayout = new LinearLayout(context);
		itemsLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		itemsLayout.setPadding(0, 0, 0,0);

		// scrollView for containing Radio items.
		scrollView = new ScrollView(context);
		scrollView
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		scrollView.setPadding(0, 0, 0, 0);

		// Only itemsLayout sits inside the scroll view, so the title and Ok button stay fixed
		// while a long radio list scrolls.
		scrollView.addView(itemsLayout);

		// Title textview
		titleView = new TextView(context);
		// The weights 0.75 and 0.25 split any spare heading-bar width between the title and the Ok
		// button.
		titleView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.75f));
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(titleTextSize);
		titleView.setTextColor(Color.parseColor("#039BE5"));
		titleView.setPadding(padding, padding, padding, 0);

		
		// Ok button
		okButton = new Button(context);
		okButton.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f));
		okButton.setText("Ok");
		okButton.setBackgroundColor(Color.TRANSPARENT);
		okButton.setTextSize(12);
		okButton.setTextColor(Color.parseColor("#039BE5"));
		okButton.setPadding(padding, padding, padding, 0);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOkClick();
			}
		});
		// Layout for Title & Ok Button
		LinearLayout headingBar = new LinearLayout(context);
		headingBar.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		headingBar.setOrientation(LinearLayout.HORIZONTAL);

		headingBar.addView(titleView);
		headingBar.addView(okButton);

		// Layout for containing the heading bar.
		LinearLayout.LayoutParams popContentLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		contentLayout = new LinearLayout(context);

		contentLayout
				.setLayoutParams(popContentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(headingBar);
		
		//Separator Layout
		View divider = new View(context);
		divider_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 4);
		divider.setLayoutParams(divider_params);
		divider.setBackgroundColor(Color.parseColor("#039BE5"));
		
		contentLayout.addView(divider);
		contentLayout.addView(scrollView);	

		// Setup the background and rounded edge attributes
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#E0E0E0"));
		shape.setCornerRadius(cornerRadius);
		shape.setStroke(strokeWidth, Color.BLACK);
		// The rounded background is set on contentLayout rather than popLayout, so the arrow added
		// below it stays outside the bordered box.
		contentLayout.setBackgroundDrawable(shape);

		// Layout for Content Layout & Arrow bar.
		arrow.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		popLayout = new LinearLayout(context);
		popLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		popLayout.setOrientation(LinearLayout.VERTICAL);
		popLayout.addView(contentLayout);
		popLayout.addView(arrow);

		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((Activity)activity).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(popLayout);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Only dismisses. Selections have already been sent to the listener as each radio was checked.
	 */
	private void onOkClick() {
		dismiss();
	}

	/**
	 * Each addRadioItems call appends a new RadioGroup, so this must run before the list is
	 * rebuilt, or the old groups stay visible.
	 */
	void clear() {
		if (itemsLayout != null) {
			itemsLayout.removeAllViews();
		}
	}

	public interface OnCheckedChangeListener {
		public void onCheckChanged(String tag);
	}

	/**
	 * tiltle must not be null; an empty one leaves out the grey section header. A null
	 * selectedItem selects the entry whose key is null, which is labelled with offLabel when that
	 * is non-empty. Any other selectedItem is compared, ignoring case, with findKeyForValue
	 * applied to each key.
	 */
	public void addRadioItems(Map<String, String> playerMap,
			Map<String, String> deviceMap, String selectedItem,String offLabel,
			String tiltle, final OnCheckedChangeListener listener) {
		
		Log.v(TAG, "addRadioItems ");
		Log.v(TAG, "selected Item = "+selectedItem);
		Map<String, String> sortedMap = mergeMaps(playerMap, deviceMap,offLabel);
		
		Log.v(TAG, "Merged player radio items map = " + sortedMap);

		// With a null or empty device map the merged map is empty, and no group is added.
		if (sortedMap == null || sortedMap.isEmpty()) {
			return;
		}

		RadioGroup radioGroup = new RadioGroup(context);
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		radioGroup.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		itemsLayout.addView(radioGroup);
		radioGroup.removeAllViews();
		
		if(!tiltle.isEmpty()) {
			TextView title = new TextView(context);
			title.setText(tiltle);
			title.setClickable(false);
			title.setTextColor(Color.GRAY);
			title.setTextSize(16);
			title.setPadding(padding, padding, padding,0 );
			
			View divider = new View(context);
			divider.setLayoutParams(divider_params);
			divider.setPadding(0, 0, 0, 0);
			divider.setBackgroundColor(Color.GRAY);
			
			radioGroup.addView(title);
			radioGroup.addView(divider);
		}

		// Set default checked radio
		int i = 0;
		for (String key : sortedMap.keySet()) {
			
			// Dividers go only between buttons: i counts the buttons already added, so the first
			// button gets none.
			if(i>0){
				View divider = new View(context);
				divider.setLayoutParams(divider_params);
				divider.setPadding(0, 0, 0, 0);
				divider.setBackgroundColor(Color.GRAY);
				radioGroup.addView(divider);

			}
			i++;
			RadioButton radioButton = new RadioButton(context);
			radioButton.setText(sortedMap.get(key));
			radioButton.setTextSize(radioTextSize);
			radioButton.setTextColor(radioTextColor);
			RadioGroup.LayoutParams buttonLayoutParams = new RadioGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			buttonLayoutParams.setMargins(margins[0], margins[0], margins[0],
					margins[0]);
			radioButton.setLayoutParams(buttonLayoutParams);

			// The tag holds the device-map key rather than the shown label, so the listener can
			// resolve it back through deviceMap.
			radioButton.setTag(key);

			radioGroup.addView(radioButton);

			// For example, with selectedItem "ENG_US", a key for which findKeyForValue returns
			// "eng_us" is checked. A null key matches only when selectedItem is also null.
			if ((key == null && selectedItem == null)
					|| (key != null && findKeyForValue(key, deviceMap).equalsIgnoreCase(selectedItem))) {
				radioGroup.check(radioButton.getId());
				Log.v(TAG, "set selected = " + selectedItem+", for key: "+findKeyForValue(key, deviceMap));
			}

			// Handle Click action on Radio buttons
			radioButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						// This listener is attached after the default check above, so the initial
						// selection never fires it. Unchecking the previously selected button also
						// arrives here with isChecked false and is ignored.
						@Override
						public void onCheckedChanged(CompoundButton button,
								boolean isChecked) {

							Log.v(TAG,
									"onCheckedChanged = " + button.getTag());
							if (isChecked && listener != null) {
								String tag = (String) button.getTag();
								Log.v(TAG,
										"onCheckedChanged...1 = " + tag);
								Log.v(TAG,
										"onCheckedChanged...2 Corresponding key from map = "
												+ (tag!=null?findKeyForValue(tag, deviceMap):tag));
								// A null tag is the off entry and is passed on as null.
								if(tag!=null)
									listener.onCheckChanged(findKeyForValue(tag, deviceMap));
								else
									listener.onCheckChanged(tag);
							}
						}
					});
		}
		itemsLayout.setVisibility(sortedMap.size() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Call after addRadioItems so that measurement includes the list. overlayedView bounds the
	 * horizontal position; when it is null, the left bound is 0 and the right bound is the visible
	 * frame's right edge. isFullscreen adds fullscreen window and system-UI flags just before
	 * showing.
	 */
	public void showAnchored(View anchorView,View overlayedView, boolean isFullscreen) {
		// Calculate assigned start location of view on screen (used to calculate
		// offset of arrow)
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);

		int anchorWidth = anchorView.getMeasuredWidth();

		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Resets the scroll view to wrap its content, so a shrink from an earlier show doesn't
		// carry over.
		scrollView.setLayoutParams(scrollViewLayoutParams);

		// An unconstrained measure gives the tree's natural size. It also measures the arrow, so
		// arrow.getMeasuredWidth() is valid further down.
		popLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));

		int width = popLayout.getMeasuredWidth();
		int height = popLayout.getMeasuredHeight();

		Log.v(TAG, "height = " + height + ", location[1] = " + location[1]);

		// Determine whether height exceeds vertical height between anchored
		// object and top of screen
		// If overflow exists, shrink scrollview container accordingly
		Rect rect = new Rect();
		Window window = ((Activity)activity).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		Log.v(TAG, "rect.top = " + rect.top);
		// The room above the anchor is its screen y minus the top of the visible frame.
		if (height > location[1] - rect.top) {
			scrollView.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int scrollHeight = scrollView.getMeasuredHeight();

			Log.v(TAG, "scrollHeight before resize = " + scrollHeight);
			// Shrinks the list by the overflow. For example, height 600, anchor y 500 and rect.top
			// 50 leave 450 pixels of room, an overflow of 150, so a 480-pixel scroll view becomes
			// 330.
			scrollHeight = scrollHeight - (height - location[1] + rect.top);
			Log.v(TAG, "scrollHeight after resize = " + scrollHeight);
			scrollViewLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, scrollHeight);
			scrollView.setLayoutParams(scrollViewLayoutParams);
		
		}
		// ------ end resize

		popLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		// This second measurement reflects the shrunk scroll view. The x and y placement below
		// still uses width and height from the first one.
		int newWidth = popLayout.getMeasuredWidth();
		int newHeight = popLayout.getMeasuredHeight();

		Log.v(TAG, "after resize: height = " + newHeight + ", location[1] = "
				+ location[1]);

		// Determine absolute left & right of parent bounds
		int[] locationOf = new int[2];
		if(overlayedView != null)
		overlayedView.getLocationOnScreen(locationOf);
		// locationOf stays {0, 0} when overlayedView is null, and the right bound then falls
		// back to the right edge of the visible display frame.
		int anchorLeft = locationOf[0];
		int anchorRight = overlayedView != null
				? locationOf[0] + overlayedView.getMeasuredWidth() : rect.right;
		// Determine left/x position (to pass to showAtLocationOnScreen)
		int x = location[0] + anchorWidth / 2 - width / 2;
		// Determine top/y position (to pass to showAtLocationOnScreen)
		int y = location[1] - height;
		// y puts the popup's bottom at the anchor's top; when the unshrunk height exceeds the
		// anchor's y, y is floored at 0.
		if (y < 0)
			y = 0;
		// x is clamped to the bound's left edge first, then so that the right edge fits. The min
		// runs last, so the right bound wins when the popup is wider than the bounds. For example,
		// with bounds 0 to 800 and width 300, a centred x of 600 becomes 500.
		x = Math.max(anchorLeft, x);
		x = Math.min(x, anchorRight - width);

		Log.v(TAG, "x = " + x + ", y = " + y);

		Log.v(TAG, "locationX = " + location[0]);
		Log.v(TAG, "anchorWidth = " + anchorWidth);
		Log.v(TAG, "arrow.getMeasuredWidth() = " + arrow.getMeasuredWidth());

		// Adjusts arrow always below the middle of element
		LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The left margin moves the arrow under the anchor's centre relative to the popup's left
		// edge. For example, anchor x 100, width 80, popup x 40 and arrow width 20 give 100 - 40 +
		// 40 - 10 = 90. The -3 top margin overlaps the box's bottom border.
		arrowLayoutParams.setMargins(location[0] - x + anchorWidth / 2
				- arrow.getMeasuredWidth() / 2, -3, 0, 0);
		arrow.setLayoutParams(arrowLayoutParams);

		Log.v(TAG,"isFullscreen = "+isFullscreen);
		if(isFullscreen) {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
			popLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE);
			Log.v(TAG,"popLayout.getSystemUiVisibility() : "+popLayout.getSystemUiVisibility());
		}
		// With NO_GRAVITY, x and y are offsets from the top-left of the anchor's window.
		showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
	}

	protected void setTitle(String title)
	{
		titleView.setText(title);
	}
	
	/**
	 * Walks only the device map, in its own order, so player-only entries never appear. A null
	 * device map gives an empty result.
	 */
	private Map<String, String> mergeMaps(Map<String, String> playerRadioItems,Map<String, String> deviceRadioItems,String offLabel)
	{
		mergedMap.clear();
		
		if(deviceRadioItems != null)
		{
			for (Map.Entry<String, String> e : deviceRadioItems.entrySet()) {
				
				if(e.getKey() == null) {
					Log.v(TAG, "offLabel = " + (offLabel != null ? offLabel : " is null"));
					// The null key is the off entry; a non-empty offLabel replaces its device
					// label.
					if(offLabel != null && offLabel.length() != 0)
						mergedMap.put(e.getKey(),offLabel);
					else
						mergedMap.put(e.getKey(),e.getValue());
				}
				else
					mergeEntry(playerRadioItems, e);
				
			}

		}
		
		Log.v(TAG, "Merged map :" + mergedMap);
		return mergedMap;
	}

	/**
	 * Derives two lookup keys from the device label. For "English (eng_US)", lang is "eng_us", the
	 * whole text between the first parentheses in lower case, and lang1 is "eng". A label without
	 * '(' gives lang as the label with whitespace removed, in lower case, and leaves lang1 empty.
	 * A label with '(' needs a ')' after it and at least three characters after the '(' , or
	 * substring throws StringIndexOutOfBoundsException.
	 */
	private void mergeEntry(Map<String, String> playerRadioItems, Map.Entry<String, String> e)
	{
		String lang ="";
		String lang1 ="";
		int parenthesisStartIdx = e.getValue().indexOf('(');
		int parenthesisEndIdx = e.getValue().indexOf(')');
		if(parenthesisStartIdx != -1) {
			lang = e.getValue().substring(parenthesisStartIdx+1, parenthesisEndIdx).toLowerCase();
			lang1 = e.getValue().substring(parenthesisStartIdx+1,
	        		parenthesisStartIdx+1+langCodeLength).toLowerCase();
		}
		else {
			lang = e.getValue().replaceAll("\\s","").toLowerCase();
		}
		
		Log.v(TAG, "getMatchedKeySet: lan = " + lang + ", lan1 = " + lang1);
		// With a player map, its label for lang is preferred, then its label for lang1, and
		// otherwise the device label is kept.
		if (playerRadioItems != null) {
			if (playerRadioItems.containsKey(lang)) {
				Log.v(TAG, "1..mergedMap.put(" + e.getKey() + ", " + playerRadioItems.get(lang) + " )");
				mergedMap.put(e.getKey(), playerRadioItems.get(lang));
				
			} else if (playerRadioItems.containsKey(lang1)) {
				Log.v(TAG, "2..mergedMap.put(" + e.getKey() + ", " + playerRadioItems.get(lang1) + " )");
				mergedMap.put(e.getKey(), playerRadioItems.get(lang1));
			}
			else {
				Log.v(TAG, "3..mergedMap.put(" + e.getKey() + ", " + e.getValue() + " )");
				mergedMap.put(e.getKey(), e.getValue());
			}
		}
		else if(e != null){
			// Without a player map, the label is matched case-sensitively against the lower-case
			// keys. A match on either key strips everything from '(' onward. For example, "English
			// (eng_US)" fails on "eng_us", matches "eng", and becomes "English " with the trailing
			// space kept.
			if(e.getValue().contains(lang) && parenthesisStartIdx >= 0){
				Log.v(TAG, "4..mergedMap.put(" + e.getKey() + ", " + e.getValue() + " )");
				
				mergedMap.put(e.getKey(), e.getValue().replace(e.getValue().substring(parenthesisStartIdx,e.getValue().length()),""));
				
			}
			else if(e.getValue().contains(lang1) && parenthesisStartIdx >= 0){
				Log.v(TAG, "5..mergedMap.put(" + e.getKey() + ", " + e.getValue() + " )");
				
				mergedMap.put(e.getKey(), e.getValue().replace(e.getValue().substring(parenthesisStartIdx,e.getValue().length()),""));
				
			}else if(e != null) {
				Log.v(TAG, "6..mergedMap.put(" + e.getKey() + ", " + e.getValue() + " )");
				mergedMap.put(e.getKey(), e.getValue());
			}
		}
		
	}

	/**
	 * Returns the first tag match including its parentheses, for example "(eng_US)" from "English
	 * (eng_US)". If nothing matches it returns the input unchanged, so an untagged label is
	 * searched for as a whole.
	 */
	private String extractLanguageTag(String image) {

		if (image == null) {
			return null;
		}

		Matcher mat = langTagPattern.matcher(image);
		if (mat.find()) {
			return mat.group();
		}
		return image;
	}

	/*
	 * Finds key for given value. On default returns passed
	 * value as result
	 * 
	 * @param value
	 * 
	 * @return key corresponding to value
	 */
	protected String findKeyForValue(String value, Map<String, String> map) {
		// The first pass returns the first entry whose value contains the whole tag, for example
		// "(eng_US)". It needs map and its values to be non-null whenever the tag is non-empty.
		String tag = extractLanguageTag(value);
		if (tag != null && !tag.isEmpty()) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (e.getValue().contains(tag)) {
					return e.getKey();
				}
			}
			// if not found check again using just first 3 letters
			if (tag.length() > 5) {
				// The fallback uses characters 1 to 3 of the tag: "(eng_US)" gives "eng", and an
				// untagged "Spanish" gives "pan". Tags of five characters or fewer skip this step
				// and return value.
				String lngTag = tag.substring(1, 4).trim();
				if (lngTag == null || lngTag.isEmpty()) {
					return value;
				}
				for (Map.Entry<String, String> e : map.entrySet()) {
					if (e.getValue().contains(lngTag)) {
						return e.getKey();
					}
				}
			}
		}
		return value;
	}
}
