/*
 * Builds a TabHost with one tab per page of a ViewPager's adapter and keeps the two in step:
 * selecting a page selects the tab with the same index, and selecting a tab moves the pager
 * through a tag-to-index map. The tab views come from an inflated layout that ViewInjector binds
 * into TabViews during construction. Page callbacks are forwarded to the listener set through
 * setOnPageChangeListener, because setViewPager makes this object the pager's own listener, and
 * setViewPager needs the pager's adapter to be set already.
 */
package com.valrivio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.util.viewinjector.ViewInjector;
import com.valvaren.examtestingengine.R;

import java.util.HashMap;
import java.util.Map;

public class ViewPagerTabs extends FrameLayout implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private boolean initialized;

	private ViewPager viewPager;

	private int indicatorLayoutId;

	private ViewPager.OnPageChangeListener pageListener;

	private final TabViews views = new TabViews();

	/**
	 * Filled by makeTabTag as each tab is created; onTabChanged ignores tags missing from it.
	 */
	private final Map<String, Integer> tabIndexes = new HashMap<>();

	public ViewPagerTabs(Context context) {
		super(context);
		initAttributes(null);
	}

	private void addTabs() {
		PagerAdapter adapter = this.viewPager.getAdapter();
		// Each call appends tabs; tabs already present stay unless clearTabs runs first.
		for (int i = 0, count = adapter.getCount(); i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TabHost.TabSpec tabSpec = this.views.tabHost.newTabSpec(makeTabTag(i));
			applyIndicator(tabSpec, title);
			tabSpec.setContent(android.R.id.tabcontent);
			this.views.tabHost.addTab(tabSpec);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (this.pageListener != null) {
			this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab in step when the page changes by swipe or from code.
		this.views.tabHost.setCurrentTab(position);
		if (this.pageListener != null) {
			this.pageListener.onPageSelected(position);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		if (this.tabIndexes.containsKey(tabId)) {
			this.viewPager.setCurrentItem(this.tabIndexes.get(tabId));
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setViewPager(ViewPager viewPager) {
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager's adapter must be set before.");
		}
		this.viewPager = viewPager;
		// Replaces any listener set on the pager before, which is why other listeners go through
		// setOnPageChangeListener.
		this.viewPager.setOnPageChangeListener(this);
		// Read before tabs are added, since tab selections while adding go through onTabChanged
		// and can move the pager; the saved item is selected again afterwards.
		int currentItem = this.viewPager.getCurrentItem();
		addTabs();
		this.views.tabHost.setCurrentTab(currentItem);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (this.pageListener != null) {
			this.pageListener.onPageScrollStateChanged(state);
		}
	}

	public ViewPagerTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public void clearTabs() {
		this.views.tabHost.clearAllTabs();
	}

	private void initAttributes(AttributeSet attrs) {
		if (this.initialized) {
			return;
		}
		this.initialized = true;
		// Inflates the tab layout into this view; ViewInjector then fills TabViews from the ids on
		// its fields, and setup must run before any tab is added.
		FrameLayout.inflate(getContext(), R.layout.vc_view_view_pager_tabs, this);
		ViewInjector.inject(this, this.views);
		this.views.tabHost.setup();
		this.views.tabHost.setOnTabChangedListener(this);
		if (attrs != null) {
			TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ViewPagerTabs);
			this.indicatorLayoutId = attributes.getResourceId(2, 0);
			boolean stripEnabled = attributes.getBoolean(0, true);
			this.views.tabWidget.setStripEnabled(stripEnabled);
			// setShowDividers is called only on API 11 and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				int dividers = attributes.getInt(1, TabWidget.SHOW_DIVIDER_NONE);
				this.views.tabWidget.setShowDividers(dividers);
			}
			attributes.recycle();
		}
	}

	private String makeTabTag(int index) {
		// Example: index 2 gives tag viewpagertabs-tab-2, recorded as 2 in tabIndexes.
		String tag = String.format("viewpagertabs-tab-%s", index);
		this.tabIndexes.put(tag, index);
		return tag;
	}

	public ViewPagerTabs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void applyIndicator(TabHost.TabSpec tabSpec, CharSequence title) {
		// A custom indicator layout is used only when one was configured; otherwise the title
		// alone becomes the indicator.
		if (this.indicatorLayoutId > 0) {
			tabSpec.setIndicator(createIndicatorView(title));
		} else {
			tabSpec.setIndicator(title);
		}
	}

	private View createIndicatorView(CharSequence title) {
		View view = FrameLayout.inflate(getContext(), this.indicatorLayoutId, null);
		// A layout without this TextView is used as is, with no title shown.
		TextView titleView = (TextView) view.findViewById(R.id.vpt_tabTitle);
		if (titleView != null) {
			titleView.setText(title);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		return view;
	}

	/**
	 * Fields are matched by the explicit framework ids in their annotations, so their names play
	 * no part.
	 */
	private static class TabViews {

		@InjectView(android.R.id.tabhost)
		private TabHost tabHost;

		@InjectView(android.R.id.tabs)
		private TabWidget tabWidget;

	}

}
