/*
 * Lays out AccordionSectionView children vertically and collapses the others whenever one expands.
 * Each added section is stored in add order, given that order as its position and wired to a
 * forwarder that collapses every other section with animation before notifying the listener set
 * here. Sections after the first get the configured spacing as top margin. After inflation only
 * the last expanded section stays open, and the expanded position is saved and restored through a
 * Bundle.
 */
package com.valrivio.view.accordion;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.valvaren.examtestingengine.R;

/**
 * Convenience helper view for {@link AccordionSectionView}.
 */
public class AccordionView extends LinearLayout {
	
	public static interface OnSectionExpandedListener {
		/** Called when section at specified position has been expanded. */
		void onSectionExpanded(int position);

		/** Called when section at specified position has been collapsed. */
		void onSectionCollapsed(int position);
	}
	
	private int sectionSpacing;
	private boolean initialized;
	
	private final List<AccordionSectionView> sections = new ArrayList<AccordionSectionView>();
	private OnSectionExpandedListener listener;
	
	public AccordionView(Context context) {
		super(context);
		initFromAttributes(null);
	}

	public AccordionSectionView getSection(int position) {
		return sections.get(position);
	}

	public boolean isSectionExpanded(int position) {
		return getSection(position).isExpanded();
	}

	public int getSectionCount() {
		return sections.size();
	}

	/** Expands section at specified position. */
	public void expandSection(int position) {
		expandSection(position, false);
	}

	/** Collapses section at specified position. */
	public void collapseSection(int position, boolean animate) {
		setSectionExpanded(position, false, animate);
	}

	/** Collapses currently expanded section. */
	public void collapseExpanded() {
		collapseExpanded(false);
	}

	/**
	 * Returns the first expanded section's index, or -1 when none is expanded or there are no
	 * sections.
	 */
	public int getExpandedSectionPosition() {
		for (int i = 0; i < getSectionCount(); i++) {
			if (isSectionExpanded(i))
				return i;
		}

		return -1;
	}
	
	/** Sets onSectionExpandedListener. It can be changed anytime. */
	public void setOnSectionExpandedListener(OnSectionExpandedListener listener) {
		this.listener = listener;
	}
	
	public AccordionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(attrs);
	}

	@TargetApi(11)
	public AccordionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(attrs);
	}

	/** Collapses currently expanded section. */
	public void collapseExpanded(boolean animate) {
		int expandedIndex = getExpandedSectionPosition();
		if (expandedIndex != -1)
			collapseSection(expandedIndex, animate);
	}

	/** Expands section at specified position with optional animation. */
	public void expandSection(int position, boolean animate) {
		setSectionExpanded(position, true, animate);
	}

	private void initFromAttributes(AttributeSet attrs) {
		if (initialized)
			return;
		initialized = true;

		// Overrides any orientation read by the LinearLayout constructor.
		setOrientation(VERTICAL);

		if (attrs != null) {
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.AccordionView);
			// Index 0 of the styleable is the spacing, converted to whole pixels; it defaults to
			// 0.
			sectionSpacing = array.getDimensionPixelSize(0, 0);
			array.recycle();
		}
	}

	public void setSectionExpanded(int position, boolean expand, boolean animate) {
		getSection(position).setExpandedWithAnimation(expand, animate);
	}
	
	/**
	 * Collapses with animation every section but exceptIndex; sections already collapsed return
	 * early, so only changed ones notify the listener.
	 */
	private void collapseOthers(int exceptIndex) {
		for (int i = 0; i < sections.size(); i++) {
			if (i != exceptIndex)
				collapseSection(i, true);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(child instanceof AccordionSectionView)) {
			throw new IllegalStateException(
				"Children views of AccordionView must be of AccordionSectionView type.");
		}

		// The first section keeps its params unchanged, so spacing only appears between sections.
		if (sections.isEmpty()) {
			super.addView(child, index, params);
		} else {
			// Copies params into LinearLayout params, keeping margins, weight and gravity where
			// the source has them, then overwrites the top margin: with spacing 8 px, a section
			// declared with topMargin 16 gets 8.
			LayoutParams linearParams = params instanceof ViewGroup.MarginLayoutParams
				? new LayoutParams((ViewGroup.MarginLayoutParams)params) : new LayoutParams(params);
			if (params instanceof LayoutParams) {
				linearParams.weight = ((LayoutParams)params).weight;
				linearParams.gravity = ((LayoutParams)params).gravity;
			}
			linearParams.topMargin = sectionSpacing;
			super.addView(child, index, linearParams);
		}
		
		AccordionSectionView section = (AccordionSectionView)child;
		// Position is the add order, not the index argument, and matches the section's index in
		// the list.
		section.setSectionPosition(sections.size());
		section.setOnSectionExpandedListener(new SectionExpandForwarder());
		sections.add(section);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// keep only the last initially expanded section expanded
		for (int i = sections.size() - 1; i >= 0; i--) {
			if (isSectionExpanded(i)) {
				// Collapses the earlier sections with animation; any listener already set is told
				// of each collapse.
				collapseOthers(i);
				break;
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Any state not written by onSaveInstanceState here goes straight to LinearLayout.
		if (!(state instanceof Bundle)) {
			super.onRestoreInstanceState(state);
			return;
		}
		Bundle bundle = (Bundle)state;
		super.onRestoreInstanceState(bundle.getParcelable("super_instance_state"));

		// Restores without animation; expanding still collapses the other sections through the
		// forwarder.
		int expandedIndex = bundle.getInt("expanded_section_position");
		if (expandedIndex == -1)
			collapseExpanded();
		else
			expandSection(expandedIndex);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("super_instance_state", super.onSaveInstanceState());
		// Stores -1 when no section is expanded, which restore maps to collapsing.
		bundle.putInt("expanded_section_position", getExpandedSectionPosition());
		return bundle;
	}

	/**
	 * Sections call this; collapse events from collapseOthers also pass through here to the outer
	 * listener.
	 */
	private class SectionExpandForwarder implements OnSectionExpandedListener {
		@Override
		public void onSectionExpanded(int position) {
			collapseOthers(position);
			if (listener != null)
				listener.onSectionExpanded(position);
		}

		@Override
		public void onSectionCollapsed(int position) {
			if (listener != null)
				listener.onSectionCollapsed(position);
		}
	}
}
