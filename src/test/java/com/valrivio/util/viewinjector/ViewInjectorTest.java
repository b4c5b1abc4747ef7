package com.valrivio.util.viewinjector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.valrivio.view.ViewPagerTabs;
import com.valvaren.examtestingengine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings screen's layout as BaseActivity binds it: views injected by id into a holder, the
 * ViewPagerTabs (which injects its own TabHost by id) tied to the pager, tab and page following
 * each other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewInjectorTest {

    static class Views {
        @InjectView(R.id.pager)
        private ViewPager pager;

        @InjectView(R.id.pagerTabs)
        ViewPagerTabs tabs;
    }

    private static class Pages extends PagerAdapter {
        private final String[] titles = {"General", "Appearance", "Cloud"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void injectedTabsAndPagerFollowEachOtherOnTheSettingsLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        activity.setContentView(R.layout.activity_preferences);
        Views views = new Views();

        ViewInjector.inject(activity, views);
        views.pager.setAdapter(new Pages());
        views.tabs.setViewPager(views.pager);

        // a tapped tab turns the page (Robolectric's TabHost stands in for the TabWidget's tap)
        TabHost tabHost = (TabHost) views.tabs.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTab(2);
        assertEquals(2, views.pager.getCurrentItem());
        // the tab's indicator is the layout named by the vptIndicatorLayout attribute
        View indicator = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorAsView();
        assertEquals("Cloud", ((TextView) indicator.findViewById(R.id.vpt_tabTitle)).getText().toString());

        views.pager.setCurrentItem(1);
        assertEquals(1, tabHost.getCurrentTab());
    }
}
