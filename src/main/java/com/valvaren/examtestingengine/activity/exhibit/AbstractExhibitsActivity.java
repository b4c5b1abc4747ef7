/*
 * Base screen for swiping through a list of exhibits, with a line indicator, a title view and an
 * action-bar subtitle. Subclasses supply the data through four hooks, and loadExhibitData runs
 * from onPreCreate before the views use getExhibits or getTitleText. Each page selection
 * invalidates the options menu, so onPrepareOptionsMenu asks updateScreenWakeLock for a fresh
 * subtitle. The same selection also resets the title text for the new position. Both back buttons
 * and the Up action simply finish the activity.
 */
package com.valvaren.examtestingengine.activity.exhibit;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.viewpagerindicator.LinePageIndicator;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.BaseActivity;
import com.valvaren.examtestingengine.view.BlockableViewPager;

import unnamed.ExamPagerAdapter;
import unnamed.Maybe;
import unnamed.ExamListHolder;

public abstract class AbstractExhibitsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private final ExhibitViews views = new ExhibitViews();

    @Override
    protected void onPreCreate(Maybe<Bundle> intentExtras) {
        loadExhibitData();
    }

    /**
     * Must fill whatever getExhibits and getTitleText return, since setupViews and
     * configureActionBar call them afterwards.
     */
    protected abstract void loadExhibitData();

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
	protected void afterViewsSetup() {
		views.backArrowButton.setOnClickListener(new ExhibitBackListener(this));
		views.backButton.setOnClickListener(new ExhibitCloseListener(this));
		// The activity itself receives page events through the indicator, which drives the title
		// and subtitle refresh.
		views.indicators.setOnPageChangeListener(this);
	}

	@Override
	protected void setupViews() {
        views.exhibitPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_normal));
        views.exhibitPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.view_pager_separator));
        views.exhibitPager.setAdapter(new ExamPagerAdapter(getSupportFragmentManager(), getExhibits()));
		views.indicators.setViewPager(views.exhibitPager);
        // With one exhibit or none, the indicator is hidden.
        views.indicators.setVisibility(getExhibits().size() > 1 ? View.VISIBLE : View.GONE);
		// Forces onPrepareOptionsMenu to run once for the initial page, so the subtitle appears
		// before any swipe.
		supportInvalidateOptionsMenu();
        views.titleView.setText(getTitleText());
	}

    /**
     * Returns the action-bar subtitle for the current exhibit, or null to leave the subtitle
     * unchanged.
     */
    protected abstract String updateScreenWakeLock();


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Both title sources depend on the current position, so they are recomputed on every
	 * selection.
	 */
	@Override
	public void onPageSelected(int position) {
		supportInvalidateOptionsMenu();
		views.titleView.setText(getTitleText());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getTitleText());
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// A null result skips setSubtitle, so any subtitle already shown stays.
		String subtitle = updateScreenWakeLock();
		if (subtitle != null)
			requireActionBar().setSubtitle(subtitle);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_exhibits;
	}

	private static class ExhibitViews {
		@InjectView(R.id.exhibits) private BlockableViewPager exhibitPager;
		@InjectView(R.id.indicators) private LinePageIndicator indicators;
		@InjectView(R.id.top_title) private TextView titleView;
		@InjectView(R.id.btn_back_arrow) private ImageButton backArrowButton;
        @InjectView(R.id.btn_back) private Button backButton;
	}

    protected abstract String getTitleText();

    protected abstract ExamListHolder getExhibits();

    /**
     * Index of the exhibit now shown, used by subclasses to pick its title.
     */
    protected int getCurrentPosition(){
        return views.exhibitPager.getCurrentItem();
    }

    /**
     * Passes the flag to the pager so subclasses or fragments can stop swiping, for example while
     * an exhibit needs touch input.
     */
    public void setSwipeBlocked(boolean isBlocked) {
        views.exhibitPager.setBlockSwipeEvents(isBlocked);
    }
}
