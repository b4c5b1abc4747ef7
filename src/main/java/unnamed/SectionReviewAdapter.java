package unnamed;

import android.content.Context;

import com.valvaren.examtestingengine.database.DatabaseHelper;

import java.util.List;

/**
 * Review list of one section of a session: the session's answer states whose questions belong to
 * the section, numbered from 1 in the order the section review session copies them.
 */
public class SectionReviewAdapter extends ReviewAdapter {
    /**
     * Row ids of the section's answer states, read once.
     */
    private final List<Long> ids;

    public SectionReviewAdapter(Context context, DatabaseHelper helper, ExamSession2 session, boolean showResults, long sectionId) {
        super(context, helper, session, showResults);
        ids = helper.getSessionQuestionDao().getEntryIds(helper, session, sectionId);
    }

    @Override
    protected AnswerState loadQuestion(DatabaseHelper helper, ExamSession2 mode, int position) {
        return helper.getSessionQuestionDao().findById(ids.get(position));
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    protected long toFilteredPosition(int position) {
        return position + 1;
    }

    @Override
    public AnswerState getItem(int position) {
        AnswerState answer = cache.get(position);
        if (answer == null) {
            answer = loadQuestion(helper, mode, position);
            cache.put(position, answer);
        }
        return answer;
    }
}
