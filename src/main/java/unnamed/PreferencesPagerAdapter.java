/*
 * Supplies three preference pages to a view pager: behavior, appearance and cloud, titled from a
 * string array resource. The fragment manager calls getItem to create each page. The appearance
 * page is given a QuestionListKeyListener built around this adapter. refresh asks the pager to
 * rebuild after the pages change.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.valvaren.examtestingengine.R;

/**
 * Adapter that provides the preference fragments in a fixed order.
 */
public class PreferencesPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private final String[] tabTitles;

    final View.OnKeyListener keyListener;

    /**
     * Constructs a new PreferencesPagerAdapter.
     *
     * @param fragmentManager to load fragments on {@link #getItem(int)}.
     */
    public PreferencesPagerAdapter(
            Context context, FragmentManager fragmentManager, View.OnKeyListener keyListener) {
        super(fragmentManager);
        this.keyListener = keyListener;
        tabTitles = context.getResources().getStringArray(R.array.preferences_tab_titles);
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions are 0 to 2; position 3, for example, throws with a message stating the
        // range 0 to 2.
        if (position < 0 || position >= 3) {
            throw new IndexOutOfBoundsException(
                    String.format("Page position should be between 0 and %s, "
                            + "but got %s.", (3 - 1), position));
        }
        if (position == 0) {
            return BehaviorPreferenceFragment.newInstance();
        } else if (position == 1) {
            // Each call builds a new listener bound to this adapter.
            return AppearancePreferenceFragment.create(new QuestionListKeyListener(this));
        } else {
            return CloudPreferenceFragment.newInstance();
        }
    }

    /**
     * Tells the pager that the pages changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The resource array needs at least three entries; a shorter one makes this throw for the
        // later positions.
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        // Must stay equal to the bound checked in getItem.
        return 3;
    }
}
