/*
 * Supplies a three-page tab pager whose titles come from a string array resource. getItem creates
 * a new fragment on each call and keeps a reference to it. setFragmentsVisible uses those
 * references to detach and reattach the pages so their views are rebuilt. Until the pager has
 * asked for a page, its field is null and the methods skip it.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.valvaren.examtestingengine.R;

/**
 * The page count of 3, the bound check in getItem and the titles array must agree. main_tab_titles needs
 * at least 3 entries, or getPageTitle(position) throws ArrayIndexOutOfBoundsException.
 */
public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private Fragment firstFragment;
    private Fragment secondFragment;
    private Fragment thirdFragment;
    private final String[] titles;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        titles = context.getResources().getStringArray(R.array.main_tab_titles);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Rejects positions outside 0 to 2 before any fragment is created, so the final throw is
        // reached only if a case is removed.
        if (position < 0 || position >= 3) {
            throw new IndexOutOfBoundsException(String.format("Page position should be between 0 and %s, but got %s.", 2, position));
        }

        if (position == 0) {
            // A retained instance survives activity recreation instead of being destroyed with it.
            firstFragment = ExamsFragment.newInstance();
            firstFragment.setRetainInstance(true);
            return firstFragment;
        }

        if (position == 2) {
            secondFragment = ConfigurationAwareFragment.newInstance();
            secondFragment.setRetainInstance(true);
            return secondFragment;
        }

        if (position == 1) {
            thirdFragment = ConfigurationAwareFragment.newInstance();
            thirdFragment.setRetainInstance(true);
            return thirdFragment;
        }

        throw new IndexOutOfBoundsException();
    }

    public Fragment getFirstFragment() {
        return firstFragment;
    }

    /**
     * Does nothing until page 0 has been created. The stored fragment must be an ExamsFragment, or
     * the cast throws.
     */
    public void notifyFirstFragment() {
        if (firstFragment != null) {
            ((ExamsFragment) firstFragment).clearCurrentCategory();
        }
    }

    /**
     * Detaching and reattaching in one transaction tears down and recreates the fragment's view.
     * Page 0 is refreshed only when drag is true. commitAllowingStateLoss lets this run even after
     * the activity has saved its state.
     */
    public void setFragmentsVisible(boolean drag) {
        if (drag && firstFragment != null) {
            fragmentManager.beginTransaction().detach(firstFragment).attach(firstFragment).commitAllowingStateLoss();
        }

        if (secondFragment != null) {
            fragmentManager.beginTransaction().detach(secondFragment).attach(secondFragment).commitAllowingStateLoss();
        }

        if (thirdFragment != null) {
            fragmentManager.beginTransaction().detach(thirdFragment).attach(thirdFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
