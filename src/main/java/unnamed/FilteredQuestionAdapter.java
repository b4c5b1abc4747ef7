/*
 * Adapts a session's questions so a list can show all of them or only the marked, unanswered or
 * wrongly answered ones. getCount asks the session question DAO for the size of the chosen subset.
 * getItem maps a list position to a 1-based question number through toFilteredPosition, then loads
 * the question at the zero-based index through the inherited cache. Scanning for the nth matching
 * question fills the same cache, so later lookups reuse states already loaded.
 */
package unnamed;

import android.content.Context;

import com.valvaren.examtestingengine.activity.QuestionActivity;
import com.valvaren.examtestingengine.database.DatabaseHelper;

public class FilteredQuestionAdapter extends ReviewAdapter {

    /**
     * Null or NORMAL means no filtering; MARKED, INCOMPLETED and INCORRECT each select a subset of
     * the session's questions.
     */
    private final QuestionActivity.QuestionMode filter;

    public FilteredQuestionAdapter(Context activity, DatabaseHelper helper, ExamSession2 mode, boolean flash, QuestionActivity.QuestionMode filter) {
        super(activity, helper, mode, flash);
        this.filter = filter;
    }

    @Override
    protected AnswerState loadQuestion(DatabaseHelper helper, ExamSession2 mode, int position) {
        // Here position is a zero-based question index in the session, not a position in the
        // filtered list.
        return helper.getSessionQuestionDao().findAt(mode, position);
    }

    /**
     * Loads and stores the state only on a cache miss, so scans in toFilteredPosition reuse states
     * already fetched.
     */
    public AnswerState getCachedQuestion(int position) {
        AnswerState q = cache.get(position);
        if (q == null) {
            q = loadQuestion(helper, mode, position);
            cache.put(position, q);
        }
        return q;
    }

    @Override
    public int getCount() {
        // Subset sizes come from the DAO, while toFilteredPosition picks members by testing each
        // AnswerState; an unrecognised filter counts the whole session.
        if (filter == null || filter == QuestionActivity.QuestionMode.NORMAL)
            return getMode().getQuestionCount();

        else if (filter == QuestionActivity.QuestionMode.MARKED)
            return getHelper().getSessionQuestionDao().countMarked(getMode());
        else if (filter == QuestionActivity.QuestionMode.INCOMPLETED) {
            return getHelper().getSessionQuestionDao().countUnanswered(getMode());
        }
        else if (filter == QuestionActivity.QuestionMode.INCORRECT) {
            return getHelper().getSessionQuestionDao().countWrong(getMode());
        }
        else return getMode().getQuestionCount();
    }

    @Override
    protected long toFilteredPosition(int position) {
        if (filter == null || filter == QuestionActivity.QuestionMode.NORMAL)
            return position + 1;

        // Finds the question holding the (position+1)-th match: with marks at indexes 1 and 3,
        // position 1 reaches count 2 at i=3 and returns 4.
        if (filter == QuestionActivity.QuestionMode.MARKED) {
            int count = 0;
            for (int i = 0; i < getMode().getQuestionCount(); i++) {
                AnswerState answer = getCachedQuestion(i);
                if (answer.isMarked()) {
                    count++;
                    if (count == position + 1) {
                        return i + 1;
                    }
                }
            }
        }

        if (filter == QuestionActivity.QuestionMode.INCOMPLETED) {
            int count = 0;
            for (int i = 0; i < getMode().getQuestionCount(); i++) {
                AnswerState answer = getCachedQuestion(i);
                // A question counts as unanswered when its real answers are null.
                if (answer.getAnswersReal() == null) {
                    count++;
                    if (count == position + 1) {
                        return i + 1;
                    }
                }
            }
        }

        if (filter == QuestionActivity.QuestionMode.INCORRECT) {
            int count = 0;
            for (int i = 0; i < getMode().getQuestionCount(); i++) {
                AnswerState answer = getCachedQuestion(i);
                if (!answer.isCorrect()) {
                    count++;
                    if (count == position + 1) {
                        return i + 1;
                    }
                }
            }
        }
        // Reached for an unrecognised filter or when the subset has fewer matches than position+1,
        // so the position maps straight to a question number.
        return position + 1;
    }

    @Override
    public AnswerState getItem(int position) {

        // Subtracts one to turn the 1-based question number back into the zero-based cache key.
        AnswerState a = cache.get((int)toFilteredPosition(position) - 1);
        if (a == null) {
            a = loadQuestion(helper, mode, (int)toFilteredPosition(position) - 1);
            cache.put((int)toFilteredPosition(position) - 1, a);
        }


        return a;

    }

}
