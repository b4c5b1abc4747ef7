/*
 * Pages through testlet views for one exam session item: position 0 shows an overview fragment and
 * position 1 a contents fragment, titled from the testlet_tab_titles string array. The constructor
 * looks up the session's exam library entry to decide whether one page or two are shown.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.database.DatabaseManager;

public class TestletPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final ExamSession2 examSession;
    private final long itemId;

    private final String[] tabTitles;

    /**
     * Stays 2 unless the exam number check in the constructor lowers it to 1.
     */
    private int pageCount = 2;

    public TestletPagerAdapter(Context context, android.support.v4.app.FragmentManager manager, ExamSession2 examSession, long itemId) {
        super(manager);
        this.examSession = examSession;
        this.itemId = itemId;
        // getPageTitle indexes this array directly, so it needs at least pageCount entries.
        tabTitles = context.getResources().getStringArray(R.array.testlet_tab_titles);

        try {
            ExamLibrary library = DatabaseManager.getHelper(context).getExamLibraryDao().findById(examSession.getExamLibraryItemId());
            DatabaseManager.releaseHelper();
            // An exam number whose text is 1234 has length 4 and gives one page, while 12345 keeps
            // two. A null library or exam number throws, is caught below, and also keeps two.
            if (library.getExamNumber().toString().length() < 5) {
                pageCount = 1;
            }
        } catch (Exception ex) {
            // lookup failed: keep both tabs
        }
    }

    @Override
    public int getCount() {
        // Positions passed to getItem and getPageTitle run from 0 to pageCount - 1.
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TestletOverviewFragment.newInstance(examSession, itemId);
            case 1:
                return TestletContentsFragment.newInstanceFromSession(examSession, itemId);
            default:
                // Only positions 0 and 1 map to fragments; any other position throws.
                throw new IllegalStateException(String.format("Unknown page position: %s", position));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
