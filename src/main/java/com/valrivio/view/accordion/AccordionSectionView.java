/*
 * Shows one collapsible section whose header click toggles a content area with animation.
 * Construction reads animation duration, title, initial state and a required layout from XML
 * attributes, inflates that layout into itself and finds the header, title and content views by
 * id; children declared later go into the content container. Each state change either switches
 * content visibility at once or runs ExpandAnimation, which resizes the content height every
 * frame, and reports the section position to any listener that is set.
 */
package com.valrivio.view.accordion;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvaren.examtestingengine.R;

/**
 * Accordion section view, which is responsible for displaying content of a
 * single accordion section.
 */
public class AccordionSectionView extends FrameLayout implements View.OnClickListener {
	/** Expand/collapse animation duration in millis. */
	private long animationDuration;

	private boolean initialized;
	private boolean expanded;
	
	private final SectionViews views = new SectionViews();
	private AccordionView.OnSectionExpandedListener expandListener;
	/**
	 * Index assigned by AccordionView when the section is added; it stays Integer.MIN_VALUE
	 * otherwise and is passed unchanged to the listener.
	 */
	private int sectionPosition = Integer.MIN_VALUE;
	
	/**
	 * Passes null attributes, so no layout id is read and initFromAttributes throws
	 * IllegalStateException.
	 */
	public AccordionSectionView(Context context) {
		super(context);
		initFromAttributes(null);
	}

	/**
	 * The inflated section layout becomes the only direct child; once it exists, every further
	 * child goes into the content container, and a count above one throws.
	 */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		if (getChildCount() == 0)
			super.addView(child, index, params);
		else if (getChildCount() > 1)
			throw new IllegalStateException(
				"AccordionSectionView can have only one child.");
		else
			views.contentContainer.addView(child, index, params);
	}

	@Override
	public void onClick(View v) {
		toggleExpanded(true);
	}

	public void setExpanded(boolean expand) {
		setExpandedWithAnimation(expand, false);
	}

	public void setOnSectionExpandedListener(AccordionView.OnSectionExpandedListener listener) {
		this.expandListener = listener;
	}

	void setSectionPosition(int position) {
		this.sectionPosition = position;
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpandedWithAnimation(boolean expand, boolean animate) {
		// Returning on an unchanged state keeps the listener silent for no-ops, so collapseOthers
		// in AccordionView does not notify for sections already collapsed.
		if (expanded == expand)
			return;

		expanded = expand;

		if (animate) {
			// start expand/collapse animation
			views.contentContainer.startAnimation(new ExpandAnimation(expand));
		} else {
			// without animation just set correct visibility
			views.contentContainer.setVisibility(expand ? VISIBLE : GONE);
		}

		// The listener is called right away, before any animation has finished.
		if (expandListener != null) {
			if (expand)
				expandListener.onSectionExpanded(sectionPosition);
			else
				expandListener.onSectionCollapsed(sectionPosition);
		}
	}

	public AccordionSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(attrs);
	}

	public AccordionSectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(attrs);
	}

	public void toggleExpanded(boolean animate) {
		setExpandedWithAnimation(!expanded, animate);
	}

	private void initFromAttributes(AttributeSet attrs) {
		if (initialized)
			return;
		initialized = true;

		int layoutId = 0;
		String title = null;

		if (attrs != null) {
			// Attribute indexes follow the styleable: 0 duration, 1 title, 2 initial expanded
			// state, 3 layout resource.
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AccordionSectionView);
			animationDuration = array.getInteger(0, 0);
			if (animationDuration < 0)
				animationDuration = 0;
			title = array.getString(1);
			expanded = array.getBoolean(2, false);
			layoutId = array.getResourceId(3, 0);
			array.recycle();
		}

		if (layoutId <= 0)
			throw new IllegalStateException("Layout resource not specified.");

		// inflate section layout
		inflate(getContext(), layoutId, this);
		views.findViews(this);
		// Throws if the layout lacks any of the three required ids, so later code uses these views
		// without null checks.
		views.checkViews();

		if (title != null)
			views.titleView.setText(title);

		// Applies the expanded attribute without animation and without a listener call, since none
		// can be set yet.
		views.contentContainer.setVisibility(expanded ? VISIBLE : GONE);
		views.headerContainer.setOnClickListener(this);
	}

	private static class SectionViews {
		private ViewGroup headerContainer;
		private TextView titleView;
		private ViewGroup contentContainer;
		
		private void findViews(View sectionLayout) {
			headerContainer = (ViewGroup)sectionLayout.findViewById(R.id.asv_headerContainer);
			titleView = (TextView)sectionLayout.findViewById(R.id.asv_sectionTitle);
			contentContainer = (ViewGroup)sectionLayout.findViewById(R.id.asv_contentContainer);
		}
		
		private void checkViews() {
			if (headerContainer == null)
				throw new IllegalStateException(
					"View with ID = @id/asv_headerContainer not found in specified layout.");

			if (titleView == null)
				throw new IllegalStateException(
					"View with ID = @id/asv_sectionTitle not found in specified layout.");

			if (contentContainer == null)
				throw new IllegalStateException(
					"View with ID = @id/asv_contentContainer not found in specified layout.");
		}
	}
	
	/**
	 * Animation that takes care of expanding / collapsing AccordionSectionView.
	 */
	private class ExpandAnimation extends Animation {
		private final boolean expanding;
		private final int startHeight;
		private final int heightDelta;

		/**
		 * Writes a fixed pixel height into the container's existing layout params and asks for a
		 * new layout pass.
		 */
		private void setContentHeight(int height) {
			views.contentContainer.getLayoutParams().height = height;
			views.contentContainer.requestLayout();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Interpolates linearly: collapsing from 200 px at time 0.25 gives 200 + round(-200 *
			// 0.25) = 150.
			int newHeight = startHeight + Math.round(heightDelta * interpolatedTime);
			setContentHeight(newHeight);

			// Only a finished collapse hides the container, so it stops taking space, and then
			// restores its previous height. An expand leaves the height at the measured value.
			if (interpolatedTime >= 1f && !expanding) {
				views.contentContainer.setVisibility(GONE);
				setContentHeight(startHeight);
			}
		}

		private ExpandAnimation(boolean expanding) {
			setDuration(animationDuration);
			this.expanding = expanding;
			this.startHeight = expanding ? 0 : views.contentContainer.getHeight();

			int targetHeight = 0;
			if (expanding) {
				// Unspecified constraints give the content's full natural height as target; the
				// height is then forced to 0 before showing the container, so the first frame
				// starts empty.
				views.contentContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				targetHeight = views.contentContainer.getMeasuredHeight();
				setContentHeight(0);
				views.contentContainer.setVisibility(VISIBLE);
			}

			// Expanding to a measured 200 px gives delta 200; collapsing from 200 px gives -200.
			heightDelta = targetHeight - startHeight;
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}

		@Override
		public final ExpandAnimation clone() throws CloneNotSupportedException {
			return (ExpandAnimation) super.clone();
		}
	}
}
