package unnamed;

import android.support.v4.app.Fragment;

/**
 * Base of a page that belongs to one exam record (none for a page of the whole library).
 */
public abstract class BaseFragment2 extends Fragment {

    protected abstract ExamRecord getExamRecord();
}
