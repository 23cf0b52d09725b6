/*
 * Lays children out in three horizontal bands. Children marked left are stacked rightward from the
 * left padding, children marked right are stacked leftward from the right padding, and every other
 * child shares the middle band between them. onMeasure stores the summed left and right column
 * widths in fields that onLayout reads later, so layout depends on a measure pass having run
 * first. Each child's slot spans the full padded height minus margins, and Gravity places the
 * child's measured size inside that slot. Touch events are neither intercepted nor consumed.
 */
package aero.panasonic.inflight.services.mediaplayer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class MediaPlayerCustomView extends ViewGroup {

// -----------------------------------------------------------------------------------------------------------------
// PRIVATE VARIABLES
// -----------------------------------------------------------------------------------------------------------------

	//Vars used for layout
	private final Rect slotRect = new Rect();
	/**
	 * Scratch rects reused for every child in onLayout: slotRect holds the space available to the
	 * child, and gravityRect receives its bounds after gravity is applied.
	 */
	private final Rect gravityRect = new Rect();
	/**
	 * Total of measured widths plus horizontal margins for visible left children. It is set in
	 * onMeasure and read by onLayout to find where the middle band starts.
	 */
	private int leftWidth;
	/**
	 * The same total for right children, used to find where the middle band ends.
	 */
	private int rightWidth;
	

// -----------------------------------------------------------------------------------------------------------------
// CONSTRUCTOR
// -----------------------------------------------------------------------------------------------------------------

    /**
     * Creates a Custom view
     * 
     * @param context 	application context
     */
	MediaPlayerCustomView(Context context) {
		super(context);
	}
// -----------------------------------------------------------------------------------------------------------------
// ViewGroup overrides
// -----------------------------------------------------------------------------------------------------------------
	/**
	 * Measures components that are added, in order to calculate the size of this view using them. 
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int count = getChildCount();

		int maxHeight = 0;
		int maxWidth = 0;

		// Find rightmost and leftmost slots
		leftWidth = 0;
		rightWidth = 0;

		// Collects the children's measured-state flags so that the parent learns when a child
		// wanted more space than it received.
		int childState = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// The space already used is passed as 0, so each child is measured against the
				// full spec no matter what the side columns take.
				measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.position == LayoutParams.POSITION_LEFT) {
					// A side child adds only its own width and margins to its column,
					// independent of child order.
					leftWidth += child.getMeasuredWidth() + lp.leftMargin
							+ lp.rightMargin;
				} else if (lp.position == LayoutParams.POSITION_RIGHT) {
					rightWidth += child.getMeasuredWidth() + lp.leftMargin
							+ lp.rightMargin;
				} else {
					// Middle children share one band rather than sitting side by side, so only the
					// widest one counts.
					maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin
							+ lp.rightMargin);
				}
				// Height is the tallest visible child plus its vertical margins, whatever its
				// band, because all bands span the same vertical range.
				maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
				childState = combineMeasuredStates(childState, child.getMeasuredState());
			}
		}

		// Example: left children 40 and 30 wide, a right child 50 wide and a widest middle child
		// 200 wide, all with zero margins, request 40+30+50+200 = 320.
		maxWidth += leftWidth + rightWidth;

		maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
		maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

		// resolveSizeAndState fits each size to its spec; for the height, the child state is
		// shifted into the height bits.
		setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
				resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
	}

	// -----------------------------------------------------------------------------------------------------------------

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();

		final int parentLeft = getPaddingLeft();
		// Bounds are relative to this view, so the right edge is the width minus the right
		// padding, and the bottom is worked out the same way.
		final int parentRight = r - l - getPaddingRight();

		final int parentTop = getPaddingTop();
		final int parentBottom = b - t - getPaddingBottom();

		int leftPos = parentLeft;
		int rightPos = parentRight;
		// The middle band runs from after the full left column to before the full right column,
		// using widths from the last onMeasure. With no side children it spans the whole padded
		// width.
		int middleLeft = leftPos + leftWidth;
		int middleRight = rightPos - rightWidth;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				final int width = child.getMeasuredWidth();
				final int height = child.getMeasuredHeight();

				if (lp.position == LayoutParams.POSITION_LEFT) {
					slotRect.left = leftPos + lp.leftMargin;
					// Example: with leftPos 0, left and right margins of 5 and a width of 40, the
					// slot runs from 5 to 45, and the next left child starts at 45.
					slotRect.right = leftPos + width + lp.rightMargin;
					// Moving leftPos forward stacks left children in child order, going rightward.
					leftPos = slotRect.right;
				} else if (lp.position == LayoutParams.POSITION_RIGHT) {
					slotRect.right = rightPos - lp.rightMargin;
					slotRect.left = rightPos - width - lp.leftMargin;
					// Right children stack leftward in child order, so the first right child sits
					// against the right padding.
					rightPos = slotRect.left;
				} else {
					// Every middle child gets the same slot, so several middle children overlap.
					slotRect.left = middleLeft + lp.leftMargin;
					slotRect.right = middleRight - lp.rightMargin;
				}

				slotRect.top = parentTop + lp.topMargin;
				// The slot always spans the full padded height minus vertical margins, whatever
				// the child's measured height.
				slotRect.bottom =  parentBottom - lp.bottomMargin;

				// Positions the measured size within the slot; with the default TOP|START gravity,
				// the child sits at the slot's top-left corner.
				Gravity.apply(lp.gravity, width, height, slotRect, gravityRect);

				child.layout(gravityRect.left, gravityRect.top, 
						gravityRect.right, gravityRect.bottom);
			}
		}
	}
	/**
	 * Creates layout Parameters.
	 *
	 * @param attrs attributes
	 * @return LayouParams 
	 * 
	 */
	public LayoutParams createLayoutParams(AttributeSet attrs) {
        // Only the superclass reads attrs, so XML supplies size and margins while position and
        // gravity keep their defaults.
        return new LayoutParams(getContext(), attrs);
    }

	// -----------------------------------------------------------------------------------------------------------------

	protected LayoutParams createDefaultLayoutParams() {
        // Children added without params fill this view in both directions and take the middle
        // band.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
	// -----------------------------------------------------------------------------------------------------------------

	@Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

	// -----------------------------------------------------------------------------------------------------------------

	@Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }
	// -----------------------------------------------------------------------------------------------------------------

	@Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
		// Converting foreign params leaves position and gravity at their defaults.
		return new LayoutParams(layoutParams);
    }
	// -----------------------------------------------------------------------------------------------------------------

	@Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // When this returns false, ViewGroup replaces the params through generateLayoutParams, so
        // the casts in onMeasure and onLayout succeed.
        return (layoutParams instanceof LayoutParams);
    }
	// -----------------------------------------------------------------------------------------------------------------

	@Override
	public boolean shouldDelayChildPressedState() {
		// Returning false shows pressed feedback on children at once instead of after a tap delay.
		return false;
	}

	// -----------------------------------------------------------------------------------------------------------------

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touch events reach the children first.
        return false;
    }
	// -----------------------------------------------------------------------------------------------------------------

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		// The media lib does not need to accept touch events
        return false;
    }

	// -----------------------------------------------------------------------------------------------------------------
	// Static LayoutParams class
	// -----------------------------------------------------------------------------------------------------------------
	
	public static class LayoutParams extends MarginLayoutParams {
        /**
         * Value for {@link #position} indicating that the component should be placed at the
         * left of the media layout.
         */
        public static int POSITION_LEFT = 1;

        /**
         * Value for {@link #position} indicating that the component should be placed at the
         * right of the media layout.
         */
        public static int POSITION_RIGHT = 2;

        /**
         * Value for {@link #position} indicating that the component should be placed at the
         * center - default value.
         */
        public static int POSITION_MIDDLE = 0;
        /**
         * Position for the component. May be {@link #POSITION_LEFT},
         * {@link #POSITION_MIDDLE}, or {@link #POSITION_RIGHT}.
         * 
         * Default value : POSITION_MIDDLE
         */
        public int position = POSITION_MIDDLE;

        /**
         * Gravity for the view associated with these LayoutParams.
         *
         * @see android.view.Gravity
         */
        public int gravity = Gravity.TOP | Gravity.START;
        
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context source, AttributeSet attrs) {
            super(source, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

}
