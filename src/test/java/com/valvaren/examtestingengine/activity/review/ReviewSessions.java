package com.valvaren.examtestingengine.activity.review;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.valvaren.examtestingengine.activity.ExamResultsActivityNew;
import com.valvaren.examtestingengine.activity.QuestionScreens;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerState;
import unnamed.EntryLink;
import unnamed.ExamItem;
import unnamed.ExamSession2;
import unnamed.QuestionType;

/**
 * A finished session over the question-screen tests' exam, for the results and review tests: one
 * single-choice question per letter of the answers given (c answered correctly, w wrongly, - not
 * answered), the questions at the marked indexes marked. Answer states are stored through the DAO.
 */
public final class ReviewSessions {
    public final QuestionScreens exam = new QuestionScreens();
    public final ExamSession2 session;
    public final List<Long> questionIds = new ArrayList<>();

    public ReviewSessions(int passingScore, String answers, int... marked) {
        exam.library.setPassingScore(passingScore);
        exam.helper.getExamLibraryDao().update(exam.library);
        for (int i = 0; i < answers.length(); i++) {
            exam.add(QuestionType.SINGLE_CHOICE, QuestionScreens.SINGLE);
        }
        session = exam.session(false, 4000);
        List<AnswerState> states = exam.answers(session);
        for (int i = 0; i < states.size(); i++) {
            AnswerState state = states.get(i);
            if (answers.charAt(i) != '-') {
                state.setAnswers(answers.charAt(i) == 'c' ? "{\"1\":true}" : "{\"0\":true}");
                state.setCorrect(answers.charAt(i) == 'c');
            }
            for (int index : marked) {
                if (index == i) {
                    state.setMarked(true);
                }
            }
            exam.helper.getSessionQuestionDao().update(state);
            questionIds.add(state.getQuestionId());
        }
        session.setCompleted(true);
        exam.helper.getSessionDao().update(session);
    }

    /** A section of the exam holding the questions at the indexes; returns its id. */
    public long section(String name, int... questions) {
        ExamItem section = new ExamItem();
        section.setLibraryItem(exam.library);
        section.setKind(ExamItem.EntryKind.SECTION);
        section.setTitle(name);
        section.setAccessibleInDemoVersion(true);
        exam.helper.getRecordDao().add(section);
        for (int index : questions) {
            EntryLink link = new EntryLink();
            link.setLibraryItem(exam.library);
            link.setStructureEntryId(section.getId());
            link.setQuestionId(questionIds.get(index));
            exam.helper.getStatusDao().add(link);
        }
        return section.getId();
    }

    /** The results screen as the question screen opens it when the exam is finished. */
    public ExamResultsActivityNew results(boolean showReview) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExamResultsActivityNew.startResults(host, session, showReview);
        return Robolectric.buildActivity(ExamResultsActivityNew.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The question ids of the session's answer states, in its order. */
    public List<Long> questionIds(ExamSession2 session) {
        List<Long> ids = new ArrayList<>();
        for (AnswerState state : exam.answers(session)) {
            ids.add(state.getQuestionId());
        }
        return ids;
    }

    /** The newest session of the database. */
    public ExamSession2 newestSession() {
        List<ExamSession2> sessions = exam.helper.getSessionDao().findAll();
        return sessions.get(sessions.size() - 1);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view of the list's row at the position. */
    public static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
