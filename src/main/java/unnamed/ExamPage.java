package unnamed;

import android.os.Bundle;

/**
 * A page of the exam screen: it is made for one exam, whose id it keeps in its arguments, and
 * loads that exam when its state is restored.
 */
public abstract class ExamPage extends BaseFragment {

    protected ExamRecord exam;

    static <T extends ExamPage> T forExam(T page, ExamRecord exam) {
        Bundle args = new Bundle();
        args.putLong("exam_id", exam.getId());
        page.setArguments(args);
        return page;
    }

    @Override
    protected void restoreState(Maybe<Bundle> savedInstanceState) {
        exam = getDatabaseHelper().getExamDao().findById(getArguments().getLong("exam_id"));
    }
}
