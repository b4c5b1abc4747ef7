/*
 * Shows settings as tabbed pages in a ViewPager, built by PreferencesPagerAdapter with a
 * PreferencesKeyListener for this activity. start passes a go_to_cloud flag, and when it is true
 * setupViews opens page 2 instead of the first page. Key code 4 returns to the first page from any
 * other page and closes the screen only from the first page. The fromCloud flag is set to true in
 * setupViews and whenever goToFirstPage runs.
 */
package com.valvaren.examtestingengine.activity;

import android.content.Context;
import android.content.Intent;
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

import unnamed.PreferencesPagerAdapter;

public class PreferencesActivity extends BaseActivity {

    final Views views = new Views();
    boolean fromCloud;

    private void goToFirstPage() {
        views.pager.setCurrentItem(0);
        fromCloud = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key on both paths, so the base class never handles key code
        // 4.
        if ((keyCode == 4)) {
            if (views.pager.getCurrentItem() == 0)
                finish();
            else
                goToFirstPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void setupViews() {
        // The adapter receives a PreferencesKeyListener bound to this activity. Page changes are
        // reported through the tabs, which are bound to the pager just below.
        PreferencesPagerAdapter adapter = new PreferencesPagerAdapter(this, getSupportFragmentManager(), new PreferencesKeyListener(this));
        views.pager.setAdapter(adapter);
        views.tabs.setViewPager(views.pager);
        views.title.setText(getResources().getString(R.string.menu_sideNavigation_main_settings));
        views.backButton.setVisibility(View.GONE);
        views.backArrow.setOnClickListener(new PreferencesDoneClickListener(this));
        fromCloud = true;
        views.backButton.setOnClickListener(new PreferencesCloseClickListener(this));
        views.tabs.setOnPageChangeListener(new PreferencesPageListener(this));
        Bundle extras = getIntent().getExtras();
        boolean gotoCloud = false;
        // Extras must be present here, and start guarantees this by always adding go_to_cloud. A
        // missing or false flag leaves the pager on its first page.
        if (extras.containsKey("go_to_cloud")) {
            gotoCloud = extras.getBoolean("go_to_cloud");
        }
        if (gotoCloud) {
            views.pager.setCurrentItem(2);
        }
    }

    public static void start(Context context, boolean goToCloud) {
        Intent intent = new Intent(context, PreferencesActivity.class);
        System.out.println("!!! toPurcases PreferencesActivity launch");
        intent.putExtra("go_to_cloud", goToCloud);
        context.startActivity(intent);
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preferences;
    }

    @Override
    protected void afterViewsSetup() {
    }

    /**
     * Widget holder bound through getInjectionTarget. Its private constructor limits creation to
     * this activity.
     */
    static class Views {

        @InjectView(R.id.pager)
        private ViewPager pager;

        @InjectView(R.id.pagerTabs)
        ViewPagerTabs tabs;

        @InjectView(R.id.top_title)
        private TextView title;

        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrow;

        @InjectView(R.id.btn_back)
        private Button backButton;

        @InjectView(android.R.id.content)
        View contentView;

        private Views() {
        }
    }
}
