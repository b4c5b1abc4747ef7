/*
 * Runs the session DAOs of DatabaseHelper against a Robolectric database. Before each test, an
 * exam record, a library with five single-choice questions and an exam tied to that library are
 * stored. Each test then builds sessions over that exam and reads their answer states back through
 * the session and session-question DAOs, and the helper taken in setUp is released afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionDaoTest {

    private Context context;
    private DatabaseHelper helper;
    private ExamRecord exam;
    /**
     * Ids of the five questions in insertion order; they are read right after add, so the DAO must
     * have filled in the generated id by then.
     */
    private final List<Long> questionIds = new ArrayList<>();

    @Before
    public void storeExamWithFiveQuestions() {
        context = RuntimeEnvironment.getApplication();
        helper = OpenHelperManager.getHelper(context, "", DatabaseHelper.class);
        // An exam record of its own first, so its id differs from its library's.
        helper.getExamDao().add(new ExamRecord());
        ExamLibrary library = new ExamLibrary();
        helper.getExamLibraryDao().add(library);
        for (int i = 0; i < 5; i++) {
            Question2 question = new Question2();
            question.setExamLibraryItemFrom(library);
            question.setType(QuestionType.SINGLE_CHOICE);
            question.setContent("question " + i);
            question.setExplanation("");
            question.setAnswers("{}");
            question.setAccessibleInDemoVersion(true);
            helper.getQuestionDao().add(question);
            questionIds.add(question.getId());
        }
        exam = new ExamRecord();
        exam.setExamLibrary(library);
        helper.getExamDao().add(exam);
    }

    @After
    public void closeDatabase() {
        // Pairs with getHelper in setUp, so each test gives back the helper it took.
        OpenHelperManager.releaseHelper();
    }

    @Test
    public void rangeSessionHoldsOneAnswerStatePerQuestionOfTheRange() {
        // The range 2 to 4 counts from 1 and includes both ends: three questions, the second to
        // the fourth, which are questionIds.subList(1, 4).
        ExamSession2 session = helper.getSessionDao().createRangeSession(context, helper, exam, false, true, 2, 4, "", 0);

        assertEquals(3, session.getQuestionCount());
        assertEquals(questionIds.subList(1, 4), helper.getSessionQuestionDao().getAllIdsAndTypes(session).left());
        assertEquals(session.getId(), helper.getSessionDao().findIncompleteSessionsForItem(exam).get(0).getId());
    }

    @Test
    public void answerStatesAreCountedPerSession() {
        ExamSession2 session = helper.getSessionDao().createRangeSession(context, helper, exam, false, true, 1, 5, "", 0);
        // The test takes the first two states to be those of the first two questions; the
        // unanswered check below relies on that order.
        List<AnswerState> states = helper.getSessionQuestionDao().findAll();
        states.get(0).setAnswers("{\"0\":true}");
        states.get(0).setCorrect(true);
        states.get(1).setAnswers("{\"1\":true}");
        states.get(1).setMarked(true);
        helper.getSessionQuestionDao().update(states.get(0));
        helper.getSessionQuestionDao().update(states.get(1));

        SessionQuestionDao2 dao = helper.getSessionQuestionDao();
        // Two states have answers, one is correct and one is marked. Four incorrect ids out of
        // five questions shows that unanswered questions count as incorrect.
        assertEquals(Arrays.asList(2, 1, 1, 4), Arrays.asList(dao.countAnswered(session), dao.countCorrect(session),
                dao.countMarked(session), dao.getIncorrectIds(session).size()));
        assertEquals(questionIds.subList(2, 5), dao.getUnansweredIdsAndTypes(session).left());
    }

    @Test
    public void anIncompleteQuestionsSessionIsNotLabelledAsIncorrectAnswers() {
        ExamSession2 source = helper.getSessionDao().createRangeSession(context, helper, exam, false, true, 1, 5, "", 0);
        // A review session built from the first one; its short description must be the
        // incomplete-session label.
        ExamSession2 review = helper.getSessionDao().createIncompleteSession(context, helper, exam, source, 0);

        assertEquals(context.getString(R.string.session_type_incomplete), review.getShortDescription(context));
    }
}
