package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamActivity;

/**
 * Tab pager of the exam screen: the test modes, the suspended sessions and the history of the
 * exam, in the order of ExamActivity.Mode. Setting a new instance on the pager rebuilds every
 * page, so the pages reload the exam.
 */
public class ExamPagerAdapter2 extends FragmentStatePagerAdapter {

    private final ExamRecord exam;

    private final String[] tabTitles;

    public ExamPagerAdapter2(ExamActivity activity, FragmentManager manager, ExamRecord exam) {
        super(manager);
        this.exam = exam;
        tabTitles = activity.getResources().getStringArray(R.array.exam_tab_titles);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ExamScreen.newInstance(exam);
            case 1:
                return SessionsFragment.newInstance(exam);
            case 2:
                return HistoryFragment.newInstance(exam);
            default:
                throw new IllegalStateException(String.format("Unknown page position: %s", position));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public String getTitle() {
        return exam.getName();
    }
}
