/*
 * Shows one testlet of an exam session as tabbed pager pages. The launch intent's session and
 * testlet ids are resolved into the session, its exam record and the testlet title in onPreCreate.
 * setupViews and configureActionBar later read those values, so they need onPreCreate to have run
 * first. The atFirstPage flag is shared with the click and page listeners and drives back
 * navigation: back on the first page closes the screen, back elsewhere returns to page 0.
 */
package com.valvaren.examtestingengine.activity.casestudy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.view.ViewPagerTabs;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.BaseActivity;

import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.Maybe;
import unnamed.TestletPagerAdapter;
import unnamed.FeatureKey;
import unnamed.PreferenceHelper;

public class TestletActivity extends BaseActivity{

	
	private final Views views = new Views();
	
	private ExamSession2 session;
	private String testletTitle;
	private long testletId;
	/**
	 * Package-private so PageChangeListener and BackButtonListener can read and write it; true
	 * means the pager shows page 0.
	 */
	boolean atFirstPage;
	private ExamRecord sessionInfo;
	
	/**
	 * Moves the pager to page 0 and sets the flag directly, so it holds even if no page-change
	 * callback fires.
	 */
	private void showFirstPage()
	{
		views.pager.setCurrentItem(0);
		atFirstPage=true;
	}
	
	@Override
	protected void onPreCreate(Maybe<Bundle> intentExtras) {
		// Extras come from the intent built by start; a missing session id yields 0 from getLong.
		Bundle args = getIntent().getExtras();
		long sessionId = args.getLong("session_id");
		session =getDatabaseHelper().getSessionDao().findById(sessionId);
		testletId =  args.getLong("testlet_id");
		sessionInfo = getDatabaseHelper().getExamDao().findById(session.getExamId());
		// Any failure while resolving the testlet title, such as an absent record, leaves an empty
		// title instead of stopping the activity.
		try{
			testletTitle = getDatabaseHelper().getSettingsDao().findById(testletId).getContent().getTitle();
		} catch (Exception e) { testletTitle=""; }

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		// Back is consumed here by returning true: on page 0 the activity closes, otherwise it
		// jumps to page 0 and stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (views.pager.getCurrentItem()==0)
				finish();
			else
				showFirstPage();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {			
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Object getInjectionTarget() {
		return views;
	}
	
	@Override
	protected void afterViewsSetup() {
		// atFirstPage starts true because the pager opens on page 0 and no selection callback has
		// fired yet.
		views.backArrowButton.setOnClickListener(new BackButtonListener(this));
		atFirstPage=true;
		// The bottom back button is hidden here, though it still gets a finish listener.
		views.backButton.setVisibility(View.GONE);
		views.backButton.setOnClickListener(new FinishClickListener(this));
		// Page changes are tracked only through the first tab strip.
		views.tabsFirst.setOnPageChangeListener(new PageChangeListener(this));
		
	}
	
	@Override
	protected void setupViews() {
		// getDimension returns a float pixel size; rounding turns it into the int margin the pager
		// expects.
		views.pager.setPageMargin(Math.round(getResources().getDimension(R.dimen.padding_normal)));
		views.pager.setPageMarginDrawable(R.drawable.view_pager_separator);
		
		views.pager.setAdapter(new TestletPagerAdapter(this, getSupportFragmentManager(),session,testletId));
		views.tabsFirst.setViewPager(views.pager);
		// With a single page, the second tab strip is bound and shown in place of the first.
		if (views.pager.getAdapter().getCount()==1)
		{
			views.tabsSecond.setViewPager(views.pager);
			views.tabsSecond.setVisibility(View.VISIBLE);
			views.tabsFirst.setVisibility(View.GONE);	
		}
		views.titleView.setText(testletTitle);
		views.descriptionView.setText(sessionInfo.getName());
		views.descriptionView.setVisibility(View.VISIBLE);
	}


	@Override
	protected void applyOrientation() {
		// "auto" maps to the user's orientation and "portrait" to portrait; any other value,
		// including null, falls through to landscape.
		String orientation = PreferenceHelper.getStringPreference(this, FeatureKey.SCREEN_ORIENTATION);
		setRequestedOrientation(
					"auto".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_USER :
					"portrait".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	
	
	private static class Views {
		@InjectView(R.id.pagerTabs) private ViewPagerTabs tabsFirst;
		@InjectView(R.id.pagerTabs2) private ViewPagerTabs tabsSecond;
		@InjectView(R.id.pager) private ViewPager pager;
		@InjectView(R.id.top_title) private TextView titleView;
		@InjectView(R.id.top_description) private TextView descriptionView;
		@InjectView(R.id.btn_back_arrow) private ImageButton backArrowButton;
		@InjectView(R.id.btn_back) private Button backButton;
	}
	
	/**
	 * Convenience overload that launches by the session's id.
	 */
	public static void start(Context context, ExamSession2 task, long testletId) {
		start(context, task.getId(), testletId);
	}

	/**
	 * Puts the two ids under the same keys onPreCreate reads back.
	 */
	public static void start(Context context, long sessionId, long testletId) {
		Intent starter = new Intent(context, TestletActivity.class);
		starter.putExtra("session_id", sessionId);
		starter.putExtra("testlet_id", testletId);
		context.startActivity(starter);
	}
	
	

	


	@Override
	protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// Title and subtitle use the values loaded in onPreCreate, so sessionInfo must already be
		// non-null here.
		actionBar.setTitle(testletTitle);
		actionBar.setSubtitle(sessionInfo.getName());
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
	}

	@Override
	protected int getLayoutId() 	
	{ 
		return R.layout.activity_testlet;
	}
}
